package com.quatetec.plugin.spider.sites;

/**
 * The channel key of the crawl in progress.
 */
public class SpiderState {
    public static volatile String currentKey;

    public static void reset() {
        currentKey = null;
    }
}
