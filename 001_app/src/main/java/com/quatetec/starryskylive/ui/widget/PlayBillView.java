package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.time.ServerClock;
import app.util.EpgCache;
import app.util.MainHandler;
import app.util.TimeUtil;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

/**
 * The play bill at the bottom of the home screen after a channel change: number, name, and the
 * programme now on and the next one. It hides itself after a few seconds.
 */
public class PlayBillView extends FrameLayout implements Runnable {
    private static final long SHOW_TIME = 5000L;

    public final TextView channelText;
    public final TextView programText;
    public Channel.PinDao channel;

    public PlayBillView(@NonNull Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0xCC000000);
        int pad = ScaleSizeUtil.getInstance().scaleWidth(40);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        channelText = new TextView(context);
        channelText.setTextColor(Color.WHITE);
        channelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(40));
        programText = new TextView(context);
        programText.setTextColor(0xCCFFFFFF);
        programText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(28));
        bar.addView(channelText);
        bar.addView(programText);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** A new bill in container, replacing whatever bill it held. */
    public static PlayBillView create(FrameLayout container) {
        if (container == null) {
            return null;
        }
        container.removeAllViews();
        PlayBillView view = new PlayBillView(container.getContext());
        view.setVisibility(View.GONE);
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Fills the bill for channel. While a panel or dialog is up (popShowing) it stays hidden, so it
     * does not cover them.
     */
    public void show(Channel.PinDao channel, boolean popShowing) {
        this.channel = channel;
        channelText.setText(channel.getPNumber() + "  " + channel.getPName());
        programText.setText("");
        refresh();
        MainHandler.getInstance().removeCallbacks(this);
        if (popShowing) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        MainHandler.getInstance().postDelayed(this, SHOW_TIME);
    }

    /** Reloads the programme lines of the current channel. */
    public void refresh() {
        final Channel.PinDao dao = channel;
        if (dao == null) {
            return;
        }
        EpgCache.getInstance().getPrograms(dao, 0L, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs psList) {
                if (dao != channel) {
                    return;
                }
                programText.setText(describe(psList));
            }
        });
    }

    private String describe(ProgramOuterClass.Programs psList) {
        if (psList == null) {
            return "暂无节目信息";
        }
        long now = ServerClock.getInstance().getServerTime();
        ProgramOuterClass.Program current = EpgCache.getInstance().findCurrentProgram(psList, now);
        if (current == null) {
            return "暂无节目信息";
        }
        StringBuilder sb = new StringBuilder("正在播放：").append(current.getName());
        List<ProgramOuterClass.Program> programs = psList.getProgramsList();
        for (ProgramOuterClass.Program p : programs) {
            if (p.getStart() >= current.getEnd()) {
                sb.append("    即将播放：").append(TimeUtil.format(p.getStart() * 1000L, "HH:mm")).append(' ').append(p.getName());
                break;
            }
        }
        return sb.toString();
    }

    /** The right key hides a visible bill; true when it did. */
    public boolean consumeKey() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        MainHandler.getInstance().removeCallbacks(this);
        setVisibility(View.GONE);
        return true;
    }

    /** Stops the hide timer and takes the bill off the screen. */
    public void release() {
        MainHandler.getInstance().removeCallbacks(this);
        channel = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Hide timer. */
    @Override
    public void run() {
        setVisibility(View.GONE);
    }
}
