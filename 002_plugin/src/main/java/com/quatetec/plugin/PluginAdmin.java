/*
 * Exposes static entry points that forward either to one lazily created LivePlayController (held
 * as StreamInfo) or to plugin services such as request parameters, the HTTP client, the
 * interceptor registry and preference stores. startUp stores the context in SpiderConfig, which
 * setDebug, getNeedRefreshRender and the lifecycle registration read back. startUp then posts
 * decoder rules, ad configs and the low-device report to TaskRunner. Every play-control and
 * player-event call goes through controller(), so they all share one controller. The three direct
 * HttpRequest fetches here use five-second timeouts and return null or an empty string on failure
 * instead of throwing.
 */
package com.quatetec.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quatetec.plugin.adcsource.AdcSourceRepo;
import com.quatetec.plugin.banner.BannerManager;
import com.quatetec.plugin.banner.PageObserver;
import com.quatetec.plugin.decode.DeviceDecodeConfig;
import com.quatetec.plugin.decode.PlayerDecoderRules;
import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.detect.EmulatorDetector;
import com.quatetec.plugin.event.EventReporter;
import com.quatetec.plugin.playback.PlayTypeStore;
import com.quatetec.plugin.player.LivePlayController;
import com.quatetec.plugin.player.PlayerBridge;
import com.quatetec.plugin.player.base.StreamInfo;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.promote.PromoteManager;
import com.quatetec.plugin.spider.ApiUrls;
import com.quatetec.plugin.spider.SpiderAgent;
import com.quatetec.plugin.spider.interceptor.InterceptorManager;
import com.quatetec.plugin.spider.interceptor.Request;
import com.quatetec.plugin.spider.sites.SpiderState;
import com.quatetec.plugin.utils.DeviceIds;
import com.quatetec.plugin.utils.HttpInvokeUtil;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.TaskRunner;
import com.quatetec.plugin.utils.hardware.LowDeviceChecker;
import com.quatetec.plugin.utils.playstats.ActivityWatcher;
import com.quatetec.plugin.vip.RequestParams;
import com.quatetec.plugin.webplay.WebPlayCrawler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin's entry class: the app (PluginBridge) loads it by name and calls these static members
 * by reflection; each forwards to the play controller or the plugin service that does the job.
 */
public class PluginAdmin {
    /**
     * Preference key under which playChannel saves the channel id and from which getStartChannelId
     * reads it back.
     */
    private static final String KEY_LAST_CHANNEL = "key_plugin_last_channel";

    /** Trial-watch (non-member try-out) mode of the current app version. */
    public static boolean trywatchVersion;

    /**
     * Created on first use by controller(). detachApp only calls shutDown on it and does not null
     * it, so later play calls reuse the same instance.
     */
    private static StreamInfo controller;
    /**
     * Non-null only while registered on the Application. The null check in startUp stops a
     * repeated start-up from registering a second watcher, and detachApp clears it so a later
     * startUp can register again.
     */
    private static ActivityWatcher activityWatcher;

    /**
     * Synchronized so that concurrent first calls create exactly one controller.
     */
    private static synchronized StreamInfo controller() {
        if (controller == null) {
            controller = new LivePlayController();
        }
        return controller;
    }

