package app.net.unsafe;

/**
 * Start-up hook of the image network settings, run by LiveGlideModule; the timeouts live in
 * HttpClientFactory.
 */
public class NetConfig {
    public static void init() {
    }
}
