package com.quatetec.plugin.utils;

import android.content.Context;

import com.quatetec.plugin.event.EventReporter;
import com.quatetec.plugin.vip.RequestParams;

import java.util.Map;

/**
 * Plugin runtime settings: the host context, the CDN host, the server clock, the channel token
 * of the current play and the analytics sink.
 */
public class SpiderConfig {
    private static Context context;
    private static String token = "";

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** Host (no scheme) of the config CDN, as the settings give it. */
    public static String getCdnHost() {
        return CodecUtils.decode("203.0.113.1");
    }

    public static String getIspName() {
        return RequestParams.getParam("isp");
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getToken() {
        return token;
    }

    /** The channel id of the current play. */
    public static void setToken(String channelId) {
        token = channelId == null ? "" : channelId;
    }

    public static void reportEvent(String eventId, Map<String, Object> data) {
        EventReporter.report(eventId, data);
    }
}
