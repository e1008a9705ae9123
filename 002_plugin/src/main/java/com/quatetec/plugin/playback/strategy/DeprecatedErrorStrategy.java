/*
 * Older error handling. With the shared cycle count above 0, errors alternate between switching
 * the decoder and changing stream; with cycle count 0, every error that passes the isTextEmpty()
 * check changes stream. The error type and extra code are only logged.
 */
package com.quatetec.plugin.playback.strategy;

import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * 播放器错误策略
 */
@Deprecated
public class DeprecatedErrorStrategy {
    private boolean decoderToggled = false;
    private StreamInfo player;

    public DeprecatedErrorStrategy(StreamInfo player) {
        this.player = player;
    }

    public void reset() {
        decoderToggled = false;
    }

    public void onError(int type, int extra) {
        if (((AbstractStreamInfo) player).isTextEmpty()) {
            return;
        }

        PluginLogger.d("ErrorStrategy, handleError: " + type + "," + extra);

        int cycleCount = StreamCycleStrategy.getCycleCount();
        // With cycle count 2, a first error switches the decoder, a second changes stream and
        // clears the flag, and a third switches the decoder again.
        if (!decoderToggled && cycleCount > 0) {
            PluginLogger.d("ErrorStrategy, cycleCount: " + cycleCount + ", toggle decoder");
            decoderToggled = true;
            player.switchDecoder();
        } else {
            PluginLogger.d("ErrorStrategy, cycleCount: " + cycleCount + ", change stream");
            decoderToggled = false;
            player.negativeNextStream("播放器失败回调", true);
        }
    }
}
