/*
 * Runs the launch splash: after the permission step it starts a plugin update, and only when
 * plugin init reports back does it start the other startup tasks and block on a six-count latch
 * until each counts down. Each task also has an int counter that starts at 1 and drops to 0 when
 * the task finishes; only the timeout report reads these counters. A 30 second timer races the
 * latch, and whichever path reaches enterHome first opens the home screen. If the timer fires
 * without a usable playlist, the app shows a toast and exits 15 seconds later.
 */
package com.quatetec.starryskylive.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.app.Upgrade;
import api.live.Channel;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import app.api.ApiRequests;
import app.player.listener.FlagListener;
import app.base.core.channel.ChannelRepository;
import app.time.ServerClock;
import app.device.DeviceInfo;
import app.base.core.intent.PlayIntentActions;
import app.listener.DialogListener;
import app.ad.AdManager;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AppLaunchState;
import app.util.AppState;
import app.util.AreaUtils;
import app.util.ChannelListStore;
import app.base.core.util.ChannelLoader;
import app.util.DeviceUtils;
import app.util.HeaderUtils;
import app.util.LastChannelStore;
import app.util.MainHandler;
import app.util.MainThreadUtils;
import app.util.NetworkUtils;
import app.util.OfflineManager;
import app.util.RegionManager;
import app.util.RemoteConfig;
import app.base.player.InitListener;
import app.base.player.SplayerHelper;
import lib.starry.base.codec.CodecUtils;
import app.maincontent.databinding.UpdateBinding;
import app.promote.kk.PromoteManager;
import app.player.tools.AppointmentManager;
import app.player.tools.TipManager;
import app.player.tools.UpgradeChecker;
import app.maincontent2.UpgradeDialog;

