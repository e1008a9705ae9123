/*
 * Keeps one process-wide PluginBridge in a static field and exposes the SDK's playback, decoder,
 * stream, location and crawl calls as static methods that forward to it. Almost every forwarding
 * method checks the field for null first and returns a fixed fallback (-1, 0, false, an empty
 * string, null or the intelligent decoder) when no plugin is loaded. The field is filled by
 * loadPluginDexWithFlags or loadPluginDex, which find or extract the plugin file and start it.
 * init and initProgressPromote run that load on the calling thread when off the main looper, or on
 * TaskExecutor otherwise.
 */
package com.quatetec.tvsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import core.lib.tv.upgrade.UpgradeManager;
import app.plugin.PluginBridge;
import c.m.e.util.ReflectInvoker;
import app.device.DeviceInfo;
import app.util.TaskExecutor;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PluginManager {

    /**
     * Assigned by either load method as soon as the plugin file exists and before the start call
     * reports its code, so it can be non-null even when starting failed.
     */
    public static PluginBridge engine;
    public static void shutDown(){
        if(engine != null){
            engine.shutDown();
        }
    }

    public static void triggerClick(){
        if(engine != null){
            engine.triggerClick();
        }
    }

    /**
     * Reports true when no engine is loaded; otherwise the plugin's answer is returned unchanged.
     */
    public static boolean onError(int what, int extra){
        if(engine != null){
            return engine.onError(what, extra);
        }
        return true;
    }

    public static boolean onInfo(int what, int extra){
        if(engine != null){
            return engine.onInfo(what, extra);
        }
        return true;
    }

    public static void onPrepared(){
        if(engine != null){
            engine.onPrepared();
        }
    }

    /**
     * The synchronized static methods all lock on the PluginManager class, so decoder toggles,
     * stream changes, play and stop calls run one at a time against each other; the unsynchronized
     * forwards do not take this lock.
     */
    public static synchronized void toggleHardPlayer(){
        if(engine != null){
            engine.useHardwareDecoder();
        }
    }

    /**
     * Only detaches the app from the engine; the static field keeps its reference, so later calls
     * still forward to the same bridge.
     */
    public static void releaseEngine(Context ctx){
        if (engine != null) {
            engine.detachApp(ctx);
        }
    }

    public static void unInit(Context ctx){
        releaseEngine(ctx);
    }

    public static synchronized void toggleIntelligentPlayer(){
        if(engine != null){
            engine.useIntelligentDecoder();
        }
    }

    public static synchronized void toggleSoftPlayer(){
        if(engine != null){
            engine.useSoftwareDecoder();
        }
    }

    public static void saveDefaultDecoder(DecoderMode mode){
        if(engine != null){
            engine.saveDefaultDecoder(mode);
        }
    }

    /**
     * Without a plugin the intelligent mode is reported, the same mode DecoderMode.valueOf(int)
     * gives for any code other than 0, 1 or 2.
     */
    public static DecoderMode getDefaultDecoderType(){
        if(engine != null){
            return engine.getDefaultDecoder();
        }
        return DecoderMode.DECODER_INTELLIGENT;
    }

    public static synchronized void toggleSystemPlayer(){
        if(engine != null){
            engine.useSystemDecoder();
        }
    }

    public static boolean getNeedRefreshRender(){
        if(engine != null){
            return engine.getNeedRefreshRender();
        }
        return false;
    }

    /**
     * -1 stands for no engine loaded; any other value comes from the plugin.
     */
    public static synchronized int changeStreamByIndex(int index){
        if(engine != null){
            return engine.changeStreamByIndex(index);
        }
        return -1;
    }

    public static void setProxyBlock(boolean ifBlock){
        if(engine != null){
            engine.setProxyBlock(ifBlock);
        }
    }

    public static void setDebug(boolean debug){
        if(engine != null){
            engine.setDebug(debug);
        }
    }

    public static int getCurrentStreamIndex(){
        if(engine != null){
            return engine.getCurrentStreamIndex();
        }
        return 0;
    }

    public static Map<String, List<String>> getCurrentStreams(){
        if(engine != null){
            return engine.getCurrentStreams();
        }
        return null;
    }

    public static int getDevicePerformanceState(){
        if (engine != null) {
            return engine.getDevicePerformanceState();
        }
        return -1;
    }

    public static int getIsXDeviceState(){
        if(engine != null){
            return engine.getIsXDeviceState();
        }
        return 0;
    }

    /**
     * Falls back to the app's own device id so a value is available before any plugin is loaded.
     */
    public static String getHdDevice(Context ctx){
        if(engine != null){
            return engine.getHdDeviceId(ctx);
        }
        return DeviceInfo.getInstance(ctx).getDeviceId();
    }

    public static boolean isSupportTs(String m3u8){
        if(engine != null){
            return engine.isSupportTs(m3u8);
        }
        return false;
    }

    public static boolean isSceUrl(String url){
        if(engine != null){
            return engine.isSceUrl(url);
        }
        return false;
    }

    /**
     * Returns null, not an empty array, when no engine is loaded, so callers must check for null.
     */
    public static byte[] getStreams(Context ctx, String epg){
        if(engine != null){
            return engine.getStreams(ctx, epg);
        }
        return null;
    }

    public static void addParams(String paramsName, String paramsValue){
        if(engine != null){
            engine.addParams(paramsName, paramsValue);
        }
    }

    public static int playChannel(String channelId){
        if(engine != null){
            return engine.playChannel(channelId);
        }
        return -1;
    }

    public static synchronized void setTrackParams(Map<String, String> trackParams){
        if(engine !=null){
            engine.setTrackParams(trackParams);
        }
    }

    public static synchronized void needReportData(boolean needReport){
        if(engine != null){
            engine.needReportData(needReport);
        }
    }

    /**
     * Without an engine the result is an empty string, not the url that was passed in.
     */
    public static String interceptorUrl(String url){
        if(engine != null){
            return engine.interceptorUrl(url);
        }
        return "";
    }

    /**
     * Without an engine the headers are not passed through; the result is null.
     */
    public static Map<String, String> interceptorHeader(Map<String, String> headers){
        if(engine != null){
            return engine.interceptorHeader(headers);
        }
        return null;
    }

    /**
     * Reads the installed version of the vaci_tvcore component from UpgradeManager and needs no
     * engine; unlike getPluginVersion, it lets exceptions reach the caller.
     */
    public static int getTVCoreVerCode(Context ctx) {
        return UpgradeManager.getInstance().getVersionCode(ctx, "vaci_tvcore");
    }

    /**
     * Any exception from the lookup becomes -1, so callers get either a version code or -1.
     */
    public static int getPluginVersion(Context ctx, String fileName) {
        try {
            return UpgradeManager.getInstance().getVersionCode(ctx, fileName);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getPluginVerCode(Context ctx) {
        return UpgradeManager.getInstance().getVersionCode(ctx, "vaci_plugin");
    }

    public static void stopCrawl(String url){
        if(engine != null){
            engine.stopCrawl(url);
        }
    }

    public static String crawl(Context ctx, String content){
        if(engine != null){
            return engine.crawl(ctx, content);
        }
        return "";
    }

    public static String getProgramDateData(String channelUrl){
        if(engine != null){
            return engine.getProgramDateDataJsonStr(channelUrl);
        }
        return "";
    }

    public static String getCUUIDData(Context ctx){
        if(engine != null){
            return engine.getCuuidData(ctx);
        }
        return "";
    }

    public static String getStartChannelId(Context ctx){
        if(engine != null){
            return engine.getStartChannelId(ctx);
        }
        return "";
    }

    public static void checkXXX(){
        if(engine != null){
            engine.check();
        }
    }

    public static String getCountry(){
        if(engine != null){
            return engine.getCountry();
        }
        return "";
    }

    public static String getCity(){
        if(engine != null){
            return engine.getCity();
        }
        return "";
    }

    public static String getCountryID(){
        if(engine != null){
            return engine.getCountryID();
        }
        return "";
    }

    public static String getCityID(){
        if(engine != null){
            return engine.getCityID();
        }
        return "";
    }

    public static String getIP(){
        if(engine != null){
            return engine.getIP();
        }
        return "";
    }

    public static String getISP(){
        if(engine != null){
            return engine.getISP();
        }
        return "";
    }

    public static synchronized void stopPlay(){
        if (engine != null) {
            engine.stopPlay();
        }
    }
    public static void clearPlayData(){
        if(engine != null){
            engine.clearPlayData();;
        }
    }

    public static String getISPCode(){
        if(engine != null){
            return engine.getISPCode();
        }
        return "";
    }

    public static String getRegions(){
        if(engine != null){
            return engine.getRegions();
        }
        return "";
    }

    public static String getRegion(){
        if(engine != null){
            return engine.getRegion();
        }
        return "";
    }

    public static String getRegionID(){
        if(engine != null){
            return engine.getRegionID();
        }
        return "";
    }

    public static String getRemote(){
        if(engine != null){
            return engine.getRemote();
        }
        return "";
    }

    /**
     * The plugin's voice-code map (voice helper's channel code to channel id), or null when the
     * loaded plugin offers none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> initLoadAiVoiceList() {
        // pluginClass must be set too, because the call below reaches the plugin through it by
        // reflection.
        if (engine == null || engine.pluginClass == null) {
            return null;
        }
        try {
            // The null target makes this a call to a static, no-argument initLoadAiVoiceList on
            // the plugin class; any Throwable, from the reflective call or from the cast to Map,
            // is logged and turned into null.
            return (Map<String, String>) ReflectInvoker.invoke(null, engine.pluginClass, "initLoadAiVoiceList", new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.i("initLoadAiVoiceList: " + e);
            return null;
        }
    }

    /**
     * File lookup, optional extraction, plugin start and flag setup run in order on the calling
     * thread. The callback receives startPlugin's return code, and only a code of 0 applies the
     * proxy-block and debug flags. When the file is still missing or anything throws, the callback
     * gets -1 with a message or stack trace.
     */
    public static void loadPluginDexWithFlags(Context ctx, boolean isDebug, boolean isProxyBlock, String mac,
                                               InitCallback callback) {
        try {
            // 换一个局部变量
            UpgradeManager pluginFileHelper = UpgradeManager.getInstance();
            // 获取插件文件
            File dexFile = pluginFileHelper.getPluginFile(ctx, "vaci_plugin");
            // Both this method and loadPluginDex use the file name vaci_plugin, so either load
            // path starts the same file.
            TvSDKLogger.i("dexFile exists: " + dexFile.exists());

            // 是否需要解压缩
            if (!dexFile.exists()) {
                // 解压插件文件
                boolean result = pluginFileHelper.extractPlugin(ctx, dexFile, "vaci_plugin");
                TvSDKLogger.i("dexFile extractResult: " + result);
            }
            if (dexFile.exists()) {
                // A new bridge replaces any earlier one in the static field before it is started.
                engine = new PluginBridge();
                // 传递给插件
                int retCode = engine.startPlugin(ctx, mac, dexFile);
                // 更新引擎的状态
                if(retCode == 0) {

                    engine.setProxyBlock(isProxyBlock);
                    engine.setDebug(isDebug);
                }
                if(callback != null){
                    callback.onResult(retCode, "dex not found...");
                }

            } else {
                TvSDKLogger.i("dex not found...");
                if(callback != null){
                    callback.onResult(-1, "dex not found...");
                }
            }
        } catch (Throwable e) {
            String stackTrace = Log.getStackTraceString(e);
            TvSDKLogger.i("realInit exp:" + stackTrace);
            if(callback != null){
                callback.onResult(-1, stackTrace);
            }
        }
    }

    /**
     * Off the main looper the load runs right away on the caller's thread and the callback fires
     * before init returns. On the main looper it is handed to TaskExecutor, and the callback fires
     * later from that task.
     */
    public static void init(Context context, final boolean debug, final boolean proxyBlock, final String mac,
                            final InitCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loadPluginDexWithFlags(context, debug, proxyBlock, mac, callback);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // initPluginWithFlags takes debug as its isShowTip parameter and forwards it
                    // as loadPluginDexWithFlags's isDebug, so each flag keeps its meaning.
                    initPluginWithFlags(context, debug, proxyBlock, mac, callback);
                }
            });
        }
    }

    /**
     * Starts the ad plugin only if no engine exists yet, then applies initPromote with the given
     * flags; when an engine is already loaded, initPromote is applied directly with no reload.
     */
    public static void initProgressPromote(final Context context, final String mac, final boolean isProxyBlock,
                            final boolean isDebug) {
        // 需要新建
        if(engine == null){
            // The callback ignores the result code and only checks that the engine field is set.
            // Because the field is assigned whenever the plugin file exists, initPromote also runs
            // after a non-zero start code.
            final InitCallback callback = new InitCallback() {
                @Override
                public void onResult(int result, String msg) {

                    if(PluginManager.getPluginEngine() != null) {
                        getPluginEngine().initPromote(isProxyBlock, isDebug);
                    }
                }
            };
            // Same thread choice as init: run the load here when off the main looper, otherwise
            // hand it to TaskExecutor.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                loadPluginDex(context, mac, callback);
            } else {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        initPluginSimple(context, mac, callback);
                    }
                });
            }
        } else {
            if(engine != null){
                engine.initPromote(isProxyBlock, isDebug);
            }
        }
    }

    public static void initPromote(Context context, boolean isShowTip, boolean isShowTips) {
        if(engine == null){
            return;
        }
        engine.initPromoteWithContext(context, isShowTip, isShowTips);
    }

    /**
     * Uses the same file lookup and extraction as loadPluginDexWithFlags but starts the plugin
     * with startAdPlugin. On a 0 result it always sets proxy-block and debug to false;
     * initProgressPromote applies its own flags afterwards through initPromote.
     */
    public static void loadPluginDex(Context ctx, String mac, InitCallback callback) {
        try {
            // 换一个局部变量
            UpgradeManager pluginFileHelper = UpgradeManager.getInstance();
            // 获取插件文件
            File dexFile = pluginFileHelper.getPluginFile(ctx, "vaci_plugin");
            TvSDKLogger.i("dexFile exists: " + dexFile.exists());

            // 是否需要解压缩
            if (!dexFile.exists()) {
                // 解压插件文件
                boolean result = pluginFileHelper.extractPlugin(ctx, dexFile, "vaci_plugin");
                TvSDKLogger.i("dexFile extractResult: " + result);
            }
            if (dexFile.exists()) {
                // The engine is assigned before startAdPlugin runs, so the callback sees a
                // non-null engine whatever code is returned.
                engine = new PluginBridge();
                // 传递给插件
                int retCode = engine.startAdPlugin(ctx, mac, dexFile);
                if(retCode == 0){
                    engine.setProxyBlock(false);
                    engine.setDebug(false);
                }
                if(callback != null){
                    callback.onResult(retCode, "dex not found...");
                }
            } else {
                TvSDKLogger.i("dex not found...");
                if(callback != null){
                    callback.onResult(-1, "dex not found...");
                }
            }
        } catch (Throwable e) {
            String stackTrace = Log.getStackTraceString(e);
            TvSDKLogger.i("realInit exp:" + stackTrace);
            if(callback != null){
                callback.onResult(-1, stackTrace);
            }
        }
    }

    public static PluginBridge getPluginEngine(){
        return engine;
    }

    public static void initPluginWithFlags(Context context, boolean isShowTip, boolean isProxyBlock, String mac, InitCallback callback){
        loadPluginDexWithFlags(context, isShowTip, isProxyBlock, mac, callback);
    }

    public static void initPluginSimple(Context context, String mac, InitCallback callback){
        loadPluginDex(context, mac, callback);
    }

    public static void initHeaderParams(final Map<String, String> headers){
        if(engine != null){
            engine.initParams(headers);
        }
    }

    public static synchronized void resume(){
        if(engine != null){
            engine.resume();
        }
    }

    public static void onCompletion(){
        if(engine != null){
            engine.onCompletion();
        }
    }

    /**
     * -1 is returned when no engine is loaded; the epg string and startTime are passed to the
     * plugin unchanged.
     */
    public static synchronized int playTsChannel(String epg, long startTime){
        if(engine != null){
            return engine.playTsChannel(epg, startTime);
        }
        return -1;
    }

    public static void attachLaunchPage(final Activity launcherActivity){
        if(engine != null){
            engine.attachLaunchPage(launcherActivity);
        }
    }

    /**
     * Always runs on TaskExecutor, even when called off the main thread. The engine is checked
     * only when the task runs, and if it is null then the callback is never called.
     */
    public static void loadAllChannels(final ChannelDataLoadCallback callback){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(getPluginEngine() != null){
                    getPluginEngine().loadAllChannels(callback);
                }
            }
        });
    }

    public static synchronized void stopChannel(){
        if (engine != null) {
            engine.stopChannel();
        }
    }

}
