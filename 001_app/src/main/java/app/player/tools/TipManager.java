package app.player.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import api.live.Channel;

import app.dialog.DialogManager;
import app.util.ToastUtil;
import app.ui.dialog.TipDialogFragment;

import lib.base.core.overlay.OverlayListener;

/**
 * Teaching tips (OK, up/down, time-shift, menu and collect hints): the on/off switch of the
 * settings menu, the broadcasts or TipTimer slots that ask for them, and showing them on the home
 * screen as a TipDialogFragment.
 */
public class TipManager {
    public static final String PREFS = "tips";
    public static final String KEY_SWITCH = "tip_switch";
    /** Seconds after a channel starts playing at which each tip is broadcast. */
    public static final int TS_TIP_SECONDS = 60;
    public static final int MENU_TIP_SECONDS = 120;

    public static TipManager instance;

    /** TipDialogFragment types. */
    public static final int TIP_OK = 1;
    public static final int TIP_UP_DOWN = 2;
    public static final int TIP_TIMESHIFT = 3;
    public static final int TIP_MENU = 4;
    public static final int TIP_COLLECT = 5;

    public final Context context;
    public final SharedPreferences prefs;
    public OverlayListener listener;
    public boolean menuEnabled = true;

    public TipManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized TipManager getInstance(Context context) {
        if (instance == null) {
            instance = new TipManager(context);
        }
        return instance;
    }

    public void setTipSwitch(boolean enabled) {
        prefs.edit().putBoolean(KEY_SWITCH, enabled).apply();
    }

    /**
     * Tips are on until the user turns them off.
     */
    public boolean loadTipSwitch() {
        return prefs.getBoolean(KEY_SWITCH, true);
    }

    /**
     * Asks the home screen for the OK-key tip now.
     */
    public void showOkTip() {
        if (loadTipSwitch()) {
            context.sendBroadcast(new Intent("ACTION_TIP_SHOWOK"));
        }
    }

    /**
     * Queues the time-shift tip in TipTimer for the channel now starting.
     */
    public void tryShowTsTip() {
        queue(TS_TIP_SECONDS, "ACTION_SHOWTSTIP");
    }

    /**
     * Queues the menu tip in TipTimer for the channel now starting.
     */
    public void tryShowMenuTip() {
        queue(MENU_TIP_SECONDS, "ACTION_SHOWTMENU");
    }

    /**
     * Adds the action to its TipTimer slot while tips are on; TipTimer clears its slots for each new build.
     */
    public final void queue(int seconds, String action) {
        if (loadTipSwitch()) {
            TipTimer.getInstance().addAction(seconds, action);
        }
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    /**
     * False while the menu is locked: the menu tip is then not shown.
     */
    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    /**
     * The playback content took the focus: a tip still on screen goes away.
     */
    public void onContentFocused() {
        DialogManager.dismissDialog(TipDialogFragment.TAG);
    }

    /**
     * While buffering: the up/down channel-switch tip.
     */
    public void showBufferTip(Activity activity) {
        showTip(activity, TIP_UP_DOWN, true);
    }

    /**
     * isDefault picks the full OK tip; false gives the small one.
     */
    public void showOkTip(Activity activity, boolean isDefault) {
        showTip(activity, TIP_OK, isDefault);
    }

    public void showMenu(Activity activity) {
        if (menuEnabled) {
            showTip(activity, TIP_MENU, true);
        }
    }

    /**
     * The "left key for catch-up" tip.
     */
    public void showTimeshiftTip(Activity activity) {
        showTip(activity, TIP_TIMESHIFT, true);
    }

    public void showCollect(Activity activity) {
        showTip(activity, TIP_COLLECT, true);
    }

    /**
     * Shows tip type with value, unless tips are off or a blocking view is up.
     */
    public final void showTip(Activity activity, int type, boolean value) {
        if (!loadTipSwitch() || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        if (listener != null && listener.isBlockingViewShowing()) {
            return;
        }
        TipDialogFragment dialog = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE_COMMONDIALOG", type);
        args.putBoolean("KEY_VALUE_COMMONDIALOG", value);
        dialog.setArguments(args);
        DialogManager.show(dialog, ((FragmentActivity) activity).getSupportFragmentManager(), TipDialogFragment.TAG);
    }

    /**
     * A short tip with the number and name of the channel being loaded, unless tips are off or a
     * blocking view is up.
     */
    public void showChannelInfo(Channel.PinDao channel) {
        if (channel == null || !loadTipSwitch() || (listener != null && listener.isBlockingViewShowing())) {
            return;
        }
        ToastUtil.show(context, channel.getPNumber() + " " + channel.getPName());
    }
}
