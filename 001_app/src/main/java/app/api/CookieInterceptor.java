/*
 * Adds the headers from HeaderUtils.buildHeaders to every outgoing request, replacing any header
 * with the same name. It also strips the Vary header from each response. Both branches of
 * useAlternate call the same method, so both constructors give identical headers. If building the
 * headers throws, the exception is swallowed and the request proceeds without them.
 */
package app.api;

import android.content.Context;

import app.util.HeaderUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，在请求头中添加公共头信息
 */
public class CookieInterceptor implements Interceptor {

    public Context context;

    public boolean useAlternate = false;

    public CookieInterceptor(Context context) {
        this.context = context;
    }

    public CookieInterceptor(Context context, boolean useAlternate) {
        this.context = context;
        this.useAlternate = useAlternate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = null;
        try {
            if (useAlternate) {
                headers = HeaderUtils.buildHeaders(context);
            } else {
                // 设置默认请求头
                headers = HeaderUtils.buildHeaders(context);
            }
        } catch (Exception e) {
        }

        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // String concatenation turns a null value into the text "null".
                builder.header(key, "" + headers.get(key));
            }
        }
        request = builder.build();
        Response response = chain.proceed(request);
        response = response.newBuilder()
                .removeHeader("Vary")
                .build();
        return response;
    }
}
