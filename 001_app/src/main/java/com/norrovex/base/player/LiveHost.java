/*
 * Static bridge between a playback plugin and the host player. Incoming events such as buffering,
 * stream changes and VIP prompts are forwarded to the PlayerEventListener, and control calls go to
 * the PlayerCore. setLiveHostCallback and setPlayControl must run first, since most methods
 * dereference those fields without a null check. Play requests are posted to the main handler
 * after 60 ms, and stopping posts an onPlayStopped notice after 3 s; each cancels its own pending
 * predecessor. onPlay resets the failure counters that needFix reads.
 */
package com.norrovex.base.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.player.PlayerCore;
import app.player.PlayerEventListener;
import app.base.player.SplayerHelper;
import app.util.MainHandler;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveHost {
    private static PlayerEventListener sLiveHostCallback;
    private static PlayerCore sPlayController;
    private static String currentUrl;
    public static final String TAG = "LiveHost";
    /**
     * Count of onStreamInvalid calls since the last onPlay; read by needFix.
     */
    private static AtomicInteger invaildCount = new AtomicInteger();
    /**
     * Count of playError calls since the last onPlay; read by needFix.
     */
    private static AtomicInteger playErrorCount = new AtomicInteger();
    private static int rateType;
    /**
     * Posted by stopRun three seconds after a stop. onPlay and setVideoPath cancel it, so a quick
     * restart never reports onPlayStopped.
     */
    private static Runnable stopRun = new Runnable() {
        @Override
        public void run() {
            if (LiveHost.sLiveHostCallback != null) {
                LiveHost.sLiveHostCallback.onPlayStopped();
            }

        }
    };
    /**
     * The pending or last posted play request; clearPlay sets it back to null.
     */
    private static LiveHost.PlayRunnable playRun = null;
    /**
     * Public flag that each setVideoPath resets to false; nothing else in this class sets it.
     */
    public static boolean seekPause = false;

    public LiveHost() {
    }

    public static void initSce(Context context) {
    }

    private static void clearPlay() {
        if (playRun != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(playRun);
            playRun = null;
        }

    }

    private static void clearStop() {
        MainHandler.getInstance().getHandler().removeCallbacks(stopRun);
    }

    public static int getCurrentPosition() {
        return sPlayController.getCurrentPosition();
    }

    /**
     * Reuses the held runnable only when there is one. Both setVideoPath overloads call clearPlay
     * first, so they always get a new one built from the current arguments.
     */
    private static LiveHost.PlayRunnable getPlayRun(String url, Map<String, String> headers, int rateType) {
        if (playRun == null) {
            playRun = new LiveHost.PlayRunnable(url, headers, rateType);
        }

        return playRun;
    }

    /**
     * True after more than 5 invalid-stream reports or more than 30 play errors since the last
     * onPlay. For example, invaildCount 6 gives true, while 5 with 30 errors gives false.
     */
    public static boolean needFix() {
        return invaildCount != null && invaildCount.get() > 5 || playErrorCount != null && playErrorCount.get() > 30;
    }

    public static void nextChannel() {
        sLiveHostCallback.nextChannel();
    }

    public static void onBufferEnd() {
        Log.i("LivePlayController", "host onBufferEnd===========>");
        sLiveHostCallback.onBufferEnd();
    }

    public static void onBufferStart() {
        Log.i("LivePlayController", "host onBufferStart===========>");
        sLiveHostCallback.showLoading();
    }

    public static void onNegativeChangeStream(int rate) {
        sLiveHostCallback.onNegativeChangeStream(rate);
    }

    /**
     * The plugin moved on to the channel's next stream by itself (reason, level of the stream).
     */
    public static void negativeNextStream(String reason, long level) {
        onNegativeChangeStream((int) level);
    }

    public static void onNextProgram(Map<String, String> currentProgram, long nextProgramStart) {
        sLiveHostCallback.onNextProgram(currentProgram, nextProgramStart);
    }

    public static void onObtainStreamsFail() {
        sLiveHostCallback.onObtainStreamsFail();
    }

    /**
     * A successful start cancels any pending stop notice and zeroes both counters, so needFix only
     * counts failures in a row.
     */
    public static void onPlay() {
        Log.i("LivePlayController", "host onPlay===========>");
        clearStop();
        invaildCount.set(0);
        playErrorCount.set(0);
        sLiveHostCallback.onPlay();
    }

    public static void onPlayDefaultStreams(Map<String, String> streams) {
        sLiveHostCallback.onPlayDefaultStreams(streams);
    }

    public static void onPlayStart() {
        sLiveHostCallback.showLoading();
    }

    public static void onPlayTimeShiftFail() {
        sLiveHostCallback.onPlayTimeShiftFail();
    }

    public static void onStreamInvalid() {
        Log.i("LivePlayController", "host onStreamInvalid...");
        invaildCount.incrementAndGet();
        sLiveHostCallback.onStreamInvalid();
    }

    public static void onStreamLimited() {
        sLiveHostCallback.onStreamLimited();
    }

    /**
     * Unlike onBufferStart and onPlayStart, this moves to the main thread before showing loading.
     */
    public static void onStreamStart() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LiveHost.sLiveHostCallback.showLoading();
            }
        });
    }

    public static void pause() {
        sPlayController.pause();
    }

    public static void playError(String path, int what, String msg) {
        playErrorCount.incrementAndGet();
    }

    public static void resetRateType() {
        rateType = 0;
    }

    public static void seekTo(int msec) {
        sPlayController.seekTo(msec);
    }

    public static void setHasVipStream(boolean hasVipStream, String time) {
        sLiveHostCallback.setHasVipStream(hasVipStream, time);
    }

    public static void setHasVipStream(boolean showFocusTip, boolean isLive, String tip) {
        sLiveHostCallback.setHasVipStream(showFocusTip, isLive, tip);
    }

    /**
     * Records the rate in the static rateType, which resetRateType sets back to 0.
     */
    public static void setIsHighStream(int rate, boolean showAdv, boolean hasVipStream) {
        rateType = rate;
        sLiveHostCallback.setIsHighStream(rate, showAdv, hasVipStream);
    }

    public static void setLiveHostCallback(PlayerEventListener liveHostCallback) {
        sLiveHostCallback = liveHostCallback;
    }

    public static void setMediaCodec(int mediaCodec) {
        sPlayController.setMediaCodec(mediaCodec);
    }

    public static void setPlayControl(PlayerCore playControl) {
        sPlayController = playControl;
    }

    /**
     * The rateType parameter shadows the static field and only travels into the PlayRunnable.
     * Removing the pending play before posting means calls within 60 ms of each other collapse to
     * the last one.
     */
    public static void setVideoPath(String path, Map<String, String> headers, int rateType) {
        currentUrl = path;
        seekPause = false;
        clearPlay();
        clearStop();
        MainHandler.getInstance().getHandler().postDelayed(getPlayRun(path, headers, rateType), 60L);
    }

    public static void setVideoPath(String path, Map<String, String> headers) {
        Log.i("LivePlayController", "host setVideoPath===========>" + path);
        seekPause = false;
        currentUrl = path;
        clearPlay();
        clearStop();
        // Integer.MAX_VALUE marks "no rate", so PlayRunnable calls the two-argument setVideoPath
        // on the controller.
        MainHandler.getInstance().getHandler().postDelayed(getPlayRun(path, headers, Integer.MAX_VALUE), 60L);
    }

    public static void showPayInfo() {
        sLiveHostCallback.showPayInfo();
    }

    /**
     * The plugin asks for the VIP background (the pay info) of a VIP-only stream.
     */
    public static void pluginShowVipBg() {
        sLiveHostCallback.showPayInfo();
    }

    public static void start() {
        sPlayController.start();
    }

    public static void stopPlayback() {
        // Only URLs that PluginManager recognises as Sce are also stopped in SplayerHelper; other
        // URLs go straight on to the listener.
        if (!TextUtils.isEmpty(currentUrl) && PluginManager.isSceUrl(currentUrl)) {
            SplayerHelper.getInstance()
                    .stop(currentUrl);
        }

        clearPlay();
        if (sLiveHostCallback != null) {
            sLiveHostCallback.onStopPlayback();
        }

        // Schedules onPlayStopped after the listener's onStopPlayback, unless a new play cancels
        // it first.
        stopRun();
    }

    public static void updateShiftPlayTime(long timeChanged) {
        if (sLiveHostCallback != null) {
            sLiveHostCallback.updateShiftPlayTime(timeChanged);
        }
    }

    /**
     * The plugin's time-shift position of the stream it starts; the player shows it as the shift time.
     */
    public static void updateTsPlayTime(final long timeChanged) {
        // The plugin calls this from its stream thread; the player's views belong to the main thread.
        MainHandler.getInstance().post(() -> updateShiftPlayTime(timeChanged));
    }

    private static void stopRun() {
        // Clearing first keeps at most one stop notice queued.
        clearStop();
        MainHandler.getInstance().getHandler().postDelayed(stopRun, 3000L);
    }

    public static void toggleAspectRatio(int aspectRatio) {
        sPlayController.toggleAspectRatio(aspectRatio);
    }

    public static void useHardPlayer() {
        sPlayController.useHardPlayer();
    }

    public static void useSoftPlayer() {
        sPlayController.useSoftPlayer();
    }

    /**
     * Snapshot of one play request; a rateType of Integer.MAX_VALUE means none was given.
     */
    public static class PlayRunnable implements Runnable {
        public String url = null;
        public Map<String, String> params;
        public int rateType = Integer.MAX_VALUE;

        public PlayRunnable(String url, Map<String, String> params, int rateType) {
            this.url = url;
            this.params = params;
            this.rateType = rateType;
        }

        @Override
        public void run() {
            // Does nothing when no controller is set, and swallows any exception from the
            // controller.
            try {
                if (LiveHost.sPlayController != null) {
                    if (this.rateType != Integer.MAX_VALUE) {
                        LiveHost.sPlayController.setVideoPath(this.url, this.params, this.rateType);
                    } else {
                        LiveHost.sPlayController.setVideoPath(this.url, this.params);
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
