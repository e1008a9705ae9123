package lib.live.app.util;

import api.live.Channel;

import app.channel.ChannelUtil;

/**
 * Tells whether a channel has a programme guide to show.
 */
public final class ChannelChecker {

    private ChannelChecker() {
    }

    public static boolean hasProgram(Channel.PinDao channel) {
        return !ChannelUtil.isExcluded(channel);
    }
}
