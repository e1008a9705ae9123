/*
 * Builds one event map and sends it through SpiderConfig as Stream_parse. The map holds the
 * channel, the source's id and URL when a source is given, the resolved play URL, whether any
 * headers came with it, and the server time.
 */
package com.quatetec.plugin.apps.stream;

import api.live.Stream;

import com.quatetec.plugin.utils.SpiderConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports which play address a source resolved to (event "Stream_parse").
 */
public class StreamParseTracker {

    public static void uploadParseResult(String channel, Stream.Source source, String playUrl, Map<String, String> headers) {
        Map<String, Object> data = new HashMap<>();
        data.put("channelId", channel);
        if (source != null) {
            data.put("sourceId", source.getSourceId());
            data.put("sourceUrl", source.getUrl());
        }
        data.put("playUrl", playUrl);
        data.put("hasHeaders", headers != null && !headers.isEmpty());
        data.put("time", SpiderConfig.getServerTimeMillis());
        SpiderConfig.reportEvent("Stream_parse", data);
    }
}
