/*
 * Loads the Windows install settings once, in the constructor, from a properties resource on the
 * classpath. Every later lookup is answered from that in-memory Properties object. A missing
 * resource or a read failure becomes an InstallEnvironmentException, so no instance exists without
 * loaded settings. The stream is closed in a finally block whether or not loading succeeds.
 */
package com.rendato.util.environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class WindowsInstallEnvironment
        extends InstallEnvironment
{
    /**
     * The name has no leading slash and is passed to ClassLoader.getResourceAsStream, so it
     * resolves from the classpath root.
     */
    private static final String ENV_FILE_NAME = "spectrum_env.properties";
    
    private Properties envProps;


    protected WindowsInstallEnvironment()
         throws InstallEnvironmentException
    {
        // Uses the current thread's context class loader, so the file found depends on which
        // loader that thread has set.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream is = cl.getResourceAsStream(ENV_FILE_NAME);
        if (is == null) {
            // internal error - config file not found on classpath (via resource)
            throw new InstallEnvironmentException(
                new StringBuilder()
                    .append("Required resource not found on classpath - please be sure the following file is on the classpath")
                    .append("\n  Resource file: ")
                    .append(ENV_FILE_NAME)
                    .toString());                    
        }
        envProps = new Properties();
        try {
            // An IOException here is wrapped together with its cause, so the constructor fails
            // rather than leaving the settings partly usable.
            envProps.load(is);
        } catch (IOException e) {
         // internal error - cannot load config file into Properties object
            throw new InstallEnvironmentException(
                    new StringBuilder()
                        .append("Error occurred while loading environment properties from resource on classpath.")
                        .append("\n  Resource name: ")
                        .append(ENV_FILE_NAME)
                        .toString(),
                    e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public String getProperty(String propertyName)
    {
        return envProps.getProperty(propertyName);
    }

    public Set getNameSet()
    {
        // Returns the Properties key view, which is backed by envProps rather than being a
        // snapshot.
        return envProps.keySet();
    }

    public Set getEntrySet()
    {
        return envProps.entrySet();
    }
}
