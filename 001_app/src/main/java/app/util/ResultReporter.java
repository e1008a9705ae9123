package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.download.DownloadListener;
import app.download.Downloader;

import common.util.FileHashUtil;

import java.io.File;

/**
 * Local cache of ad media (audio/video) files: the cache path of a URL, and a background download
 * that fills it.
 */
public class ResultReporter {
    public static final String CACHE_DIR = "ad_media";

    /**
     * Path in the app cache where url is kept, named by the MD5 of the URL; "" for an empty url.
     */
    public static String getCachePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, FileHashUtil.md5(url)).getAbsolutePath();
    }

    /**
     * Downloads url to path on a background thread. The file is written under a temporary name and
     * renamed when complete, so a half-written file is never taken for a cached one.
     */
    public static void saveToCache(final String url, final String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        final String tmpPath = path + ".tmp";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Downloader.downloadFile(url, null, tmpPath, new DownloadListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onDownloaded(String file) {
                        File tmp = new File(tmpPath);
                        if (tmp.exists() && tmp.length() > 0) {
                            tmp.renameTo(new File(path));
                        }
                    }
                });
            }
        }, "ad-media-cache").start();
    }
}
