/*
 * Shows a toast through ToastUtil from any thread. A call made off the main looper is posted to
 * the main handler, and a call on the main thread shows the toast at once. showShort and showLong
 * only set the length flag.
 */
package app.util;

import android.content.Context;
import android.os.Looper;

public class MainThreadUtils {
    public static void showShort(final Context context, final String msg) {
        show(context, msg, false);
    }

    public static void showLong(final Context context, final String msg) {
        show(context, msg, true);
    }

    public static void show(final Context context, final String msg, final boolean longToast) {
        final boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (!isMain) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, msg, longToast);
                }
            });
        } else {
            ToastUtil.show(context, msg, longToast);
        }
    }
}
