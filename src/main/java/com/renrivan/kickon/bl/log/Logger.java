package com.renrivan.kickon.bl.log;

import android.util.Log;

/**
 * This class contains the static methods used to write
 * debug logs when logging is active.
 */
public class Logger {
    public static final String TAG = "KickOnLog" ;
    private static boolean active ;

    public static void initialize(boolean isActive) {
        active = isActive ;
    }

    public static void logMessage(String message) {
        logMessage(TAG, message);
    }

    public static void logMessage(String tag, String message) {
        if (active) {
            Log.d(tag, message);
        }
    }

    /**
     * Always logs under TAG, with the throwable's stack trace attached.
     */
    public static void logError(String message, Throwable e) {
        if (active) {
            Log.e(TAG, message, e);
        }
    }
}
