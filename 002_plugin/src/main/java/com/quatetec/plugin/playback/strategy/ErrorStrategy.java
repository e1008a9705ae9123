/*
 * Handles a player error callback by logging the type and extra code and asking the player for the
 * next stream, unless isTextEmpty() reports true.
 */
package com.quatetec.plugin.playback.strategy;

import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * 播放器错误策略
 */
public class ErrorStrategy {
    private final StreamInfo player;

    public ErrorStrategy(StreamInfo player) {
        this.player = player;
    }

    public void onError(int type, int extra) {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            return;
        }

        PluginLogger.d("ErrorStrategy, handleError: " + type + "," + extra);
        player.negativeNextStream("播放器失败回调", true);
    }
}
