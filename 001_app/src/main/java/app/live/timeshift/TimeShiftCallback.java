/*
 * Playback events the dialog routes to the player and idle timer.
 */
package app.live.timeshift;

public interface TimeShiftCallback {
    void onSeekStart(long time);
    void onResume();
    void onReset();
    void onSeekEnd(long time);
    void onDismiss();
}
