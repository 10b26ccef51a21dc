/*
 * Gives one shared view of the install environment for the operating system the code is running
 * on. On the first successful getInstance it picks a subclass for Windows, Solaris/SunOS or Linux
 * and keeps that instance for all later calls. Subclasses provide property lookup and the name and
 * entry sets. getSpecRoot, getTomcatRoot and toString are built on those methods.
 */
package com.rendato.util.environment;

import java.util.Set;

import org.apache.commons.lang.SystemUtils;

/**
 * Supports a common view of the environment for install or upgrade, based on
 * the underlying OS.
 * 
 */
public abstract class InstallEnvironment
{
    /**
     * Stays null until a subclass constructor succeeds. If it throws, the field stays null, so the
     * next call tries again.
     */
    private static InstallEnvironment singleton = null;
    
    /**
     * Private zero-length array used only as the monitor, so outside code cannot take this lock.
     */
    private static final int[] lock = new int[0];
    
    public static InstallEnvironment getInstance()
            throws InstallEnvironmentException
    {
        // create singleton object in synchronized fashion
        synchronized (lock) {
            // The check sits inside the lock, so two threads calling at the same time cannot each
            // build an instance.
            if (singleton == null) {
                if (SystemUtils.IS_OS_WINDOWS) {
                    singleton = new WindowsInstallEnvironment();
                } else if (SystemUtils.IS_OS_SOLARIS || SystemUtils.IS_OS_SUN_OS) {
                    singleton = new SolarisInstallEnvironment();
                } else if (SystemUtils.IS_OS_LINUX) {
                    singleton = new LinuxInstallEnvironment();
                } else {
                    // Raised when none of the three OS families match; the message includes the OS
                    // name, architecture and version.
                    throw new InstallEnvironmentException(
                        new StringBuilder()
                        .append("Unknown OS type")
                        .append("\n  OS Name: ")
                        .append(SystemUtils.OS_NAME)
                        .append("\n")
                        .append("  OS Arch: ")
                        .append(SystemUtils.OS_ARCH)
                        .append("\n")
                        .append("  OS Version: ")
                        .append(SystemUtils.OS_VERSION)
                        .toString());
                }
            }
        }
        return singleton;
    }

    
    public static void main(String[] args)
    {
        try {
            InstallEnvironment ie = InstallEnvironment.getInstance();
            System.out.println(ie);
        } catch (InstallEnvironmentException e) {
            e.printStackTrace();
        }
    }

    
    public abstract String getProperty(String propertyName);
    
    public abstract Set getNameSet();
    
    public abstract Set getEntrySet();
    
    
    
    public String getSpecRoot()
    {
        return getProperty("SPECROOT");
    }
    
    public String getTomcatRoot()
    {
        return getProperty("TOMCAT_ROOT");
    }
    
    
    /**
     * Each key is cast to String, so a non-String key throws ClassCastException. Lines come out as
     * "name = value", in the set's iteration order.
     */
    public String toString()
    {
        StringBuffer strbuf = new StringBuffer();
        Set nameSet = getNameSet();
        for (Object key : nameSet) {
            String name = (String) key;
            String value = getProperty(name);
            strbuf.append(name).append(" = ").append(value).append("\n");
        }
        return strbuf.toString();
    }
}