    // region start-up
    /** Starts the plugin; hostClassName is the app's player host class that the plugin calls back. */
    public static void startUp(Context ctx, String hostClassName) {
        // Stored before anything else so that the later steps which read SpiderConfig.getContext()
        // see it.
        SpiderConfig.setContext(ctx);
        PlayerBridge.loadPlayerClass(hostClassName);
        HttpInvokeUtil.init();
        DeviceDecodeConfig.loadConfig();
        // Reads back what SpiderConfig holds rather than using ctx directly. Lifecycle callbacks
        // can only be registered on an Application, so for any other context the watcher is
        // skipped.
        Context app = SpiderConfig.getContext();
        if (app instanceof Application && activityWatcher == null) {
            activityWatcher = new ActivityWatcher();
            ((Application) app).registerActivityLifecycleCallbacks(activityWatcher);
        }
        // One crawler instance is shared by every scheme in WebPlayCrawler.SCHEMES, so all of
        // those schemes go through the same object in interceptorUrl.
        WebPlayCrawler webPlay = new WebPlayCrawler();
        for (String scheme : WebPlayCrawler.SCHEMES) {
            InterceptorManager.getInstance().register(scheme, webPlay);
        }
        // Creates the controller now rather than on the first play call.
        controller();
        // Posted to TaskRunner.holder so that startUp returns without waiting for the rule load,
        // the ad-config network fetch or the device report.
        TaskRunner.holder.post(new Runnable() {
            @Override
            public void run() {
                PlayerDecoderRules.loadRules();
                AdcSourceRepo.getInstance().load();
                LowDeviceChecker.reportDevice();
            }
        });
    }

    /** Starts the ad part: the ad-channel configs. */
    public static void adStartUp(Context ctx) {
        // Overwrites the context as startUp does, but then only posts the ad-config fetch; none of
        // the other start-up steps run here.
        SpiderConfig.setContext(ctx);
        TaskRunner.holder.post(new Runnable() {
            @Override
            public void run() {
                AdcSourceRepo.getInstance().load();
            }
        });
    }

    public static void checkXXX() {
        EmulatorDetector.registerCheck();
    }

    /** (proxyBlock, debug) from the app's plugin start. */
    public static void initPromote(boolean proxyBlock, boolean debug) {
        setProxyBlock(proxyBlock);
        setDebug(debug);
    }

    /** Refreshes the partner-app switches and logs the partner app's install state. */
    public static void initPromote(Context ctx, boolean lvpnSwitch, boolean xtySwitch) {
        // Fills the context only when none is stored yet, unlike startUp, which always overwrites
        // it.
        if (SpiderConfig.getContext() == null) {
            SpiderConfig.setContext(ctx);
        }
        PromoteManager.reportChannel(RequestParams.getParams());
        // The channel report is sent on every call, while the uninstall log is scheduled only when
        // at least one switch is on.
        if (lvpnSwitch || xtySwitch) {
            PromoteManager.scheduleUninstallLog();
        }
    }

    public static void initParams(Map<String, String> params) {
        RequestParams.setParams(params);
    }

    public static void addParams(String key, String value) {
        RequestParams.putExtraParam(key, value);
    }

    public static void setDebug(boolean debug) {
        PluginLogger.init(SpiderConfig.getContext(), debug);
    }

    public static void setProxyBlock(boolean block) {
        HttpRequest.setNoProxy(block);
    }

    public static void needReportData(boolean report) {
        EventReporter.setEnabled(report);
    }

    public static void attachLaunchPage(Activity activity) {
        PageObserver.getInstance().registerCallbacks(activity);
    }

    /**
     * Unregisters from the Application held by SpiderConfig, which is the same one startUp
     * registered on. It then clears the banner views and shuts the controller down.
     */
    public static void detachApp(Context context) {
        if (activityWatcher != null && SpiderConfig.getContext() instanceof Application) {
            ((Application) SpiderConfig.getContext()).unregisterActivityLifecycleCallbacks(activityWatcher);
            activityWatcher = null;
        }
        BannerManager.getInstance().clearViews();
        shutDown();
    }
    // endregion

    // region play control
    public static void playChannel(String channelId) {
        // Saved before playing, so getStartChannelId returns this channel on the next launch even
        // if the play call throws.
        PrefsStore.putString(KEY_LAST_CHANNEL, channelId);
        controller().playChannel(channelId);
    }

    public static void playTsChannel(String channelId, long timeMillis) {
        controller().playTimeShift(channelId, timeMillis);
    }

    public static void stopPlay() {
        controller().pause();
    }

    /** Called when the home screen pauses. */
    public static void stopFromAct() {
        // Pauses the controller, exactly like stopPlay; it does not stop the channel.
        stopPlay();
    }

