/*
 * Older load timeout handling on the main looper. Each message with what 1 counts one timeout,
 * against a limit of one when the shared cycle count is above 0 and zero otherwise. A timeout
 * within the limit stops the stream tracker and switches the decoder or resumes. Past the limit,
 * the pending message is removed, the count is cleared, an error is reported and the next stream
 * is requested. stopTimer only cancels pending messages; reset also clears the count.
 */
package com.quatetec.plugin.playback.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.playstats.StreamTracker;
import com.quatetec.plugin.utils.SpiderConfig;

/**
 * 加载源超时策略
 */
@Deprecated
public class DeprecatedLoadTimeoutStrategy extends Handler {

    private final StreamInfo player;
    /**
     * Kept across messages until the limit is passed or reset runs.
     */
    private int retryCount = 0;

    public DeprecatedLoadTimeoutStrategy(StreamInfo player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    public void stopTimer() {
        PluginLogger.i("endLoadTimer");
        removeMessages(1);
    }

    public void reset() {
        stopTimer();
        retryCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            PluginLogger.i("LoadTimeoutStrategy handleMessage return...");
            return;
        }

        if (msg.what == 1) {
            retryCount += 1;
            int cycleCount = StreamCycleStrategy.getCycleCount();

            // With cycle count 1, the first timeout (count 1 ≤ 1) switches the decoder and the
            // second changes stream; with cycle count 0, the first timeout already changes stream.
            int maxRetryTimes = StreamCycleStrategy.getCycleCount() > 0 ? 1 : 0;
            if (retryCount <= maxRetryTimes) {
                StreamTracker.getInstance(SpiderConfig.getContext()).stop("获取节目源超时");
                if (cycleCount > 0) {
                    PluginLogger.i("LoadTimeoutStrategy, cycleCount: " + cycleCount + ", retryCount: " + retryCount + ", maxRetryTimes: " + maxRetryTimes + ", toggle player.");
                    player.switchDecoder();
                } else {
                    PluginLogger.i("LoadTimeoutStrategy, cycleCount: " + cycleCount + ", retryCount: " + retryCount + ", maxRetryTimes: " + maxRetryTimes + ", resume.");
                    player.resume();
                }
            } else {
                PluginLogger.i("LoadTimeoutStrategy, cycleCount: " + cycleCount + ", retryCount: " + retryCount + ", maxRetryTimes: " + maxRetryTimes + ", retry excess, change stream.");
                stopTimer();
                retryCount = 0;
                player.reportPlayError("loadtimeout");
                player.negativeNextStream("获取节目源超时", true);
            }
        }
    }
}
