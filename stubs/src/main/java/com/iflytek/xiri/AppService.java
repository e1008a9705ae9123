// Stand-in for com.iflytek.xiri.AppService (iFlytek Xiri voice SDK, not available): no voice engine; the start
// hands it a spoken command as an intent (onStartCommand).
package com.iflytek.xiri;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service the voice assistant binds to; it hands spoken TV commands to the registered listener.
 */
public abstract class AppService extends Service {

    private static ITVLiveListener tvLiveListener;

    /**
     * Spoken live-TV commands.
     */
    public interface ITVLiveListener {
        void onChangeChannel(int channel);

        void onChangeChannel(String channel, String windowId);

        void onNextChannel();

        void onPrevChannel();

        void onOpen();
    }

    public static void setTVLiveListener(ITVLiveListener listener) {
        tvLiveListener = listener;
    }

    /**
     * Called once the assistant is connected.
     */
    public abstract void onInit();

    /**
     * A spoken command handed in as an intent to the service (extra "text"): "next", "prev", "open",
     * a channel number, else a channel name; it reaches the listener as the assistant's call.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String text = intent == null ? null : intent.getStringExtra("text");
        if (text == null || tvLiveListener == null) {
            return START_NOT_STICKY;
        }
        if ("next".equals(text)) {
            tvLiveListener.onNextChannel();
        } else if ("prev".equals(text)) {
            tvLiveListener.onPrevChannel();
        } else if ("open".equals(text)) {
            tvLiveListener.onOpen();
        } else if (text.matches("\\d+")) {
            tvLiveListener.onChangeChannel(Integer.parseInt(text));
        } else {
            tvLiveListener.onChangeChannel(text, "0");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
