// Stand-in for the outside P2P spider jar (asset vaci_pp, loaded by class name through P2PServiceManager): no P2P network, a link resolves to itself.
package vaci.pp;

import android.content.Context;

/**
 * crawl answers the link itself as the playable address (there is no P2P network on this host).
 */
public class SpiderJar {

    private static volatile boolean started;
    private static volatile long timeoutSeconds;
    private static volatile String source = "";

    public static void startUp(Context context) {
        started = true;
    }

    public static String crawl(Context context, String link) {
        return started ? link : "";
    }

    public static void setTimeout(long seconds) {
        timeoutSeconds = seconds;
    }

    public static void setSource(String src) {
        source = src;
    }

    public static void stopPlay(String playUnit) {
    }

    public static void shutDown() {
        started = false;
    }
}
