package com.quatetec.plugin.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.utils.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.live.Stream;

/**
 * The "ruijuyun" market's IPTV sources: for that market, the sources listed for a channel's name
 * (the store's "key_rui_sources" JSON, {"name":["url",…]}) are put before the channel's own.
 */
public class IptvSourceLoader {
    private static IptvSourceLoader instance;

    private IptvSourceLoader() {
    }

    public static synchronized IptvSourceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new IptvSourceLoader();
        }
        return instance;
    }

    public boolean isRuijuyunEnabled() {
        return "ruijuyun".equals(AppUtil.getMarketChannel());
    }

    /** The channel's IPTV sources (ids "Rui_<n>") followed by the given sources. */
    public List<Stream.Source> prependSourcesByName(String channel, List<Stream.Source> sources) {
        List<Stream.Source> result = new ArrayList<>();
        try {
            JSONArray urls = new JSONObject(PrefsStore.getString("key_rui_sources", "{}")).optJSONArray(channel);
            for (int i = 0; urls != null && i < urls.length(); i++) {
                if (!TextUtils.isEmpty(urls.optString(i))) {
                    result.add(Stream.Source.newBuilder().setSourceId("Rui_" + i).setUrl(urls.optString(i))
                            .setName(channel).setDefinition(2).build());
                }
            }
        } catch (Exception e) {
            // a malformed list adds nothing
        }
        if (sources != null) {
            result.addAll(sources);
        }
        return result;
    }
}
