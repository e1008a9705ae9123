package app.live.base.core;

import android.media.MediaPlayer;

/**
 * The five MediaPlayer callbacks of the live video view in one listener.
 */
public interface MediaEventListener extends MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
}
