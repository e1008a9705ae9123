/*
 * Android bound service built the same way as P2PService, with its own binder class and its own
 * static flag, so the two services load their managers independently. onCreate builds the
 * P2PServiceManager, the first onBind in the process loads it, and the binder forwards source,
 * timeout, query and shutdown calls to it. The other lifecycle callbacks only log.
 */
package com.quatetec.tvsdk.p2p;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.p2p.IP2PSpider.P2PSpiderStub;
import c.m.e.p2p.P2PServiceManager;

public class P2PServiceCompat extends Service {

    // 引擎是否已初始化
    public static volatile boolean initialized = false;
    public P2PServiceManager engine;

    public static P2PServiceManager getEngine(P2PServiceCompat compat) {
        return compat.engine;
    }

    public class P2PCompatBinder extends P2PSpiderStub{

        @Override
        public void setSource(String source) {
            getEngine(P2PServiceCompat.this).setSource(source);

        }

        @Override
        public void setTimeout(long timeout) {
            getEngine(P2PServiceCompat.this).setTimeout(timeout);

        }

        @Override
        public void shutdown() {
            // Shutting the manager down comes first; stopSelf then ends the started state, and the
            // service is destroyed once every client has unbound.
            getEngine(P2PServiceCompat.this).shutDown();
            stopSelf();
        }

        @Override
        public String query(String param) {
            return getEngine(P2PServiceCompat.this).crawl(param);
        }

        @Override
        public void start() {
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("Plugin", "P2PServiceCompat onBind");
        IBinder ret = new P2PCompatBinder();
        // Set only after load returns, so if load throws, the flag stays false and the next bind
        // tries again.
        if(!initialized){
            Log.i("Plugin", "P2PServiceCompat Init p2p service");
            engine.load();
            initialized = true;
        }
        return ret;
    }

    @Override
    public void onCreate() {
        Log.i("Plugin", "P2PServiceCompat onCreate");
        super.onCreate();
        engine = new P2PServiceManager(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.i("Plugin", "P2PServiceCompat onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Plugin", "P2PServiceCompat onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("Plugin", "P2PServiceCompat onUnbind");
        return super.onUnbind(intent);
    }
}
