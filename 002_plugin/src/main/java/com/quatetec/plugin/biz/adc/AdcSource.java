/*
 * Holds a list of Stream.Source entries, a list of AdcBanner entries, an index and a start play
 * position. Only getAdcBanner does more than store values, giving a bounds-checked read of the
 * banner list.
 */
package com.quatetec.plugin.biz.adc;

import api.live.Stream;

import java.util.List;

public class AdcSource {

    private List<Stream.Source> sourceList;
    private List<AdcBanner> adcBanners;
    private int index;
    private long startPlayPos;

    /**
     * Returns null instead of throwing when the list is unset or pos lies outside 0 to size minus
     * 1. With 3 banners, pos 2 gives the last one and pos 3 or -1 gives null.
     */
    public AdcBanner getAdcBanner(int pos) {
        int totalCount = 0;
        List<AdcBanner> list = getAdcBanners();
        if (list != null) {
            totalCount = list.size();
        }
        if (pos < 0 || pos >= totalCount) {
            return null;
        }
        return list.get(pos);
    }

    public List<AdcBanner> getAdcBanners() {
        return adcBanners;
    }

    public int getIndex() {
        return index;
    }

    public List<Stream.Source> getSourceList() {
        return sourceList;
    }

    public long getStartPlayPos() {
        return startPlayPos;
    }

    public void setAdcBanners(List<AdcBanner> banners) {
        this.adcBanners = banners;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceList(List<Stream.Source> sourceList) {
        this.sourceList = sourceList;
    }

    public void setStartPlayPos(long startPlayPos) {
        this.startPlayPos = startPlayPos;
    }
}
