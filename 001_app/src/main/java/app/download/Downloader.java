/*
 * Downloads a file over HTTP into a given path with percentage progress, skipping the download
 * when an existing file's hash already matches md5. getApkPath builds the target path under the
 * app's files directory.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.HttpClient;

import common.util.FileHashUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader {

    /**
     * 下载指定文件并出具进度回调
     */
    public static void downloadFile(String url, String md5, String path, @Nullable DownloadListener listener) {
        //MD5校验是否存在
        //存在先校验
        File appFile = new File(path);
        // A null md5 never matches here, so an existing file is deleted and fetched again.
        if (appFile.exists()) {
            String hash = FileHashUtil.getFileHash(appFile);
            if (hash.equalsIgnoreCase(md5)) {
                if (listener != null) listener.onDownloaded(path);
                return;
            } else {
                //不一致 删除重下
                appFile.delete();
            }
        }
        if (listener != null) listener.start();
        // The range always starts at byte 0, so the whole file is requested.
        String range = String.format(Locale.CHINESE, "bytes=%d-", 0);
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("range", range)
                    .build();
            try (Response response = HttpClient.getClient().newCall(request).execute();
                 RandomAccessFile outputStream = new RandomAccessFile(appFile, "rw")) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            ResponseBody body = response.body();
            long total = body.contentLength();

            long current = appFile.length();
            // A negative contentLength means the size is unknown: the body is still copied, but
            // progress is not reported.
            if (total < 0 || current < total) {
                if (current > 0)
                    total += current;

                //跳到当前长度开始写入文件
                outputStream.seek(current);
                InputStream inputStream = body.byteStream();
                byte[] data = new byte[4096];
                int len = inputStream.read(data);

                while (len != -1) {
                    outputStream.write(data, 0, len);
                    len = inputStream.read(data);
                    // Progress is the bytes on disk over the total, for example 250 of 1000 bytes
                    // gives 25.0.
                    if (listener != null && total > 0)
                        listener.onProgress(appFile.length() * 100f / total);
                }
                inputStream.close();
            }
            outputStream.close();
            // A hash mismatch deletes the file but still reports onDownloaded below, so callers
            // must check that the file exists.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileHashUtil.getFileHash(appFile))) {
                appFile.delete();
            }
            if (listener != null) listener.onDownloaded(path);
            }
        } catch (Exception e) {
            appFile.delete();
            // Failures also end in onDownloaded with the path, after the file is deleted.
            if (listener != null) listener.onDownloaded(path);
        }
    }

    /**
     * An empty name becomes "temp.apk" and ".apk" is appended when missing, so "game" gives
     * <filesDir>/pull/game.apk. The pull directory is made readable and executable for all users
     * only when it is first created.
     */
    public static String getApkPath(Context context,String name){
        if(TextUtils.isEmpty(name))name="temp.apk";
        if(!name.endsWith(".apk")){
            name=name+".apk";
        }
        File dir = new File(context.getFilesDir(), "pull");
        if (!dir.exists()) {
            dir.mkdirs();
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
        return dir.getAbsolutePath()+ File.separator+name;
    }
}
