package com.quatetec.plugin.spider.sites;

/**
 * Marks crawlers that wrap another site's player page; holds the keyword of their addresses.
 */
public interface SpiderConstants {
    String URL_KEYWORD = "vaci_spider";
}
