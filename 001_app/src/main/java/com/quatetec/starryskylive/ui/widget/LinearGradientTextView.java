/*
 * Paints a TextView's text through a horizontal LinearGradient shader once applyGradient has been
 * called; until then it draws as a plain TextView. The shader is rebuilt on every size change,
 * because its span can depend on the view width.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn with a left-to-right colour gradient (product names and prices).
 */
public class LinearGradientTextView extends TextView {
    private int startColor;
    private int endColor;
    private boolean lineStart;
    private boolean gradient;

    public LinearGradientTextView(Context context) {
        this(context, null);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text and its gradient. With isLineStart the gradient spans the text itself,
     * otherwise the whole width of the view.
     */
    public void applyGradient(String text, int startColor, int endColor, boolean isLineStart) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.lineStart = isLineStart;
        this.gradient = true;
        setText(text);
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        if (!gradient) {
            return;
        }
        // For example, text 120 px wide in a 400 px view fades fully across the text with
        // lineStart, but only across the first 30% of the gradient otherwise.
        float width = lineStart ? getPaint().measureText(String.valueOf(getText())) : getWidth();
        if (width <= 0) {
            // The width can still be 0 before layout; 1 keeps the gradient from having zero
            // length, and CLAMP then paints endColor past the first pixel.
            width = 1;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        invalidate();
    }
}
