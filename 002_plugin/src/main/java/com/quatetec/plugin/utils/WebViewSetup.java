package com.quatetec.plugin.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * Prepares WebView use by the plugin: on Android 9+ a process other than the app's main process
 * needs its own WebView data directory.
 */
public class WebViewSetup {
    private static boolean done;

    public static synchronized void setup(Context context) {
        if (done || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        done = true;
        try {
            String process = Application.getProcessName();
            if (process != null && !process.equals(context.getPackageName())) {
                WebView.setDataDirectorySuffix(process);
            }
        } catch (Throwable e) {
            PluginLogger.e("webview setup exp", e);
        }
    }
}
