/*
 * Contract for crawlers: crawl maps an input URL to a playback string, and release ends use.
 */
package com.quatetec.plugin.spider.base;

public interface Crawler {

    String crawl(final String url);

    void release();

}
