package com.norrovex.base.tickerwidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Price text that rolls from one price to another: the old text slides up and fades out while
 * the new one slides in.
 */
public class PayTickerView extends TextView {
    private static final long ROLL_MS = 600L;
    private static final int COLOR_VIP = 0xFFF5C26B;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private ValueAnimator animator;
    private CharSequence pending;

    public PayTickerView(Context context) {
        this(context, null);
    }

    public PayTickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    /** Shows the text; with animate the current text rolls over to it. */
    public void setText(String text, boolean animate) {
        List<Animator.AnimatorListener> kept = new ArrayList<>(listeners);
        cancelAnimation();
        listeners.addAll(kept);
        if (!animate) {
            setText(text);
            return;
        }
        pending = text;
        final float distance = getHeight() > 0 ? getHeight() / 2f : getTextSize();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ROLL_MS);
        animator.addUpdateListener(a -> {
            float fraction = (float) a.getAnimatedValue();
            if (fraction < 0.5f) {
                setTranslationY(-distance * fraction * 2);
                setAlpha(1f - fraction * 2);
            } else {
                if (pending != null) {
                    setText(pending);
                    pending = null;
                }
                setTranslationY(distance * (1f - fraction) * 2);
                setAlpha((fraction - 0.5f) * 2);
            }
        });
        for (Animator.AnimatorListener l : listeners) {
            animator.addListener(l);
        }
        animator.start();
    }

    /** Puts the view in its end state after a roll. */
    public void finishAnimation() {
        if (pending != null) {
            setText(pending);
            pending = null;
        }
        setTranslationY(0f);
        setAlpha(1f);
        listeners.clear();
    }

    public void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.cancel();
        }
        finishAnimation();
    }

    /** Price colour: gold for a VIP price, white otherwise; bold when highlighted. */
    public void applyColors(boolean highlighted, boolean isVip) {
        setTextColor(isVip ? COLOR_VIP : COLOR_NORMAL);
        setTypeface(getTypeface(), highlighted ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Re-applies the ticker's text style after a size change. */
    public void refreshStyle() {
        setIncludeFontPadding(false);
        setTypeface(Typeface.DEFAULT_BOLD);
        setSingleLine(true);
    }
}
