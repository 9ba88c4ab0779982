/*
 * Writes every log line under the single tag, so one logcat filter shows them all.
 */
package common.utils;

import android.util.Log;

/**
 * App-wide log. Debug and info lines are written only while debugEnabled is set; errors always.
 */
public class Logger {
    private static final String TAG = "WeatherApp";

    /**
     * Public and mutable, so setting it to false at runtime silences debug and info lines from
     * then on.
     */
    public static boolean debugEnabled = true;

    public static void debug(String message) {
        if (debugEnabled) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void error(Throwable throwable) {
        // The throwable's toString becomes the message, and passing it as the third argument
        // attaches its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
