/*
 * Android bound service that gives each client a binder whose calls forward to a P2PServiceManager
 * built in onCreate. The system calls onCreate before onBind, so the manager exists when onBind
 * loads it, once per process under a static flag. Binder calls set the source and timeout, run a
 * crawl query and return its string, or shut the manager down and stop the service; the other
 * lifecycle callbacks only log and defer to Service.
 */
package com.quatetec.tvsdk.p2p;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.p2p.IP2PSpider.P2PSpiderStub;
import c.m.e.p2p.P2PServiceManager;

public class P2PService extends Service {

    // 引擎是否已初始化
    public static volatile boolean initialized = false;
    public P2PServiceManager engine;

    public static P2PServiceManager getEngine(P2PService service) {
        return service.engine;
    }

    public class P2PBinder extends P2PSpiderStub{

        @Override
        public void setSource(String source) {
            getEngine(P2PService.this).setSource(source);

        }

        @Override
        public void setTimeout(long timeout) {
            getEngine(P2PService.this).setTimeout(timeout);

        }

        @Override
        public void shutdown() {
            // The manager is shut down before stopSelf; stopSelf ends the started state, and the
            // system destroys the service once no client remains bound.
            getEngine(P2PService.this).shutDown();
            stopSelf();
        }

        @Override
        public String query(String param) {
            return getEngine(P2PService.this).crawl(param);
        }

        @Override
        public void start() {
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("Plugin", "P2PService onBind");
        IBinder ret = new P2PBinder();
        if(!initialized){
            Log.i("Plugin", "P2PService Init p2p service");
            engine.load();
            initialized = true;
        }
        return ret;
    }

    @Override
    public void onCreate() {
        Log.i("Plugin", "P2PService onCreate");
        super.onCreate();
        engine = new P2PServiceManager(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.i("Plugin", "P2PService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Plugin", "P2PService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("Plugin", "P2PService onUnbind");
        return super.onUnbind(intent);
    }
}
