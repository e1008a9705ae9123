package app.api;

import java.io.IOException;

import lib.starry.base.codec.CodecUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the app's OkHttp clients: sends a request for an API endpoint's domain to the
 * address the app's settings give for that domain.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String mapped = mapDomain(url);
        if (!url.equals(mapped)) {
            HttpUrl httpUrl = HttpUrl.parse(mapped);
            if (httpUrl != null) {
                request = request.newBuilder().url(httpUrl).build();
            }
        }
        return chain.proceed(request);
    }

    /**
     * Replaces a leading endpoint domain (e.g. the API_AD domain) by its value in the settings; an
     * address no endpoint names is returned as it is.
     */
    public static String mapDomain(String url) {
        if (url == null) {
            return null;
        }
        for (ApiEndpoint endpoint : ApiEndpoint.values()) {
            String domain = endpoint.getDomain();
            if (url.startsWith(domain) && (url.length() == domain.length() || url.charAt(domain.length()) == '/'
                    || url.charAt(domain.length()) == '?')) {
                return CodecUtils.decode(domain) + url.substring(domain.length());
            }
        }
        return url;
    }
}
