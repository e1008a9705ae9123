package com.quatetec.plugin.spider.interceptor;

/**
 * One address handed to the crawl interceptors.
 */
public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
