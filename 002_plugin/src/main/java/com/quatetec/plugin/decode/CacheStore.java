package com.quatetec.plugin.decode;

import android.content.Context;

import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.storage.PrefsStore2;

/**
 * Remembers the last play URL that worked for each channel, so the next start can try it first.
 */
public class CacheStore {
    private final Context context;
    private final PrefsStore2 store;

    public CacheStore(Context context) {
        this.context = context;
        this.store = new PrefsStore2(context, "LAST_URL");
    }

    public void saveUrl(String channel, String url) {
        store.putString(channel, url);
    }

    public String getSavedUrl(String channel) {
        return store.getString(channel, "");
    }

    /** The reuse of last URLs can be switched off in the settings store. */
    public boolean isEnabled() {
        return PrefsStore.getBoolean(context, "key_last_url_cache", true);
    }

    public void clear() {
        store.clear();
    }
}
