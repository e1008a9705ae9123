/*
 * Closes the settings menu after a period of no input. One shared handler posts a single delayed
 * message, and when it arrives it closes the registered fragment if that fragment is still
 * showing.
 */
package app.settings.menu;

import android.os.Handler;
import android.os.Message;

public class AutoDismissHandler extends Handler {
    public static AutoDismissHandler instance = new AutoDismissHandler();
    private static final int DISMISS_MSG = 1;
    /**
     * scheduleDismiss reads this delay at each call, so a changed value affects only later
     * schedules. resetTimeout restores the 10-second default.
     */
    public static int timeoutMillis = 10000;

    public SettingsMenuFragment fragment;

    public static AutoDismissHandler getInstance() {
        return instance;
    }

    public static void resetTimeout() {
        timeoutMillis = 10000;
    }

    public void setFragment(SettingsMenuFragment frag) {
        this.fragment = frag;
    }

    public void scheduleDismiss() {
        sendEmptyMessageDelayed(DISMISS_MSG, timeoutMillis);
    }

    public void cancelDismiss() {
        removeMessages(DISMISS_MSG);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == DISMISS_MSG) {
            if (fragment != null && fragment.isShowing) {
                fragment.closeMenu();
            }
        }
    }
}
