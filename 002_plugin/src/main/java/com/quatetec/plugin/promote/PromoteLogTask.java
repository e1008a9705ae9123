/*
 * Logs whether one package is installed, as reported by AppInstallChecker, or logs the stack trace
 * if that check throws.
 */
package com.quatetec.plugin.promote;

import android.util.Log;

import com.quatetec.plugin.upgrade.AppInstallChecker;

final class PromoteLogTask implements Runnable {

    @Override
    public void run() {
        try {
            Log.i("promote", "uinst: " + AppInstallChecker.isInstalled("com.launch.deskad"));
        } catch (Exception ex) {
            Log.i("promote", "uinst: " + Log.getStackTraceString(ex));
        }
    }
}
