/*
 * Holds a single version label as a constant; the class is final.
 */
package com.rendato.util.environment;

public final class SpectrumEnvVersion
{
    public static final String SPECTRUM_ENV_VERSION = "Spectrum60";
}
