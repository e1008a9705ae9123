/*
 * Holds process-wide app settings in static fields and answers questions about the running build
 * from them. init fills the fields from its arguments, opens the settings.prefs store, settles the
 * market channel and reports it. Most getters and product checks only read what init left, so they
 * need init to have run first, because settingsPrefs and productId are null until then. The market
 * channel comes from preferences when one was saved, otherwise from the package's channel or the
 * supplied default, and is then saved. Whitelist status is computed once from a hash of the app
 * label and cached in whitelistState.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import app.base.AppContext;
import app.manager.ChannelReporter;
import common.util.FileHashUtil;
import packer.channel.ChannelUtils;

import c.m.e.prefs.PrefsStore;

import java.util.ArrayList;

public class AppConfig2 {

    public static String productId = null;
    public static String marketChannel = null;
    public static String brandName = null;
    public static int buildNumber;
    public static boolean isDebugBuild = false;
    public static String fallbackChannel;
    public static String channelCode = null;
    public static String environment = null;
    /**
     * Created by init; loadMarketChannel and saveLastChannelId use it directly, while getEnvToggle
     * and setEnvToggle fall back when it is still null.
     */
    public static PrefsStore settingsPrefs = null;
    // -1: not checked yet, 0: not whitelisted, 1: whitelisted
    public static int whitelistState = -1;

    /**
     * Ids matched against productId by the product checks below; isKnownProduct accepts only the
     * first three of these five.
     */
    public static String starrySkyPackage = "com.quatetec.starryskylive";
    public static String itvPackage = "com.itv.live";
    public static String joyPackage = "com.joy.happy";
    public static String audioVisualPackage = "com.audiovisual.live";
    public static String kkLivePackage = "com.kklive.sun";

    public static String getAppLabel(){
        return readAppLabel(AppContext.appContext);
    }

    /**
     * Looks up this package's labelRes and resolves it through resources. Any failure is caught
     * and leaves the empty string, such as a label given as plain text so that labelRes is 0.
     */
    public static String readAppLabel(Context context) {

        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            int labelRes = pi.applicationInfo.labelRes;

            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String loadMarketChannel() {
        // Reads the stored value, not the marketChannel field; gives "" when nothing was saved.
        return settingsPrefs.getString("key_market_channel", "");
    }

    /**
     * Returns -1 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    public static String getProductId() {
        return productId;
    }

    public static String getMarketChannel() {
        return marketChannel;
    }

    public static String getBrandName() {
        return brandName;
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    /** The app's download page in the market, shown as the "about" QR code. */
    public static String getQrUrl() {
        return "market://details?id=" + productId;
    }

    /** The "about" text: app name and version. */
    public static String getDescription() {
        // Joins the label and channelCode with one space, so an unreadable label gives " " +
        // channelCode, with a leading space.
        return getAppLabel() + " " + channelCode;
    }

    public static void init(final Context context,
                            final String pid,
                            final String channelCode,
                            final int buildNumber,
                            final String defChannel,
                            final String buildType,
                            final String env,
                            final String brandName) {

        // Opened first because loadMarketChannel further down reads from it.
        settingsPrefs = new PrefsStore(context, "settings.prefs");

        productId = pid;
        AppConfig2.channelCode = channelCode;
        AppConfig2.buildNumber = buildNumber;
        // Any other buildType, including null, leaves isDebugBuild false.
        isDebugBuild = "debug".equals(buildType) || "alpha".equals(buildType);
        AppConfig2.environment = env;
        AppConfig2.brandName = brandName;

        // A failure is ignored and leaves fallbackChannel as it was, null on the first init, so
        // the empty check below then applies defChannel.
        try {
            fallbackChannel = ChannelUtils.readChannel(context);
        } catch (Throwable e) {
        }

        if (TextUtils.isEmpty(fallbackChannel)) {
            fallbackChannel = defChannel;
        }

        // A channel saved on an earlier run wins over the package and default channels. On the
        // first run the fallback is saved, so later runs keep it even if the package's channel
        // changes.
        String loadedChannel = loadMarketChannel();
        if (TextUtils.isEmpty(loadedChannel)) {
            marketChannel = fallbackChannel;
            settingsPrefs.putString("key_market_channel", marketChannel);
        } else {
            marketChannel = loadedChannel;
        }

        Log.i("ss_tmp_tag", "defaultMarketChannel:" + marketChannel);

        // Reports whichever channel was chosen, on every call to init.
        ChannelReporter.getInstance().report(context, marketChannel);
    }

    /**
     * True for the app's helper processes ("<package>:<name>", such as push or crash processes),
     * which skip the app's start-up.
     */
    public static boolean shouldSkipInit(Context context) {
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.startsWith(context.getPackageName() + ":");
    }

    public static boolean isPromoteChannel(final Context context) {
        if (context == null) {
            return false;
        }

        String currChannel = PackageInfoUtils.getPackageChannel(context);

        // Matches suffixes only: "x_promote" and "abcdqd" qualify, "promote_x" does not.
        if (!TextUtils.isEmpty(currChannel) && (currChannel.endsWith("promote") || currChannel.endsWith("cdqd"))) {
            return true;
        }

        return false;
    }

    public static boolean getEnvToggle(boolean defValue) {
        // Before init settingsPrefs is null and defValue comes back unchanged.
        return settingsPrefs != null ? settingsPrefs.getBoolean("key_tv_app_env_toggle", defValue) : defValue;
    }

    public static Boolean isAudioVisualProduct() {
        return getProductId().equals(audioVisualPackage);
    }

    public static Boolean isSetSailChannel() {
        // Needs both the starrySkyPackage id and a saved channel exactly equal to "SetSailAgain",
        // compared case-sensitively.
        return getProductId().equals(starrySkyPackage) && loadMarketChannel().equals("SetSailAgain");
    }

    public static Boolean isStarrySky() {
        return getProductId().equals(starrySkyPackage);
    }

    public static boolean isWhitelisted() {
        // Answers from the cached state once it is 0 or 1.
        if (whitelistState >= 0) {
            return whitelistState == 1;
        }
        if (!isStarrySky()) {
            whitelistState = 0;
            return false;
        }

        String label = getAppLabel();
        // An empty label is not cached, so the next call computes again.
        if (TextUtils.isEmpty(label)) {
            return false;
        }

        // The label's MD5 in lowercase hex is compared against ten fixed digests; a match caches
        // 1, anything else caches 0.
        label = FileHashUtil.md5(label).toLowerCase();

        whitelistState = new ArrayList<String>() {
            {
                add("b15e89a00200ad308a4f10a2e8841cd1");
                add("6b6be9a3a3747148735e1e45799941d8");
                add("208f70e36048b496a240c8541d83023d");
                add("01221d306b69a77cfb22094559ea3eff");
                add("23a9953f5339e6db935e7c02bd28a2dc");
                add("5917e53ec449d8e672c71f112e5881bf");
                add("40fcf2a85e97d56a2573f10d02910b03");
                add("f8a1a6b7fed6e330d9f0d671f07f2b4c");
                add("cd0f607b1590a1bf28ffcbb513c652d7");
                add("7577cbf14bf132ca0f39ba05aa2ca365");
            }
        }.contains(label) ? 1 : 0;

        return whitelistState == 1;
    }

    public static Boolean isKkLive() {
        return getProductId().equals(kkLivePackage);
    }

    public static Boolean isKnownProduct() {
        return getProductId().equals(starrySkyPackage) || getProductId().equals(itvPackage) || getProductId().equals(joyPackage);
    }

    public static Boolean isItv() {
        return getProductId().equals(itvPackage);
    }

    public static void setEnvToggle(boolean value) {
        // Before init the value is dropped.
        if (settingsPrefs != null) {
            settingsPrefs.putBoolean("key_tv_app_env_toggle", value);
        }
    }

    public static void saveLastChannelId(String id) {
        // Needs init to have created settingsPrefs.
        settingsPrefs.putString("last_channel_id", id);
    }
}
