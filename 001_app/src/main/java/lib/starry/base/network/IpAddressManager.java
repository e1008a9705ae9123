package lib.starry.base.network;

import android.content.Context;

import app.util.NetworkUtils;

/**
 * Finds this device's local IP address on a background thread at start-up and keeps it.
 */
public class IpAddressManager {
    private static volatile String localIp = "";

    public static void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = NetworkUtils.getLocalIpAddress();
                if (ip != null) {
                    localIp = ip;
                }
            }
        }, "ip-address").start();
    }

    public static String getLocalIp() {
        return localIp;
    }
}
