/*
 * LinearLayout counterpart that gets a transparent background and draws the carve line under one
 * FeatureGate condition: neither the primary flag nor the legacy-disabled flag is set.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.ImageLoader2;
import app.player.tools.FeatureGate;

public class CarveLineLinearLayout extends LinearLayout {
    public Paint linePaint = null;

    public CarveLineLinearLayout(Context context) {
        this(context,null);
    }

    public CarveLineLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarveLineLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup with no background normally skips onDraw; setting a colour, even a
        // transparent one, makes the framework call onDraw so the carve line can be drawn.
        if (!FeatureGate.isPrimaryEnabled() && !FeatureGate.isLegacyDisabled()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        initPaint();
    }

    public final void initPaint(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same test as the constructor, so the line is drawn only on layouts that got the
        // transparent background.
        if (!FeatureGate.isPrimaryEnabled() && !FeatureGate.isLegacyDisabled()) {
            ImageLoader2.drawCarveLine(this,canvas,linePaint);
        }
    }
}
