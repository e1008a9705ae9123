package app.player.tools;

import api.live.Channel;

import app.channel.ChannelUtil;

/**
 * Tells whether a channel's past programmes may be played back (catch-up).
 */
public final class ChannelPlayChecker {

    private ChannelPlayChecker() {
    }

    /** The server marks catch-up channels with canReview; self-built channels have no catch-up. */
    public static boolean canPlay(Channel.PinDao channel) {
        return channel != null && channel.getCanReview() && !ChannelUtil.isCustomChannel(channel);
    }
}
