/*
 * Fills the whole view with one rounded rectangle whose colour comes from the two flags that
 * updateState sets; updateState also asks for a redraw.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded frame behind a product's pay QR code; its colour follows the selected and VIP state.
 */
public class ProductQrBackgroundView extends View {
    /**
     * Alpha 0x33 makes this white about one fifth opaque.
     */
    private static final int COLOR_NORMAL = 0x33FFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_VIP = 0xFFF5C26B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;
    private boolean vip;

    public ProductQrBackgroundView(Context context) {
        this(context, null);
    }

    public ProductQrBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductQrBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateState(boolean isSelect, boolean isVip) {
        this.selected = isSelect;
        this.vip = isVip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An unselected view gets the translucent white whatever vip is. A selected one gets the
        // gold when vip is set, else opaque white.
        paint.setColor(!selected ? COLOR_NORMAL : (vip ? COLOR_VIP : COLOR_SELECTED));
        // The radius is a sixteenth of the shorter side, so a 320x160 view gets 10px corners.
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
    }
}
