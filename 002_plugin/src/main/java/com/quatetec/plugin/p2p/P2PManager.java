package com.quatetec.plugin.p2p;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * Stops P2P streams through the app's P2P engine (the static invoker of the app's
 * P2PServiceManager, reached by name through the plugin's parent class loader).
 */
public class P2PManager {
    private static final String HOST_CLASS = "c.m.e.p2p.P2PServiceManager";
    private static final P2PManager INSTANCE = new P2PManager();

    public static P2PManager getInstance() {
        return INSTANCE;
    }

    public void stopPlay(String url) {
        if (!UrlChecker.check(url)) {
            return;
        }
        try {
            Class<?> host = P2PManager.class.getClassLoader().loadClass(HOST_CLASS);
            Object invoker = host.getField("invoker").get(null);
            if (invoker != null) {
                DeviceInfo.invokeMethod(invoker, invoker.getClass(), "invoke", "stopPlay", new Object[]{url});
            }
        } catch (Throwable e) {
            PluginLogger.e("p2p stopPlay exp", e);
        }
    }
}
