/*
 * Base crawler that turns an input URL into a playback string, usually a player JSON. crawl takes
 * one of two paths. When the subclass also implements SpiderConstants, it hands the URL straight
 * to SpiderManager. Otherwise it first splits the URL into a prefix and a payload on a separator.
 * In both paths the parsed target goes through the subclass's transformUrl and then
 * SpiderManager.buildSpiderUrl. The toPlayerJson helpers all funnel into toPlayerJsonFull, which
 * fixes the JSON layout, while fetchWithReferer goes through fetchPage for HTTP bodies, and crawl
 * records each input URL for getCurrentUrl.
 */
package com.quatetec.plugin.spider.base;

import android.net.Uri;
import android.text.TextUtils;

import com.quatetec.plugin.spider.info.SpiderInfo;
import com.quatetec.plugin.spider.info.SpiderManager;
import com.quatetec.plugin.spider.sites.SpiderConstants;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.VersionCompat;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class AbstractCrawler implements Crawler {

    public static final String emptyValueA =
            CodecUtils.decode("");

    public static final String emptyValueB =
            CodecUtils.decode("");

    public static final String emptyValueC =
            CodecUtils.decode("");

    /**
     * Header and key names used by subclasses such as PlayerJsonCrawler when building their own
     * JSON; they are non-final statics, so a change affects every crawler.
     */
    protected static String userAgentHeader =
            "User-Agent";
    protected static String refererHeader =
            "Referer";
    protected static String decTypeKey =
            "decType";

    /**
     * Last URL given to crawl, set before any parsing so it is kept even when crawl returns null.
     */
    private String currentUrl;

    /**
     * Builds a player JSON with no seek position and no headers. For example, magnetUrl m with
     * decType 2 gives url m, player 2, seekTo, duration and endTime all -1, and an empty headers
     * object; empty input yields an empty string.
     */
    protected String toPlayerJson(final String magnetUrl, final int decType) {
        if (TextUtils.isEmpty(magnetUrl)) return "";

        return toPlayerJsonFull(magnetUrl, decType, -1, -1, -1, null);
    }

    /**
     * Sends the user agent as the only header; a null ua is dropped by org.json, so headers stays
     * empty. If building the JSON throws, the bare url is returned instead.
     */
    protected String toPlayerJsonWithAgent(final String url, final String ua) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject headers = new JSONObject();
            headers.put("User-Agent", ua);
            VersionCompat.isCompatVersion();
            return toPlayerJsonFull(url, 0,
                    -1, -1, -1, headers);
        } catch (Throwable e) {
            // ignore
        }

        return url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Both branches return null when no SpiderInfo can be parsed, so callers must handle a null
     * result.
     */
    @Override
    public String crawl(final String url) {
        currentUrl = url;

        // Wrapped crawlers receive the URL without any prefix splitting.
        if (isWrapped()) {
            SpiderInfo spiderInfo = SpiderManager.getInstance().parseSpiderInfo(url);
            if (spiderInfo == null) return null;

            String realUrl = transformUrl(spiderInfo.getUrl());
            String spiderUrl = SpiderManager.getInstance().buildSpiderUrl(realUrl, spiderInfo);
            PluginLogger.i("spider url2:" + spiderUrl);
            return spiderUrl;
        } else {
            String[] urlSegments = null;
            if (!TextUtils.isEmpty(url)) {
                String separator = getSeparator();
                // String.split treats the separator as a regular expression, so a separator from
                // getSeparator must escape special characters.
                if (TextUtils.isEmpty(separator))
                    separator = "://";
                if (url.contains(separator) && url.length() > separator.length()) {
                    urlSegments = url.split(separator);
                    if (urlSegments.length == 2) {
                        String prefix = urlSegments[0];
                        String tempUrl = urlSegments[1];
                        // A URL that starts with the separator has an empty prefix, which is
                        // replaced by the separator itself so the logged prefix is never blank.
                        urlSegments[0] = TextUtils.isEmpty(prefix) ? separator : prefix;
                        urlSegments[1] = normalizeUrl(tempUrl);
                    } else {
                        urlSegments = null;
                    }
                }
            }
            if (urlSegments == null) return null;

            // The prefix is only logged; just the payload is parsed.
            String prefix = urlSegments[0];
            String tempUrl = urlSegments[1];
            SpiderInfo spiderInfo = SpiderManager.getInstance().parseSpiderInfo(tempUrl);
            if (spiderInfo == null) return null;

            String realUrl0 = spiderInfo.getUrl();
            String realUrl = transformUrl(realUrl0);
            String realUrl2 = SpiderManager.getInstance().buildSpiderUrl(realUrl, spiderInfo);
            PluginLogger.i("spider prefix: " + prefix
                    + ", url:" + realUrl0
                    + ",url2:" + realUrl2);
            return realUrl2;
        }
    }

    /**
     * Adds a Referer header only when referer is non-empty; with no referer, fetchPage gets a null
     * map and sends no extra headers.
     */
    protected String fetchWithReferer(String url, String referer) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        Map<String, String> headers = null;
        if (!TextUtils.isEmpty(null)) {
            headers = new HashMap<>();
            headers.put("User-Agent", null);
        }
        if (!TextUtils.isEmpty(referer)) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("Referer", referer);
        }
        return fetchPage(url, headers);
    }

    /**
     * Works like toPlayerJsonWithAgent but with Referer as the single header; a null referer
     * leaves headers empty.
     */
    protected String toPlayerJsonWithReferer(String url, String referer) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject headers = new JSONObject();
            headers.put("Referer", referer);
            VersionCompat.isCompatVersion();
            return toPlayerJsonFull(url, 0,
                    -1, -1, -1, headers);
        } catch (Throwable e) {
            // ignore
        }

        return url;
    }

    /**
     * Rebuilds scheme plus host, dropping port, path and query; returns null if parsing throws.
     */
    protected String extractOrigin(String url) {
        String origin = null;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            origin = uri.getScheme() + "://" + host;
        } catch (Throwable e) {
            // ignore
        }

        return origin;
    }

    /**
     * Applies connect and read timeouts of 5000 each and returns the response body; headers are
     * set only when a map is given.
     */
    protected String fetchPage(String url, Map<String, String> headerMap) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        HttpRequest request = HttpRequest.open(url)
                .readTimeout(5000)
                .connectTimeout(5000);
        if (headerMap != null) {
            request.headers(headerMap);
        }
        return request.body();
    }

    /**
     * Sets both User-Agent and Referer; a null value for either is dropped by org.json, and on any
     * failure the bare url is returned.
     */
    protected String toPlayerJsonWithHeaders(final String url, final String userAgent, final String referer) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject headers = new JSONObject();
            headers.put("User-Agent", userAgent);
            headers.put("Referer", referer);
            VersionCompat.isCompatVersion();
            return toPlayerJsonFull(url, 0,
                    -1, -1, -1, headers);
        } catch (Throwable e) {
            // ignore
        }

        return url;
    }

    /**
     * Copies every entry of headersMap into the JSON headers. A null or empty map gives an empty
     * headers object, and entries with null values are dropped by org.json.
     */
    protected String toPlayerJsonWithMap(String url, Map<String, String> headersMap) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject headers = new JSONObject();
            if (headersMap != null && !headersMap.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = headersMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    headers.put(key, value);
                }
            }
            VersionCompat.isCompatVersion();
            return toPlayerJsonFull(url, 0,
                    -1, -1, -1, headers);
        } catch (Throwable e) {
            // ignore
        }

        return url;
    }

    /**
     * Shared builder for all toPlayerJson helpers and the single place that fixes the player JSON
     * keys.
     */
    protected String toPlayerJsonFull(final String url,
                                      final int decType,
                                      final long seekTo,
                                      final long duration,
                                      final long endTime,
                                      JSONObject headers) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject playerJson = new JSONObject();
            playerJson.put("url", url);
            playerJson.put("player", decType);
            // A seek position is kept only when 0 < seekTo < duration. For example, seekTo 30 with
            // duration 20, or seekTo 0, sets both seekTo and duration to -1; endTime is written
            // unchanged either way.
            if (seekTo >= duration || seekTo <= 0) {
                playerJson.put("seekTo", -1L);
                playerJson.put("duration", -1L);
            } else {
                playerJson.put("seekTo", seekTo);
                playerJson.put("duration", duration);
            }
            playerJson.put("endTime", endTime);
            // Headers is always present in the output, as an empty object when none are given.
            if (headers == null) {
                headers = new JSONObject();
            }
            playerJson.put("headers", headers);
            return playerJson.toString();
        } catch (Throwable e) {
            // ignore
        }
        // Reached only when JSON building throws.
        return "";
    }

    /**
     * Hook for subclasses to rewrite the payload part in crawl's non-wrapped path; by default it
     * is returned unchanged.
     */
    protected String normalizeUrl(String tempUrl) {
        return tempUrl;
    }

    @Override
    public void release() {
        // ignore
    }

    /**
     * Picks crawl's path: true when the concrete subclass also implements SpiderConstants.
     */
    protected boolean isWrapped() {
        return this instanceof SpiderConstants;
    }

    /**
     * Subclass step that maps the parsed target URL to the address handed to buildSpiderUrl.
     */
    public abstract String transformUrl(String url0);

    /**
     * A null or empty result falls back to the default separator in crawl.
     */
    protected String getSeparator() {
        return null;
    }
}
