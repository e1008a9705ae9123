/*
 * Checks for player and app upgrades over HTTP and downloads and installs an APK.
 * fetchPlayerUpgrade returns its result directly as a small JSON object or null; checkAppUpgrade
 * enqueues its request and delivers the parsed info, or null on any failure, to the callback
 * through MainHandler. downloadUpgrade fetches the file to a path derived from the version name
 * and hands the finished path to ApkInstaller.
 */
package app.player.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import api.app.Upgrade;

import app.api.ApiEndpoint;
import app.api.ApiRequests;
import app.api.HttpClient;
import app.api.JsonParser;
import app.download.DownloadListener;
import app.download.Downloader;
import app.util.MainHandler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UpgradeChecker {


    public static JSONObject fetchPlayerUpgrade(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder = new Request.Builder();
        try {
            // A null map throws here and is caught, so the request then goes out without headers;
            // entries with an empty key or value are skipped.
            if (!headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    String value = headers.get(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.addHeader(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        Request request = builder
                .url(url)
                .tag(ApiEndpoint.API_UPGEADE_PLAYER.getTag())
                .get()
                .build();
        Response response;
        try {
            response = HttpClient.execute(request);
            byte[] jsonBytes = response.body().bytes();
            Upgrade.PlayerUpgrade upgrade = JsonParser.parse(Upgrade.PlayerUpgrade.class, jsonBytes);
            Upgrade.UpgradeInfo info = upgrade.getInfo();
            // Only info with an MD5, a download URL and a positive version code yields a result;
            // anything else returns null.
            if (isValidUpgrade(info)) {
                JSONObject json = new JSONObject();
                json.put("verCode", info.getVersionCode());
                json.put("fileMd5", info.getMd5());
                if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                    // fileType is the last path segment, so a URL ending in /files/player.apk
                    // gives player.apk.
                    int index = info.getDownloadUrl().lastIndexOf("/");
                    json.put("fileType", info.getDownloadUrl().substring(index + 1));
                }
                json.put("fileUrl", info.getDownloadUrl());
                Log.i("Splayer", json.toString());
                return json;
            }
        } catch (Throwable throwable) {
            // Network, parse and JSON errors only log their message; the method then returns null.
            Log.i("Splayer", String.valueOf(throwable.getMessage()));
        }
        return null;
    }

    public static void checkAppUpgrade(final UpgradeCallback callback) {
        if (callback == null) {
            return;
        }
        HttpClient.enqueue(ApiRequests.getInstance().getUpgradeRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                Upgrade.AppUpgrade upgrade = null;
                try {
                    upgrade = JsonParser.parse(Upgrade.AppUpgrade.class, response.body().bytes());
                    // upgrade is assigned before this log line, so a failure while logging still
                    // passes the parsed result on.
                    Log.i("app_up", upgrade.getInfo().toString());
                } catch (Exception ex) {
                    Log.i("app_up", String.valueOf(ex.getMessage()));
                }
                final Upgrade.AppUpgrade res = upgrade;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions thrown by the callback are swallowed so they cannot
                            // escape the posted Runnable.
                            callback.onResult(res == null ? null : res.getInfo());
                        } catch (Throwable throwable) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(null);
                        } catch (Throwable throwable) {
                        }
                    }
                });
            }
        });
    }

    /**
     * A version code of 0 fails even when the MD5 and URL are present.
     */
    public static boolean isValidUpgrade(Upgrade.UpgradeInfo info) {
        return info != null
                && !TextUtils.isEmpty(info.getMd5())
                && !TextUtils.isEmpty(info.getDownloadUrl())
                && info.getVersionCode() > 0;
    }

    public static void downloadUpgrade(Upgrade.UpgradeInfo info, final Context context) {
        DownloadListener listener = createDownloadListener(context);
        if (info == null) {
            // A null info goes straight to the install step with an empty path.
            listener.onDownloaded("");
        } else {
            // The output path is derived from the version name; the MD5 is passed to the
            // downloader along with the URL.
            String outputPath = Downloader.getApkPath(context, info.getVersionName());
            Downloader.downloadFile(info.getDownloadUrl(), info.getMd5(), outputPath, listener);
        }
    }

    public static DownloadListener createDownloadListener(final Context context) {
        return new DownloadListener() {
            @Override
            public void start() {
                Log.i("Splayer", "download: start");
            }

            @Override
            public void onProgress(float percentage) {
                Log.i("Splayer", "progress: " + percentage);
            }

            @Override
            public void onDownloaded(String outputPath) {
                // Start and progress are only logged; only completion acts, by installing from the
                // given path.
                ApkInstaller.installApk(context, outputPath);
            }
        };
    }

    /**
     * Receives upgrade info or null, in both cases posted through MainHandler.
     */
    public interface UpgradeCallback {
        void onResult(Upgrade.UpgradeInfo info);
    }
}
