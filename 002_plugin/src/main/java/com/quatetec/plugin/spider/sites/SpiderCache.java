package com.quatetec.plugin.spider.sites;

/**
 * The channel key whose crawl result is the one last handed to the player.
 */
public class SpiderCache {
    public static volatile String currentKey;

    public static void reset() {
        currentKey = null;
    }
}
