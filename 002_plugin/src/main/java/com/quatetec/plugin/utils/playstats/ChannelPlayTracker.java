/*
 * Keeps at most one in-progress ChannelPlayStats and decides when it is sent through
 * SpiderConfig.reportEvent under Channel_play. begin reports any previous attempt before starting
 * a new one. The stage and stream calls forward to the current attempt and are ignored when there
 * is none, and report always clears it afterwards. The static lastStartTime serves
 * ChannelPlayStats as a click fallback and is reset to zero by the end, stop, cancel and exit
 * calls.
 */
package com.quatetec.plugin.utils.playstats;

import android.content.Context;
import android.text.TextUtils;

import api.live.Stream;

import com.quatetec.plugin.utils.SpiderConfig;

import java.util.HashMap;
import java.util.Map;

public class ChannelPlayTracker {
    private static ChannelPlayTracker instance;
    public static long lastStartTime = 0;
    private ChannelPlayStats current = null;
    private ChannelPlayTracker() {

    }

    public void begin(Map<String, String> params, String channelId, boolean switchChannel){
        if (current != null) {
            report(); // 上报上一次
        }
        // When the id or params are missing, no new attempt starts, so later forwarding calls do
        // nothing until the next valid begin.
        if (TextUtils.isEmpty(channelId)) return;
        if (params == null || params.isEmpty()) return;
        current = new ChannelPlayStats(channelId, switchChannel);
        if (params.containsKey("channelName")) current.channelName = params.get("channelName");
        if (params.containsKey("categoryId")) current.channelGroupId = params.get("categoryId");
        if (params.containsKey("categoryName")) current.channelGroupName = params.get("categoryName");
    }

    public void addStream(Stream.Source source, int index) {
        if (current == null) return;

        current.addStream(source, index);
    }

    public void addStreamRecord(Stream.Source source, int index) {
        if (current == null) return;

        current.addStreamRecord(source, index);
    }

    /**
     * An unsuccessful attempt is kept rather than dropped; the next begin or cancelPlay reports
     * it.
     */
    public void onPlayEnd() {
        if (current != null && current.playSuccess) {
            report();
        }
        lastStartTime = 0;
    }

    // 播放成功，标记对应的源并上报
    public void onSourceLoaded(String keyId) {
        if (current != null) {
            current.markSourceLoaded(keyId);
        }
        // Reports even when there is no attempt, in which case report only clears.
        report();
    }

    public void cancelPlay() {
        if (current != null ) {
            report();
        }
        lastStartTime = 0;
    }

    public void onPlayStop() {
        if (current != null && current.playSuccess) {
            report();
        }
        lastStartTime = 0;
    }

    public void onAppExit() {
        if (current != null ) {
            current.setReason("退出应用");
            report();
        }
        lastStartTime = 0;
    }

    public void recordStage(String stage) {
        if (current != null) {
            current.recordStage(stage);
        }
    }

    /**
     * current is cleared even if building or sending the map throws, so each attempt is reported
     * at most once.
     */
    private void report() {
        if (current != null) {
            try {
                Map<String, Object> data = current.toMap();
                if (data != null && !data.isEmpty()) {
                    SpiderConfig.reportEvent("Channel_play", data);
                }
            } catch (Exception ignored) {}
        }
        current = null;
    }

    public void setDecodeType(int decodeType) {
        if (current != null) current.setDecodeType(decodeType);
    }

    public void setReason(String reason) {
        if (current != null) current.setReason(reason);
    }

    public void setStepReason(String reason) {
        if (current != null) current.setStepReason(reason);
    }


    /**
     * The context argument plays no part in building the instance.
     */
    public static ChannelPlayTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelPlayTracker.class) {
                if (instance == null) {
                    instance = new ChannelPlayTracker();
                }
            }
        }
        return instance;
    }
}
