package com.quatetec.plugin.biz.adc;

/**
 * The banner image shown with an ad-channel (ADC) video: image URL and size.
 */
public class AdcBanner {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
