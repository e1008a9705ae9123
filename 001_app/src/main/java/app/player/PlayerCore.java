package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import app.live.base.core.MediaEventListener;
import app.live.media.view.MediaPlayerView;

import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The player engine that LiveHost drives for the plugin: plays addresses in the MediaPlayerView
 * that LivePlayer gives it and reports the player's events back to the plugin.
 */
public class PlayerCore implements MediaEventListener {

    /** Request headers sent with every address, under the plugin's own. */
    private final Map<String, String> defaultHeaders;
    private Surface surface;
    private MediaPlayerView playerView;
    /** 0 fit, 1 fill, 2 16:9, 3 4:3 (MediaPlayerView). */
    private int aspectRatio = 0;
    /** The system player (true) or the soft player, which decodes by media codec (1) or in software (0). */
    private boolean hardPlayer = true;
    private int mediaCodec = 1;
    /** Stream rate type of the playing address, Integer.MAX_VALUE when none was given. */
    private int rateType = Integer.MAX_VALUE;

    public PlayerCore(Context context, Map<String, String> defaultHeaders) {
        this.defaultHeaders = defaultHeaders;
    }

    /**
     * A surface to draw on instead of the player view's own; null uses the view's.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (playerView != null) {
            playerView.setSurface(surface);
        }
    }

    public int getRenderConfig() {
        return aspectRatio;
    }

    /**
     * The decode mode of MediaPlayerView: 0 system player, 1 hardware, 2 software.
     */
    public int getDecodeConfig() {
        if (hardPlayer) {
            return DecoderMode.DECODER_SYSTEM.toInt();
        }
        return mediaCodec == 1 ? DecoderMode.DECODER_HARDWARE.toInt() : DecoderMode.DECODER_SOFTWARE.toInt();
    }

    public void setPlayerView(MediaPlayerView view) {
        this.playerView = view;
        view.setSurface(surface);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        Map<String, String> all = new HashMap<>();
        if (defaultHeaders != null) {
            all.putAll(defaultHeaders);
        }
        if (headers != null) {
            all.putAll(headers);
        }
        playerView.setDecodeMode(getDecodeConfig());
        playerView.setVideoPath(path, all);
    }

    public void setVideoPath(String path, Map<String, String> headers, int rateType) {
        this.rateType = rateType;
        setVideoPath(path, headers);
    }

    public int getRateType() {
        return rateType;
    }

    public void start() {
        playerView.start();
    }

    public void pause() {
        playerView.pause();
    }

    public void seekTo(int msec) {
        playerView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public void setMediaCodec(int mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public void useHardPlayer() {
        hardPlayer = true;
    }

    public void useSoftPlayer() {
        hardPlayer = false;
    }

    public void toggleAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        playerView.setAspectRatio(aspectRatio);
    }

    /**
     * Applies a DecoderMode code to the next address played. Intelligent (3) leaves the choice to
     * the plugin, which picks the player for each address.
     */
    public void setDecoder(int type) {
        if (type == DecoderMode.DECODER_SYSTEM.toInt()) {
            useHardPlayer();
        } else if (type == DecoderMode.DECODER_HARDWARE.toInt()) {
            useSoftPlayer();
            setMediaCodec(1);
        } else if (type == DecoderMode.DECODER_SOFTWARE.toInt()) {
            useSoftPlayer();
            setMediaCodec(0);
        }
    }

    public void stop() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    public void release() {
        stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        PluginManager.onPrepared();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return PluginManager.onInfo(what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return PluginManager.onError(what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PluginManager.onCompletion();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
