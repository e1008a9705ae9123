/*
 * Holds a validity flag and a URL, both set once in the constructor; valid means the URL can go
 * straight to playback.
 */
package com.quatetec.plugin.webplay;

/**
 * url解析结果对象
 */
public class UrlResult {
    private boolean valid;
    private String url;

    public UrlResult(boolean valid, String url) {
        this.valid = valid;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return valid;
    }
}
