package app.base.core.channel;

/**
 * Ids and tags of the channel groups the app builds itself, and the id prefix of self-built channels.
 */
public final class ChannelConstants {

    /** Pid prefix of a channel the user built (stored by CustomChannelStore). */
    public static final String CUSTOM_ID_PREFIX = "ss_selfbuild_";

    /** Favourite channels (ChannelListStore). */
    public static final String GROUP_FAVORITE = "ID_GROUP_COLLECT";
    /** Self-built channels (CustomChannelStore). */
    public static final String GROUP_SELFBUILD = "ID_GROUP_SELFBUILD";
    /** Membership purchase entry; it holds no channels. */
    public static final String GROUP_PRODUCT = "ID_GROUP_PRODUCT";
    /** Province channels, listed per area (PinDao.area). */
    public static final String GROUP_AREA = "ID_GROUP_alllocal";

    /** Tag code of a channel that needs membership. */
    public static final String TAG_VIP = "vip";

    private ChannelConstants() {
    }
}
