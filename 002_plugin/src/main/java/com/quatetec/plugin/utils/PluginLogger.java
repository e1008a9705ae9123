/*
 * A thin static facade over LoggerHub: every d/e/i/v/w overload funnels into the private log
 * method with the matching LogLevel. Overloads without a tag use TAG. A single static flag gates
 * all output, and init registers the logcat sink with LoggerHub and sets that flag.
 */
package com.quatetec.plugin.utils;

import android.content.Context;

import com.quatetec.plugin.logging.LogLevel;
import com.quatetec.plugin.logging.LoggerHub;

public class PluginLogger {
    public static final String TAG = "Vaci_Logger_tag";
    /**
     * Starts true, so messages sent before init() are still forwarded to LoggerHub; init(context,
     * false) silences every overload.
     */
    private static boolean enabled = true;

    /**
     * The context argument is not read. The logcat sink is registered before the flag changes,
     * even when logging is being disabled.
     */
    public static void init(Context context, boolean enabled) {
        LoggerHub.getInstance().registerLogcat();
        PluginLogger.enabled = enabled;
    }

    /**
     * The single gate: when enabled is false, nothing reaches LoggerHub at any level.
     */
    private static void log(LogLevel logLevel, String tag, String message, Throwable throwable) {
        if (enabled) {
            LoggerHub.getInstance().log(logLevel, tag, message, throwable);
        }
    }

    /**
     * The one-argument overloads go through the two-argument tag form and then the three-argument
     * form, passing a null Throwable.
     */
    public static void d(String message) {
        d(TAG, message, null);
    }

    public static void e(String message) {
        e(TAG, message, null);
    }

    public static void i(String message) {
        i(TAG, message, null);
    }

    public static void v(String message) {
        v(TAG, message, null);
    }

    public static void w(String message) {
        w(TAG, message, null);
    }


    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void i(String tag, String message) {
        i(tag, message, null);
    }

    public static void v(String tag, String message) {
        v(tag, message, null);
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void d(String tag, String message, Throwable throwable) {
        log(LogLevel.DEBUG, tag, message, throwable);
    }

    /**
     * The only overload without a message: it logs at ERROR with a null message and just the
     * Throwable.
     */
    public static void e(String tag, Throwable throwable) {
        log(LogLevel.ERROR, tag, null, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    public static void i(String tag, String message, Throwable throwable) {
        log(LogLevel.INFO, tag, message, throwable);
    }

    public static void v(String tag, String message, Throwable throwable) {
        log(LogLevel.VERBOSE, tag, message, throwable);
    }

    public static void w(String tag, String message, Throwable throwable) {
        log(LogLevel.WARN, tag, message, throwable);
    }
}
