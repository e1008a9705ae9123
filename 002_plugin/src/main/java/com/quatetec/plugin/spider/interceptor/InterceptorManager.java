package com.quatetec.plugin.spider.interceptor;

import com.quatetec.plugin.spider.base.Crawler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registered crawlers by address prefix: an address is crawled by the first crawler whose
 * prefix it starts with, and passes unchanged when none matches.
 */
public class InterceptorManager {
    private static final InterceptorManager INSTANCE = new InterceptorManager();

    private final Map<String, Crawler> crawlers = new LinkedHashMap<>();

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String prefix, Crawler crawler) {
        crawlers.put(prefix, crawler);
    }

    public String process(Request request) {
        String url = request.getUrl();
        Crawler crawler = null;
        synchronized (this) {
            for (Map.Entry<String, Crawler> entry : crawlers.entrySet()) {
                if (url != null && url.startsWith(entry.getKey())) {
                    crawler = entry.getValue();
                    break;
                }
            }
        }
        return crawler == null ? url : crawler.crawl(url);
    }
}
