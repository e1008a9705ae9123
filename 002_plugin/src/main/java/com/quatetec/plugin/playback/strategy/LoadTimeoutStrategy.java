/*
 * Handles load timeouts that arrive on the main looper as messages with what 1. With the shared
 * cycle count above 0, one timeout is retried by stopping the stream tracker and resuming.
 * Otherwise, or on the next timeout, the pending message is removed, the count is cleared, an
 * error is reported and the next stream is requested.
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
public class LoadTimeoutStrategy extends Handler {

    private final StreamInfo player;
    /**
     * Not reset after a successful resume, so a later timeout on the same stream counts as the
     * second unless reset is called.
     */
    private int retryCount = 0;

    public LoadTimeoutStrategy(StreamInfo player) {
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

            // Cycle count 0 gives a limit of 0, so the first timeout (1 > 0) changes stream at
            // once.
            int maxRetryTimes = StreamCycleStrategy.getCycleCount() > 0 ? 1 : 0;
            if (retryCount <= maxRetryTimes) {
                PluginLogger.i("LoadTimeoutStrategy, retryCount: " + retryCount + ", maxRetryTimes: " + maxRetryTimes + ", resume.");
                StreamTracker.getInstance(SpiderConfig.getContext()).stop("获取节目源超时");
                player.resume();
            } else {
                PluginLogger.i("LoadTimeoutStrategy,retryCount: " + retryCount + ", maxRetryTimes: " + maxRetryTimes + ", retry excess, change stream.");
                stopTimer();
                retryCount = 0;
                player.reportPlayError("loadtimeout");
                player.negativeNextStream("获取节目源超时", true);
            }
        }
    }
}
