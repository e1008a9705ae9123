package lib.base.core.play;

import android.content.Context;

import api.live.Channel;

import app.account.AccountManager;
import app.base.AppContext;

/**
 * The home screen's playback-rights state: the play record, ad-free rights, the key block while
 * a rights notice stands, and the listener that shows rights, tips and countdowns.
 */
public class PlayerCore {

    /** Rights, tips and countdowns that the home screen shows. */
    public interface Listener {
        void onRightsRequired(boolean startup);

        void onCloseTips();

        void onCountdown(int seconds);

        void onMessage(String msg);

        void onVipAnimation();

        void onRetry();

        void onBufferTip(int msecs);
    }

    private static final PlayerCore INSTANCE = new PlayerCore();

    private Listener listener;
    private boolean keyBlocked;

    public static PlayerCore getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the group and time-shift position of the playback that started (prefs "play_record").
     */
    public void saveRecord(Channel.PGroup group, long shiftTime) {
        if (AppContext.appContext == null) {
            return;
        }
        AppContext.appContext.getSharedPreferences("play_record", Context.MODE_PRIVATE).edit()
                .putString("group_id", group == null ? "" : group.getGId())
                .putLong("shift_time", shiftTime)
                .apply();
    }

    /**
     * VIP members watch without ads.
     */
    public boolean isAdFree() {
        return AccountManager.getInstance().isVip();
    }

    public boolean isKeyBlocked() {
        return keyBlocked;
    }

    /**
     * A new channel ends the notices of the previous one.
     */
    public void onChannelSwitched() {
        keyBlocked = false;
        if (listener != null) {
            listener.onCloseTips();
        }
    }
}
