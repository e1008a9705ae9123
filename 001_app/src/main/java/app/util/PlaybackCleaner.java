package app.util;

import com.quatetec.tvsdk.plugin.PluginManager;

/**
 * Clears what the plugin keeps of the previous playback before the live player switches channel.
 */
public class PlaybackCleaner {

    private static final PlaybackCleaner INSTANCE = new PlaybackCleaner();

    public static PlaybackCleaner getInstance() {
        return INSTANCE;
    }

    public void clean() {
        PluginManager.clearPlayData();
    }
}
