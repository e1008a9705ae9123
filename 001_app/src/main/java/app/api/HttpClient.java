package app.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client for its API calls and downloads (OkHttp, shared connection pool).
 */
public class HttpClient {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RequestInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Sends on OkHttp's dispatcher threads; the callback runs there, not on the main thread.
     */
    public static Call enqueue(Request request, HttpCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends on the calling thread and blocks.
     */
    public static Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /**
     * Result of an enqueued request.
     */
    public abstract static class HttpCallback implements Callback {
        @Override
        public abstract void onResponse(Call call, Response response);

        @Override
        public abstract void onFailure(Call call, IOException e);
    }
}
