/*
 * Keeps process-wide SSO settings in static fields, so every caller reads whatever value any
 * setter last wrote; nothing is held per instance. Until a setter runs, each string reads as null
 * and each flag as false.
 */
package com.rendato.util.sso;

/**
 * Container for SSO information.
 *
 */
public class SSOInfoContainer
{

    private static String urlParameter = null;
    private static String cookieName = null;
    private static String ssoImplementationClass = null;
    /**
     * Stored independently: the other setters accept values whether or not this flag is true.
     */
    private static boolean ssoEnabled = false;
    private static String cookieDomain = null;
    /**
     * Failover configuration and failover state are kept apart: setting one flag never changes the
     * other, so callers must update each separately.
     */
    private static boolean enableFailover = false;
    private static boolean failoverActive = false;

    public static void setUrlParameter(String paramName)
    {
        urlParameter = paramName;
    }

    public static String getUrlParameter()
    {
        return urlParameter;
    }

    public static void setCookieName(String paramValue)
    {
        cookieName = paramValue;
    }

    public static String getCookieName()
    {
        return cookieName;
    }

    public static String getSSOImplementationClass()
    {
        return ssoImplementationClass;
    }

    public static void setSSOImplementationClass(String value)
    {
        ssoImplementationClass = value;
    }

    public static boolean getSSOEnabled()
    {
        return ssoEnabled;
    }

    public static void setSSOEnabled(boolean value)
    {
        ssoEnabled = value;
    }

    public static void setCookieDomain(String paramValue)
    {
        cookieDomain = paramValue;
    }

    public static String getCookieDomain()
    {
        return cookieDomain;
    }

    public static void setEnableFailover(boolean enabled)
    {
        enableFailover = enabled;
    }

    /**
     * Reports the configured enableFailover flag, not whether failover is currently active;
     * failoverActive() answers that.
     */
    public static boolean failoverEnabled()
    {
        return enableFailover;
    }

    public static void setFailoverActive(boolean active)
    {
        failoverActive = active;
    }

    public static boolean failoverActive()
    {
        return failoverActive;
    }

}
