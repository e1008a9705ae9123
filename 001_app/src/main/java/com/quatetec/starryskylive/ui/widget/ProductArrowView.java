/*
 * Draws a horizontal gradient bar that fills the view. When the focus flag is set, the bar is
 * shorter and a downward triangle in the same gradient sits below its centre. setArrowColors
 * stores the two colours and the flag and asks for a redraw, and onDraw builds the shader again
 * from them on every pass.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Name tag of a product card: a rounded gradient bar, with a small arrow under it while the card
 * is focused.
 */
public class ProductArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor;
    private int endColor;
    private boolean arrowVisible;

    public ProductArrowView(Context context) {
        this(context, null);
    }

    public ProductArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setArrowColors(int startColor, int endColor, boolean focused) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.arrowVisible = focused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The arrow takes a fifth of the height only while it is visible. For h=50 that gives a
        // 10px arrow under a 40px bar, and since 10 is the triangle's half-width, the triangle is
        // 20px wide.
        float arrow = arrowVisible ? h / 5f : 0f;
        float bar = h - arrow;
        paint.setShader(new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP));
        // The corner radius is a quarter of the bar height, so a 40px bar gets 10px corners.
        float radius = bar / 4f;
        canvas.drawRoundRect(new RectF(0, 0, w, bar), radius, radius, paint);
        if (arrowVisible) {
            // The path is reset because it is shared, so it holds only this frame's triangle.
            path.reset();
            path.moveTo(w / 2f - arrow, bar);
            path.lineTo(w / 2f + arrow, bar);
            path.lineTo(w / 2f, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
