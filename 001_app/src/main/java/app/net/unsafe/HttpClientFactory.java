/*
 * Creates an OkHttp client with RequestInterceptor as an application interceptor and 20-second
 * connect and read timeouts. Each call builds a new client with its own connection pool.
 */
package app.net.unsafe;

import java.util.concurrent.TimeUnit;

import app.api.RequestInterceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient createClient() {
        try {
            // 使用系统默认的证书校验和主机名校验
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new RequestInterceptor());//设置拦截器
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
