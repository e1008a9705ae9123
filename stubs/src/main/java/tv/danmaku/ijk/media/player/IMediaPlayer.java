// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (native player engine, can't run on this host); only the members the app calls.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDisplay(SurfaceHolder sh);

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    boolean isPlaying();

    void setLooping(boolean looping);

    /**
     * Both size getters take a Context here, unlike ijkplayer's IMediaPlayer, whose getVideoWidth
     * and getVideoHeight take no argument.
     */
    int getVideoWidth(android.content.Context context);

    int getVideoHeight(android.content.Context context);

    void setAudioStreamType(int streamType);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
