/*
 * Checked exception raised when an install environment cannot be chosen or its settings cannot be
 * loaded.
 */
package com.rendato.util.environment;

public class InstallEnvironmentException
        extends Exception
{
    public InstallEnvironmentException(String message)
    {
        super(message);
    }
    
    public InstallEnvironmentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
