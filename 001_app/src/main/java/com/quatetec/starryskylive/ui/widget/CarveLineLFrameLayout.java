/*
 * FrameLayout base for panels that draws a carve line through ImageLoader2.drawCarveLine, reusing
 * one antialiased Paint. Whether it gets a transparent background and whether the line is drawn
 * are both decided by FeatureGate checks.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.util.ImageLoader2;
import app.player.tools.FeatureGate;

public class CarveLineLFrameLayout extends FrameLayout {
    public Paint linePaint = null;

    public CarveLineLFrameLayout(Context context) {
        this(context,null);
    }

    public CarveLineLFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarveLineLFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The transparent background is applied only when neither the primary flag nor the
        // legacy-disabled flag is set.
        if (!FeatureGate.isPrimaryEnabled() && !FeatureGate.isLegacyDisabled()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        initPaint();
    }

    public final void initPaint(){
        linePaint = new Paint();
        // Created once and reused on every onDraw call, so drawing allocates no new Paint.
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(FeatureGate.isAnyEnabled()){
            // The line is skipped when FeatureGate.isAnyEnabled() is true, a different gate from
            // the one used for the background in the constructor.
            return;
        }
        ImageLoader2.drawCarveLine(this,canvas,linePaint);
    }
}
