/*
 * Static helpers that answer questions about the host app and other installed packages, each
 * resolving the Context through SpiderConfig.getContext() at call time. Lookups wrapped in try
 * blocks swallow the Throwable, so a missing package or absent context yields a default (0, false
 * or -1) instead of an exception. The plugin jar's version is read from its manifest and cached in
 * a static field. The market channel is chosen between a stored preference and a request
 * parameter, depending on the host's version code.
 */
package com.quatetec.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.vip.RequestParams;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class AppUtil {
    /**
     * Cache for getJarVersionCode, where -1 means not yet read. A failed read also stores -1, so
     * the read is retried on the next call.
     */
    private static int cachedVersionCode = -1;

    /**
     * Returns the version code of any package, or 0 when it isn't installed or the lookup throws.
     */
    public static int getVersionCode(String packageName) {
        int versionCode = 0;
        Context context = SpiderConfig.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            // From API 28 the long version code is used instead of the deprecated int field. The
            // cast to int keeps only its low 32 bits.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = (int) packageManager.getPackageInfo(packageName, 0).getLongVersionCode();
            } else {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            }
        } catch (Throwable ignored) {

        }
        return versionCode;
    }

    /**
     * A lookup that throws, as it does for an unknown package, leaves result false.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean result = false;
        Context context = SpiderConfig.getContext();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                result = true;
            }
        } catch (Throwable ignored) {

        }

        return result;
    }

    /**
     * Unlike getVersionCode, this reads the int versionCode on every API level and prints
     * failures; it returns 0 when the lookup fails. getMarketChannel relies on it.
     */
    public static int getAppVersionCode() {
        int result = 0;
        Context context = SpiderConfig.getContext();

        try {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = localPackageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True only when the context's package equals one of six fixed names. A null context gives
     * false. isWhitelistedApp checks a longer list that includes these six.
     */
    public static boolean isMainApp() {
        Context context = SpiderConfig.getContext();

        boolean result = context != null && (TextUtils.equals(context.getPackageName(), "com.quatetec.starryskylive")
                || TextUtils.equals(context.getPackageName(), "com.itv.live")
                || TextUtils.equals(context.getPackageName(), "com.joy.happy")
                || TextUtils.equals(context.getPackageName(), "com.audiovisual.live")
                || TextUtils.equals(context.getPackageName(), "com.kklive.sun")
                || TextUtils.equals(context.getPackageName(), "com.premium.acme"));

        return result;
    }

    /**
     * True for either of two fixed package names; false for a null context.
     */
    public static boolean isStarrySkyApp() {
        Context context = SpiderConfig.getContext();

        boolean result = context != null && (TextUtils.equals(context.getPackageName(), "com.quatetec.starryskylive")
                || TextUtils.equals(context.getPackageName(), "com.quatetec.fs.starryskylive"));

        return result;
    }

    public static boolean isJoyHappyApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.joy.happy");
    }

    /**
     * Returns false whenever the host is not the single target package. For that package it
     * returns true unless the package info is readable and its first install time is earlier than
     * the fixed cutoff. If the info can't be read, the result stays true.
     */
    public static boolean isJoyHappyNewlyInstalled() {
        boolean result = true;
        if (isJoyHappyApp()) {
            Context context = SpiderConfig.getContext();
            if (context != null) {
                String pkg = "com.joy.happy";
                long time = 1716307200000L;
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    if (Build.VERSION.SDK_INT >= 28) {
                        packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                    } else {
                        packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                    }
                } catch (Throwable ignored) {
                }
                if (packageInfo != null) {
                    // firstInstallTime is in milliseconds since the epoch, the same unit the
                    // cutoff constant is compared in.
                    long install = packageInfo.firstInstallTime;
                    PluginLogger.i("isNewInstalled,pkg:" + pkg + ",install:" + install + ",time:" + time);
                    // Installed before the cut-off time counts as an old install
                    if (install < time) {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    public static boolean isPremiumAcmeApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.premium.acme");
    }

    public static boolean isKkliveSunApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.kklive.sun");
    }

    public static boolean isKuaikanApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.kuaikan.live");
    }

    public static boolean isAudiovisualLiveApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.audiovisual.live");
    }

    public static boolean isItvLiveApp() {
        Context context = SpiderConfig.getContext();
        return context != null && TextUtils.equals(context.getPackageName(), "com.itv.live");
    }

    /**
     * Reads the integer "Jar-VersionCode" attribute from the manifest of the plugin jar in the
     * app's private dex directory. It returns -1 if the jar is absent, has no manifest or
     * attribute, or the value isn't a number. Once a real value is read it is cached, so a
     * replaced jar is not re-read until the process restarts.
     */
    public static int getJarVersionCode() {
        int versionCode = -1;
        if (cachedVersionCode == -1) {
            try {
                File privateDir = SpiderConfig.getContext().getDir("vaci_dex", Context.MODE_PRIVATE);
                if (!privateDir.exists()) {
                    privateDir.mkdirs();
                }
                File dexFile = new File(privateDir, "vaci_plugin.jar");
                if (dexFile.exists()) {
                    JarFile jar = new JarFile(dexFile);
                    try {
                        Manifest manifest = jar.getManifest();
                        String vc = manifest.getMainAttributes().getValue("Jar-VersionCode");
                        versionCode = Integer.parseInt(vc);
                    } finally {
                        // Closes the JarFile even when reading the manifest or parsing the number
                        // throws; that failure then reaches the outer catch.
                        DeviceInfo.closeAll(new Closeable[]{jar});
                    }
                }
            } catch (Throwable ignored) {
            }
            // Stores -1 as well when reading failed, which keeps the "not yet read" state.
            cachedVersionCode = versionCode;
        }
        return cachedVersionCode;
    }

    /**
     * Hosts with a version code below 121 (0x79) prefer the channel stored in preferences; 121 and
     * above prefer the request parameter. If the preferred source is empty, the other is used. For
     * example, code 130 with an empty parameter but a stored value of "abc" returns "abc". The
     * result can be null or empty when neither source has a value.
     */
    public static String getMarketChannel() {
        int code = getAppVersionCode();

        String channelName = PrefsStore.getString("key_market_channel", "");
        String paramChannelName = RequestParams.getParam("marketChannelName");
        String result;

        if (code < 0x79) {
            result = channelName;
        } else {
            result = paramChannelName;
        }
        if (TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(channelName)) {
                result = channelName;
            } else if (!TextUtils.isEmpty(paramChannelName)) {
                result = paramChannelName;
            }
        }
        return result;
    }

    /**
     * Returns true on the first of three checks that passes: an APK file named after the package
     * exists under /data/app; the package has a version name and a uid above 10000; or the
     * FLAG_SYSTEM bit is set. A failed lookup returns false. The context call sits outside the
     * try, so a null context throws.
     */
    public static boolean isSystemPackage(String packageName) {
        PackageManager pm = SpiderConfig.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (new File("/data/app/" + packageInfo.packageName + ".apk").exists()) {
                return true;
            }
            if (packageInfo.versionName != null && packageInfo.applicationInfo.uid > 10000) {
                return true;
            }
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Finds the name by matching this pid among ActivityManager's running processes. If that gives
     * nothing, it falls back to the proc cmdline file. It returns "" when both fail.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = null;
        int pID = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess != null && appProcess.pid == pID) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        // Fall back to /proc/<pid>/cmdline
        if (TextUtils.isEmpty(processName)) {
            processName = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
            } catch (Throwable ignored) {
            } finally {
                DeviceInfo.closeAll(new Closeable[]{reader});
            }
        }
        return processName;
    }


    /** True once the app has reported the SPlayer service's port. */
    public static boolean isSPlayerReady(Context context) {
        // The port comes from RequestParams' extra parameters. A null, empty or "0" port counts as
        // not ready, and a null context also gives false.
        String port = RequestParams.getExtraParams().get("spServicePort");
        return context != null && !TextUtils.isEmpty(port) && !"0".equals(port);
    }

    /**
     * Accepts the six names from isMainApp plus nine more, fifteen in total; a null context gives
     * false.
     */
    public static boolean isWhitelistedApp(Context context) {
        boolean result = context != null && (TextUtils.equals(context.getPackageName(), "com.quatetec.starryskylive")
                || TextUtils.equals(context.getPackageName(), "com.itv.live")
                || TextUtils.equals(context.getPackageName(), "com.joy.happy")
                || TextUtils.equals(context.getPackageName(), "com.audiovisual.live")
                || TextUtils.equals(context.getPackageName(), "com.kklive.sun")
                || TextUtils.equals(context.getPackageName(), "com.premium.acme")
                || TextUtils.equals(context.getPackageName(), "com.quatetec.fs.starryskylive")
                || TextUtils.equals(context.getPackageName(), "com.qy.kktv")
                || TextUtils.equals(context.getPackageName(), "com.system.miui.cool.iptv")
                || TextUtils.equals(context.getPackageName(), "com.android.hd.clock.qy")
                || TextUtils.equals(context.getPackageName(), "com.yuansu.rjys.live")
                || TextUtils.equals(context.getPackageName(), "com.qy.file.brower.app")
                || TextUtils.equals(context.getPackageName(), "com.television.enthusiasts")
                || TextUtils.equals(context.getPackageName(), "com.yuexiang.playlet")
                || TextUtils.equals(context.getPackageName(), "com.kuaikan.live"));

        return result;
    }
}
