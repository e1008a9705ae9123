package app.channel;

import android.text.TextUtils;

import api.live.Advertisement;
import api.live.Channel;

import app.base.core.channel.ChannelConstants;

/**
 * Static tests on single channels (PinDao).
 */
public final class ChannelUtil {

    /** getSourceType: a channel of the server playlist. */
    public static final int SOURCE_SERVER = 0;
    /** getSourceType: a channel the user built. */
    public static final int SOURCE_CUSTOM = 1;

    private ChannelUtil() {
    }

    /** Same pid and same self-build id; null is never the same channel. */
    public static boolean isSameChannel(Channel.PinDao a, Channel.PinDao b) {
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.getPid(), b.getPid()) && TextUtils.equals(a.getBuildId(), b.getBuildId());
    }

    /** A channel the user built (stored by CustomChannelStore). */
    public static boolean isCustomChannel(Channel.PinDao channel) {
        return channel != null && channel.getPid().startsWith(ChannelConstants.CUSTOM_ID_PREFIX);
    }

    /** A channel with no programme guide: self-built channels have none. */
    public static boolean isExcluded(Channel.PinDao channel) {
        return channel == null || isCustomChannel(channel);
    }

    public static boolean hasTypeTag(Channel.PinDao channel) {
        return channel != null && !TextUtils.isEmpty(channel.getTagCode());
    }

    /** A channel that needs membership. */
    public static boolean isVipChannel(Channel.PinDao channel) {
        return channel != null && ChannelConstants.TAG_VIP.equalsIgnoreCase(channel.getTagCode());
    }

    /** Whether the ad position lists the channel's kind (PType). */
    public static boolean matchesLabel(Advertisement.Pos pos, Channel.PinDao channel) {
        return pos != null && channel != null && pos.getPtypeList().contains(channel.getPType());
    }

    /** SOURCE_CUSTOM for a self-built channel, else SOURCE_SERVER. */
    public static int getSourceType(Channel.PinDao channel) {
        return isCustomChannel(channel) ? SOURCE_CUSTOM : SOURCE_SERVER;
    }
}
