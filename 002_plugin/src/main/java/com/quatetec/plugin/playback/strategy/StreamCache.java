package com.quatetec.plugin.playback.strategy;

import android.content.Context;

import api.Common;
import api.live.Stream;

import com.quatetec.plugin.player.stream.StreamListener;
import com.quatetec.plugin.player.stream.StreamLoadTask;
import com.quatetec.plugin.storage.PrefsStore2;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a channel's source list in the background and keeps the last loaded list per channel
 * ({"streams":[{"id","url","definition"}]}) for use when a later load fails.
 */
public class StreamCache {
    private final PrefsStore2 store;
    /** Held here because StreamLoadTask keeps its listener weakly. */
    private StreamListener currentForwarder;

    public StreamCache(Context context) {
        this.store = new PrefsStore2(context, "STREAM_CACHE");
    }

    /** cacheMode 3 means the saved lists are from an older format and are dropped first. */
    public void loadStreams(String channelId, StreamListener listener, int cacheMode) {
        if (cacheMode == 3) {
            store.clear();
        }
        StreamListener forwarder = new StrategyCallbackForwarder(this, listener);
        this.currentForwarder = forwarder;
        TaskRunner.holder.post(new StreamLoadTask(channelId, forwarder, cacheMode));
    }

    public String getSavedStreams(String channelId) {
        return store.getString(channelId, null);
    }

    public void cacheResponse(String channelId, Common.Respone respone) {
        try {
            Stream.SourceList data = respone.getData().unpack(Stream.SourceList.class);
            JSONArray streams = new JSONArray();
            for (Stream.Source source : data.getListList()) {
                JSONObject item = new JSONObject();
                item.put("id", source.getSourceId());
                item.put("url", source.getUrl());
                item.put("definition", source.getName());
                streams.put(item);
            }
            store.putString(channelId, new JSONObject().put("streams", streams).toString());
        } catch (Throwable e) {
            PluginLogger.e("cacheResponse exp", e);
        }
    }

    public void clear(Context context) {
        store.clear();
    }
}
