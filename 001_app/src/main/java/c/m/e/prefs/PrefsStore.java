/*
 * Wraps one SharedPreferences file with typed getters and setters. Every put goes through a single
 * Editor created in the constructor and calls apply at once, which writes to disk asynchronously
 * and reports no success or failure.
 */
package c.m.e.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Wrapper for shared preferences.
 */
public class PrefsStore {
    public final SharedPreferences prefs;
    /**
     * Shared by all put methods; each change is applied immediately, so nothing stays pending
     * between calls.
     */
    public final SharedPreferences.Editor editor;

    public PrefsStore(Context context, String file) {
        // Mode 0 is Context.MODE_PRIVATE.
        this(context, file, 0);
    }

    public PrefsStore(Context context, String file, int mode) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        // A null or empty file name selects the app's default preferences, and mode is ignored on
        // that path.
        if (TextUtils.isEmpty(file)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(file, mode);
        }
        editor = prefs.edit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }
}
