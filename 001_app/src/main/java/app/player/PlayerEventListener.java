/*
 * Each method returns void, so implementers only react; the data arrives as ints, longs, booleans,
 * strings and string maps, and no state is kept here.
 */
package app.player;

import java.util.Map;

/**
 * Playback events that the plugin sends through LiveHost to the live player.
 */
public interface PlayerEventListener {

    void onPlay();

    void showLoading();

    void onBufferEnd();

    void nextChannel();

    void onPlayTimeShiftFail();

    void onStreamInvalid();

    void onStreamLimited();

    void onObtainStreamsFail();

    void showPayInfo();

    void onStopPlayback();

    void onPlayStopped();

    void onNegativeChangeStream(int rate);

    void onNextProgram(Map<String, String> currentProgram, long nextProgramStart);

    void onPlayDefaultStreams(Map<String, String> streams);

    /**
     * Overloaded with the three-argument form below: a boolean and a String pick this one, three
     * arguments the other.
     */
    void setHasVipStream(boolean hasVipStream, String time);

    void setHasVipStream(boolean showFocusTip, boolean isLive, String tip);

    void setIsHighStream(int rate, boolean showAdv, boolean hasVipStream);

    void updateShiftPlayTime(long timeChanged);
}
