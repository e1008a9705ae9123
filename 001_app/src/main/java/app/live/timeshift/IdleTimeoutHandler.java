/*
 * Closes the time-shift dialog after a period without input. One shared handler posts a delayed
 * message, and when it fires it dismisses the registered dialog if that dialog is still resumed.
 */
package app.live.timeshift;

import android.os.Handler;
import android.os.Message;

//定时关闭处理
public class IdleTimeoutHandler extends Handler {
    public static IdleTimeoutHandler instance = new IdleTimeoutHandler();

    /**
     * Delay in milliseconds, read when scheduleTimeout is called, so set it before scheduling. It
     * is static and shared by every caller.
     */
    public static int sharedDelay = 10 * 1000;

    public TimeShiftDialog dialog;

    public static IdleTimeoutHandler getInstance() {
        return instance;
    }

    public static void resetDelay() {
        sharedDelay = 10 * 1000;
    }

    public static void disableDelay() {
        sharedDelay = 999999;
    }
    public void setDialog(TimeShiftDialog dialog) {
        this.dialog = dialog;
    }

    public void scheduleTimeout() {
        // 延迟时间使用毫秒
        this.sendEmptyMessageDelayed(1, sharedDelay);
    }

    public void cancelTimeout() {
        this.removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (dialog != null && dialog.isResumed) {
                dialog.dismissDialog();
            }
        }
    }


}
