/*
 * Holds one AdChannelRecVideo entry (its AdcBanner, a seconds count, a url and a vid), set and
 * read through plain accessors without validation.
 */
package com.quatetec.plugin.biz.adc;

public class AdChannelRecVideo {

    private AdcBanner banner;
    /**
     * Defaults to 0 when never set, and no range is enforced.
     */
    private int seconds;
    private String url;
    private String vid;

    public AdcBanner getBanner() {
        return banner;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public void setBanner(AdcBanner banner) {
        this.banner = banner;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
