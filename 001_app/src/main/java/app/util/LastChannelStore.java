/*
 * Remembers the last played channel in memory and as Base64 of its bytes in a PrefsStore. init
 * must run before saves reach storage; until then saveLastChannel only updates memory. All methods
 * synchronize on the single instance.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import api.live.Channel;

import c.m.e.prefs.PrefsStore;

/**
 * The channel played last, kept in a PrefsStore as Base64 of its PinDao bytes.
 */
public class LastChannelStore {

    private static final String PREFS = "channel_last";
    private static final String KEY_CHANNEL = "channel";

    private static final LastChannelStore instance = new LastChannelStore();

    private PrefsStore prefs;
    private Channel.PinDao lastChannel;

    public static LastChannelStore getInstance() {
        return instance;
    }

    /** Reads the stored channel; called once at start. */
    public synchronized void init(Context context) {
        prefs = new PrefsStore(context.getApplicationContext(), PREFS);
        // The field is reset first, so a missing or unreadable stored value leaves no channel;
        // parse errors are swallowed.
        lastChannel = null;
        try {
            String stored = prefs.getString(KEY_CHANNEL, null);
            if (stored != null) {
                lastChannel = Channel.PinDao.parseFrom(Base64.decode(stored, Base64.DEFAULT));
            }
        } catch (Exception ignored) {
        }
    }

    public synchronized Channel.PinDao getLastChannel() {
        return lastChannel;
    }

    public synchronized void saveLastChannel(Channel.PinDao channel) {
        // A null is ignored, so once a channel is set it can be replaced but never cleared.
        if (channel == null) {
            return;
        }
        lastChannel = channel;
        if (prefs != null) {
            prefs.putString(KEY_CHANNEL, Base64.encodeToString(channel.toByteArray(), Base64.NO_WRAP));
        }
    }
}
