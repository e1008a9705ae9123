/*
 * Holds the target URL and playback options that SpiderManager.parseSpiderInfo reads from a spider
 * URL and that buildSpiderUrl later applies.
 */
package com.quatetec.plugin.spider.info;

public class SpiderInfo {

    /**
     * -1 means no decoder was given or the value was not a number; buildSpiderUrl also resets
     * unrecognised values to -1.
     */
    private int decoder = -1;
    /**
     * Flags set from parameters whose integer value is greater than zero.
     */
    private boolean redirect, https, mulSources;
    private String url, referer, userAgent;

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferer() {
        return referer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setMulSources(boolean mulSources) {
        this.mulSources = mulSources;
    }

    public int getDecoder() {
        return decoder;
    }

    public void setDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public boolean isHttps() {
        return https;
    }
}
