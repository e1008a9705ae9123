/*
 * Watches activity lifecycle events for the app and ignores any activity whose class name contains
 * "PermissionActivity". Its one effect is in onActivityPaused, which calls PluginAdmin.stopFromAct
 * when the paused activity's class name contains "SSHomeActivity". The other callbacks do nothing
 * beyond the permission check.
 */
package com.quatetec.plugin.utils.playstats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatetec.plugin.PluginAdmin;

public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Matches a substring of the fully qualified class name, so a package segment containing the
     * text also matches. A null activity never counts as one.
     */
    private boolean isPermissionActivity(Activity activity) {
        if (activity == null) return false;
        String name = activity.getClass().getName();
        return name.contains("PermissionActivity");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (isPermissionActivity(activity)) return;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (isPermissionActivity(activity)) return;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (isPermissionActivity(activity)) return;
        // Uses contains on the full class name rather than equality, so any class whose name
        // embeds SSHomeActivity also triggers the stop.
        if (activity.getClass().getName().contains("SSHomeActivity")) {
            PluginAdmin.stopFromAct();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (isPermissionActivity(activity)) return;
        String splashActivityName = "SSSplashActivity";
        if (splashActivityName.equals(activity.getClass().getSimpleName())) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
