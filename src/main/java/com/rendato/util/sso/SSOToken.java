package com.rendato.util.sso;

/**
 * Holds the SSO session token.
 * <p>The token name, its path, the parameter name and whether or not
 * it is enabled can be set here as well.
 *
 */
public class SSOToken
{

    private static String token = null;
    private static String tokenName = null;
    /**
     * The path starts as "/", while the other settings start null or false.
     */
    private static String tokenPath = "/";
    private static String paramName = null;
    private static boolean enabled = false;

    public static void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public static boolean getEnabled()
    {
        return enabled;
    }

    public static void setTokenName(String name)
    {
        tokenName = name;
    }

    public static String getTokenName()
    {
        return tokenName;
    }

    public static void setTokenPath(String path)
    {
        tokenPath = path;
    }

    public static String getTokenPath()
    {
        return tokenPath;
    }

    public static void writeToken(String value)
    {
        token = value;
    }

    public static String getToken()
    {
        return token;
    }

    /**
     * True once writeToken stores a non-null value. writeToken(null) makes it false again, and an
     * empty string still counts as a token.
     */
    public static boolean hasToken()
    {
        return (token!=null);
    }

    public static void setParameterName(String name)
    {
        paramName = name;
    }

    public static String getParameterName()
    {
        return paramName;
    }
}
