/*
 * Manages one reusable delayed toast. show puts the current context and message into the shared
 * DelayedToast and passes it to MainThread.repost with an 800 ms delay, and cancelToast passes the
 * same object to MainThread.cancel. Because the runnable reads its fields only when it runs, a
 * show made before a queued toast fires changes the message that toast displays.
 */
package com.quatetec.plugin.utils.tip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.utils.MainThread;
import com.quatetec.plugin.utils.SpiderConfig;

import java.lang.ref.WeakReference;

public class ToastHelper {
    @SuppressLint("StaticFieldLeak")
    private static DelayedToast pendingToast;
    private static Class<?> targetClass;

    public static void cancelToast() {
        if (pendingToast != null) {
            MainThread.cancel(pendingToast);
        }
    }

    public static void loadTargetClass(Context context) {
        // Loading is tried only while targetClass is null; a failure is swallowed and leaves it
        // null, so the next call tries again.
        if (targetClass == null) {
            try {
                String className = CodecUtils.decode("");
                targetClass = context.getClassLoader().loadClass(className);
            } catch (Throwable e) {
            }
        }
    }

    public static void show(StreamInfo streamInfo, String message, String channelName) {
        Context context = SpiderConfig.getContext();
        if (pendingToast == null) {
            pendingToast = new DelayedToast(context, message);
        } else {
            pendingToast.setContext(context);
            pendingToast.setMessage(message);
        }
        pendingToast.getClass();
        WeakReference<StreamInfo> streamRef = new WeakReference<>(streamInfo);
        MainThread.repost(pendingToast, 800L);
    }
}
