/*
 * A single shared Handler runs a countdown for the menu dialog: startTimer drops any pending
 * message 1 and queues a new one after timeoutMs. When the message arrives while the registered
 * dialog is resumed, the handler asks that dialog to dismiss itself.
 */
package app.ui.menu;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses the menu dialog after a period without interaction.
 */
public class DismissTimer extends Handler {
    public static DismissTimer instance = new DismissTimer();
    public MenuDialog dialog;
    public static int timeoutMs = 10000;
    public static DismissTimer getInstance() {
        return instance;
    }

    public static void resetTimeout() { 
        timeoutMs = 10000; 
    }

    public void setDialog(MenuDialog d) {
        this.dialog = d;
    }

    public void startTimer() {
        removeMessages(1);
        sendEmptyMessageDelayed(1, timeoutMs);
    }

    public void cancelTimer() { 
        removeMessages(1); 
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message that arrives after onDismiss or hiding has cleared resumed is ignored.
        if (msg.what == 1 && dialog != null && dialog.resumed) {
            dialog.dismissOnTimeout();
        }
    }
}
