/*
 * Plays one address at a time in a black frame. setVideoPath throws away any current MediaPlayer,
 * builds a new one with the listeners stored so far and prepares it asynchronously. The
 * SurfaceHolder callbacks attach or detach the display as the surface comes and goes, and an
 * outside Surface given through setSurface takes the place of the view's own. The surface is sized
 * and centred inside the frame from the current aspect mode, and this is recomputed when the frame
 * size, the video size or the mode changes.
 */
package app.live.media.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The live video view: a SurfaceView in a frame, played by android.media.MediaPlayer.
 * Decode modes: 0 system player, 1 hardware decoding, 2 software decoding.
 * Aspect ratios (the menu's codes, DataUtil.getScreenData): 0 fit the screen, 1 the video's own ratio, 2 4:3, 3 16:9.
 */
public class MediaPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * When true, each setVideoPath replaces the SurfaceView with a new one before the new player
     * is attached.
     */
    private final boolean needRefreshRender;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private Surface surface;
    private int decodeMode;
    private int aspectRatio;

    /**
     * These are stored and handed to each new player in setVideoPath, so a listener set later
     * reaches only the next player, not the one already playing.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public MediaPlayerView(Context context, int aspectRatio, int decodeMode, boolean needRefreshRender) {
        super(context);
        this.aspectRatio = aspectRatio;
        this.decodeMode = decodeMode;
        this.needRefreshRender = needRefreshRender;
        setBackgroundColor(0xFF000000);
        addSurface();
    }

    private void addSurface() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyAspectRatio();
    }

    public View getView() {
        return this;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    /**
     * A surface to draw on instead of the view's own; null uses the view's.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    /**
     * Stops what plays and starts preparing the address; the prepared listener starts it.
     * A bad address is reported to the error listener.
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        // The old player is released first, so only one MediaPlayer exists at a time, and its
        // callbacks end before the new one starts preparing.
        releasePlayer();
        if (needRefreshRender) {
            removeView(surfaceView);
            addSurface();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                applyAspectRatio();
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(path), headers);
            // The display is attached before prepareAsync; if the surface is not valid yet,
            // surfaceCreated attaches it later.
            attachDisplay();
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                // Any failure in setting the source or starting preparation becomes a single
                // unknown/IO error. The failed player stays in the field until the next
                // setVideoPath or stop releases it.
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private void attachDisplay() {
        if (player == null) {
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        } else if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        releasePlayer();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyAspectRatio();
    }

    private void releasePlayer() {
        if (player != null) {
            // The field is cleared before stop and release, so no other method reaches a player
            // that is being torn down.
            MediaPlayer old = player;
            player = null;
            try {
                // stop throws on a player in a state where stopping is not allowed; the exception
                // is ignored so that release still runs.
                old.stop();
            } catch (Exception ignored) {
                // not started yet
            }
            old.release();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A ratio set before the frame had a size is applied once it has one.
        post(this::applyAspectRatio);
    }

    /**
     * Sizes the surface inside the frame by the video size and the aspect ratio mode.
     */
    private void applyAspectRatio() {
        int w = getWidth();
        int h = getHeight();
        // Before the first layout the frame has no size; onSizeChanged calls this again once it
        // has one.
        if (w == 0 || h == 0) {
            return;
        }
        // Example: a 1920x1080 frame in mode 2 uses 4:3, which gives sh = 1440; that exceeds 1080,
        // so sh becomes 1080 and sw 1440, a centred pillarbox. Mode 3 on the same frame gives sh
        // 1080 and fills it, and mode 0 always fills the frame. Mode 1 falls back to the frame's
        // own ratio until the player reports a video size.
        float ratio;
        if (aspectRatio == 3) {
            ratio = 16f / 9f;
        } else if (aspectRatio == 2) {
            ratio = 4f / 3f;
        } else if (aspectRatio == 1 && player != null && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            ratio = (float) player.getVideoWidth() / player.getVideoHeight();
        } else {
            ratio = (float) w / h;
        }
        int sw = w;
        int sh = Math.round(w / ratio);
        if (sh > h) {
            sh = h;
            sw = Math.round(h * ratio);
        }
        surfaceView.setLayoutParams(new LayoutParams(sw, sh, Gravity.CENTER));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where setVideoPath ran before the surface existed.
        attachDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the view's own holder is detached; an outside Surface stays on the player.
        if (player != null && surface == null) {
            player.setDisplay(null);
        }
    }
}
