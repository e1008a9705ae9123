/*
 * Older completion handling that adds one decoder switch before changing stream. Completions are
 * counted in a 60 second window that starts at the first one, and the first three resume. The
 * first excess completion switches the decoder once when the shared cycle count is above 0. After
 * that, or with cycle count 0, an excess completion clears all state and asks for the next stream.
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
@Deprecated
public class DeprecatedCompleteStrategy {
    private static final String TAG = CompleteStrategy.class.getSimpleName();
    private int completeCount = 0;
    private long lastCompleteTime = 0;
    /**
     * Set after one decoder switch; cleared only when the stream changes or reset runs.
     */
    private boolean decoderToggled = false;
    private StreamInfo player;

    public DeprecatedCompleteStrategy(StreamInfo player) {
        this.player = player;
    }

    public void onComplete() {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            return;
        }

        int completeRetryTimes = 3;
        int cycleCount = StreamCycleStrategy.getCycleCount();
        long curT = System.currentTimeMillis();
        if ((curT - lastCompleteTime) > 60000) {
            completeCount = 0;
        }
        completeCount += 1;
        PluginLogger.d(TAG, "CompleteStrategy, cycleCount: " + cycleCount + ", completeCount: " + completeCount + ", completeRetryTimes: " + completeRetryTimes);
        if (completeCount == 1) {
            lastCompleteTime = System.currentTimeMillis();
        }
        if (completeCount <= completeRetryTimes) {
            PluginLogger.d(TAG, "CompleteStrategy, complete not excess, resume");
            StreamTracker.getInstance(SpiderConfig.getContext()).stop("播放完成");
            player.resume();
        } else {
            // The decoder branch leaves the count as it is, so with cycle count 1 a fifth
            // completion inside the window goes to the else branch and changes stream.
            if (!decoderToggled && cycleCount > 0) {
                PluginLogger.d(TAG, "CompleteStrategy, complete excess, case1, toggle decoder");
                decoderToggled = true;
                player.switchDecoder();
            } else {
                PluginLogger.d(TAG, "CompleteStrategy, complete excess, case2, change stream");
                completeCount = 0;
                lastCompleteTime = 0;
                decoderToggled = false;
                player.negativeNextStream("播放完成超限", true);
            }
        }
    }

    public void reset() {
        completeCount = 0;
        lastCompleteTime = 0;
        decoderToggled = false;
    }
}