import com.kklive.sun.R;
import com.kukan.advertsdk.KkAdManager;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;
import com.norrovex.base.SSBaseActivity;
import com.norrovex.base.data.DataUploader;
import com.umeng.message.PushAgent;
import com.quatetec.starryskylive.console.IntentService;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.tvsdk.TvSDKManager;
import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.api.SDKUpdateListener;
import com.quatetec.tvsdk.epg.EpgManager;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SSSplashActivity extends SSBaseActivity {

    /**
     * Per-task progress counters: 1 means still pending and 0 means done. reportTimeoutMetrics
     * sends them, so a timeout report shows which tasks never finished.
     */
    public int documentTasks;
    public int pluginTasks;
    public int channelTasks;
    public int adTasks;
    public int cacheTasks;
    public int updateTasks;
    public int playerTasks;
    public Intent launchIntent;

    /**
     * One count each for plugin init, the splash-switch document, the update check, player init,
     * channel load and the splash ad. Every task must count down exactly once, or initSequence
     * waits forever.
     */
    public final CountDownLatch initLatch = new CountDownLatch(6);

    /**
     * Makes enterHome run at most once, whether it is reached from the timer or from the latch.
     */
    public boolean entered;
    /**
     * Set only by the 30 second timeout when the playlist is unusable. Once set, scheduleEnterHome
     * stops the latch path from opening the home screen.
     */
    public boolean networkError;
    public static final String TAG = SSSplashActivity.class.getSimpleName();

    public SSSplashActivity() {
        this.entered = false;
        this.networkError = false;
        this.documentTasks = 1;
        this.pluginTasks = 1;
        this.channelTasks = 1;
        this.adTasks = 1;
        this.playerTasks = 1;
        this.cacheTasks = 1;
        this.updateTasks = 1;
    }

    /**
     * Ends the whole process, not just this activity. It is posted 15 seconds after the timeout
     * toast.
     */
    public final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                SSSplashActivity.this.finish();
                System.exit(0);
            } catch (Throwable ignored) {

            }

        }
    };

    /**
     * The 30 second launch timeout, posted by scheduleStartTimeout and removed by
     * scheduleEnterHome if the latch releases first.
     */
    public final Runnable channelCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Channel.Plist plist = ChannelLoader.getInstance(AppContext.appContext).getPlaylist();
            // Marking the repository loaded makes a later loadChannels callback return early, so
            // this path enters home itself rather than waiting for the latch.
            if (ChannelRepository.getInstance().isValidPlist(plist)) {
                ChannelRepository.getInstance().setLoaded(true);
                SSSplashActivity.initComponents(SSSplashActivity.this);
                SSSplashActivity.triggerEnterHome(SSSplashActivity.this);
            } else {
                // The networkError check keeps the toast to one showing even if this runnable runs
                // again.
                if (!isNetworkError(SSSplashActivity.this)) {
                    setNetworkError(SSSplashActivity.this, true);
                    MainThreadUtils.showLong(SSSplashActivity.this, "网络似乎出现问题了,请重启应用再试一试~");
                }

                // The exit is still posted on later runs, because only the toast is guarded.
                MainHandler.getInstance().postDelayed(getExitRunnable(SSSplashActivity.this), 15000L);
                reportSplashTimeout(SSSplashActivity.this);
            }

        }
    };

    /**
     * Posted 60 ms after the latch releases, so that the home screen opens from the main handler.
     */
    public final Runnable startAppRunnable = new Runnable() {
        @Override
        public void run() {
            triggerEnterHome(SSSplashActivity.this);
        }
    };

    /**
     * Posted to the main handler from initSequence rather than called directly.
     */
    private void startAd() {
        loadSplashAd();
    }

    public static CountDownLatch getInitLatch(SSSplashActivity activity) {
        return activity.initLatch;
    }

    /**
     * Post-decrement: returns the old value, so the first call returns 1 and leaves the field at
     * 0. The decPlugin, decChannel, decAd and decPlayer helpers below work the same way.
     */
    public static int decDocumentTasks(SSSplashActivity activity) {
        return activity.documentTasks--;
    }

    public static void startInitSequence(SSSplashActivity activity) {
        activity.initSequence();
    }

    public static int decAdTasks(SSSplashActivity activity) {
        return activity.adTasks--;
    }

    public static int decChannelTasks(SSSplashActivity activity) {
        return activity.channelTasks--;
    }

    /**
     * Returns the value passed in, not the previous state.
     */
    public static boolean setNetworkError(SSSplashActivity activity, boolean error) {
        activity.networkError = error;
        return error;
    }

    public static void completeUpdateTask(SSSplashActivity activity) {
        activity.finishUpdateTask();
    }

    private void showUpgradeDialog(Upgrade.UpgradeInfo upgradeInfo) {
        // A dialog is shown only for a strictly newer version code. A null result or a same or
        // older version completes the update task at once.
        if (upgradeInfo != null && upgradeInfo.getVersionCode() > AppConfig.getVersionCode()) {
            BaseBindingDialogFragment<UpdateBinding> dialog = new UpgradeDialog(upgradeInfo);
            dialog.setListener(new DialogListener() {
                @Override
                public void onConfirm(String productId) {
                    // Confirm does not check the counter. When a dismiss follows, the updateTasks
                    // > 0 guard relies on finishUpdateTask having already dropped the counter from
                    // 1 to 0.
                    SSSplashActivity.completeUpdateTask(SSSplashActivity.this);
                }

                @Override
                public void onDismiss(String tag) {
                    // The dialog reports every close (confirm or cancel) here; it ends the update
                    // task once.
                    if (updateTasks > 0) {
                        SSSplashActivity.completeUpdateTask(SSSplashActivity.this);
                    }
                }
            });
            dialog.showDialog(getSupportFragmentManager());
        } else {
            finishUpdateTask();
        }
    }

    public static int decPluginTasks(SSSplashActivity activity) {
        return activity.pluginTasks--;
    }

    public static void reportSplashTimeout(SSSplashActivity activity) {
        activity.reportTimeoutMetrics();
    }

    public static boolean isNetworkError(SSSplashActivity activity) {
        return activity.networkError;
    }

    public static void initComponents(SSSplashActivity activity) {
        activity.initSdkComponents();
    }

    public static void triggerEnterHome(SSSplashActivity activity) {
        activity.enterHome();
    }

    public static Runnable getExitRunnable(SSSplashActivity activity) {
        return activity.exitRunnable;
    }

    public static int decPlayerTasks(SSSplashActivity activity) {
        return activity.playerTasks--;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Hands the player's local service port to the plugins. It runs only after the latch releases,
     * so player init has called back by then, but "success" is written whatever status that
     * callback reported.
     */
    public final void setPluginParams() {
        PluginManager.addParams("spServicePort", String.valueOf(SplayerHelper.getInstance().getPort()));
        PluginManager.addParams("spInitStatus", "success");
    }

    /**
     * Called from both the channel-load callback and the timeout path, and it needs only the
     * application context.
     */
    public final void initSdkComponents() {
        Context appCtx = this.getApplicationContext();
        ChannelListStore.getInstance().init(appCtx);
        LastChannelStore.getInstance().init(appCtx);
        AppointmentManager.init(appCtx);
        TipManager.getInstance(appCtx);
    }

    /**
     * Starts the 30 second timer before any network work, so a stalled plugin update still ends in
     * the timeout path.
     */
    public final void continueLaunch() {
        this.scheduleStartTimeout();
        DeviceInfo.getInstance(this.getApplicationContext()).init();
        DataUploader.uploadUm(this, "launch", (Map) null);
        Intent intent = this.launchIntent;
        // The launch intent is the one captured in onCreate; a missing intent or extra counts as
        // false.
        boolean autoStart = intent != null && intent.getBooleanExtra("YXV0b19zdGFydA", false);
        Map params = new HashMap();
        params.put("auto_start", autoStart);
        DataUploader.uploadUm(this, "auto_start", params);
        // Every other startup task waits on the callbacks of this update.
        this.updateAndPlugin();
    }

    /**
     * Must run once per launch. A second call would count the latch down again and push
     * updateTasks below zero.
     */
    public final void finishUpdateTask() {
        this.initLatch.countDown();
        this.updateTasks--;
        Log.i("SplashTaskTag", "Update check task complete...");
    }

    /**
     * The player is given only the host of the upgrade URL, plus an options string built from the
     * app id, device id and market channel.
     */
    public final void initSplayer() {
        String url = ApiRequests.getInstance().getUpgradePlayerUrl();
        String host = Uri.parse(url).getHost();
        String initOpt = SplayerHelper.buildConfig(AppConfig.getAppId(), DeviceInfo.getInstance(this).getDeviceId(), AppConfig2.getMarketChannel());
        SplayerHelper.getInstance().init(initOpt, AppContext.appContext, host, new InitListener() {
            @Override
            public void onInit(long status) {
                // Status 2 is treated as success; any other value is only logged.
                if (status != 2L) {
                    Log.i("SplashTaskTag", "SPlayer初始化失败");
                }

                // The count is released on failure too, so a broken player never blocks launch.
                SSSplashActivity.getInitLatch(SSSplashActivity.this).countDown();
                SSSplashActivity.decPlayerTasks(SSSplashActivity.this);
                Log.i("SplashTaskTag", "SPlayer init task complete...");
            }
        }, UpgradeChecker::fetchPlayerUpgrade);

    }


    /**
     * Skipped for third-party launches, which ThirdLaunchActivity handles, and for intents marked
     * as coming from this package.
     */
    public final void routeIntent() {
        Intent intent = this.getIntent();
        if (intent != null && !AppLaunchState.isThirdLaunch()) {
            String from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(from) && from.equals(this.getPackageName())) {
                return;
            }
            // The nested checks start IntentService if any one of channel_id, channel_name or
            // channel_num is non-empty. For example, only channel_num="5" still starts it.
            if (TextUtils.isEmpty(intent.getStringExtra("channel_id"))) {
                if (TextUtils.isEmpty(intent.getStringExtra("channel_name"))) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("channel_num"))) {
                        IntentService.start(this.getApplicationContext());
                    }
                } else {
                    IntentService.start(this.getApplicationContext());
                }
            } else {
                IntentService.start(this.getApplicationContext());
            }
        }
    }

    /**
     * Decides from server time whether to run the app upgrade check on this launch. Either branch
     * ends in exactly one finishUpdateTask.
     */
    public final void checkUpdateInterval() {
        int intervalCode = ServerClock.getInstance().getUpgradeMode();
        long lastCheckTs = ServerClock.getInstance().getLong("Key_Splash_Update");

        long intervalMs;
        switch (intervalCode) {
            case MainContentDetailData.Type_Detail_Upgrade_Day:
                intervalMs = 86400000L;
                break;
            case MainContentDetailData.Type_Detail_Upgrade_Week:
                intervalMs = 604800000L;
                break;
            case MainContentDetailData.Type_Detail_Upgrade_Month:
                intervalMs = 2592000000L;
                break;
            // An unknown mode gives an interval of 0, so the check runs on every launch.
            default:
                intervalMs = 0L;
        }

        long currentTimeMs = ServerClock.getInstance().getServerTime();
        // Example: with the weekly mode and a last check 3 days ago, 259,200,000 < 604,800,000, so
        // the check is skipped and the task completes at once.
        if (currentTimeMs - lastCheckTs >= intervalMs) {
            // The timestamp is stored before the check result arrives, so a failed check still
            // waits a full interval.
            ServerClock.getInstance().putLong("Key_Splash_Update", currentTimeMs);
            UpgradeChecker.checkAppUpgrade(this.createUpgradeCallback());
        } else {
            this.finishUpdateTask();
        }

    }

    /**
     * The isFinishing check stops a late timer or latch path from starting home after the activity
     * is already closing.
     */
    public final void enterHome() {
        if (!this.entered && !isFinishing()) {
            this.entered = true;
            View progressView = this.findViewById(R.id.splash_pregress);
            progressView.setVisibility(View.GONE);
            // Third-party launches forward the original action and channel extras; normal launches
            // open home plain.
            if (AppLaunchState.isThirdLaunch()) {
                Intent homeIntent = this.buildHomeIntent(this.launchIntent);
                this.startActivity(homeIntent);
                this.finish();
            } else {
                this.startActivity(new Intent(this, SSHomeActivity.class));
                this.finish();
            }

        }
    }

    /**
     * Runs inside the plugin-init callback, after the plugin count is already released. The five
     * remaining tasks are started here, then this method blocks the calling thread on the latch.
     */
    public final void initSequence() {
        DeviceUtils.isLmvEnabled();
        this.routeIntent();
        RemoteConfig.getInstance().requestSplashSwitch(new RemoteConfig.ConfigCallback() {
            @Override
            public <T> void onLoaded(T result) {
                Log.i("SplashTaskTag", "document task complete...");
                SSSplashActivity.getInitLatch(SSSplashActivity.this).countDown();
                SSSplashActivity.decDocumentTasks(SSSplashActivity.this);
            }
        });
        // The cache task does not touch the latch. Its counter is marked done as soon as the fetch
        // is started.
        this.initCache();
        this.checkUpdateInterval();
        this.initSplayer();
        this.loadChannels();
        // The ad is started through the main handler, so it runs after this method returns control
        // to that thread's queue.
        MainHandler.getInstance().post(() -> startAd());
        AdManager.getInstance(this.getApplicationContext());
        try {
            // An interrupt falls through as if all tasks had finished.
            this.initLatch.await();
        } catch (Throwable ignored) {

        }

        this.setPluginParams();
        // Only reached once all six counts are in, or after an interrupt.
        this.scheduleEnterHome();
    }

    public final OnAdStatusListener createAdListener() {
        return new SplashAdListener(this);
    }

    public final UpgradeChecker.UpgradeCallback createUpgradeCallback() {
        return this::showUpgradeDialog;
    }

    public final void loadChannels() {
        Log.i("SplashTaskTag", "host loadChannels...");
        ChannelLoader.getInstance(AppContext.appContext).load(new ChannelLoader.LoadListener() {
            @Override
            public void onLoaded(Channel.Plist plist) {
                // Once the timeout path has marked the repository loaded, this returns without
                // counting down; home entry has then already been triggered by that path.
                if (ChannelRepository.getInstance().isLoaded()) {
                    return;
                }
                boolean result = ChannelRepository.getInstance().isValidPlist(plist);
                Log.i("SplashTaskTag", "host load c flag:" + result);
                // An invalid playlist is only logged. The task still completes, and the 30 second
                // timer is what checks the playlist.
                SSSplashActivity.initComponents(SSSplashActivity.this);
                SSSplashActivity.getInitLatch(SSSplashActivity.this).countDown();
                SSSplashActivity.decChannelTasks(SSSplashActivity.this);
                Log.i("SplashTaskTag", "Channel load task complete...");
                AreaUtils.loadAreas();
            }
        });
    }

    /**
     * The fetch is started and the counter marked done without waiting for a result.
     */
    public final void initCache() {
        OfflineManager.getInstance().fetchOfflineList();
        this.cacheTasks--;
    }

    public final void loadSplashAd() {
        final OnAdStatusListener listener = this.createAdListener();
        PromoteManager.getInstance(this.getApplicationContext()).start(this, new FlagListener() {
            @Override
            public void onFlagChanged(boolean isEnable) {
                // When promotion is disabled, onFailed is called directly, which switches
                // SplashAdListener to the AdManager splash so that the ad task can still complete.
                if (!isEnable) {
                    listener.onFailed(new Exception(""));
                }

            }
        }, "YOUR_SPLASH_AD_ID", listener);
    }

    /**
     * Below API 23, and when the permission check throws, launch continues without asking.
     */
    @SuppressLint({"WrongConstant"})
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String[] perms = getDeniedPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE");
                // Null means no permission needs asking; otherwise the result arrives in
                // onRequestPermissionsResult under code 257.
                if (perms != null) {
                    this.requestPermissions(perms, 257);
                } else {
                    this.continueLaunch();
                }
            } catch (Throwable ignored) {
                this.continueLaunch();
            }
        } else {
            this.continueLaunch();
        }

    }

    /**
     * Copies the action and only the extra that matches it; other actions keep just the action and
     * "from".
     */
    public final Intent buildHomeIntent(Intent source) {
        Intent homeIntent = new Intent(this, SSHomeActivity.class);
        String action = source.getAction();
        homeIntent.setAction(action);
        if (PlayIntentActions.ACTION_PLAY_ID.equals(action)) {
            String id = source.getStringExtra(PlayIntentActions.EXTRA_ID);
            homeIntent.putExtra(PlayIntentActions.EXTRA_ID, id);
        } else if (PlayIntentActions.ACTION_PLAY_NUMBER.equals(action)) {
            // A missing number is forwarded as -1.
            int number = source.getIntExtra(PlayIntentActions.EXTRA_NUMBER, -1);
            homeIntent.putExtra(PlayIntentActions.EXTRA_NUMBER, number);
        } else if (PlayIntentActions.ACTION_PLAY_NAME.equals(action)) {
            String name = source.getStringExtra(PlayIntentActions.EXTRA_NAME);
            homeIntent.putExtra(PlayIntentActions.EXTRA_NAME, name);
        }

        // "from" is always copied, even when it is null.
        String fromInfo = source.getStringExtra("from");
        homeIntent.putExtra("from", fromInfo);
        return homeIntent;
    }

    public final void scheduleStartTimeout() {
        MainHandler.getInstance().postDelayed(this.channelCheckRunnable, 30000L);
    }

    /**
     * Called once the latch releases. It cancels the 30 second timer so the timeout cannot fire
     * after this.
     */
    public final void scheduleEnterHome() {
        // Once the timeout has flagged a network error, the latch path does nothing and the
        // pending exit goes ahead.
        if (this.networkError) {
            Log.i("SplashTaskTag", "hasEnterHomeTimeout,startApp return...");
        } else {
            MainHandler.getInstance().removeCallbacks(this.channelCheckRunnable);
            MainHandler.getInstance().postDelayed(this.startAppRunnable, 60L);
        }
    }

    public final void updateAndPlugin() {
        Log.i("SplashTaskTag", "updateAndPlugin...");
        // The endpoint is kept encoded in the source and decoded just before the request.
        String decodedValue = CodecUtils.decode("aHR0cDovLzQ3Ljk0LjEzLjcvYXBpL2FwcC92MS9wbHVnaW5fdXBncmFkZQ==");
        TvSDKManager.update(AppContext.appContext, decodedValue, HeaderUtils.buildHeaders(this), AppState.canShowSplash(), new SDKUpdateListener() {
            @Override
            public void onResult(List<Upgrade.UpgradeInfo> list) {
                Log.i("SplashTaskTag", "sdk update onResult...");
                TvSDKLogger.d(SSSplashActivity.getTag(), "TvSDKManager init complete...");
                // EPG and plugin init run only after the SDK update reports back, whatever list it
                // returns.
                EpgManager.getInstance().init(AppContext.appContext, AppState.isTestMode(), AppState.canShowAdvert(), null);
                PluginManager.init(AppContext.appContext, AppState.isLiveMode(), AppState.canShowBanner(), "com.norrovex.base.player.LiveHost", new InitCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        Log.i("SplashTaskTag", "jar task complete...");
                        PluginManager.initHeaderParams(HeaderUtils.buildHeaders(SSSplashActivity.this));
                        PluginManager.attachLaunchPage(SSSplashActivity.this);
                        PluginManager.checkXXX();
                        RegionManager.getInstance().fetchRegionsAsync();
                        // Releases the plugin count, then runs the whole init sequence on this
                        // callback's thread.
                        SSSplashActivity.getInitLatch(SSSplashActivity.this).countDown();
                        SSSplashActivity.decPluginTasks(SSSplashActivity.this);
                        SSSplashActivity.startInitSequence(SSSplashActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Any failure while building or uploading the report is swallowed, so the exit path is not
     * disturbed.
     */
    public final void reportTimeoutMetrics() {
        try {
            Map param = new HashMap();
            param.put("timeout_m_c", this.channelTasks);
            param.put("timeout_m_d", this.documentTasks);
            param.put("timeout_m_a", this.adTasks);
            param.put("timeout_m_u", this.updateTasks);
            param.put("timeout_m_p", this.pluginTasks);
            param.put("timeout_m_s", this.playerTasks);
            param.put("timeout_m_o", this.cacheTasks);
            param.put("device_model", Build.MODEL);
            param.put("device_brand", Build.BRAND);
            param.put("os_sdk_int", Build.VERSION.SDK_INT);
            param.put("network_connect_state", NetworkUtils.isNetworkConnected(this));
            param.put("ver_code", AppConfig2.getBuildNumber());
            param.put("ver_name", AppConfig2.getChannelCode());
            DataUploader.uploadUm(this, "ss_device_splash_timeout", param);
        } catch (Throwable ignored) {

        }

    }

    /**
     * Only records the launch intent and sets the flag; the launch steps start from initViews.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SplashTaskTag", "onCreate...");
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        PushAgent.getInstance(this).onAppStart();
        this.launchIntent = this.getIntent();
        // While this flag is true, ThirdLaunchActivity drops incoming channel commands. onStop and
        // onDestroy set it back to false.
        AppConfig.setNetworkAvailable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.setNetworkAvailable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad right skips the AdManager splash.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            AdManager.getInstance(this).skipAd();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-ups go to the promotion SDK first, but only when its init state is 1; if it consumes
        // the key, the activity never sees it.
        if (PromoteManager.initState == 1 && KkAdManager.getInstance().onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Left empty, so back cannot leave the splash while tasks are running.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Launch goes on whether or not the permissions were granted.
        if (requestCode == 257) {
            this.continueLaunch();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        AppConfig.setNetworkAvailable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Shows the progress view, which enterHome hides, and starts the permission step that leads to
     * the rest of launch.
     */
    @Override
    public void initViews() {
        super.initViews();
        View progressView = this.findViewById(R.id.splash_pregress);
        progressView.setVisibility(View.VISIBLE);
        this.requestStoragePermission();
    }
}
