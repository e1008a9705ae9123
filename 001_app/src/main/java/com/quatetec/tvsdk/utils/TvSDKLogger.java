package com.quatetec.tvsdk.utils;

import android.content.Context;

import c.m.e.log.LogDispatcher;
import c.m.e.log.LogLevel;

/**
 * Static SDK logger; every line goes to the sinks of LogDispatcher (logcat and the host logger).
 */
public class TvSDKLogger {

    public static final String TAG = "TvSDK";

    /** Debug and info lines are dropped unless init enabled debug. */
    private static volatile boolean debug = false;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
        LogDispatcher.getInstance().init(context);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            LogDispatcher.getInstance().dispatch(LogLevel.MEMO_LOGCAT_INFO, tag, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            LogDispatcher.getInstance().dispatch(LogLevel.MEMO_LOGCAT_DEBUG, tag, msg, null);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LogDispatcher.getInstance().dispatch(LogLevel.MEMO_LOGCAT_ERROR, tag, msg, throwable);
    }

    public static void e(String msg, Throwable throwable) {
        e(TAG, msg, throwable);
    }
}
