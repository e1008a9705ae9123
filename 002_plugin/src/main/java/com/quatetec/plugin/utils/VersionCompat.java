/*
 * Decides from the host app's flavor and version code, read through AppUtil, whether features
 * apply. isSupported computes its answer once and keeps it for the process, while isHighVersion
 * and isCompatVersion recompute on every call with their own thresholds.
 */
package com.quatetec.plugin.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VersionCompat {
    /**
     * Null until the first isSupported call. The double-checked lock makes evaluateCompat run
     * once.
     */
    private static AtomicBoolean cachedResult;

    public static boolean isSupported() {
        if (cachedResult == null) {
            synchronized (VersionCompat.class) {
                if (cachedResult == null) {
                    cachedResult = new AtomicBoolean(evaluateCompat());
                }
            }
        }
        return cachedResult.get();
    }

    /**
     * The first flavor check that matches picks the minimum of 1043, 1048 or 199. Under the second
     * check 1048 passes and 1047 does not, and a host matching none of the checks is never high.
     */
    public static boolean isHighVersion() {
        int versionCode = AppUtil.getAppVersionCode();
        boolean highVer;
        if (AppUtil.isKkliveSunApp()) {
            highVer = versionCode >= 1043;
        } else if (AppUtil.isPremiumAcmeApp()) {
            highVer = versionCode >= 1048;
        } else if (AppUtil.isMainApp()) {
            highVer = versionCode >= 199;
        } else {
            highVer = false;
        }
        return highVer;
    }

    /**
     * A host outside the whitelist is incompatible whatever its version.
     */
    private static boolean evaluateCompat() {
        boolean compat = false;
        if (AppUtil.isWhitelistedApp(SpiderConfig.getContext())) {
            // only app versions above the per-app minimum are compatible
            int versionCode = AppUtil.getAppVersionCode();
            if (AppUtil.isKkliveSunApp() || AppUtil.isPremiumAcmeApp()) {
                compat = versionCode >= 1048;
            } else {
                compat = versionCode >= 198;
            }
        }
        return compat;
    }

    public static boolean isCompatVersion() {
        boolean compat = false;
        if (AppUtil.isWhitelistedApp(SpiderConfig.getContext())) {
            // only app versions above the per-app minimum are compatible
            int versionCode = AppUtil.getAppVersionCode();
            String message = "VersionCompat verCode---> " + versionCode;
            if (AppUtil.isKkliveSunApp() || AppUtil.isPremiumAcmeApp()) {
                // These comparisons are strict, so 1009 fails while 1010 passes, and likewise 128
                // fails for the next flavor. All other whitelisted hosts need at least 138.
                compat = versionCode > 1009;
            } else if (AppUtil.isStarrySkyApp()) {
                compat = versionCode > 128;
            } else {
                compat = versionCode >= 138;
            }
        }
        return compat;
    }
}
