/*
 * Lets the plugin PluginManager replace each request URL. A non-empty result from interceptorUrl
 * is parsed and swapped into the request; otherwise the request proceeds unchanged.
 */
package app.api;

import android.text.TextUtils;

import com.quatetec.tvsdk.plugin.PluginManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口拦截器，通过插件改写请求地址
 */
public class FilterInterceptor implements Interceptor {
    public final String name;

    public FilterInterceptor() {
        this.name = "FilterIntercepter";
    }

    @Override
    public Response intercept(Chain chain) {
        try {
            Request request = chain.request();
            if (request.url() != null) {
                String url = PluginManager.interceptorUrl(request.url().toString());
                if (!TextUtils.isEmpty(url)) {
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    request = request.newBuilder().url(httpUrl).build();
                    return chain.proceed(request);
                }
            }
            return chain.proceed(request);
        } catch (Throwable e) {
            // rethrow casts through an unchecked generic type. Any Throwable, including the
            // IOException from proceed, therefore leaves intercept unwrapped, even though
            // intercept declares no checked exception.
            throw FilterInterceptor.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
