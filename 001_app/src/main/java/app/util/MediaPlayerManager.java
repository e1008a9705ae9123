/*
 * Plays one audio url at a time with an IjkMediaPlayer, doing all player work on a single-thread
 * executor. play percent-encodes the Chinese characters in the url and queues startPlayback.
 * startPlayback stops any current player, builds a new one, prefers the cached local copy that
 * ResultReporter names, and starts it; when playback completes or fails, the player is stopped.
 * The player field is shared by the executor thread and callers, and stopPlayer and the listeners
 * synchronize on this instance.
 */
package app.util;

import android.media.AudioManager;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.base.AppContext;

public class MediaPlayerManager {
    public static MediaPlayerManager instance;
    public IjkMediaPlayer player;

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public MediaPlayerManager() {
        // One executor per manager; destroy shuts it down and clears the singleton, so the next
        // getInstance builds a new manager with a fresh executor.
        executor = Executors.newSingleThreadExecutor();
    }


    /**
     * With no cache path the url is returned unchanged. If the cached file does not exist yet,
     * ResultReporter.saveToCache is asked to fill it, and the path is still returned. Any
     * exception gives back the url.
     */
    public final String getCachedOrOriginal(String url) {
        try {
            String cachedPath = ResultReporter.getCachePath(AppContext.appContext, url);
            if (TextUtils.isEmpty(cachedPath)) {
                return url;
            }
            File cachedFile = new File(cachedPath);
            if (!cachedFile.exists()) {
                ResultReporter.saveToCache(url, cachedPath);
            }
            return cachedPath;
        } catch (Exception e) {
            return url;
        }
    }


    public void play(String url) {
        // An empty or null url stops current playback instead of playing.
        if (TextUtils.isEmpty(url)) {
            stopPlayer();
            return;
        }
        try {
            url = encodeChineseUrl(url);
            startPlayback(url);
        } catch (Exception ignore) {

        }
    }

    public ExecutorService executor = null;

    public void destroy() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        // The executor is shut down before the player is stopped, and the singleton is cleared
        // last.
        stopPlayer();
        instance = null;
    }

    public final synchronized void stopPlayer() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers every character in the U+4E00 to U+9FA5 range and replaces each one with its
     * URLEncoder form, using the platform default charset. A character that appears twice is
     * replaced everywhere on its first pass, so the later pass for it finds nothing left to
     * replace.
     */
    public String encodeChineseUrl(String url) {
        String regEx = "([\u4e00-\u9fa5]+)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(url);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            sb.append(matcher.group(0));
        }
        String[] word = new String[sb.length()];
        for (int i = 0; i < sb.length(); i++) {
            word[i] = sb.substring(i, i + 1);
            String enc = URLEncoder.encode(word[i]);
            url = url.replace(word[i], enc);
        }
        return url;
    }

    public final void startPlayback(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous player is stopped before a new one is built, so only one plays
                    // at a time.
                    stopPlayer();
                    player = new IjkMediaPlayer();
                    player.reset();
                    String finalUrl = getCachedOrOriginal(url);
                    // The existence check is needed because getCachedOrOriginal returns the cache
                    // path even before the file has been written.
                    File file = new File(finalUrl);
                    if (file.exists()) {
                        player.setDataSource(finalUrl);
                    } else {
                        player.setDataSource(url);
                    }
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            synchronized (MediaPlayerManager.this) {
                                // Comparing with the current player means a late callback from a
                                // replaced player does not stop the new one.
                                if (mp == player) {
                                    stopPlayer();
                                }
                            }
                        }
                    });
                    player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            if (mp != null) {
                                // The completion listener is cleared first, so an error does not
                                // also run the completion path.
                                mp.setOnCompletionListener(null);
                            }
                            synchronized (MediaPlayerManager.this) {
                                if (mp == player) {
                                    stopPlayer();
                                }
                            }
                            return false;
                        }
                    });
                    player.prepareAsync();
                    player.start();
                } catch (Exception ignore) {
                    // Any failure during setup releases the half-built player.
                    stopPlayer();
                }
            }
        });
    }
}
