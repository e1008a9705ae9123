/*
 * Tracks whether the device is online: init reads the current state once, then a receiver updates
 * the volatile flag on each CONNECTIVITY_CHANGE broadcast, so isConnected returns the latest value
 * from any thread.
 */
package lib.starry.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.base.AppContext;
import app.util.NetworkUtils;

/**
 * Follows the device's connectivity from start-up on: isConnected() is kept current from the
 * system's CONNECTIVITY_CHANGE broadcast.
 */
public class NetworkInitializer {
    private static volatile boolean connected;
    private static boolean started;

    public static synchronized void init() {
        // A second call does nothing. So does a call made before AppContext.appContext is set;
        // that call leaves connected false, and a later call can still register.
        if (started || AppContext.appContext == null) {
            return;
        }
        started = true;
        final Context context = AppContext.appContext;
        connected = NetworkUtils.isNetworkConnected(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                connected = NetworkUtils.isNetworkConnected(ctx);
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static boolean isConnected() {
        return connected;
    }
}
