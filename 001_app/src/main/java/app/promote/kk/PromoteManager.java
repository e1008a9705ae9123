/*
 * Reads stored switches, starts the KkAdManager SDK for a splash ad under a five-second timeout,
 * and starts promotion either through PromoteService or directly through PluginManager. start is
 * the entry point: it refreshes the switches from the "kk" prefs and may begin splash init. It
 * then tries to start the service while in the foreground and otherwise calls startPromote itself.
 * The static timeoutFlag and initState are shared by the timeout task and the SDK init callbacks,
 * so whichever of the timeout or the init result comes first decides what the FlagListener hears.
 * Results are uploaded through DataUploader under the event name "KK".
 */
package app.promote.kk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.player.listener.FlagListener;
import app.util.AppConfig2;
import app.util.MainHandler;
import app.util.PackageInfoUtils;
import c.m.e.prefs.PrefsStore;

import com.kukan.advertsdk.KkAdManager;
import com.kukan.advertsdk.core.external.IAdContainer;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;
import com.kukan.advertsdk.core.external.listener.SdkInitListener;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.util.PromoteMessenger;
import com.quatetec.starryskylive.promote.PromoteService;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PromoteManager {

    public static PromoteManager instance = null;

    /**
     * The first call creates the instance from the given context; later calls ignore their context
     * and return that same instance.
     */
    public static PromoteManager getInstance(Context context) {
        if(instance == null) {
            synchronized (PromoteManager.class) {
                if(instance == null) {
                    instance = new PromoteManager(context);
                }
            }
        }
        return instance;
    }

    public PrefsStore prefs;
    public boolean kkSwitch = false;
    public boolean kkStart = false;
    /**
     * The constructor replaces these initial values with the stored ones, and each key is read
     * with a false default.
     */
    public boolean xtySwitch = true;
    public boolean lvpnSwitch = true;
    /**
     * Set to -1 before start runs, to 0 when start runs, and to 1 once splash init succeeds before
     * the timeout.
     */
    public static int initState = -1;
    public static boolean sdkReady;

    /**
     * Set to true by a timeout and cleared when a splash init starts. While set, splash init
     * results are ignored.
     */
    public static final AtomicBoolean timeoutFlag = new AtomicBoolean(false);

    /**
     * Posted for five seconds by initSplashAd. When it runs, it raises timeoutFlag so that later
     * init results are dropped, then tells the listener false.
     */
    public static class TimeoutTask implements Runnable {

        public final FlagListener callback;

        public TimeoutTask(FlagListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            getTimeoutFlag().set(true);
            if(callback == null) {
                return;
            }
            callback.onFlagChanged(false);
        }
    }

    public PromoteManager(Context context) {
        prefs = new PrefsStore(context, "kk");

        kkSwitch = prefs.getBoolean("kkSwitch", false);
        kkStart = prefs.getBoolean("kkStart", false);
        xtySwitch = prefs.getBoolean("xtySwitch", false);
        lvpnSwitch = prefs.getBoolean("lvpnSwitch", false);
    }

    public static AtomicBoolean getTimeoutFlag() {
        return timeoutFlag;
    }

    /**
     * The ad SDK is started only when kkSwitch is set. Promotion always starts: through
     * initProgressPromote with a remote host class name on a promote channel, or through
     * initPromote otherwise.
     */
    public static void startPromote(Context context, FlagListener listener, String appKey,
                                     boolean kkSwitch, boolean xtySwitch, boolean lvpnSwitch) {
        boolean promoteChannel = AppConfig2.isPromoteChannel(context);
        Log.i("promote", promoteChannel + ": " + lvpnSwitch + ", " + xtySwitch);
        if(kkSwitch) {
            initAdSdk(context, listener, appKey);
        }
        if(promoteChannel) {
            PluginManager.initProgressPromote(context, "com.norrovex.base.remote.RemotePlayHost", lvpnSwitch, xtySwitch);
        } else {
            PluginManager.initPromote(context, lvpnSwitch, xtySwitch);
        }
    }

    public static void reportResult(Context context, String result) {
        uploadResult(context, result);
    }


    public void start(Context context, final FlagListener listener, String key, OnAdStatusListener statusListener) {
        initState = 0;
        // Below KitKat nothing is started, and the listener is told false right away.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if(listener != null) {
                listener.onFlagChanged(false);
            }
            return;
        }
        try {
            // The switches are read again on every start, so values stored since construction take
            // effect; if reading throws, the previous values are kept.
            kkSwitch = prefs.getBoolean("kkSwitch", false);
            kkStart = prefs.getBoolean("kkStart", false);
            xtySwitch = prefs.getBoolean("xtySwitch", false);
            lvpnSwitch = prefs.getBoolean("lvpnSwitch", false);
        } catch (Exception e) {
        }
        // For market channel "cjzm_2", kkSwitch and xtySwitch are forced off before any use.
        if("cjzm_2".equals(AppConfig2.getMarketChannel())) {
            kkSwitch = false;
            xtySwitch = false;
        }
        // Splash init needs both kkSwitch and kkStart. kkSwitch is then cleared so the service and
        // startPromote get false and skip initAdSdk. Example: kkSwitch=true and kkStart=true runs
        // splash init and sends kks=false; kkSwitch=true and kkStart=false tells the listener
        // false and sends kks=true.
        if(kkSwitch && kkStart) {
            kkSwitch = false;
            initSplashAd(context, key, listener, statusListener);
        } else {
            if(listener != null) {
                listener.onFlagChanged(false);
            }
        }
        try {
            // The service path is used only if canStartService passes and the process is not in
            // the background, and success returns at once. If the check fails or anything throws,
            // startPromote runs in this process with no listener.
            if(PackageInfoUtils.canStartService(context)
                    && !isRunningInBackground(context)) {
                PromoteMessenger.init(context);
                Intent intent = new Intent();
                intent.setClass(context, PromoteService.class);
                intent.putExtra("appKey", key);
                intent.putExtra("kks", kkSwitch);
                intent.putExtra("xty", xtySwitch);
                intent.putExtra("lvpn", lvpnSwitch);
                intent.putExtra("ts", System.currentTimeMillis());
                context.startService(intent);
                return;
            }
        } catch (Throwable e) {
        }
        startPromote(context, null, key, kkSwitch, xtySwitch, lvpnSwitch);
    }

    /**
     * Returns true only when a process named after this package is found with an importance other
     * than FOREGROUND; a null list, no match or any exception returns false, which lets start try
     * the service.
     */
    public final boolean isRunningInBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
            if (appProcessInfoList == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                if (info.processName.equals(context.getPackageName()) && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void initSplashAd(final Context context, String key, final FlagListener listener, OnAdStatusListener statusListener) {
        if(statusListener == null) {
            if(listener != null) {
                listener.onFlagChanged(false);
            }
            return;
        }
        final TimeoutTask timeoutTask = new TimeoutTask(listener);
        // The flag is cleared before the timeout is posted, so a flag left by an earlier timeout
        // does not block this round's result.
        getTimeoutFlag().set(false);
        MainHandler.getInstance().getHandler().postDelayed(timeoutTask, 5000L);
        KkAdManager.getInstance().init(context, key, new SdkInitListener() {
            @Override
            public void onInitSuccess() {
                reportResult(context, "初始化成功");
                handleResult(true);

            }

            @Override
            public void onInitFailed(Exception e) {
                reportResult(context, "初始化失败: " + Log.getStackTraceString(e));
                handleResult(false);
            }

            // Does nothing if the timeout already fired. Otherwise it cancels the timeout, then
            // tells the listener false on failure, or on success sets initState to 1 and shows a
            // splash container. On success the FlagListener is not called here; the status
            // listener receives the ad events.
            private void handleResult(boolean result) {
                // the timeout task already reported failure
                if(getTimeoutFlag().get()) {
                    return;
                }
                MainHandler.getInstance().getHandler().removeCallbacks(timeoutTask);
                if(!result) {
                    if(listener != null) {
                        listener.onFlagChanged(false);
                    }
                    return;
                }
                initState = 1;
                IAdContainer adContainer = KkAdManager.getInstance().createSplashAdContainer(context);
                adContainer.setAdStatusListener(statusListener);
                adContainer.show();
            }
        });
    }

    public static void initAdSdk(final Context context, final FlagListener listener, String appKey) {
        // The attempt is reported before init, and the SDK result is passed to the listener as
        // true or false. If init throws, the Throwable is swallowed and the listener is never
        // called.
        uploadResult(context, "初始化");
        try {
            KkAdManager.getInstance().init(context, appKey, new SdkInitListener() {
                @Override
                public void onInitSuccess() {
                    reportResult(context, "初始化成功");
                    if(listener == null) {
                        return;
                    }
                    listener.onFlagChanged(true);
                }

                @Override
                public void onInitFailed(Exception e) {
                    reportResult(context, "初始化失败");
                    if(listener == null) {
                        return;
                    }
                    listener.onFlagChanged(false);
                }
            });
        } catch (Throwable e) {
        }
    }

    public static void uploadResult(Context context, String result) {
        // A null context sends nothing; each upload carries the result text and the app's version
        // code.
        if(context == null) {
            return;
        }
        Map<String, Object> kv = new HashMap<>();
        kv.put("Result", result);
        kv.put("Version", String.valueOf(AppConfig2.getVersionCode(context)));
        DataUploader.uploadUm(context, "KK", kv);
    }
}
