/*
 * Parses the body of an H5 QR reply once QrResponseCallback posts it to MainHandler. It then
 * either shows the image ad, loads the QR and schedules a reload, or hides the ad.
 */
package com.norrovex.base.widget;

import android.text.TextUtils;

import app.util.GsonUtil;
import app.util.ImageLoader;
import app.util.MainHandler;

import com.norrovex.base.user.entity.H5UrlInfo;

public class QrParseTask implements Runnable {

    public final QrResponseCallback callback;
    public final String body;

    public QrParseTask(QrResponseCallback callback, String body){
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            H5UrlInfo info = GsonUtil.fromJson(body, H5UrlInfo.class);
            String url = info.getData().getUrl();
            if(!TextUtils.isEmpty(url)) {
                callback.ralteNiaView.postLoadImageAd();
                callback.loaded.set(true);
                ImageLoader.loadQrCode(callback.imageView, url, callback.size, 0);
                // 180000 ms is three minutes; after that qrTask requests a fresh QR into the same
                // view.
                MainHandler.getInstance().postDelayed(callback.ralteNiaView.qrTask, 180000L);
                return ;
            }
        } catch (Exception ignored) { }
        // Reached when parsing throws, any part of the parsed result is null, or the URL is empty.
        callback.ralteNiaView.postHideAd();
    }
}
