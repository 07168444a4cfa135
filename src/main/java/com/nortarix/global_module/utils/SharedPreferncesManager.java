package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's one preferences file, shared with the engine (Cocos2dxPrefsFile). The static getters
 * answer the default and the setters do nothing until init has run.
 */
public class SharedPreferncesManager {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static volatile SharedPreferences sSharedPreferences;

    public static void init(Context context) {
        sSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInitialised() {
        return sSharedPreferences != null;
    }

    public static SharedPreferences getInstance() {
        return sSharedPreferences;
    }

    public static boolean getBool(String key, boolean defaultValue) {
        SharedPreferences prefs = sSharedPreferences;
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void setBool(String key, boolean value) {
        setBool(key, value, false);
    }

    /**
     * commit true writes the value to disk at once; false applies it (memory at once, disk later).
     */
    public static void setBool(String key, boolean value, boolean commit) {
        SharedPreferences prefs = sSharedPreferences;
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = sSharedPreferences;
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences prefs = sSharedPreferences;
        if (prefs == null) return;
        prefs.edit().putInt(key, value).apply();
    }
}
