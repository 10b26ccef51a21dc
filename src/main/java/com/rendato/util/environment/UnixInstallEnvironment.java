/*
 * Reads the install environment's settings from a properties file in the install root and answers
 * lookups from that data. The constructor loads the file once, and getProperty, getNameSet and
 * getEntrySet then read that same Properties object, so they reflect what was loaded, not later
 * edits to the file.
 */
package com.rendato.util.environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class UnixInstallEnvironment
        extends InstallEnvironment
{
    private static final String ENV_FILE_NAME = "spectrum_env.properties";
    
    private Properties envProps;


    /**
     * Loads ENV_FILE_NAME from the install root. A missing file or a read failure aborts
     * construction, so getInstance never caches a half-loaded environment.
     */
    protected UnixInstallEnvironment(String rootPath)
         throws InstallEnvironmentException
    {
        File envFile = new File(rootPath, ENV_FILE_NAME);
        if (!envFile.isFile()) {
            throw new InstallEnvironmentException(
                "Required environment file not found\n  Environment file: " + envFile);
        }
        envProps = new Properties();
        try (InputStream is = new FileInputStream(envFile)) {
            envProps.load(is);
        } catch (IOException e) {
            throw new InstallEnvironmentException(
                "Error occurred while loading environment properties\n  Environment file: " + envFile, e);
        }
    }
    
    /**
     * Returns null for a name the file does not define.
     */
    public String getProperty(String propertyName)
    {
        return envProps.getProperty(propertyName);
    }

    /**
     * Both sets are live views of envProps, not copies, so changes made through them alter the
     * loaded settings.
     */
    public Set getNameSet()
    {
        return envProps.keySet();
    }

    public Set getEntrySet()
    {
        return envProps.entrySet();
    }
}
