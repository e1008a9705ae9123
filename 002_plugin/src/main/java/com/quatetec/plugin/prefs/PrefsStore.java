/*
 * Static helpers over one private SharedPreferences file. The overloads without a Context use the
 * one stored in SpiderConfig, so they need SpiderConfig.setContext to have run first.
 */
package com.quatetec.plugin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatetec.plugin.utils.SpiderConfig;

/**
 * The default preferences store of the plugin: the host app's settings file (settings.prefs).
 */
public class PrefsStore {
    public static final String NAME = "settings.prefs";

    /**
     * Looked up on each call; the platform returns the same SharedPreferences object for the same
     * file name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static String getString(String key, String def) {
        return getString(SpiderConfig.getContext(), key, def);
    }

    public static int getInt(String key, int def) {
        return prefs(SpiderConfig.getContext()).getInt(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(SpiderConfig.getContext()).edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs(SpiderConfig.getContext()).edit().putString(key, value).apply();
    }
}
