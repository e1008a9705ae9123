/*
 * Turns a spider URL into the final playback string. parseSpiderInfo splits the URL into a target
 * and a parameter list and fills a SpiderInfo. buildSpiderUrl then optionally resolves a redirect
 * on a worker thread, rewrites an https scheme to http and validates the decoder. It runs the
 * target through InterceptorManager and, when a decoder or headers are set, merges them into the
 * result as player JSON. appendHeaders works the other way, encoding a user agent and referer onto
 * a URL, and one lazily created instance is shared through getInstance.
 */
package com.quatetec.plugin.spider.info;

import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.decoder.DecoderManager;
import com.quatetec.plugin.decoder.DecoderSelector;
import com.quatetec.plugin.spider.interceptor.InterceptorManager;
import com.quatetec.plugin.spider.interceptor.Request;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.VersionCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SpiderManager {

    /**
     * Process-wide instance, created by the first getInstance call and kept afterwards.
     */
    private static SpiderManager instance;

    public static SpiderManager getInstance() {
        if (instance == null) {
            instance = new SpiderManager();
        }
        return instance;
    }

    private SpiderManager() {
    }

    /**
     * Looks up the redirect target of url: the response body or, if the body is empty, the
     * Location header. Returns url itself when it is empty, when nothing is fetched, or when every
     * attempt throws.
     */
    private String resolveRedirect(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // Allows up to four attempts, but each attempt returns as soon as it completes; the
            // loop only moves on when something in the try block throws.
            int retryTime = 4;
            while (retryTime-- > 0) {
                try {
                    // The request runs on a new thread and hands its result back through the
                    // one-element array. The latch lets DeviceInfo.awaitLatch return as soon as
                    // the worker counts down.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final String[] urls = new String[1];
                    final String url0 = url;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                HttpRequest request = HttpRequest.open(url0, false)
                                        .connectTimeout(4000)
                                        .readTimeout(4000);
                                String body = request.body();
                                if (TextUtils.isEmpty(body)) {
                                    body = request.header("Location");
                                }
                                // Any failure leaves urls[0] null, which makes the waiting code
                                // fall back to the original url.
                                urls[0] = body;
                            } catch (Throwable e) {
                                // ignore
                            }
                            // Counting down after the catch releases the latch on both success and
                            // failure.
                            if (latch != null) {
                                latch.countDown();
                            }
                        }

                    }).start();

                    DeviceInfo.awaitLatch(latch, 4);
                    // A worker that has not written its result when the wait ends also leads here,
                    // so the original url is returned.
                    if (urls[0] == null) {
                        return url;
                    }
                    if (!urls[0].contains("")) {
                        return resolveRedirect(urls[0]);
                    }
                    return urls[0];
                } catch (Throwable e) {
                }
            }
        }
        return url;
    }

    /**
     * Appends the User-Agent and the Referer (under ref=) from headers to tempUrl as URL-encoded
     * UTF-8 text, joined by & when both exist. Null headers, an empty URL or both values empty
     * return tempUrl unchanged.
     */
    public String appendHeaders(String tempUrl, Map<String, String> headers) {
        if (!TextUtils.isEmpty(tempUrl) && headers != null) {
            if (tempUrl.indexOf("") != -1) {
                return tempUrl;
            }
            String ua = headers.get("User-Agent");
            String ref = headers.get("Referer");
            if (TextUtils.isEmpty(ua) && TextUtils.isEmpty(ref)) {
                return tempUrl;
            }
            tempUrl += "";
            if (!TextUtils.isEmpty(ua)) {
                int flag = CodecUtils.DEFAULT_FLAG;
                // Stays the literal text null if encoding throws, and that text is then appended.
                String encode = "null";
                try {
                    encode = URLEncoder.encode(ua, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tempUrl += "" + encode;
                if (!TextUtils.isEmpty(ref)) {
                    tempUrl += "&";
                }
            }
            if (!TextUtils.isEmpty(ref)) {
                int flag = CodecUtils.DEFAULT_FLAG;
                String encode = "null";
                try {
                    encode = URLEncoder.encode(ref, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tempUrl += "ref=" + encode;
            }
        }
        return tempUrl;
    }

    /**
     * Returns null only for an empty url. Otherwise the SpiderInfo's url is the first segment when
     * the split gives exactly two, or the whole input for any other count.
     */
    public SpiderInfo parseSpiderInfo(String url) {
        SpiderInfo spiderInfo = null;

        if (!TextUtils.isEmpty(url)) {
            spiderInfo = new SpiderInfo();
            String[] segments = url.split("");
            if (segments.length == 2) {
                spiderInfo.setUrl(segments[0]);
                try {
                    // Parameters are &-separated key=value pairs. A pair is used only when
                    // splitting on = gives exactly two non-blank trimmed parts, so a value
                    // containing = is skipped; unknown keys are ignored.
                    String[] params = segments[1].split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0].trim();
                            String value = keyValue[1].trim();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                switch (key) {
                                    // Numeric flags are true when the integer is above zero, so 1
                                    // gives true and 0 or -1 give false; a non-numeric value
                                    // leaves the earlier setting.
                                    case "mulSources":
                                        try {
                                            spiderInfo.setMulSources(Integer.parseInt(value) > 0);
                                        } catch (Throwable e) {
                                            // ignore
                                        }
                                        break;
                                    // An unparsable decoder stores -1, overriding any earlier
                                    // decoder parameter in the same URL.
                                    case "decoder": {
                                        int decoder = -1;
                                        try {
                                            decoder = Integer.parseInt(value);
                                        } catch (Throwable e) {
                                            // ignore
                                        }
                                        spiderInfo.setDecoder(decoder);
                                        break;
                                    }
                                    case "redirect":
                                        try {
                                            spiderInfo.setRedirect(Integer.parseInt(value) > 0);
                                        } catch (Throwable e) {
                                            // ignore
                                        }
                                        break;
                                    case "https":
                                        try {
                                            spiderInfo.setHttps(Integer.parseInt(value) > 0);
                                        } catch (Throwable e) {
                                            // ignore
                                        }
                                        break;
                                    // The stored referer and user agent carry a leading space,
                                    // which buildSpiderUrl keeps when it URL-decodes them into
                                    // headers.
                                    case "ref":
                                        spiderInfo.setReferer(" " + value);
                                        break;
                                    case "":
                                        spiderInfo.setUserAgent(" " + value);
                                        break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            } else {
                spiderInfo.setUrl(url);
            }
        }

        return spiderInfo;
    }

    /**
     * spiderInfo must not be null whenever url0 is non-empty; crawl checks for null before
     * calling. An empty url0 is returned as is.
     */
    public String buildSpiderUrl(String url0, SpiderInfo spiderInfo) {
        if (!TextUtils.isEmpty(url0)) {
            // A redirect flag replaces url0 with whatever resolveRedirect returns, which is url0
            // itself when the lookup yields nothing.
            if (spiderInfo.isRedirect()) {
                // need resolve
                url0 = resolveRedirect(url0);
            }
            if (spiderInfo.isHttps()) {
                int flag = CodecUtils.DEFAULT_FLAG;
                if (!TextUtils.isEmpty(url0)) {
                    // need replace
                    if (url0.startsWith("https://")) {
                        url0 = url0.replaceFirst("https://", "http://");
                    }
                }
            }
            int dec = spiderInfo.getDecoder();
            // The decoder is checked against DecoderManager in compat mode and DecoderSelector
            // otherwise; a rejected value becomes -1, so no player key is added.
            if (VersionCompat.isCompatVersion()) {
                if (DecoderManager.isInvalidDecoder(dec)) {
                    // invalid dec,use default decoder
                    dec = -1;
                }
            } else {
                if (DecoderSelector.isInvalidType(dec)) {
                    dec = -1;
                }
            }
            String ua = spiderInfo.getUserAgent();
            String referer = spiderInfo.getReferer();
            if (!TextUtils.isEmpty(url0)) {
                // The interceptor result becomes player JSON only when a decoder or a header is
                // present; otherwise the interceptor output is returned untouched.
                if (dec != -1 || !TextUtils.isEmpty(ua) || !TextUtils.isEmpty(referer)) {
                    Request request = new Request(url0);
                    String spiderPattern = InterceptorManager.getInstance().process(request);
                    String decoder = "player";

                    JSONObject playerJson = null;
                    // The interceptor may return a JSON object or a plain URL; a plain result is
                    // wrapped in an object under the url key.
                    try {
                        playerJson = new JSONObject(spiderPattern);
                    } catch (Throwable e) {
                        // not a json object
                        playerJson = new JSONObject();
                        try {
                            playerJson.put("url", spiderPattern);
                        } catch (Throwable e1) {
                            // ignore
                        }
                    }
                    try {
                        // The decoder goes under the player key, the same key toPlayerJsonFull
                        // uses.
                        if (dec != -1) {
                            playerJson.put(decoder, dec);
                        }
                        // Headers already in the interceptor's JSON are kept, and the decoded
                        // User-Agent and Referer are added over them.
                        if (!TextUtils.isEmpty(ua) || !TextUtils.isEmpty(referer)) {
                            JSONObject headerJson = playerJson.optJSONObject("headers");
                            if (headerJson == null) {
                                headerJson = new JSONObject();
                            }
                            if (!TextUtils.isEmpty(ua)) {
                                int flag = CodecUtils.DEFAULT_FLAG;
                                String decodeUa = "";
                                try {
                                    // URLDecoder turns %2F into / and + into a space, so
                                    // Mozilla%2F5.0 becomes Mozilla/5.0; if decoding throws, an
                                    // empty header value is written.
                                    decodeUa = URLDecoder.decode(ua, "UTF-8");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                headerJson.put("User-Agent", decodeUa);
                            }
                            if (!TextUtils.isEmpty(referer)) {
                                int flag = CodecUtils.DEFAULT_FLAG;
                                String decodeReferer = "";
                                try {
                                    decodeReferer = URLDecoder.decode(referer, "UTF-8");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                headerJson.put("Referer", decodeReferer);
                            }
                            playerJson.put("headers", headerJson);
                        }
                        return playerJson.toString();
                    } catch (Throwable e2) {
                        // ignore
                    }
                    // Falls back to the raw interceptor output if adding fields throws.
                    return spiderPattern;
                }
                return InterceptorManager.getInstance().process(new Request(url0));
            }
        }
        return url0;
    }
}
