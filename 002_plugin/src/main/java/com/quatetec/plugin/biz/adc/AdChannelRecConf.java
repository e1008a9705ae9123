/*
 * Plain holder for one configuration entry: a name, an AdcBanner, a list of pids, an update tag
 * and a list of AdChannelRecVideo entries. The getters and setters do no checks or copying, so
 * callers share the lists they set.
 */
package com.quatetec.plugin.biz.adc;

import java.util.List;

public class AdChannelRecConf {
    private String name;
    private AdcBanner banner;
    private List<String> pids;
    private String updateTag;
    /**
     * Each getter returns null until its matching setter has been called.
     */
    private List<AdChannelRecVideo> vidInfo;

    public AdcBanner getBanner() {
        return banner;
    }

    public String getName() {
        return name;
    }

    public List<String> getPids() {
        return pids;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public List<AdChannelRecVideo> getVidInfo() {
        return vidInfo;
    }

    public void setBanner(AdcBanner banner) {
        this.banner = banner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }

    public void setVidInfo(List<AdChannelRecVideo> vidInfo) {
        this.vidInfo = vidInfo;
    }
}
