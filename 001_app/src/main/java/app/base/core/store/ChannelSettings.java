package app.base.core.store;

import android.content.Context;

import app.base.AppContext;

import c.m.e.prefs.PrefsStore;

/**
 * Per-channel playback settings kept in a PrefsStore (the decoder chosen for a channel).
 */
public class ChannelSettings {

    private static final String PREFS = "channel_settings";
    private static final String KEY_DECODER = "decoder_";

    private static final ChannelSettings instance = new ChannelSettings();

    public static ChannelSettings getInstance() {
        return instance;
    }

    /** Keeps the decoder mode code chosen for the channel with this pid. */
    public void saveDecoderMode(String pid, int mode) {
        Context context = AppContext.appContext;
        if (context == null) {
            return;
        }
        new PrefsStore(context, PREFS).putInt(KEY_DECODER + pid, mode);
    }
}
