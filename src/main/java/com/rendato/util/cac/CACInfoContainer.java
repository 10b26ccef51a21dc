package com.rendato.util.cac;

/**
 * Container class to capture the CAC Enable status globally
 * The instance of this class is to be initialized in the first place
 * as - 
 * containerObj = CACInfoContainer.getInstance();
 * containerObj.setCACEnabled(true);
 */
public class CACInfoContainer
{
    /**
     * Static, so one flag is shared by every caller in this class loader; it reads false until
     * setCACEnabled runs, whether or not getInstance was ever called.
     */
    private static boolean cacEnabled = false;
    private static CACInfoContainer instance = null;
    
    public static CACInfoContainer getInstance()
    {
        if (instance == null) {
            instance = new CACInfoContainer() ;
        }
        return instance ;
    }
    
    private CACInfoContainer()
    {
        // do nothing
    }

    /**
     * @return Value of CACEnable status
     */
    public static boolean getCACEnabled() {
        return cacEnabled;
    }

    /**
     * @param en CAC Status to set in the CACInfoContainer Object
     */
    public static void setCACEnabled(boolean en) {
        cacEnabled = en;
    }
}
