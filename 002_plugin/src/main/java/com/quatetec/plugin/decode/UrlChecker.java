package com.quatetec.plugin.decode;

import android.text.TextUtils;

/**
 * Classifies stream addresses by scheme and tidies request URLs.
 */
public class UrlChecker {

    /** P2P (TVBus) addresses, which need the longer start-up timeout. */
    public static boolean check(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("p2p://") || url.startsWith("wbs://"));
    }

    /** Addresses played by the local SPlayer service ("Sce" addresses). */
    public static boolean isSceUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("sce://");
    }

    /** Addresses that the crawler resolves before play (not a direct media URL). */
    public static boolean isExternalUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")
                && !url.startsWith("rtmp://") && !url.startsWith("rtsp://");
    }

    public static String normalize(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}
