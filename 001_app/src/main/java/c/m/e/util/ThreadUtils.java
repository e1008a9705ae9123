package c.m.e.util;

import android.os.Looper;

/**
 * Thread helpers for the SDK loaders.
 */
public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
