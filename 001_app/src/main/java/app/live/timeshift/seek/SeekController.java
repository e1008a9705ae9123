package app.live.timeshift.seek;

import android.os.Handler;
import android.os.Looper;

import app.live.timeshift.TimeShiftDialog;

/**
 * Once-a-second driver of the time-shift seek bar: while attached and started it asks the dialog
 * to redraw the playback progress.
 */
public class SeekController implements Runnable {
    public static final long INTERVAL_MS = 1000L;
    public static SeekController instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public TimeShiftDialog dialog;

    public static synchronized SeekController getInstance() {
        if (instance == null) {
            instance = new SeekController();
        }
        return instance;
    }

    public void attach(TimeShiftDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Restarts the ticks; a second start never queues a second tick.
     */
    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    /**
     * Stops the ticks and lets the dialog go.
     */
    public void detach() {
        handler.removeCallbacks(this);
        dialog = null;
    }

    @Override
    public void run() {
        if (dialog == null) {
            return;
        }
        dialog.scheduleProgressUpdate();
        handler.postDelayed(this, INTERVAL_MS);
    }
}
