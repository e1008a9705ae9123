/*
 * Keeps one app-wide manager and, on request, hooks every activity start to the shared
 * ScaleSizeUtil. init builds the manager from the Application on the first call, and useAutoScale
 * registers lifecycle callbacks once per manager. Each started activity hands its content view to
 * ScaleSizeUtil. That util records which views it has already scaled, so later starts do not
 * shrink or grow them again.
 */
package com.norrovex.uicompat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Screen compatibility set-up for the whole app: with auto scale on, each activity's content,
 * laid out in 1920x1080 design pixels, is scaled to the real screen once it is started.
 */
public class UICompatManager {
    private static UICompatManager instance;

    private final Application application;
    private boolean autoScale;

    private UICompatManager(Application application) {
        this.application = application;
    }

    public static synchronized UICompatManager init(Application application) {
        // Only the first call's application is kept; later calls return the same instance whatever
        // they pass.
        if (instance == null) {
            instance = new UICompatManager(application);
        }
        return instance;
    }

    public UICompatManager useAutoScale() {
        // The flag makes a repeated call a no-op, so the callbacks are registered at most once.
        if (autoScale) {
            return this;
        }
        autoScale = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted runs after onCreate, so a content view set there already holds
                // its children. A restart after a stop passes the same tree again, and only views
                // added since are scaled.
                View content = activity.findViewById(android.R.id.content);
                ScaleSizeUtil.getInstance().scaleView(content);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }
}
