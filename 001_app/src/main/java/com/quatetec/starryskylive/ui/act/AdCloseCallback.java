/*
 * Bridges the ad manager's close event to SplashAdListener, so closing the fallback splash ad
 * completes the ad startup task.
 */
package com.quatetec.starryskylive.ui.act;

import app.ad.AdManager;

public class AdCloseCallback implements AdManager.CloseListener {
    public final SplashAdListener listener;

    public AdCloseCallback(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        SplashAdListener.invokeComplete(this.listener);
    }
}
