/*
 * Holds static feature flags that decide whether adverts, banners, splash, notices, live mode and
 * test mode are used, and provides an exit routine. Most queries consult AppConfig2.getEnvToggle,
 * either passing false and returning false when it answers true, or passing the flag itself.
 * setRestarting sets every flag at once and then stores the same value with
 * AppConfig2.setEnvToggle.
 */
package app.util;

import android.app.Activity;

import com.quatetec.tvsdk.plugin.PluginManager;

import app.log.LoggerRegistry;
import app.stats.ClickStats;
import c.m.e.util.AppContextHolder;

public class AppState {

    public static boolean hideNotice;
    /**
     * tvMode, adEnabled and phoneMode start true; the other flags start false.
     */
    public static boolean tvMode = true;
    public static boolean liveEnabled;
    public static boolean adEnabled = true;
    public static boolean testMode;
    public static boolean phoneMode = true;

    public static boolean restarting;

    public static boolean canShowAdvert() {
        if (AppConfig2.getEnvToggle(false)) {
            return false;
        }
        return AppState.phoneMode;
    }

    public static boolean isTestMode() {
        return AppConfig2.getEnvToggle(testMode);
    }

    public static boolean isRestricted() {
        // Restarting returns true before the toggle is consulted at all.
        if (restarting) {
            return true;
        }
        return AppConfig2.getEnvToggle(false);
    }

    public static boolean canShowBanner() {
        if (AppConfig2.getEnvToggle(false)) {
            return false;
        }
        return AppState.adEnabled;
    }

    public static boolean isLiveMode() {
        return AppConfig2.getEnvToggle(liveEnabled);
    }

    public static boolean canShowSplash() {
        if (AppConfig2.getEnvToggle(false)) {
            return false;
        }
        return tvMode;
    }

    public static boolean isHideNotice() {
        return AppConfig2.getEnvToggle(hideNotice);
    }

    /**
     * Finishes the activity, shuts down the plugin, clears the launch flag, resets the loggers and
     * releases click stats, then ends the process. Any Throwable is swallowed, so a failure in an
     * earlier step skips the rest, including System.exit.
     */
    public static void exitApp(Activity activity) {
        try {
            if (activity != null) {
                activity.finish();
            }

            PluginManager.unInit(AppContextHolder.getContext());
            AppLaunchState.setLaunched(false);

            LoggerRegistry.getInstance().reset();
            ClickStats.release();
            System.exit(0);
        } catch (Throwable t) {
        }
    }

    /**
     * True turns hideNotice, liveEnabled, testMode and debug logging on and tvMode, adEnabled and
     * phoneMode off; false restores the defaults. With true, canShowBanner, canShowSplash and
     * canShowAdvert all return false whichever way the toggle answers, since their flags are now
     * false.
     */
    public static void setRestarting(boolean restarting) {
        AppState.restarting = restarting;
        if (restarting) {
            setHideNotice(true);
            setTvMode(false);
            setLiveEnabled(true);
            setAdEnabled(false);
            setTestMode(true);
            setPhoneMode(false);
            LogUtils.setDebugEnabled(true);
        } else {
            setHideNotice(false);
            setTvMode(true);
            setLiveEnabled(false);
            setAdEnabled(true);
            setTestMode(false);
            setPhoneMode(true);
            LogUtils.setDebugEnabled(false);
        }
        // The toggle is stored only after all the flags are set.
        AppConfig2.setEnvToggle(restarting);
    }

    public static void setPhoneMode(boolean phoneMode) {
        AppState.phoneMode = phoneMode;
    }

    public static void setTestMode(boolean testMode) {
        AppState.testMode = testMode;
    }

    public static void setAdEnabled(boolean adEnabled) {
        AppState.adEnabled = adEnabled;
    }

    public static void setLiveEnabled(boolean liveEnabled) {
        AppState.liveEnabled = liveEnabled;
    }

    public static void setTvMode(boolean tvMode) {
        AppState.tvMode = tvMode;
    }

    public static void setHideNotice(boolean hideNotice) {
        AppState.hideNotice = hideNotice;
    }
}
