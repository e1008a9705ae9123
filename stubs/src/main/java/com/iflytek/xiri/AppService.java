// Stand-in for com.iflytek.xiri.AppService (iFlytek Xiri voice SDK, not available): no voice engine calls in.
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
