/*
 * Decides for each request whether OkHttp may use the network. A request whose tag names a
 * disabled API, or any request while the device is offline, is forced to the cache. Otherwise a
 * max-age=0 Cache-control header is added, unless the caller already set one.
 */
package app.api;

import android.content.Context;

import app.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements okhttp3.Interceptor {
    public final Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Object tag = request.tag();
        String name = "";
        if (tag instanceof String) {
            name = (String) tag;
        }
        if (ApiRequests.getInstance().isApiDisabled(name)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        } else if (!NetworkUtils.isNetworkConnected(context)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        } else {
            // max-age=0 asks for the server to be consulted on every use. FORCE_CACHE instead
            // answers 504 when nothing suitable is cached.
            if (request.header("Cache-control") == null) {
                request = request.newBuilder()
                        .header("Cache-control", "public, max-age=" + 0)
                        .build();
            }
        }
        return chain.proceed(request);
    }
}
