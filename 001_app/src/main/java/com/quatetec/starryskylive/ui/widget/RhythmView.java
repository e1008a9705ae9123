package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The "now playing" badge: three bars that rise and fall, drawn with the given drawable.
 */
public class RhythmView extends FrameLayout {
    private static final int BARS = 3;
    private static final long FRAME_MS = 120L;

    private Drawable barDrawable;
    private boolean openAnimation;
    private int frame;

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The drawable resource the bars are painted with; 0 clears it. */
    public void setColor(int drawableRes) {
        barDrawable = drawableRes == 0 ? null : getResources().getDrawable(drawableRes);
        if (barDrawable != null) {
            barDrawable.setState(getDrawableState());
        }
        invalidate();
    }

    /** The drawable the bars are painted with. */
    public void setItemBackgroundDrawable(Drawable drawable) {
        barDrawable = drawable;
        invalidate();
    }

    /** Whether the bars move; still bars are drawn at full height. */
    public void setOpenAnimation(boolean open) {
        openAnimation = open;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (barDrawable != null && barDrawable.isStateful()) {
            barDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barDrawable == null) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        int gap = w / (BARS * 3);
        int barWidth = (w - gap * (BARS - 1)) / BARS;
        for (int i = 0; i < BARS; i++) {
            // Each bar runs through its own phase of a four-step height cycle.
            int step = openAnimation ? (frame + i * 2) % 4 : 3;
            int barHeight = h * (step + 1) / 4;
            int left = getPaddingLeft() + i * (barWidth + gap);
            int bottom = getPaddingTop() + h;
            barDrawable.setBounds(left, bottom - barHeight, left + barWidth, bottom);
            barDrawable.draw(canvas);
        }
        if (openAnimation && getVisibility() == VISIBLE && isAttachedToWindow()) {
            frame++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
