package lib.starry.base.net;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;

/**
 * HTTP set-up of the process: a 10 MB response cache for HttpURLConnection requests (HttpUtils).
 */
public class HttpClientConfig {
    public static final long CACHE_SIZE = 10L * 1024 * 1024;

    public static void init(Context context) {
        if (HttpResponseCache.getInstalled() != null) {
            return;
        }
        try {
            HttpResponseCache.install(new File(context.getCacheDir(), "http"), CACHE_SIZE);
        } catch (Exception | LinkageError e) {
            // Requests still work without a cache.
        }
    }
}
