package app.live.timeshift.seek;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.time.ServerClock;
import app.live.timeshift.BaseShiftView;
import app.live.timeshift.ShiftListener;

import com.kklive.sun.R;
import com.quatetec.starryskylive.ui.fragment.timeshift.seekbar.SeekView;

/**
 * Seek-bar panel of the time-shift dialog: wraps the SeekView, sets its time line (program start
 * and end, seekable up to server time) and turns its seeks and OK key into ShiftListener calls.
 */
public class SeekBarView extends BaseShiftView implements SeekView.OnSeekListener {
    // Assigned in bindEvents, which runs from the super constructor: no initializers here.
    public SeekView seekView;
    /**
     * Milliseconds added to the player's position when drawing; 0, the position is drawn as is.
     */
    public long offset;

    public SeekBarView(Context context, ShiftListener listener, View view) {
        super(context, listener, view);
    }

    @Override
    protected void bindEvents() {
        seekView = view.findViewById(R.id.sv_shift_seek);
        seekView.setOnSeekListener(this);
        seekView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                seekView.setFocusState(hasFocus);
                if (hasFocus) {
                    listener.reset();
                    listener.onPanelChanged(SeekBarView.this);
                }
            }
        });
        // Up leaves the bar for the programme row.
        seekView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.reset();
                    listener.onRemoteKeyAlt(3);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initLayout() {
        seekView.setFocusable(true);
        seekView.setFocusState(false);
    }

    /**
     * True while the bar has the focus.
     */
    public boolean isSelected() {
        return seekView.hasFocus();
    }

    public void setPaused(boolean paused) {
        seekView.setPlay(!paused);
        seekView.invalidate();
    }

    /**
     * False gives the bar its unfocused look while another panel is in use.
     */
    public void setInteractive(boolean interactive) {
        seekView.setFocusState(interactive);
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Redraws the progress at now + offset within start..end; skipped while the user is moving
     * the thumb, so the tick does not undo the move.
     */
    public void updateProgress(long start, long end, long now, long offset, int mode) {
        if (seekView.dragging || seekView.keyRepeating) {
            return;
        }
        seekView.setTimeline(start, end, ServerClock.getInstance().getServerTime(), now + offset, mode);
    }

    /**
     * Sets the program range (ms) with the thumb at position; the bar is seekable up to server
     * time.
     */
    public void setRange(long start, long end, long position, int mode) {
        seekView.setTimeline(start, end, ServerClock.getInstance().getServerTime(), position, mode);
    }

    /**
     * First range of the dialog; focus true also puts the focus on the bar.
     */
    public void setProgramRange(boolean focus, long start, long end, long position, int mode) {
        setRange(start, end, position, mode);
        if (focus) {
            focusSeekBar();
        }
    }

    public void focusSeekBar() {
        seekView.requestFocus();
    }

    @Override
    public void onProgressChanged() {
        listener.reset();
    }

    @Override
    public void onSeekTo(long seekTime) {
        listener.seekTo(seekTime);
    }

    @Override
    public void onSeekConfirm() {
        listener.togglePlayback();
    }
}
