/*
 * Draws a rounded bubble with a right-pointing arrow, filled with a diagonal linear gradient. The
 * size comes from onSizeChanged, and the shape is drawn only after updateState has turned
 * arrowVisible on. The isVip flag chooses between a faint uniform white fill and the two VIP
 * gradient colours.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class ArrowBubbleView extends View {
    /**
     * Last size reported by onSizeChanged; both are 0 before the first layout.
     */
    public int width, height;
    public Paint paint = null;
    public int radius = 0;
    public boolean arrowVisible = false,isVip = false;
    public ArrowBubbleView(Context context) {
        this(context,null);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Used as the side of the square rectangles passed to arcTo, so the corners curve with
        // half this value.
        radius= ScaleSizeUtil.getInstance().scaleHeight(20);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(!arrowVisible) return;
        // Rounded bubble on the left with an arrow pointing right at mid-height
        int offsetX = ScaleSizeUtil.getInstance().scaleWidth(20);
        // Example: width 200 with offsetX 20 puts the arrow base at x 180 and its tip at x 200.
        int targetX = width-offsetX;
        Path path = new Path();
        path.moveTo(radius,0);
        path.lineTo(targetX,0);
        int offsetY = ScaleSizeUtil.getInstance().scaleHeight(30);
        // Example: height 100 with offsetY 30 gives an arrow base from y 20 to y 80, with the tip
        // at y 50.
        int centerY = height/2;
        path.lineTo(targetX,centerY-offsetY);
        path.lineTo(width,centerY);
        path.lineTo(targetX,centerY+offsetY);
        path.lineTo(targetX,height);
        path.lineTo(radius,height);
        // Bottom-left corner: sweeps from the bottom of the oval (90 degrees) to its left side
        // (180).
        path.arcTo(new RectF(0,height-radius,radius,height),90,90,false);
        path.lineTo(0,radius);
        // Top-left corner from 180 to 270 degrees; close() then joins the arc's end back to the
        // start point at (radius, 0).
        path.arcTo(new RectF(0,0,radius,radius),180,90,false);
        path.close();

        // Both stops are the same translucent white, so the non-VIP fill is uniform.
        int[] colors = {0x12FFFFFF, 0x12FFFFFF};
        if(isVip){
            colors = new int[]{getContext().getResources().getColor(R.color.color_viptxt_start),getContext().getResources().getColor(R.color.color_viptxt_end)};
        }
        float[] positions = {0,1};
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, colors, positions, Shader.TileMode.CLAMP);
        // The shader replaces the paint's white colour for this fill.
        paint.setShader(linearGradient);
        canvas.drawPath(path,paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setFocus(boolean focus) {
        // Only changes the flag; nothing redraws until invalidate runs, which updateState does.
        this.isVip = focus;
    }

    public void updateState(boolean arrowVisible,boolean focus){
        this.arrowVisible = arrowVisible;
        this.isVip = focus;
        invalidate();
    }
}
