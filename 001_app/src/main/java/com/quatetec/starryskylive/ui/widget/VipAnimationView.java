/*
 * Holds a gold VIP text pinned to the top-right corner with scaled margins. start makes the holder
 * visible and loops the text's opacity between full and 0.3. stop clears that animation and hides
 * the holder.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * The pulsing "VIP" badge shown over the player when the VIP stream starts.
 */
public class VipAnimationView extends FrameLayout {
    public final TextView badge;

    public VipAnimationView(@NonNull Context context) {
        super(context);
        badge = new TextView(context);
        badge.setText("VIP");
        badge.setTextColor(Color.rgb(0xF5, 0xC2, 0x6B));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(48));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = ScaleSizeUtil.getInstance().scaleHeight(60);
        lp.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(60);
        addView(badge, lp);
    }

    /** Shows the badge in container and starts the pulse. */
    public void start(FrameLayout container) {
        setVisibility(View.VISIBLE);
        // Each 800ms pass fades from 1.0 to 0.3, REVERSE plays it back, and INFINITE repeats it
        // until stop, so one full pulse takes 1.6s.
        AlphaAnimation pulse = new AlphaAnimation(1.0F, 0.3F);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        badge.startAnimation(pulse);
    }

    public void stop() {
        // Clearing the animation before hiding leaves the text at full opacity for the next start.
        badge.clearAnimation();
        setVisibility(View.GONE);
    }
}
