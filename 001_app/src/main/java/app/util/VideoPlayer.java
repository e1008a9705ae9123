/*
 * Plays one video URL with an Ijk player inside a FrameLayout the caller supplies, through a
 * lazily created shared instance. startPlayback adds a SurfaceView to the container once, at 1×1
 * pixels, and registers a surface callback. Playback begins only when that callback's
 * surfaceCreated runs: it builds a fresh player, prepares it asynchronously and starts it. Once
 * the video is prepared, resizeVideo is posted to fit it inside the container with its aspect
 * ratio kept. release tears down the player and view and clears the shared instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {
    /**
     * The completion and info listeners are handed to each player when surfaceCreated builds it,
     * so later changes don't reach a running player. preparedListener is read when preparation
     * finishes, so its latest value is used.
     */
    public IMediaPlayer.OnCompletionListener completionListener = null;
    public IMediaPlayer.OnInfoListener infoListener = null;
    public IMediaPlayer.OnPreparedListener preparedListener = null;

    /**
     * Replaced on every surfaceCreated, after the previous player is stopped, reset and released.
     */
    public IjkMediaPlayer mediaPlayer;
    public FrameLayout container;
    /**
     * The URL the next surfaceCreated plays. It is also compared to skip a repeat request for a
     * video that is already playing.
     */
    public String currentUrl;

    public SurfaceView surfaceView;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Video size as last read by resizeVideo; 0 until then.
     */
    public int videoWidth;
    public int videoHeight;

    public static VideoPlayer instance;

    public static VideoPlayer getInstance() {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                if (instance == null) {
                    instance = new VideoPlayer();
                }
            }
        }
        return instance;
    }

    /*
     * 按容器大小等比缩放视频
     * */
    public final void resizeVideo(IMediaPlayer mp) {
        if (mp == null) {
            return;
        }
        if (surfaceView == null || container == null) {
            return;
        }
        try {
            videoWidth = mp.getVideoWidth(surfaceView.getContext());
            videoHeight = mp.getVideoHeight(surfaceView.getContext());
            // Only adjusts the FrameLayout params startPlayback set when adding the view. For
            // other params the cast throws and is caught below.
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (videoParams == null) {
                return;
            }
            videoParams.gravity = Gravity.CENTER;
            // An unknown video size leaves the view at its current size (1×1 on first play),
            // already centered.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            float videoRatio = videoHeight * 1.0f / videoWidth;
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            // Ratios are height over width, and the video is scaled to fit inside. For 1280×544
            // (0.425) in 1920×1080 (0.5625) the container ratio is larger, so it scales by width,
            // 1.5, to 1920×816. For 640×480 (0.75) it scales by height, 2.25, to 1440×1080.
            float containerRatio = containerHeight * 1.0f / containerWidth;
            // try to scale video size
            float scale;
            // A container not yet measured (width 0) gives scale 0 and a 0×0 view.
            if (containerRatio > videoRatio) {
                scale = containerWidth * 1.0f / videoWidth;
            } else {
                scale = containerHeight * 1.0f / videoHeight;
            }
            videoParams.width = Math.round(videoWidth * scale);
            videoParams.height = Math.round(videoHeight * scale);
            surfaceView.setLayoutParams(videoParams);
            //背景设为黑色
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setBackgroundColor(Color.BLACK);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void startPlayback(final FrameLayout layout, String videoUrl) {

        this.container = layout;
        // container is replaced before this early return, so a repeat request for the playing URL
        // changes only that field.
        if (TextUtils.equals(videoUrl, currentUrl)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) return;
        }

        if (container == null || TextUtils.isEmpty(videoUrl)) {
            // A null container or empty URL reports completion with a null player after 1 s, so
            // callers move on as if the video had ended.
            MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (completionListener != null) {
                        completionListener.onCompletion(null);
                    }
                }
            }, 1000);
            return;
        }
        // Transparent until resizeVideo sets it to black once the size is known.
        container.setBackgroundColor(Color.TRANSPARENT);
        if (!TextUtils.equals(videoUrl, currentUrl)) {
            currentUrl = videoUrl;
        }
        final Context context = container.getContext();
        // The SurfaceView is created once and reused; the container is emptied only when it is
        // first added.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setFocusable(false);
            surfaceView.setFocusableInTouchMode(false);
            surfaceView.setClickable(false);
            container.removeAllViews();
            //默认1*1，准备完成后重新调整
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(1, 1);
            // Placeholder size at the top-left; resizeVideo later sets the real size and centers
            // the view.
            videoParams.gravity = Gravity.START | Gravity.TOP;
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);

            container.addView(surfaceView, videoParams);
        }
        surfaceView.setVisibility(View.VISIBLE);

        // Playback starts only from surfaceCreated. Each call replaces the previous callback on
        // the holder.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                try {
                    if (surfaceView == null) return;
                    // Makes sure the container and surface are visible before the new player
                    // attaches.
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                    surfaceView.setVisibility(View.VISIBLE);
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    mediaPlayer = new IjkMediaPlayer();
                    // Reads currentUrl when the callback runs, so the URL from the latest
                    // startPlayback is played.
                    mediaPlayer.setDataSource(currentUrl);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final IMediaPlayer mp) {
                            //根据视频尺寸、容器宽高合适的宽高比
                            MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resizeVideo(mp);
                                }
                            }, 400);
                            //播放控制
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.setDisplay(surfaceView.getHolder());
                                mediaPlayer.start();
                            }
                            if (preparedListener != null) {
                                preparedListener.onPrepared(mp);
                            }
                        }
                    });
                    mediaPlayer.setOnCompletionListener(completionListener);
                    mediaPlayer.setOnInfoListener(infoListener);

                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    // Preparation runs asynchronously; playback starts in onPrepared above.
                    mediaPlayer.prepareAsync();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        // SurfaceHolder gives a newly added callback no surfaceCreated for a surface that already
        // exists, so it is invoked directly to start playback now.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCallback.surfaceCreated(surfaceView.getHolder());
        }
    }


    /**
     * Stops and frees the player, detaches the SurfaceView, empties the container and clears the
     * completion and prepared listeners. Errors in the player step or the view step are printed,
     * and the later steps still run.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        try {
            if (surfaceView != null) {
                container.removeView(surfaceView);
            }
            surfaceView = null;
            if (container != null) {
                container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        completionListener = null;
        preparedListener = null;
        // getInstance builds a new player object after this, so callers should fetch it again
        // instead of keeping this one.
        instance = null;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;

    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
}
