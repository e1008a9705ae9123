package lib.base.core.util;

import android.content.Context;

/**
 * Touch control of the home screen: turned on by the first real tap and kept in the preferences.
 */
public class TouchMode {
    private static final String FILE = "touch_mode";
    private static final String KEY_ENABLED = "enabled";
    private static TouchMode instance;
    private boolean enabled;

    private TouchMode(Context context) {
        enabled = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static synchronized TouchMode getInstance(Context context) {
        if (instance == null) {
            instance = new TouchMode(context.getApplicationContext());
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Saves the current choice so the next start keeps it.
     */
    public void apply(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
