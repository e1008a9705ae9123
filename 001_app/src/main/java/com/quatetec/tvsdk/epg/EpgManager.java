/*
 * Loads an EPG plugin file through EpgJarInvoker and answers program-guide queries with it,
 * through the singleton instance. init must run first: it gets the plugin file from
 * UpgradeManager, extracts it if absent, loads it and reports a result code. getEpg validates its
 * arguments and queries on TaskExecutor, reporting through the callback, while getSynEpg blocks
 * the caller. All queries share the pluginInvoker field that init assigns.
 */
package com.quatetec.tvsdk.epg;

import android.content.Context;
import android.text.TextUtils;

import c.m.e.epg.EpgJarInvoker;
import core.lib.tv.upgrade.UpgradeManager;
import app.util.TaskExecutor;

import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;

public class EpgManager {

    public static final String TAG = "EpgManager";
    /**
     * Null until init runs; each init call replaces it with a new invoker.
     */
    public EpgJarInvoker pluginInvoker;

    public static final EpgManager instance = new EpgManager();

    public static EpgManager getInstance() {
        return instance;
    }

    /**
     * A null or empty result becomes onFail with an IllegalStateException, and a null callback
     * drops the result.
     */
    public final void deliverEpg(String epg, EpgLoaderCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(epg)) {
            callback.onFail(new IllegalStateException("epg content is null"));
        } else {
            callback.onSuccess(epg);
        }
    }

    /**
     * Invalid arguments fail at once on the caller's thread; valid ones get their callback on an
     * executor thread.
     */
    public void getEpg(String channelId, String date, EpgLoaderCallback callback) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(date) ) {
            if (callback != null) {
                callback.onFail(new IllegalArgumentException("channelId/date is null..."));
            }
            return;
        }
        TaskExecutor.getInstance().execute(new EpgFetchTask(channelId, date, callback));
    }

    /**
     * Any Throwable, including one from a null invoker, is logged, and the empty default is
     * returned instead.
     */
    public String getSynEpg(String channelId, String date) {
        String epg = "";

        try {
            epg = pluginInvoker.queryEpg(channelId, date);
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "EpgManager getSynEpg", e);
        }
        return epg;
    }


    /**
     * As an inner class it reads pluginInvoker when it runs, not when it is created, so an init
     * that finishes before then is seen.
     */
    public class EpgFetchTask implements Runnable {

        public final String channelId;
        public final EpgLoaderCallback callback;
        public final String date;

        public EpgFetchTask(String channelId, String date, EpgLoaderCallback callback) {
            this.channelId = channelId;
            this.date = date;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (pluginInvoker == null) {
                TvSDKLogger.i("EpgManager getEpg mPluginInvoker is null...");
                deliverEpg(null, callback);
                return;
            }
            String epg = pluginInvoker.queryEpg(channelId, date);
            deliverEpg(epg, callback);
        }
    }

    public void init(Context context, boolean isInstall, boolean proxyEnable, InitCallback callback) {
        pluginInvoker = new EpgJarInvoker();
        UpgradeManager manager = UpgradeManager.getInstance();

        File dexFile = manager.getPluginFile(context, "vaci_epg");
        TvSDKLogger.i("epg dexFile exists: " + dexFile.exists());
        if (!dexFile.exists()) {
            // The extraction result is only logged; whether to load is decided by checking the
            // file's existence again below.
            boolean extractResult = manager.extractPlugin(context, dexFile, "vaci_epg");
            TvSDKLogger.i("epg dexFile extractResult: " + extractResult);
        }

        if (dexFile.exists()) {
            int initResult = pluginInvoker.loadJar(context, dexFile);
            TvSDKLogger.i("epg dexFile initResult: " + initResult);
            // Only result code 0 applies the proxy and debug settings, and the callback gets "ok"
            // for 0 and "err" for any other code.
            if (initResult == 0 ) {
                pluginInvoker.setProxyBlocked(proxyEnable);
                pluginInvoker.setDebugMode(isInstall);
            }
            if (callback != null) {
                callback.onResult(initResult, initResult == 0 ? "ok" : "err");
            }

        } else {
            // A file that is still missing after extraction is reported with code -1.
            TvSDKLogger.i("epg dexFile invalid...");
            if (callback != null) {
                callback.onResult(-1, "epg dexFile invalid...");
            }
        }
    }
}
