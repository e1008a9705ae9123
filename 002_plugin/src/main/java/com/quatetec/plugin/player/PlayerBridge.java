/*
 * Forwards playback commands and events from the plugin to a host player class loaded by name.
 * Each call goes by method name through DeviceInfo.invokeMethod with a null receiver and is
 * wrapped in a catch of any throwable. loadPlayerClass must run first; until it succeeds the class
 * is null and calls only fail and get logged. The dispatch methods run the call at once on the
 * main thread or post it there from other threads. The remaining methods run on whichever thread
 * calls them.
 */
package com.quatetec.plugin.player;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.MainThread;

import java.util.HashMap;
import java.util.Map;

public class PlayerBridge {
    /**
     * Cached for the process: once loaded it is never replaced, even if a different name is passed
     * later.
     */
    private static Class<?> playerClass;

    /**
     * A failed load leaves the cache null, so the next call tries again. The filter flag is
     * recomputed on every call, even when the class is already cached.
     */
    public static void loadPlayerClass(String playerClassName) {
        if (playerClass == null) {
            try {
                // the host class lives in the app: the thread's context loader, else the plugin's
                // loader, which asks its parent (the app's loader) first
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                playerClass = (loader != null ? loader : PlayerBridge.class.getClassLoader()).loadClass(playerClassName);
            } catch (Throwable e) {
                PluginLogger.e("loadClass exp", e);
            }
        }
        // Turns on StreamSourceFilter's reordering only when the requested name equals that
        // filter's TAG.
        StreamSourceFilter.enabled = TextUtils.equals(StreamSourceFilter.TAG, playerClassName);
    }

