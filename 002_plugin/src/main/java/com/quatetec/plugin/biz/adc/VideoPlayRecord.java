/*
 * One played video in a session: its vid, the server time in milliseconds when playback started,
 * and the play time in whole seconds that AdcDataUploader fills in when the play is closed or the
 * session ends.
 */
package com.quatetec.plugin.biz.adc;

public class VideoPlayRecord {

    private long startPlayT;
    private int playTime;
    private String vid;

    public int getPlayTime() {
        return playTime;
    }

    public long getStartPlayT() {
        return startPlayT;
    }

    public String getVid() {
        return vid;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setStartPlayT(long startPlayT) {
        this.startPlayT = startPlayT;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
