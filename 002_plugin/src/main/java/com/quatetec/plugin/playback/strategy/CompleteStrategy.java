/*
 * Decides what happens when playback completes. Up to three completions within 60 seconds of the
 * first are resumed in place, and the next one clears the counters and asks the player for the
 * next stream. reset clears the same counters.
 */
package com.quatetec.plugin.playback.strategy;

import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.playstats.StreamTracker;

/**
 * 播放完成策略
 */
public class CompleteStrategy {
    private static final String TAG = "c";
    private final StreamInfo player;
    private int completeCount = 0;
    private long lastCompleteTime = 0;

    public CompleteStrategy(StreamInfo player) {
        this.player = player;
    }

    public void onComplete() {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            return;
        }

        int completeRetryTimes = 3;
        int cycleCount = StreamCycleStrategy.getCycleCount();
        long curT = System.currentTimeMillis();
        // lastCompleteTime starts at 0, so the first call resets the count; a completion more than
        // 60 s after the first starts a new window.
        if ((curT - lastCompleteTime) > 60000) {
            completeCount = 0;
        }
        completeCount += 1;
        PluginLogger.d(TAG, "CompleteStrategy, cycleCount: " + cycleCount + ", completeCount: " + completeCount + ", completeRetryTimes: " + completeRetryTimes);
        if (completeCount == 1) {
            lastCompleteTime = System.currentTimeMillis();
        }
        // Completions at 0, 10 and 20 s resume; one at 30 s makes 4 and changes stream.
        if (completeCount <= completeRetryTimes) {
            PluginLogger.d(TAG, "CompleteStrategy, complete not excess, resume");
            StreamTracker.getInstance(SpiderConfig.getContext()).stop("播放完成");
            player.resume();
        } else {
            PluginLogger.d(TAG, "CompleteStrategy, complete excess, case2, change stream");
            completeCount = 0;
            lastCompleteTime = 0;
            player.negativeNextStream("播放完成超限", true);
        }
    }

    public void reset() {
        completeCount = 0;
        lastCompleteTime = 0;
    }
}
