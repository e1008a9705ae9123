/*
 * Callbacks the time-shift panels use to reach their host: focus and key routing between panels,
 * program selection and playback, seeking, and the loading indicator.
 */
package app.live.timeshift;

import app.live.program.ProgramEntry;

import com.norrovex.base.entity.ContentEntity;

public interface ShiftListener {
    void onPanelChanged(BaseShiftView panel);

    void playProgram(ContentEntity program, long time, boolean playing);

    void onProgramSelected(ProgramEntry programEntry, int position);

    void onRemoteKey(int keyCode);

    void onRemoteKeyAlt(int keyCode);

    void onDirectionKey(int keyCode);

    void showLoading();

    long getCurrentPosition();

    void loadProgram(ContentEntity item, boolean start);

    void togglePlayback();

    void reset();

    void seekTo(long time);
}
