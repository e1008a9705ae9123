/*
 * Shows a toast with the application context. It runs at once when called on the main thread, and
 * otherwise is posted to the main looper through MainHandler.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short and long toasts from any thread.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, boolean longToast) {
        toast(context, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void toast(Context context, String message, int length) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // Falls back to the given context when getApplicationContext returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, message, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MainHandler.getInstance().post(show);
        }
    }
}
