package com.renrivan.kickon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrivan.kickon.Injector;

/**
 * The user's settings, kept in the app's shared preferences.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_SEARCH_DISTANCE = "custom_search_distance";

    private static SharedPreferences prefs() {
        return Injector.APP_CONTEXT().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasCustomSearchDistance() {
        return prefs().contains(KEY_SEARCH_DISTANCE);
    }

    /**
     * The search distance in km; 0 when none is stored.
     */
    public static int getCustomSearchDistance() {
        return prefs().getInt(KEY_SEARCH_DISTANCE, 0);
    }

    public static void setCustomSearchDistance(int distance) {
        prefs().edit().putInt(KEY_SEARCH_DISTANCE, distance).apply();
    }
}
