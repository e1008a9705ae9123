package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.time.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The on-screen clock of the home screen: the server time, refreshed every second, or the
 * time-shift label while playing back.
 */
public class TvLiveClock extends TextView {
    private static final String SHIFT_LABEL = "回看中";
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date(ServerClock.getInstance().getServerTime())));
            postDelayed(this, 1000L);
        }
    };

    public TvLiveClock(Context context) {
        super(context);
    }

    public TvLiveClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvLiveClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    /**
     * Shows the clock: the running time, or the time-shift label while shifting.
     */
    public void update(boolean shifting, long shiftTime) {
        setVisibility(View.VISIBLE);
        if (shifting) {
            stop();
            setText(SHIFT_LABEL);
        } else {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
