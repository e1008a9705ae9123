/*
 * Draws a band one third of the view wide that a ValueAnimator moves from fully off the left edge
 * to fully off the right edge every 1.2 seconds, repeating until stopAnimation or detachment.
 * Nothing is drawn while no animator exists, so stopping also clears the line.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Light line that sweeps along under the selected product's price; gold for VIP prices.
 */
public class PriceLineView extends View {
    private static final long SWEEP_MS = 1200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    private boolean vip;

    public PriceLineView(Context context) {
        this(context, null);
    }

    public PriceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        invalidate();
    }

    public boolean isVip() {
        return vip;
    }

    public void setShow(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** Starts the sweep, repeating until stopped. */
    public void startAnimation(boolean isVip) {
        setVip(isVip);
        // Any earlier animator is cancelled first, so two never drive progress at once.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Returning while animator is null is what makes stopAnimation's invalidate erase the
        // band.
        if (w <= 0 || h <= 0 || animator == null) {
            return;
        }
        int color = vip ? 0xFFF5C26B : 0xFFFFFFFF;
        float seg = w / 3f;
        // With w = 300, seg = 100, so x runs from -100 at progress 0 to 300 at progress 1. The
        // band enters and leaves fully hidden.
        float x = -seg + progress * (w + seg);
        // Masking off the alpha byte gives the same colour fully transparent at both ends, so the
        // band fades out at its edges.
        paint.setShader(new LinearGradient(x, 0, x + seg, 0, new int[]{color & 0x00FFFFFF, color, color & 0x00FFFFFF},
                null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + seg, h, paint);
    }
}
