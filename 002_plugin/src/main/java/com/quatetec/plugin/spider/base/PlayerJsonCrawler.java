/*
 * Crawler base whose helper builds an alternative player JSON with keys url, the decTypeKey name
 * and extraInfo. The extraInfo object holds Referer and User-Agent only when they are non-empty.
 */
package com.quatetec.plugin.spider.base;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class PlayerJsonCrawler extends AbstractCrawler {

    protected Map<String, String> headers = new WeakHashMap<>();

    /**
     * An empty url yields an empty string. The bare url is returned only if building extraInfo
     * throws; a failure in the inner block yields an empty string.
     */
    protected String buildPlayerJson(String url, int decType, String referer, String ua) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            JSONObject extraInfo = new JSONObject();
            if(!TextUtils.isEmpty(referer)){
                extraInfo.put(refererHeader, referer);
            }

            if(!TextUtils.isEmpty(ua)){
                extraInfo.put(userAgentHeader, ua);
            }

            if(!TextUtils.isEmpty(url)) {
                try {
                    JSONObject playerJson = new JSONObject();
                    playerJson.put("url", url);
                    playerJson.put(decTypeKey, decType);
                    playerJson.put("extraInfo", extraInfo);
                    return playerJson.toString();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return "";
        } catch (Throwable throwable) {
        }

        return url;
    }

}
