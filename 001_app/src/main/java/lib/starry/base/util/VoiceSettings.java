/*
 * Reads and writes one boolean in the private "voice_settings" preferences; voice control stays
 * off until setEnabled(true) has been stored.
 */
package lib.starry.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppContext;

/**
 * The user's voice-control switch, kept in the app's preferences.
 */
public class VoiceSettings {
    private static final String FILE = "voice_settings";
    private static final String KEY_ENABLED = "voice_enabled";

    /**
     * Needs AppContext.appContext to be set first; each read or write fetches the preferences
     * again.
     */
    private static SharedPreferences prefs() {
        return AppContext.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