    /**
     * True when the calling thread's looper is the main looper. A thread with no looper gets null
     * and so counts as a background thread.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs on the calling thread; the int is boxed into the argument array.
     */
    public static void seekTo(int target) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "seekTo", new Object[]{target});
        } catch (Throwable e) {
            PluginLogger.e("seekTo exp:", e);
        }
    }

    public static void setMediaCodec(int mode) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "setMediaCodec", new Object[]{mode});
        } catch (Throwable e) {
            PluginLogger.e("setMediaCodec exp", e);
        }
    }

    public static void dispatchBufferEnd() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onBufferEnd");
        } catch (Throwable e) {
            PluginLogger.e("onBufferEnd exp", e);
        }
    }

    /**
     * From a background thread the call is queued on the main thread and runs later, so callers
     * cannot rely on it having happened when this returns.
     */
    public static void dispatchBufferStart() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onBufferStart");
            } catch (Throwable e) {
                PluginLogger.e("onBufferStart exp:", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokeBufferStart();
                }
            });
        }
    }

    /**
     * Public so the posted runnable can reach it; it makes the call on whatever thread invokes it.
     */
    public static void invokeBufferStart() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onBufferStart");
        } catch (Throwable e) {
            PluginLogger.e("onBufferStart exp:", e);
        }
    }

    /**
     * Routes the play event through the main thread, the same way dispatchBufferStart does.
     */
    public static void dispatchPlay() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onPlay");
            } catch (Throwable e) {
                PluginLogger.e("onPlay exp:", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokePlay();
                }
            });
        }
    }

    public static void invokePlay() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onPlay");
        } catch (Throwable e) {
            PluginLogger.e("onPlay exp:", e);
        }
    }

    public static void dispatchPlayStart() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onPlayStart");
            } catch (Throwable e) {
                PluginLogger.e("onBufferStart exp:", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokePlayStart();
                }
            });
        }
    }

    public static void invokePlayStart() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onPlayStart");
        } catch (Throwable e) {
            PluginLogger.e("onBufferStart exp:", e);
        }
    }

    public static void dispatchPlayTimeShiftFail() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onPlayTimeShiftFail");
            } catch (Throwable e) {
                PluginLogger.e("onPlayTimeShiftFail", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokePlayTimeShiftFail();
                }
            });
        }
    }

    public static void invokePlayTimeShiftFail() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onPlayTimeShiftFail");
        } catch (Throwable e) {
            PluginLogger.e("onPlayTimeShiftFail", e);
        }
    }

    public static void dispatchStreamInvalid() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onStreamInvalid");
            } catch (Throwable e) {
                PluginLogger.e("onStreamInvalid", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokeStreamInvalid();
                }
            });
        }
    }

    public static void invokeStreamInvalid() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onStreamInvalid");
        } catch (Throwable e) {
            PluginLogger.e("onStreamInvalid", e);
        }
    }

    public static void dispatchStreamStart() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onStreamStart");
            } catch (Throwable e) {
                PluginLogger.e("onBufferStart exp:", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokeStreamStart();
                }
            });
        }
    }

    public static void invokeStreamStart() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "onStreamStart");
        } catch (Throwable e) {
            PluginLogger.e("onBufferStart exp:", e);
        }
    }

    /**
     * Routes through the main thread like the other dispatch methods.
     */
    public static void dispatchPluginShowVipBg() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "pluginShowVipBg");
            } catch (Throwable e) {
                PluginLogger.e("setMediaCodec exp", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    invokePluginShowVipBg();
                }
            });
        }
    }

    public static void invokePluginShowVipBg() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "pluginShowVipBg");
        } catch (Throwable e) {
            PluginLogger.e("setMediaCodec exp", e);
        }
    }

    public static void stopPlayback() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "stopPlayback");
        } catch (Throwable e) {
            PluginLogger.e("stopPlayback exp:", e);
        }
    }

    public static void useHardPlayer() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "useHardPlayer");
        } catch (Throwable e) {
            PluginLogger.e("toggleHardNoPlay exp:", e);
        }
    }

    public static void useSoftPlayer() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "useSoftPlayer");
        } catch (Throwable e) {
            PluginLogger.e("toggleSoftNoPlay exp", e);
        }
    }

    /**
     * Returns true only when the host method returns a non-null true. Null, false, a thrown error,
     * or a non-Boolean result (whose ClassCastException on unboxing is caught) all give false.
     */
    public static boolean tryNextHighDef(int streamIndex) {
        try {
            Object next = DeviceInfo.invokeMethod(null, playerClass, "pluginNextHighDef", new Object[]{streamIndex});
            if (next != null && (boolean) next) {
                return true;
            }
        } catch (Throwable e) {
            PluginLogger.e("start exp:", e);
        }
        return false;
    }

    public static void invokeNextChannel() {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "nextChannel");
        } catch (Throwable e) {
            PluginLogger.e("nexChannep exp:", e);
        }
    }

    /**
     * Unlike dispatchBufferEnd, which runs on the calling thread, this routes the buffer-end event
     * through the main thread.
     */
    public static void dispatchBufferEndInvoke() {
        if (isMainThread()) {
            try {
                DeviceInfo.invokeMethod(null, playerClass, "onBufferEnd");
            } catch (Throwable e) {
                PluginLogger.e("onBufferEnd exp", e);
            }
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable reuses dispatchBufferEnd, which by then is running on
                    // the main thread.
                    dispatchBufferEnd();
                }
            });
        }
    }

    /**
     * Hands the context to the host player class through the same reflective helper.
     */
    public static void initPlayer(Context context) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "", new Object[]{context});
        } catch (Throwable e) {
            PluginLogger.e("", e);
        }
    }

    /**
     * Null arguments are swapped for an empty string and an empty HashMap before the call, so the
     * host method never receives null here.
     */
    public static void setVideoPath(String url, Map<String, String> ext) {
        try {
            url = url == null ? "" : url;
            ext = ext == null ? new HashMap<String, String>() : ext;
            DeviceInfo.invokeMethod(null, playerClass, "setVideoPath", new Object[]{url, ext});
        } catch (Throwable e) {
            PluginLogger.e("setVideoPath exp:", e);
        }
    }

    /**
     * Uses the same result rule as tryNextHighDef: true only for a non-null true return.
     */
    public static boolean canStreamAct() {
        try {
            Object next = DeviceInfo.invokeMethod(null, playerClass, "canStreamActTry");
            if (next != null && (boolean) next) {
                return true;
            }
        } catch (Throwable e) {
            PluginLogger.e("start exp:", e);
        }
        return false;
    }

    public static void activateStream(int index) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "pluginActStream", new Object[]{index});
        } catch (Throwable e) {
            PluginLogger.e("setMediaCodec exp", e);
        }
    }

    public static void reportNegativeNextStream(String reason, long level) {
        try {
            // The two arguments are passed directly rather than wrapped in an explicit array.
            DeviceInfo.invokeMethod(null, playerClass, "negativeNextStream", reason, level);
        } catch (Throwable e) {
            PluginLogger.e("negativeNextStream", e);
        }
    }

    /**
     * For example, reportPlayError("c1", 2, "timeout") passes the three values in that order, with
     * 2 boxed to an Integer.
     */
    public static void reportPlayError(String channelId, int streamIndex, String msg) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "playError", new Object[]{channelId, streamIndex, msg});
        } catch (Throwable e) {
            PluginLogger.e("playError", e);
        }
    }

    /**
     * The long is boxed to a Long for the reflective call.
     */
    public static void updateTsPlayTime(long seconds) {
        try {
            DeviceInfo.invokeMethod(null, playerClass, "updateTsPlayTime", new Object[]{seconds});
        } catch (Throwable e) {
            PluginLogger.e("updateTsPlayTime", e);
        }
    }
}