    public static void stopChannel() {
        controller().stopChannel();
    }

    public static void resume() {
        controller().resume();
    }

    public static void shutDown() {
        controller().shutDown();
    }

    public static void clearPlayData() {
        controller().clearPlayData();
    }

    public static void triggerClick() {
        controller().markSwitchStart();
    }

    public static void setTrackParams(Map<String, String> params) {
        // Merged into the request parameters as extra params and also handed to the controller, so
        // both hold the same tracking values.
        RequestParams.putExtraParams(params);
        controller().setParams(params);
    }

    public static int changeStreamByIndex(int index) {
        return controller().changeStreamByIndex(index);
    }

    public static Map<String, List<String>> getCurrentStreams() {
        return controller().getCurrentStreams();
    }

    public static int getCurrentStreamIndex() {
        return controller().getCurrentStreamIndex();
    }

    public static void stopCrawl(String channelId) {
        // Resets the spider state only when channelId matches the controller's current spider key;
        // any other id does nothing.
        if (controller().isCurrentSpiderKey(channelId)) {
            SpiderState.reset();
        }
    }
    // endregion

    // region player events
    public static boolean onInfo(int what, int extra) {
        return controller().onInfo(what, extra);
    }

    public static boolean onError(int what, int extra) {
        controller().onError(what, extra);
        // Reports the error as handled whatever the controller did with it.
        return true;
    }

    public static void onPrepared() {
        controller().onPrepared();
    }

    public static void onCompletion() {
        controller().onCompletion();
    }
    // endregion

    // region decoder
    public static void togglePlayerDecoding(int mode) {
        controller().togglePlayerDecoding(mode);
    }

    public static void saveDefaultDecoder(int mode) {
        controller().saveDefaultDecoder(mode);
    }

    public static int getDefaultDecoder() {
        return controller().getDefaultDecoder();
    }

    public static int getDevicePerformanceState() {
        // Returns 1 for a low-end device and 0 otherwise; getIsXDeviceState uses the same 1/0
        // form.
        return LowDeviceChecker.isLowDevice() ? 1 : 0;
    }

    public static int getIsXDeviceState() {
        return EmulatorDetector.isEmulator() ? 1 : 0;
    }

    /** True once the hardware-render probe has saved play type 1 for this firmware. */
    public static boolean getNeedRefreshRender() {
        // Builds a new PlayTypeStore on each call and reads the saved type through SpiderConfig's
        // context.
        return new PlayTypeStore(SpiderConfig.getContext()).getPlayType() == 1;
    }
    // endregion

    // region addresses and data
    public static String crawl(Context context, String url) {
        return SpiderAgent.crawl(context, url);
    }

    public static String interceptorUrl(String url) {
        // The URL is normalized first and then passed to InterceptorManager, on which startUp
        // registers the web-play crawler for its schemes.
        return InterceptorManager.getInstance().process(new Request(UrlChecker.normalize(url)));
    }

    /** The player headers plus the app's request parameters that the headers do not set. */
    public static Map<String, String> interceptorHeader(Map<String, String> headers) {
        Map<String, String> result = new HashMap<>(RequestParams.getParams());
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }

    /** Time shift is possible on direct HLS addresses. */
    public static boolean isSupportTs(String url) {
        // Both checks must hold. A non-external address without .m3u8 returns false, and so does
        // an external address that contains .m3u8.
        return !UrlChecker.isExternalUrl(url) && url.contains(".m3u8");
    }

    public static boolean isSceUrl(String url) {
        return UrlChecker.isSceUrl(url);
    }

