/*
 * Keeps the favourite channels in an in-memory list and mirrors the whole list to a PrefsStore as
 * one Base64 string of a PGroup holding it. init must run first, because it creates the store and
 * loads the list. Before init, adding and removing change only memory, since save returns without
 * a store. Every public method is synchronized on the single instance, and
 * ChannelUtil.isSameChannel decides whether two channels match, not equals.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import api.live.Channel;

import app.channel.ChannelUtil;

import c.m.e.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite channels, kept in a PrefsStore as Base64 of a Channel.PGroup holding them.
 */
public class ChannelListStore {

    private static final String PREFS = "channel_favorites";
    private static final String KEY_CHANNELS = "channels";

    private static final ChannelListStore instance = new ChannelListStore();

    private PrefsStore prefs;
    private final List<Channel.PinDao> channels = new ArrayList<>();

    public static ChannelListStore getInstance() {
        return instance;
    }

    /** Reads the stored favourites; called once at start. */
    public synchronized void init(Context context) {
        prefs = new PrefsStore(context.getApplicationContext(), PREFS);
        channels.clear();
        // Any decode or parse failure is swallowed and leaves the list empty, so a corrupt stored
        // value starts the favourites afresh.
        try {
            String stored = prefs.getString(KEY_CHANNELS, null);
            if (stored != null) {
                channels.addAll(Channel.PGroup.parseFrom(Base64.decode(stored, Base64.DEFAULT)).getPsList());
            }
        } catch (Exception ignored) {
        }
    }

    /** A copy of the favourites, oldest first. */
    public synchronized List<Channel.PinDao> getChannels() {
        // Handing out a new list keeps callers from changing the stored one outside the lock.
        return new ArrayList<>(channels);
    }

    public synchronized boolean isFavorite(Channel.PinDao channel) {
        return indexOf(channel) >= 0;
    }

    public synchronized void addFavorite(Channel.PinDao channel) {
        // A null, or a channel already present by isSameChannel, is ignored, so the list never
        // holds duplicates.
        if (channel == null || indexOf(channel) >= 0) {
            return;
        }
        channels.add(channel);
        save();
    }

    public synchronized void removeFavorite(Channel.PinDao channel) {
        int index = indexOf(channel);
        if (index >= 0) {
            channels.remove(index);
            save();
        }
    }

    private int indexOf(Channel.PinDao channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (ChannelUtil.isSameChannel(channels.get(i), channel)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        // The whole list is re-encoded and written on every change, not just the changed entry.
        byte[] bytes = Channel.PGroup.newBuilder().addAllPs(channels).build().toByteArray();
        prefs.putString(KEY_CHANNELS, Base64.encodeToString(bytes, Base64.NO_WRAP));
    }
}
