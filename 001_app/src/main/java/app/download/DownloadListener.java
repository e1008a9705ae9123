/*
 * Callbacks for one download: start, percentage progress, then the finished file path.
 */
package app.download;

public interface DownloadListener {
    void start();
    void onProgress(float progress);
    void onDownloaded(String file);
}
