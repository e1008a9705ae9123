package app.base.core.channel;

import api.live.Channel;

import com.kklive.sun.R;

/**
 * One entry of the channel group list: the group plus its label, id and the icon and colour resources of its
 * normal, focused and selected states.
 */
public class ChannelGroupItem {

    public String typeName;
    public String typeId;

    public int defaultIcon = R.drawable.channel_group_icon_default;
    public int focusIcon = R.drawable.channel_group_icon_focus;
    public int selectIcon = R.drawable.channel_group_icon_select;

    public int defaultColor = R.color.channel_group_text_default;
    public int focusColor = R.color.channel_group_text_focus;
    public int selectColor = R.color.channel_group_text_select;

    private final Channel.PGroup group;

    public ChannelGroupItem(Channel.PGroup group, String typeId) {
        this.group = group;
        this.typeId = typeId;
        this.typeName = group == null ? "" : group.getGName();
    }

    public Channel.PGroup getGroup() {
        return group;
    }
}
