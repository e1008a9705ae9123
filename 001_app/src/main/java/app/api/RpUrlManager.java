/*
 * Keeps a replacement host and a failure counter, both persisted through ServerClock under
 * "host_rp" and "fail_rp". Callers report connection outcomes through reportFailure. A failure
 * sends the IP-info request as a probe. If that probe fails while the count is 3 or more, the
 * counter resets and a new host is fetched from the remote URL: a "url_rp" setting or an encoded
 * fallback. rewriteHost then swaps that host into URLs.
 */
package app.api;

import android.net.Uri;
import android.text.TextUtils;

import app.time.ServerClock;

import lib.starry.base.codec.CodecUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RpUrlManager {

    public static RpUrlManager instance;

    public String host;
    public int failCount;

    /**
     * Creates the shared instance on first use. The constructor loads the persisted host and
     * failure count.
     */
    public static RpUrlManager getInstance() {
        if (instance == null) {
            synchronized (RpUrlManager.class) {
                if (instance == null) {
                    instance = new RpUrlManager();
                }
            }
        }
        return instance;
    }

    public RpUrlManager() {
        host = "";
        failCount = 0;
        loadConfig();
    }

    public final String getRemoteUrl() {
        // A non-empty "url_rp" setting takes priority over the built-in encoded fallback.
        String rpUrl = ServerClock.getInstance().getString("url_rp");
        if (TextUtils.isEmpty(rpUrl)) {
            rpUrl = CodecUtils.decode("aHR0cDovL3hpbmdrb25nLXByb2Qub3NzLWNuLWJlaWppbmcuYWxpeXVuY3MuY29tL2tzZGZsMmlqMG1zZGZuc2prbmpod2Vpb3Bqb3BrZ2Rzam5xMS9za2RzZnNmc2RsZmt3ZQ==");
        }
        return rpUrl;
    }

    public final void loadConfig() {
        host = ServerClock.getInstance().getString("host_rp");
        failCount = ServerClock.getInstance().getInt("fail_rp");
    }

    /**
     * 上报ip连接状态
     */
    public void reportFailure(boolean success) {
        if (success) {
            failCount = 0;
            ServerClock.getInstance().putInt("fail_rp", 0);
        } else {
            // Each failure is persisted at once, so the count carries across restarts through
            // loadConfig.
            failCount = failCount + 1;
            ServerClock.getInstance().putInt("fail_rp", failCount);
            // Any HTTP response to the probe, whatever its status, counts as reachable and clears
            // the count.
            Request request = ApiRequests.getInstance().getIpInfoRequest();
            HttpClient.enqueue(request, new HttpClient.HttpCallback() {
                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                    failCount = 0;
                    ServerClock.getInstance().putInt("fail_rp", 0);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The count is read when the probe fails. After three reported failures in a
                    // row and a failed probe, the count is 3, so the counter resets and a new host
                    // is fetched. At counts 1 and 2 nothing more happens.
                    if (getFailCount(RpUrlManager.this) < 3) {
                        return;
                    }

                    failCount = 0;
                    ServerClock.getInstance().putInt("fail_rp", 0);
                    fetchHost(RpUrlManager.this, getRemoteUrlOf(RpUrlManager.this));
                }
            });
        }
    }

    public String rewriteHost(String url) {
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String uriHost = uri.getHost();
            url = url.replaceFirst(Pattern.quote(uriHost), Matcher.quoteReplacement(host));
        } catch (Exception e) {
        }
        return url;
    }

    public final void fetchHostConfig(String url) {
        if (url == null) {
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        HttpClient.enqueue(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // The body is read before the status check. Only a 200 response replaces the
                    // host, both in memory and under "host_rp"; any other outcome keeps the
                    // current host.
                    String newHost = response.body().string();
                    if (code == HttpURLConnection.HTTP_OK) {
                        newHost = cleanHost(newHost);
                        setHost(RpUrlManager.this, newHost);
                        ServerClock.getInstance().putString("host_rp", newHost);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            public final String cleanHost(String host) {
                if (TextUtils.isEmpty(host)) {
                    return host;
                }
                // Trims surrounding whitespace and removes inner newlines, so " a\nb\n" becomes
                // "ab".
                return host.trim().replaceAll("\n", "");
            }
        });
    }

    /**
     * Static accessors through which the anonymous callbacks reach this instance.
     */
    public static int getFailCount(RpUrlManager manager) {
        return manager.failCount;
    }

    public static String getRemoteUrlOf(RpUrlManager manager) {
        return manager.getRemoteUrl();
    }

    public static void fetchHost(RpUrlManager manager, String url) {
        manager.fetchHostConfig(url);
    }

    public static String setHost(RpUrlManager manager, String host) {
        manager.host = host;
        return host;
    }
}
