package com.quatetec.plugin.webplay;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Turns a sniffed address with options ({@code jshtml://URL@@Key=Value@@}) into what the player
 * takes: the bare URL, or the player JSON {"url","headers"} when options give headers.
 */
public class UrlResolver {
    private static final String SCHEME = "jshtml://";

    public String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String body = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        String[] parts = body.split("@@");
        String playUrl = parts[0];
        try {
            JSONObject headers = new JSONObject();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) {
                    headers.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
            }
            if (headers.length() == 0) {
                return playUrl;
            }
            return new JSONObject().put("url", playUrl).put("headers", headers).toString();
        } catch (Throwable e) {
            return playUrl;
        }
    }
}
