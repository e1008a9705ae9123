/*
 * Queries upgrade information for four fixed SDK components in parallel and passes the non-null
 * results to a listener. update keeps the blocking work off the main thread: on the main looper it
 * moves fetchUpgrades to TaskExecutor, otherwise it runs inline. fetchUpgrades configures the
 * shared UpgradeManager singleton before building the tasks, so all four queries use the same
 * settings.
 */
package com.quatetec.tvsdk;

import android.content.Context;
import android.os.Looper;

import api.app.Upgrade;

import core.lib.tv.upgrade.UpgradeManager;
import c.m.e.util.AppContextHolder;
import core.lib.tv.util.SdkConfig;
import app.util.TaskExecutor;

import com.quatetec.tvsdk.api.SDKUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TvSDKManager {

    /**
     * Wraps one blocking queryUpgrade call so invokeAll can run it on a pool thread.
     */
    public static Callable<Upgrade.UpgradeInfo> upgradeTask(final UpgradeManager manager
            , final Context context, final String sdkName) {

        return new Callable<Upgrade.UpgradeInfo>() {
            @Override
            public Upgrade.UpgradeInfo call() {

                return manager.queryUpgrade(context, sdkName);
            }
        };
    }

    public static void fetchUpgrades(final Context context, final String baseApi
            , Map<String, String> params
            , boolean debug, final SDKUpdateListener listener) {
        // The context holder is initialised before any UpgradeManager call uses it.
        AppContextHolder.init(context);

        UpgradeManager manager = UpgradeManager.getInstance();
        // The single debug flag sets both the manager's silent mode and SdkConfig's enabled state.
        manager.setSilent(debug);
        manager.setParams(baseApi, params);
        SdkConfig.setEnabled(debug);
        List<Callable<Upgrade.UpgradeInfo>> tasks = new ArrayList<>();
        tasks.add(upgradeTask(manager, context, "vaci_plugin"));
        tasks.add(upgradeTask(manager, context, "vaci_epg"));
        tasks.add(upgradeTask(manager, context, "vaci_pp"));
        tasks.add(upgradeTask(manager, context, "vaci_tvcore"));

        List<Future<Upgrade.UpgradeInfo>> futures = null;
        try {
            // invokeAll blocks until all four tasks finish; if it throws, futures stays null and
            // the listener receives an empty list.
            futures = Executors.newCachedThreadPool().invokeAll(tasks);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        List<Upgrade.UpgradeInfo> upgradeInfos = new ArrayList<>();

        if (futures != null && !futures.isEmpty()) {

            for (Future<Upgrade.UpgradeInfo> future : futures) {
                try {
                    // A task that threw makes get throw, and that error is caught and skipped, as
                    // are null results; the list holds zero to four entries in task order.
                    if (future.isDone() && future.get() != null) {
                        upgradeInfos.add(future.get());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }


        if (listener != null) {
            // The listener runs on whichever thread ran fetchUpgrades, which is a background
            // thread whenever update was called from the main looper.
            listener.onResult(upgradeInfos);
        }
    }

    public static void update(final Context context, final String basePath, final Map<String, String> params,
                              final boolean debug, final SDKUpdateListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fetchUpgrades(context, basePath, params, debug, listener);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fetchUpgrades(context, basePath, params, debug, listener);
                }
            });

        }
    }

}
