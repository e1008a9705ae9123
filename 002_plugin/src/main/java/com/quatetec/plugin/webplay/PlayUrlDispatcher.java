package com.quatetec.plugin.webplay;

import android.text.TextUtils;
import android.util.Log;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.detect.EmulatorDetector;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.HttpRequest;

import org.json.JSONObject;

/**
 * 播放地址分发
 */
public class PlayUrlDispatcher {

    private final UrlResolver resolver = new UrlResolver();

    /**
     * 对外入口
     *
     * @param sourceUrl 原始 URL
     * @param callback     回调
     */
    public void dispatch(String sourceUrl, PlayCallback callback) {
        if(sourceUrl==null){
            callback.onResult(null, null);
            return;
        }

        UrlResult result = resolve(sourceUrl);

        if (result.isValid()) {
            // 已解析出播放地址
            DeviceInfo.play(result.getUrl(), callback);
        } else {
            // 未解析到播放地址
            if (sourceUrl.startsWith("htmlplay://")) {
                if (EmulatorDetector.isWebViewMissing()) {
                    Log.i("kds_tag", "webViewDisable...");
                    callback.onResult(sourceUrl, null);
                } else {
                    HtmlMediaSniffer.getInstance().load(sourceUrl, callback);
                }
            } else if (sourceUrl.startsWith("lunbo://")) {
                //轮播频道
                String play_url = CodecUtils.decode("http://sj.91kds.cn/api/lunbo_play.php?chiId=") + sourceUrl.replace("lunbo://", "");
                try {
                    String bodyStr = HttpRequest.get(play_url).readTimeout(5000).connectTimeout(5000).body();
                    String curTitle = null;
                    String curPlayUrl = null;
                    if (!TextUtils.isEmpty(bodyStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(bodyStr);
                            curTitle = jsonObject.optString("curTitle");
                            // Only curPlayUrl is used. An empty or non-JSON body leaves it null,
                            // and optString gives "" for a missing key.
                            curPlayUrl = jsonObject.optString("curPlayUrl");
                            Integer seek = jsonObject.optInt("seek");
                            String nextTitle = jsonObject.optString("nextTitle");
                            String nextPlayUrl = jsonObject.optString("nextPlayUrl");
                            String nextStartDate = jsonObject.optString("nextStartDate");
                            String nextEndDate = jsonObject.optString("nextEndDate");
                        } catch (Exception e) {
                        }
                    }
                    DeviceInfo.play(curPlayUrl, callback);
                } catch (Throwable e) {
                    // Request failures answer with a fixed fallback address instead of playing.
                    callback.onResult("http://www.baidu.com", null);
                }

            } else {
                DeviceInfo.play(sourceUrl, callback);
            }
        }
    }

    /**
     * 尝试把原始 URL 解析成「可直接播放的地址」
     * 无法解析时返回 valid 为 false 的结果
     */
    private UrlResult resolve(String url) {
        String singleUrl = url;
        if (TextUtils.isEmpty(url)) {
            return new UrlResult(false, url);
        }
        if (url.startsWith("kdsvod://")) {
            singleUrl = url.substring(9);
            String m3u8_url = resolver.resolve(singleUrl);
            return new UrlResult(true, m3u8_url);
        } else if (url.startsWith("rtmphtml://")) {
            singleUrl = url.substring(11);
            String bodyStr = singleUrl;
            try {
                singleUrl = signPlayUrl(singleUrl);
                bodyStr = HttpRequest.get(singleUrl).userAgent("Mozilla/5.0 (Linux; U; Android 10; zh-cn; MI 8 Lite Build/QKQ1.190910.002) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1").connectTimeout(5000).readTimeout(5000).body();
                PluginLogger.d("rtmphtml bodyStr===>" + bodyStr);
            } catch (Throwable e) {

            }
            return new UrlResult(true, bodyStr);
        } else if (url.startsWith("tviehtml://")) {
            singleUrl = url.substring(11);
            try {
                String xiutanUrl = singleUrl.substring(0, singleUrl.indexOf("&"));
                String playUrl = singleUrl.substring(singleUrl.lastIndexOf("&") + 1);
                String cookieHeader = HttpRequest.get(xiutanUrl).connectTimeout(3000).readTimeout(3000).header("Set-Cookie");
                System.out.println("tviehtml cookieHeader===>" + cookieHeader);
                int prefixIndex = cookieHeader.indexOf("Set-Cookie: ");
                String cookieStr = prefixIndex >= 0 ? cookieHeader.substring(prefixIndex + 12) : cookieHeader;
                // Keeps the cookie up to the first ";": "sid=abc; Path=/" gives "sid=abc", sent on
                // as an @@Cookie=...@@ option.
                String cookie = cookieStr.substring(0, cookieStr.indexOf(";"));
                System.out.println("tviehtml cookie===>" + cookie);
                singleUrl = playUrl + "@@Cookie=" + cookie + "@@";
            }catch (Throwable e) {

            }

            return new UrlResult(true, singleUrl);
        }
        return new UrlResult(false, url);

    }

    /**
     * Extracts the id parameter, rewrites the address and appends a timestamp and hash-based sign.
     * The id comes after "&id=" or "?id=" up to the next "&", so "...?id=42&x=1" gives "42". Any
     * exception, such as no id parameter, returns the input unchanged.
     */
    private String signPlayUrl(String kds_url) {
        String result = kds_url;
        if (TextUtils.isEmpty(kds_url)) {
            return result;
        }
        try {
            kds_url = kds_url.replace("kdsvod://", "");
            if (kds_url.contains("@@")) {
                // Removes only @@ blocks whose content is wrapped in parentheses.
                kds_url = kds_url.replaceAll("@@\\(.*?\\)@@", "");
            }
            String vod_id = "";
            if (kds_url.contains("&id=")) {
                String[] playspl = kds_url.split("&id=");
                String[] splv = playspl[1].split("&");
                vod_id = splv[0];
            } else {
                String[] playspl = kds_url.split("\\?id=");
                String[] splv = playspl[1].split("&");
                vod_id = splv[0];
            }
            String playUrl = kds_url.replace("&pwd=jsdecode", "").replace("v.91kds.com/b7", "v2.91kds.cn/b9").replace("v.91kds.com/c7", "v2.91kds.cn/c9");
            long nwtime = System.currentTimeMillis() / 1000L;
            // The timestamp is in seconds and also goes into the query as nwtime, so the sign
            // covers the id, a constant prefix, the time and a fixed suffix.
            String sign = "SIGN_SALT_PLACEHOLDER" + nwtime + "20231222";
            String signKey = DeviceInfo.hash(vod_id + sign);
            playUrl = playUrl.trim() + "&app=APP_ID_PLACEHOLDER&version=2.2.7&mac=92:91:91:91:92&nwtime=" + nwtime + "&sign=" + signKey + "&ev=20231222";
            result = playUrl;
            System.out.println("playUrl===>" + playUrl);
        }catch (Throwable e) {

        }

        return result;
    }


}
