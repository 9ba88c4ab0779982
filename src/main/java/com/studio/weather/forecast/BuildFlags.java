/*
 * Constant build switches: debugMode is on, while betaMode and profilingMode are off.
 */
package com.studio.weather.forecast;

public final class BuildFlags {
    public static final boolean debugMode = true;
    public static final boolean betaMode = false;
    public static final boolean profilingMode = false;
}
