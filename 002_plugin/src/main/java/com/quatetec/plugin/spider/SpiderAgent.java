package com.quatetec.plugin.spider;

import android.content.Context;

import com.quatetec.plugin.spider.info.SpiderInfo;
import com.quatetec.plugin.spider.info.SpiderManager;
import com.quatetec.plugin.spider.sites.SpiderCache;
import com.quatetec.plugin.spider.sites.SpiderState;
import com.quatetec.plugin.utils.SpiderConfig;

/**
 * Resolves a source address to the play address (or player JSON) through the spider options and
 * the crawl interceptors.
 */
public class SpiderAgent {

    public static String crawl(Context context, String url) {
        String key = SpiderConfig.getToken();
        SpiderState.currentKey = key;
        try {
            SpiderInfo info = SpiderManager.getInstance().parseSpiderInfo(url);
            if (info == null) {
                return url;
            }
            String result = SpiderManager.getInstance().buildSpiderUrl(info.getUrl(), info);
            SpiderCache.currentKey = key;
            return result;
        } finally {
            SpiderState.reset();
        }
    }
}
