/*
 * Watches buffering on the main thread with two delayed messages: beginBufferTimer posts a count
 * message and a timeout message, and endBufferTimer cancels both, so only a buffer that outlasts a
 * delay fires one. Counts that fire inside a time window add up; one count too many, or a single
 * timeout, reports an error and moves to the next stream. The delays, the window and the limit
 * depend on the shared cycle count, which is read only in resetTime.
 */
package com.quatetec.plugin.playback.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * 缓冲超时策略
 */
public class BufferTimeoutStrategy extends Handler {
    /**
     * Must be an AbstractStreamInfo, because handleMessage casts it.
     */
    private final StreamInfo player;
    private int bufferCount;
    private long lastBufferTime;
    private long bufferPeriod;
    private int bufferRetryTimes;
    private long bufferCountTime;
    private long bufferTimeoutTime;

    public BufferTimeoutStrategy(StreamInfo player) {
        // Bound to the main looper, so handleMessage runs on the main thread.
        super(Looper.getMainLooper());
        this.player = player;
        resetTime(player);
    }

    public void beginBufferTimer() {
        PluginLogger.i("beginBufferTimer,mBufferCountTime:" + bufferCountTime + "mBufferTimeoutTime:" + bufferTimeoutTime);
        endBufferTimer();
        sendEmptyMessageDelayed(1, bufferCountTime);
        sendEmptyMessageDelayed(2, bufferTimeoutTime);
    }

    public void endBufferTimer() {
        PluginLogger.i("endBufferTimer==============>");
        removeMessages(1);
        removeMessages(2);
    }

    public void restartBuffer() {
        endBufferTimer();
        resetTime(player);
    }

    @Override
    public void handleMessage(Message msg) {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            return;
        }

        if (msg.what == 1) {
            long curT = System.currentTimeMillis();
            // The window runs from the first count, not the latest one. Because lastBufferTime
            // starts at 0, the first message always restarts the count.
            if ((curT - lastBufferTime) > bufferPeriod) {
                bufferCount = 0;
            }
            bufferCount += 1;
            PluginLogger.i("BufferTimeoutStrategy, bufferCount: " + bufferCount + ", bufferRetryTimes: " + bufferRetryTimes);
            if (bufferCount == 1) {
                lastBufferTime = System.currentTimeMillis();
            } else if (bufferCount > bufferRetryTimes) {
                PluginLogger.i("BufferTimeoutStrategy, buffer frequent, change stream");
                restartBuffer();
                player.reportPlayError("buffer frequent");
                player.negativeNextStream("缓冲次数超过限制", true);
            }
        } else if (msg.what == 2) {
            PluginLogger.i("BufferTimeoutStrategy, buffer timeout, change stream");
            restartBuffer();
            player.reportPlayError("buffer timeout");
            player.negativeNextStream("缓冲超时", true);
        }
    }


    private void resetTime(StreamInfo player) {
        bufferCount = 0;
        lastBufferTime = 0;
        // When the cycle count is above 0, the window is 300 s, the count delay 10 s and the
        // timeout 30 s; otherwise they are 60 s, 4.5 s and 15 s.
        bufferPeriod = StreamCycleStrategy.getCycleCount() > 0 ? 300000L : 60000L;

        if (player != null) {
            player.getUrl();
        }

        StreamCycleStrategy.getCycleCount();

        bufferRetryTimes = 3;

        bufferCountTime = StreamCycleStrategy.getCycleCount() > 0 ? 10000 : 4500;
        bufferTimeoutTime = StreamCycleStrategy.getCycleCount() > 0 ? 30000 : 15000;


        PluginLogger.i("BufferTimeoutStrategy.resetTime," +
                " CycleCount: " + StreamCycleStrategy.getCycleCount() +
                ", BufferPeriod: " + bufferPeriod +
                ", BufferRetryTime: " + bufferRetryTimes +
                ", BufferCountTime: " + bufferCountTime +
                ", BufferTimeoutTime: " + bufferTimeoutTime);
    }
}
