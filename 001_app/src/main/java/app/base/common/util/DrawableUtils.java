package app.base.common.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded backgrounds built in code.
 */
public class DrawableUtils {

    /** A left-to-right gradient from startColor to endColor with the given corner radius. */
    public static GradientDrawable createGradient(int startColor, int endColor, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A solid fill with a 2 px border in strokeColor, for focusable buttons. */
    public static GradientDrawable createFocusGradient(int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(2, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
