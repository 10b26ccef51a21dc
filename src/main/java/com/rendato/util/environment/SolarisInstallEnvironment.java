/*
 * Solaris/SunOS variant. It passes the same fixed /opt-based root path as the Linux variant to the
 * Unix parent.
 */
package com.rendato.util.environment;

import java.io.File;

public class SolarisInstallEnvironment
        extends UnixInstallEnvironment
{
    protected SolarisInstallEnvironment()
            throws InstallEnvironmentException
    {
        super(File.separator + "opt" + File.separator + "SPECTRUM");
    }
}
