/*
 * Linux variant. It passes a fixed root path under /opt, built with the platform file separator,
 * to its Unix parent.
 */
package com.rendato.util.environment;

import java.io.File;

public class LinuxInstallEnvironment
        extends UnixInstallEnvironment
{
    protected LinuxInstallEnvironment()
            throws InstallEnvironmentException
    {
        super(File.separator + "opt" + File.separator + "SPECTRUM");
    }
}
