package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's main-thread handler: posts UI work to the main looper; execute runs blocking work on
 * the background worker thread instead.
 */
public class MainHandler {
    private static MainHandler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** Runs blocking work (downloads, disk) off the main thread. */
    public void execute(Runnable runnable) {
        BackgroundHandler.getInstance().post(runnable);
    }
}
