/*
 * Sets up app-wide state when the process starts, then asks a remote switch whether a consent
 * screen must come before the SDKs and services. onCreate sets AppContext.appContext, the host, UI
 * scaling, the activity tracker, DataManager, AppConfig2 and AnalyticsConfig, then calls
 * checkEquityAndFetch. That method reads a stored flag; when the flag is set it fetches a JSON
 * config on a background thread and parseEnableFlag reads this app's entry from it. The callback
 * then either opens EquityActivity in a fresh task or runs initServices. initServices starts
 * XiriService and the network, device, logging and scheduling helpers, and in the main process
 * only it also sets up crash reporting, push and log upload through initOptionalSdks.
 */
package com.quatetec.starryskylive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.UICompatManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.starryskylive.console.XiriService;
import com.quatetec.starryskylive.ui.act.EquityActivity;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import app.api.ApiRequests;
import app.base.AppContext;
import app.device.DeviceInfo;
import app.log.LogUploadHelper;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.ProcessUtils;
import c.m.e.prefs.PrefsStore;
import c.m.e.util.AppContextHolder;
import lib.live.app.ActivityTracker;
import lib.live.app.BuildInfo;
import lib.live.app.callback.ResultCallback;
import lib.live.app.tasks.TaskScheduler;
import lib.starry.base.codec.CodecUtils;
import lib.starry.base.data.DataManager;
import lib.starry.base.net.HttpClientConfig;
import lib.starry.base.net.HttpUtils;
import lib.starry.base.net.NetworkInitializer;
import lib.starry.base.network.IpAddressManager;
import lib.starry.base.service.ServiceManager;
import lib.starry.base.util.AnalyticsConfig;
import lib.starry.base.util.HostManager;
import lib.starry.base.util.LaunchTracker;
import lib.starry.base.util.StartupHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarrySkyLiveApplication extends Application {
    /**
     * Holds the simple class name, "StarrySkyLiveApplication"; getTag returns it for the push tag
     * log line.
     */
    public static final String TAG = StarrySkyLiveApplication.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Compares exact, case-sensitive package names against fixed literals, so a null argument is
     * safe and falls through. For example "com.kklive.sun" gives "5", and null or any package not
     * listed gives "-1".
     */
    public static String getChannelIdForPackage(String packageName) {

        if ("com.quatetec.starryskylive".equals(packageName)) {
            return "1";
        } else if ("com.itv.live".equals(packageName)) {
            return "2";
        } else if ("com.joy.happy".equals(packageName)) {
            return "3";
        } else if ("com.audiovisual.live".equals(packageName)) {
            return "4";
        } else if ("com.kklive.sun".equals(packageName)) {
            return "5";
        } else if ("com.premium.acme".equals(packageName)) {
            return "6";
        } else if ("com.quatetec.fs.starryskylive".equals(packageName)) {
            return "7";
        } else if ("com.qy.kktv".equals(packageName)) {
            return "8";
        } else if ("com.android.hd.clock.qy".equals(packageName)) {
            return "9";
        } else if ("com.qy.file.brower.app".equals(packageName)) {
            return "10";
        } else if ("com.system.miui.cool.iptv".equals(packageName)) {
            return "11";
        } else if ("com.television.enthusiasts".equals(packageName)) {
            return "12";
        }

        return "-1";
    }

    /**
     * Tells the callback whether the remote switch is on. "equity_key" in the "equity" prefs
     * defaults to true, so a fresh install always fetches. Once the key is stored as false,
     * onResult(false) runs at once on the caller's thread and no request is made.
     */
    public static void checkEquityAndFetch(Context context, final ResultCallback callback) {
        boolean needEquity = new PrefsStore(context, "equity").
                getBoolean("equity_key", true);
        if (!needEquity) {
            callback.onResult(false);
            return;
        }

        (new Thread(() -> {

            // The fetch runs on a new plain thread, so on this path onResult is called off the
            // main thread; a null callback ends the thread before any network work.
            if (null == callback)
                return;

            try {
                // The address is stored encoded and only decoded by CodecUtils just before the
                // request; HttpUtils.get is given limits of 10000 and 5000 milliseconds.
                String urlEnc = getConfigUrl();

                String url = CodecUtils.decode(urlEnc);
                String jsonString = HttpUtils.get(url, 10000L, 5000L);
                boolean ret = parseEnableFlag(jsonString);
                callback.onResult(ret);
            } catch (Exception e) {

                // Any failure in decoding, the request or parsing reports false, so startup falls
                // through to initServices rather than the consent screen.
                callback.onResult(false);
            }
        })).start();
    }

    /**
     * 解析配置中本应用序号对应的开关，值为 1 时返回 true
     */
    public static boolean parseEnableFlag(String jsonStr) {
        boolean enable = false;

        // Null or empty input returns false without building a JSONObject.
        if (null == jsonStr || jsonStr.length() == 0 || jsonStr.equals(""))
            return enable;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The key is getChannelIdForPackage("com.kklive.sun"), which is "5". For {"5":1} the
            // result is true, and also for {"5":"1"}, since getInt converts numeric strings. For
            // {"5":0} it stays false, and a missing key or a non-numeric value throws
            // JSONException, which also leaves false.
            int val = jsonObject.getInt(getChannelIdForPackage("com.kklive.sun"));
            if (val == 1) {
                enable = true;
            }
        } catch (JSONException e) {
        }
        return enable;
    }

    /**
     * 根据应用序号选择编码后的配置地址
     */
    public static String getConfigUrl() {
        // CodecUtils.getAppIndex gives an index for the package. Indices 1 or 2, 6, 3 to 5, and 10
        // each pick an encoded address, and any other index falls back to the same address as 1
        // and 2.
        int ch = CodecUtils.getAppIndex("com.kklive.sun");

        String usl;
        if (ch == 1 || ch == 2) {
            usl = "aHR0cDovL2Nkbi5uZXh0YWlmdW4uY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
        } else if (ch == 6) {
            usl = "aHR0cDovL2Nkbi5uZXh0YWlsaWZlLmNvbS9hcHAvYXBrL3BwY29udGVudF9vZmZvbi50eHQ=";
        } else if (ch == 3 || ch == 4 || ch == 5) {
            usl = "aHR0cDovL2Nkbi5mZWlzaGF6Yi5jbi9hcHAvYXBrL3BwY29udGVudF9vZmZvbi50eHQ=";

        } else if (ch == 10) {
            usl = "aHR0cDovL2Nkbi50aWdlcnNjb2xvcnMuY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
        } else {
            usl = "aHR0cDovL2Nkbi5uZXh0YWlmdW4uY29tL2FwcC9hcGsvcHBjb250ZW50X29mZm9uLnR4dA==";
        }
        return usl;
    }

    @Override
    public void attachBaseContext(Context base) {

        // Multidex is installed straight after the base context is attached, so classes in
        // secondary dex files can load before onCreate touches any library. Below API 21 the boost
        // installer works on the base context; otherwise the androidx installer is used.
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < 21) {
            BoostMultiDex.install(base);
        } else {
            MultiDex.install(this);
        }
    }

    /**
     * Crash reports are uploaded from this process and tagged with AppConfig2's market channel, so
     * AppConfig2.init must run first; the false argument turns the SDK's debug mode off.
     */
    public final void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        strategy.setAppChannel(AppConfig2.getMarketChannel());

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public void initServices(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the service must be started as a foreground service and must then call
            // startForeground soon after, which XiriService.onCreate does.
            context.startForegroundService(new Intent(context, XiriService.class));
        } else {
            context.startService(new Intent(context, XiriService.class));
        }
        IpAddressManager.init(this);
        registerLifecycleCallbacks();
        StartupHelper.init(this);
        ApiRequests.getInstance().init(this);
        HttpClientConfig.init(this);
        initOptionalSdks();
        // This call and the one in onCreate return at once after the first registration because of
        // lifecycleCallbacksRegistered, so only one ActivityTracker is ever added.
        registerLifecycleCallbacks();
        ServiceManager.getInstance().init(getApplicationContext());
        // The debug flag is set before TvSDKLogger.init reads it through AppConfig.isDebug().
        AppConfig.setDebug(false);
        DeviceInfo.getInstance(this).init();
        // TvSDKLogger gets the debug flag as false, because setDebug ran just above.
        TvSDKLogger.init(this, AppConfig.isDebug());

        NetworkInitializer.init();


        LaunchTracker.init(this);


        TaskScheduler.start();

        AppContextHolder.init(this);
    }

    /**
     * preInit runs on the calling thread with SDK logging off. The full init, the crash-handler
     * setting and push registration run on a new thread, so none of them delays startup.
     */
    public final void initUmengPush(final Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppConfig2.getMarketChannel());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppConfig2.getMarketChannel(), 2,
                            "YOUR_UMENG_MESSAGE_SECRET");

                    Bundle bundle = new Bundle();

                    bundle.putBoolean("mCallNativeDefaultHandler", true);
                    CrashApi.getInstance().updateCustomInfo(bundle);

                } catch (Throwable e) {
                }

                PushAgent pushAgent = PushAgent.getInstance(context);

                // On success the result true is uploaded as "um_push", the device token is stored
                // in AnalyticsConfig, and the tag "multi_type_support" is added with its outcome
                // logged. On failure only the result false is uploaded.
                pushAgent.register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceInfo) {

                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("result", true);
                        DataUploader.uploadUm(context, "um_push", eventParams);
                        AnalyticsConfig.setDeviceToken(deviceInfo);

                        PushAgent pushAgent = PushAgent.getInstance(context);
                        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                                Log.i(getTag(), "Push tag update result : " + isSuccess);
                            }
                        }, "multi_type_support");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("result", false);
                        DataUploader.uploadUm(context, "um_push", eventParams);
                    }
                });
            }
        }).start();
    }

    public final void initOptionalSdks() {
        // Secondary processes skip crash reporting, push and log upload entirely.
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }
        initCrashReport(this);
        initUmengPush(this);
        LogUploadHelper.initLogging(this);
    }

    /**
     * Set before the tracker is registered; registerLifecycleCallbacks checks it so repeated calls
     * add nothing.
     */
    private boolean lifecycleCallbacksRegistered;

    public final void registerLifecycleCallbacks() {
        if (lifecycleCallbacksRegistered) {
            return;
        }
        lifecycleCallbacksRegistered = true;
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup; XiriService checks it to choose between a class-based intent
        // and a ComponentName intent.
        AppContext.appContext = this;

        HostManager.getInstance().init(this, ApiRequests.getInstance().getHost());

        // A secondary process returns here only when AppConfig2.shouldSkipInit agrees. The main
        // process always goes on.
        if (!ProcessUtils.isMainProcess(this)
                &&
                AppConfig2.shouldSkipInit(this)) {
            return;
        }

        UICompatManager.init(this).useAutoScale();


        registerLifecycleCallbacks();



        DataManager.getInstance().init(this);


        // AppConfig2 is filled in before initServices, whose crash and push setup read
        // AppConfig2.getMarketChannel().
        AppConfig2.init(this, "com.kklive.sun", "1.0.1016(sunfix)", 1043, "cjzm_2", "release", "YOUR_APP_KEY", "YOUR_UMENG_APP_KEY");
        // Receives the same key, package, version name and code as AppConfig2, but takes its
        // flavor from BuildInfo.
        AnalyticsConfig.init("YOUR_APP_KEY", "com.kklive.sun", "1.0.1016(sunfix)", 1043, BuildInfo.flavor, "release");

        // With consent not yet given and the switch on, the privacy screen comes first in a task of
        // its own; agreeing starts the SDKs and the splash. Otherwise initServices runs, on the
        // fetch thread, or synchronously when the equity flag is off.
        checkEquityAndFetch(this, new ResultCallback() {
            @Override
            public void onResult(boolean enableEquity) {
                if (enableEquity) {
                    startActivity(new Intent(getApplicationContext(), EquityActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    return;
                }
                initServices(getApplicationContext());
            }
        });
    }
}
