/*
 * Schedules Runnables on the main thread through one Handler bound to the main Looper at class
 * load.
 */
package com.quatetec.plugin.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        mainHandler.postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes every pending post of this same Runnable instance before posting it again, so
     * repeated calls leave one run, delayMillis after the last call.
     */
    public static void repost(Runnable runnable, long delayMillis) {
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
