/*
 * Receives splash ad events for SSSplashActivity and turns finish, skip or a fallback ad close
 * into a single completion of the ad startup task. On failure it falls back to AdManager's splash,
 * whose close reaches completeAd through AdCloseCallback.
 */
package com.quatetec.starryskylive.ui.act;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.AdManager;
import app.util.VideoPlayer;
import app.promote.kk.PromoteManager;

import com.kklive.sun.R;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;

import java.util.concurrent.CountDownLatch;

public class SplashAdListener implements OnAdStatusListener {

    public final SSSplashActivity activity;

    public SplashAdListener(SSSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplaying() {
        AdManager.logEvent("酷看", "-", "图片");
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onTerminated() {
    }

    @Override
    public void onSkipped() {
        this.completeAd();
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onFetch() {
    }

    @Override
    public void onTriggered() {
    }

    @Override
    public void onFinished() {
        this.completeAd();
    }

    @Override
    public void onFailed(Throwable e) {
        // Failure does not complete the task; instead it shows the fallback ad, whose close does.
        this.showSplashAd();
    }

    public static void invokeComplete(SplashAdListener listener) {
        listener.completeAd();
    }

    /**
     * The static sdkReady flag means only the first finish, skip or close counts down the latch
     * and stops the video player. Later events, or events after the activity starts finishing, are
     * ignored.
     */
    public final void completeAd() {
        if (!PromoteManager.sdkReady && !this.activity.isFinishing()) {
            PromoteManager.sdkReady = true;
            Log.i("SplashTaskTag", "start operate complete...");
            VideoPlayer.getInstance().release();
            CountDownLatch latch = SSSplashActivity.getInitLatch(this.activity);
            latch.countDown();
            SSSplashActivity.decAdTasks(this.activity);
        }

    }

    public final void showSplashAd() {
        AdCloseCallback callback = new AdCloseCallback(this);
        FrameLayout adContainer = (FrameLayout) activity.findViewById(R.id.splash_adcontainer);
        TextView countDownText = (TextView) activity.findViewById(R.id.splash_countDown);
        // The fallback ad draws into the splash layout's container and countdown text, and calls
        // back through AdCloseCallback.
        AdManager.getInstance(this.activity).showSplash(callback, adContainer, countDownText);
    }
}
