package lib.base.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import api.live.Channel;

import app.base.BaseFragment;
import app.channel.ChannelUtil;
import app.player.LivePlayer;

import java.util.List;

/**
 * The channel-guide panel that the home screen shows over the player: one per skin
 * (app.maincontent2 / app.menu.presenter / app.maincontent MainContentFragment).
 */
public abstract class PlayFragment<VB extends ViewDataBinding> extends BaseFragment<VB> {

    /** Where the panel was last opened from (remote key, broadcast, ad, ...). */
    public static String source = "";

    public static void setSource(String from) {
        source = from == null ? "" : from;
    }

    /** The panels read their host context from the base class's field. */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setController(LivePlayer player) {
        setState(player);
    }

    /** The group to open on, and the position of the playing channel in its list. */
    public void setChannels(Channel.PGroup group, List<Channel.PinDao> channels) {
        int index = 0;
        if (channels != null && state != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (ChannelUtil.isSameChannel(state.getCurrentChannel(), channels.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        setGroup(group, index);
    }

    public boolean isShowing() {
        return isShown();
    }

    /** Hides the panel; false when it was not showing. */
    public boolean dismissPanel() {
        return hideSelf();
    }

    /** A child page over the panel was closed: focus goes back into the panel. */
    public void onBack() {
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /** The host is leaving the foreground: the panel does not stay open behind it. */
    public void onHostPause() {
        hideSelf();
    }

    /** Self-built channels changed: reload the groups. */
    public void refreshSelfBuild() {
        onLoad();
    }

    /** Rights changed: an open panel reloads its groups and keeps its selection. */
    public void updateFocus(boolean showing) {
        if (showing) {
            onLoad();
        }
    }
}
