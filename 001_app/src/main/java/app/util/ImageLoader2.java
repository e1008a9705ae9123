package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import app.net.unsafe.ImageDisplay;

import com.bumptech.glide.Glide;

/**
 * Backgrounds of the channel-guide columns: a drawable or a remote picture set as a view's
 * background, and the thin "carve" divider line drawn along a column's right edge.
 */
public class ImageLoader2 {
    /** Width of the divider line in design pixels. */
    public static final int CARVE_WIDTH = 2;

    public static void loadRes(Context context, int resId, View view) {
        ImageDisplay.displayBackground(view, resId);
    }

    /** Loads the picture at url as the view's background; placeholder shows until then and on failure. */
    public static void loadUrl(Context context, String url, int placeholder, View view) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(ImageDisplay.backgroundTarget(view));
    }

    /** Draws the divider along the right edge of the view, fading out at both ends. */
    public static void drawCarveLine(View view, Canvas canvas, Paint paint) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int lineWidth = Math.max(1, com.norrovex.uicompat.scale.ScaleSizeUtil.getInstance().scaleWidth(CARVE_WIDTH));
        paint.setShader(new LinearGradient(0, 0, 0, h, new int[]{0x00FFFFFF, 0x33FFFFFF, 0x00FFFFFF}, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(w - lineWidth, 0, w, h, paint);
    }
}
