package app.ad;

import android.content.Context;

import api.live.Advertisement;

/**
 * Holds the splash ad that sent the user to the membership page, until the channel-guide panel
 * consumes it and opens on the product group.
 */
public class SplashAdStore {
    private static SplashAdStore instance;
    private static String adGid = "";

    private Advertisement.Ad splashAd;

    public static synchronized SplashAdStore getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdStore();
        }
        return instance;
    }

    /** The ad group id that came with the splash ad, "" if none. */
    public static String getAdGid() {
        return adGid;
    }

    /** Called by the splash when its ad leads to the membership page. */
    public void setSplashAd(Advertisement.Ad ad, String gid) {
        splashAd = ad;
        adGid = gid == null ? "" : gid;
    }

    public Advertisement.Ad getSplashAd() {
        return splashAd;
    }

    public void clearSplashAd() {
        splashAd = null;
    }
}