    public static byte[] loadAllChannels() {
        byte[] bytes = null;
        // When the host's HTTP class is available, its channel fetch is tried first. A null or
        // empty result falls through to the direct request below.
        if (HttpInvokeUtil.hasClass) {
            bytes = HttpInvokeUtil.getChannelBytes(ApiUrls.getChannelUrl());
        }
        if (bytes == null || bytes.length == 0) {
            try {
                // Fallback request that sends the app's parameters as headers. On failure the
                // exception is logged and bytes keeps its earlier value, which is null or empty.
                bytes = HttpRequest.get(ApiUrls.getChannelUrl()).headers(RequestParams.getParams())
                        .connectTimeout(5000).readTimeout(5000).bytes();
            } catch (Throwable e) {
                PluginLogger.e("loadAllChannels exp", e);
            }
        }
        return bytes;
    }

    /** The stream list answer (protobuf bytes) of a channel. */
    public static byte[] getStreams(Context ctx, String channelId) {
        try {
            // The stream address with the channel appended as Pid is normalized before the
            // request. channelId is appended as is, without URL encoding. Any failure returns
            // null.
            return HttpRequest.get(UrlChecker.normalize(ApiUrls.getStreamUrl() + "?Pid=" + channelId))
                    .headers(RequestParams.getParams()).connectTimeout(5000).readTimeout(5000).bytes();
        } catch (Throwable e) {
            PluginLogger.e("getStreams exp", e);
            return null;
        }
    }

    /** The channel the plugin played last, or null. */
    public static String getStartChannelId(Context ctx) {
        String id = PrefsStore.getString(ctx, KEY_LAST_CHANNEL, "");
        // An empty stored value, meaning no channel has been saved yet, is turned into null.
        return TextUtils.isEmpty(id) ? null : id;
    }

    /** The programme dates of a channel, from the EPG address the settings give. */
    public static String getProgramDateDataJsonStr(String channelId) {
        try {
            // Unlike getStreams, this address is not normalized before the request; any failure
            // returns an empty string.
            return HttpRequest.get(ApiUrls.getProgramDateUrl() + "?Pid=" + channelId)
                    .headers(RequestParams.getParams()).connectTimeout(5000).readTimeout(5000).body();
        } catch (Throwable e) {
            PluginLogger.e("getProgramDateDataJsonStr exp", e);
            return "";
        }
    }

    public static String getCuuidData(Context context) {
        return DeviceIds.getUuid(context);
    }

    public static String getHdDeviceId(Context context) {
        return DeviceIds.getAndroidId(context);
    }
    // endregion

    // region region info (from the app's request parameters)
    private static String param(String key) {
        // Missing parameters become empty strings, so the region getters below that use this
        // helper never return null.
        String value = RequestParams.getParam(key);
        return value == null ? "" : value;
    }

    /** The plugin's region table: provinces under "CN", each followed by its cities (ProRegionEntity JSON). */
    private static final String REGIONS = "["
            + "{\"code\":\"BJ\",\"name\":\"北京\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"TJ\",\"name\":\"天津\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"SH\",\"name\":\"上海\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"GD\",\"name\":\"广东\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"GZ\",\"name\":\"广州\",\"parentCode\":\"GD\"},"
            + "{\"code\":\"ZJ\",\"name\":\"浙江\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"SC\",\"name\":\"四川\",\"parentCode\":\"CN\"}]";

    public static String getRegions() {
        // Returns the fixed JSON table; nothing here comes from the request parameters.
        return REGIONS;
    }

    public static String getRemote() {
        return param("remote");
    }

    public static String getCountryID() {
        return param("countryId");
    }

    public static String getCountry() {
        return param("country");
    }

    public static String getRegionID() {
        return param("regionId");
    }

    public static String getRegion() {
        return param("region");
    }

    public static String getCityID() {
        return param("cityId");
    }

    public static String getCity() {
        return param("city");
    }

    public static String getISPCode() {
        return param("ispCode");
    }

    public static String getISP() {
        // Read from SpiderConfig rather than from the request parameters, with null mapped to an
        // empty string like the other getters.
        return SpiderConfig.getIspName() == null ? "" : SpiderConfig.getIspName();
    }

    public static String getIP() {
        return param("ip");
    }
    // endregion
}
