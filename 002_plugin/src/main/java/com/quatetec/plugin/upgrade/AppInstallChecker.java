/*
 * Asks the package manager of SpiderConfig's context for the package. Only a not-found error
 * yields false; any other exception reaches the caller.
 */
package com.quatetec.plugin.upgrade;

import android.content.pm.PackageManager;

import com.quatetec.plugin.utils.SpiderConfig;

/**
 * Tells whether another app is installed on the device.
 */
public class AppInstallChecker {

    public static boolean isInstalled(String packageName) {
        try {
            SpiderConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
