/*
 * Passes stream load results and errors on to a delegate listener, skipping the delegate when it
 * is null. After a load, it also hands the response to the owning StreamCache unless
 * AppUtil.isJoyHappyNewlyInstalled() returns true. Errors are never cached.
 */
package com.quatetec.plugin.playback.strategy;

import api.Common;
import api.live.Stream;

import com.quatetec.plugin.player.stream.StreamListener;
import com.quatetec.plugin.utils.AppUtil;

import java.util.List;

class StrategyCallbackForwarder implements StreamListener {
    final StreamCache owner;
    final StreamListener delegate;

    StrategyCallbackForwarder(StreamCache owner, StreamListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onStreamError(String streamId, Throwable throwable) {
        if (null != delegate) {
            delegate.onStreamError(streamId, throwable);
        }
    }

    @Override
    public void onStreamLoaded(
            String streamId,
            Common.Respone respone,
            List<Stream.Source> liveSources,
            List<Stream.Source> tsSources,
            int sourceType,
            int version
    ) {
        if (null != delegate) {
            delegate.onStreamLoaded(streamId, respone, liveSources, tsSources, sourceType, version);
        }

        // 非新安装时才交给 owner 处理
        if (!AppUtil.isJoyHappyNewlyInstalled()) {
            // Runs after the delegate call, so the delegate sees the result first; owner must be
            // non-null here.
            owner.cacheResponse(streamId, respone);
        }
    }
}
