/*
 * Wraps one SharedPreferences file chosen by name and mode in the constructor. Each put, remove
 * and clear uses its own editor and applies it at once, so the change is seen in memory
 * immediately and is written to disk in the background.
 */
package com.quatetec.plugin.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences store (one SharedPreferences file).
 */
public class PrefsStore2 {
    private final SharedPreferences prefs;

    public PrefsStore2(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public PrefsStore2(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        // Drops every key in this file, not only the keys this class wrote.
        prefs.edit().clear().apply();
    }
}
