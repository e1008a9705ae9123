/*
 * Receives the reply to the logged-in H5 QR request and reads its body to a string. It hands that
 * string to a QrParseTask on MainHandler, along with the view, target image, size and loaded flag
 * the task needs. A failed call or an unreadable body is passed on as null, and the task turns
 * that into hiding the ad.
 */
package com.norrovex.base.widget;

import android.widget.ImageView;

import app.api.HttpClient;
import app.util.MainHandler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

public class QrResponseCallback extends HttpClient.HttpCallback {

    public final RalteNiaView ralteNiaView;
    public final AtomicBoolean loaded;
    public final ImageView imageView;
    public final int size;

    public QrResponseCallback(RalteNiaView ralteNiaView, AtomicBoolean loaded, ImageView imageView, int size){
        this.ralteNiaView = ralteNiaView;
        this.loaded = loaded;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Stays null when the response or its body is missing or reading it throws; the parse step
        // still runs and hides the ad.
        String body = null;
        try {
            if (response != null && response.body() != null) {
                body = response.body().string();
            }
        } catch (Exception ignored) { }
        scheduleParse(body);
    }

    public void scheduleParse(String body) {
        MainHandler.getInstance().post(new QrParseTask(this, body));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        scheduleParse(null);
    }
}
