/*
 * Keeps the user's channels as one Base64 string of a serialized group under a single key, behind
 * a lazily created process-wide instance built on the application context. getChannels decodes the
 * whole list on every call, find scans that copy, and clear writes null to the key.
 */
package lib.base.core.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import api.live.Channel;

import c.m.e.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user built (self-built channels), kept in a PrefsStore as Base64 of a Channel.PGroup
 * holding them. Their pids start with ChannelConstants.CUSTOM_ID_PREFIX.
 */
public class CustomChannelStore {

    private static final String PREFS = "channel_custom";
    private static final String KEY_CHANNELS = "channels";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CustomChannelStore instance;

    private final PrefsStore prefs;

    private CustomChannelStore(Context context) {
        prefs = new PrefsStore(context.getApplicationContext(), PREFS);
    }

    public static CustomChannelStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomChannelStore.class) {
                if (instance == null) {
                    instance = new CustomChannelStore(context);
                }
            }
        }
        return instance;
    }

    /** The self-built channels in the order they were added. */
    public synchronized List<Channel.PinDao> getChannels() {
        try {
            String stored = prefs.getString(KEY_CHANNELS, null);
            if (stored != null) {
                // A fresh ArrayList is returned, so callers may change it without touching the
                // stored data. Data that cannot be decoded falls through to an empty list.
                return new ArrayList<>(Channel.PGroup.parseFrom(Base64.decode(stored, Base64.DEFAULT)).getPsList());
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public Channel.PinDao find(String id) {
        for (Channel.PinDao p : getChannels()) {
            if (TextUtils.equals(p.getPid(), id)) {
                return p;
            }
        }
        return null;
    }

    public synchronized void clear() {
        prefs.putString(KEY_CHANNELS, null);
    }
}
