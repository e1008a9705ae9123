package com.norrovex.base.entity;

/**
 * One programme of a day's guide in the time-shift panel; start and end are epoch seconds.
 */
public class ContentEntity {
    private long startTime;
    private long endTime;
    private String title;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
