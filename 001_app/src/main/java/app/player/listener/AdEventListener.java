/*
 * Callback for ads: a readiness check, key events, and notices of shown ads.
 */
package app.player.listener;

import android.view.KeyEvent;

import api.live.Advertisement;

public interface AdEventListener {

    boolean isReady();

    void onKeyEvent(int keyCode, KeyEvent event);

    void onAdShown(Advertisement.Ad ad);

}
