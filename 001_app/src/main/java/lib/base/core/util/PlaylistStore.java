package lib.base.core.util;

import android.content.Context;

import c.m.e.prefs.PrefsStore;

/**
 * Keeps the last channel playlist loaded from the server, as Base64 of the Channel.Plist bytes.
 */
public class PlaylistStore {

    private static final String PREFS = "playlist";
    private static final String KEY_PLAYLIST = "plist";

    private static volatile PlaylistStore instance;

    private final PrefsStore prefs;

    private PlaylistStore(Context context) {
        prefs = new PrefsStore(context.getApplicationContext(), PREFS);
    }

    public static PlaylistStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PlaylistStore.class) {
                if (instance == null) {
                    instance = new PlaylistStore(context);
                }
            }
        }
        return instance;
    }

    /** The stored playlist (Base64), or null. */
    public String read() {
        return prefs.getString(KEY_PLAYLIST, null);
    }

    public void write(String base64) {
        prefs.putString(KEY_PLAYLIST, base64);
    }
}
