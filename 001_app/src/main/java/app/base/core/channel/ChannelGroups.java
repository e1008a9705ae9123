package app.base.core.channel;

import android.text.TextUtils;

import api.live.Channel;

import java.util.List;

/**
 * Static helpers that recognise the kinds of channel groups and build the groups the app adds itself
 * (favourites, self-built, membership).
 */
public final class ChannelGroups {

    private ChannelGroups() {
    }

    private static boolean hasId(Channel.PGroup group, String gId) {
        return group != null && TextUtils.equals(group.getGId(), gId);
    }

    private static ChannelGroupItem create(String gId, String name) {
        Channel.PGroup group = Channel.PGroup.newBuilder().setGId(gId).setGName(name).build();
        return new ChannelGroupItem(group, gId);
    }

    /** The default group: the first group of the server playlist. */
    public static boolean isDefaultGroup(Channel.PGroup group) {
        if (group == null) {
            return false;
        }
        List<Channel.PGroup> groups = ChannelRepository.getInstance().getGroups();
        return !groups.isEmpty() && TextUtils.equals(groups.get(0).getGId(), group.getGId());
    }

    /** The membership purchase group. */
    public static boolean isProductGroup(Channel.PGroup group) {
        return hasId(group, ChannelConstants.GROUP_PRODUCT);
    }

    public static boolean isFavoriteGroup(Channel.PGroup group) {
        return hasId(group, ChannelConstants.GROUP_FAVORITE);
    }

    /** The province group, whose channels are listed per area. */
    public static boolean isRegionGroup(Channel.PGroup group) {
        return hasId(group, ChannelConstants.GROUP_AREA);
    }

    /** The self-built channels group. */
    public static boolean isCustomGroup(Channel.PGroup group) {
        return hasId(group, ChannelConstants.GROUP_SELFBUILD);
    }

    public static ChannelGroupItem createFavoriteGroup() {
        return create(ChannelConstants.GROUP_FAVORITE, "我的收藏");
    }

    /** The self-built channels group. */
    public static ChannelGroupItem createLocalGroup() {
        return create(ChannelConstants.GROUP_SELFBUILD, "自建频道");
    }

    public static ChannelGroupItem createVipGroup() {
        return create(ChannelConstants.GROUP_PRODUCT, "会员专区");
    }
}
