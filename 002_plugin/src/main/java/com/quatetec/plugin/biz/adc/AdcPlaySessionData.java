/*
 * Mutable holder for one play session in AdcDataUploader, which keeps the ordered list of
 * VideoPlayRecord entries here and appends to, updates and reads it in place.
 */
package com.quatetec.plugin.biz.adc;

import java.util.List;

public class AdcPlaySessionData {

    private String channelGroupId;
    private String channelId;
    /**
     * Null until the first setPlayRecords call; AdcDataUploader treats null like an empty list.
     */
    private List<VideoPlayRecord> playRecords;

    public String getChannelGroupId() {
        return channelGroupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<VideoPlayRecord> getPlayRecords() {
        return playRecords;
    }

    public void setChannelGroupId(String channelGroupId) {
        this.channelGroupId = channelGroupId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlayRecords(List<VideoPlayRecord> playRecords) {
        this.playRecords = playRecords;
    }
}
