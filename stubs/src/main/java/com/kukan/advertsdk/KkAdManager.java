// Stand-in for the Kukan ad SDK's KkAdManager (com.kukan.advertsdk, not available): no ad service, init always fails.
package com.kukan.advertsdk;

import android.content.Context;
import android.view.KeyEvent;

import com.kukan.advertsdk.core.external.IAdContainer;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;
import com.kukan.advertsdk.core.external.listener.SdkInitListener;

public class KkAdManager {
    private static final KkAdManager INSTANCE = new KkAdManager();

    public static KkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SdkInitListener listener) {
        if (listener != null) {
            listener.onInitFailed(new Exception("Kukan ad SDK not available"));
        }
    }

    public IAdContainer createSplashAdContainer(Context context) {
        return new IAdContainer() {
            private OnAdStatusListener listener;

            @Override
            public void setAdStatusListener(OnAdStatusListener listener) {
                this.listener = listener;
            }

            @Override
            public void show() {
                // Shows no ad: onFailed is the only callback made, and only to a listener set
                // before show.
                if (listener != null) {
                    listener.onFailed(new Exception("Kukan ad SDK not available"));
                }
            }
        };
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
