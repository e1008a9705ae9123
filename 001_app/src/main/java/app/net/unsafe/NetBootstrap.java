package app.net.unsafe;

/**
 * Start-up hook of the image network stack, run first by LiveGlideModule; the OkHttp client of
 * HttpClientFactory needs no earlier set-up.
 */
public class NetBootstrap {
    public static void init() {
    }
}
