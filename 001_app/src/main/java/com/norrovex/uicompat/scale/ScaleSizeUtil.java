/*
 * Works out two screen factors once, in a single shared instance, from the system display metrics.
 * The longer screen side is measured against 1920 and the shorter against 1080, so the result does
 * not depend on orientation. scaleView walks a view tree and scales each view's layout size,
 * margins, padding and text size. It marks each view in a weak map, so no view is scaled twice and
 * dropped views can still be collected.
 */
package com.norrovex.uicompat.scale;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales sizes given for a 1920x1080 design screen to the real screen. A view is scaled at most
 * once, so callers may pass the same view again.
 */
public class ScaleSizeUtil {
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static ScaleSizeUtil instance;

    private final float scaleX;
    private final float scaleY;
    private final Map<View, Boolean> scaled = new WeakHashMap<>();

    private ScaleSizeUtil() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example: a 1280x720 screen in either orientation gives w=1280 and h=720, so both factors
        // are about 0.667.
        int w = Math.max(metrics.widthPixels, metrics.heightPixels);
        int h = Math.min(metrics.widthPixels, metrics.heightPixels);
        // A zero dimension falls back to a factor of 1, which leaves sizes unchanged.
        scaleX = w > 0 ? w / (float) DESIGN_WIDTH : 1f;
        scaleY = h > 0 ? h / (float) DESIGN_HEIGHT : 1f;
    }

    public static synchronized ScaleSizeUtil getInstance() {
        if (instance == null) {
            instance = new ScaleSizeUtil();
        }
        return instance;
    }

    public int scaleWidth(int size) {
        return scale(size, scaleX);
    }

    public int scaleHeight(int size) {
        return scale(size, scaleY);
    }

    /** A text size in design pixels, as real pixels. */
    public int scaleTextSize(float size) {
        // Text takes the smaller factor so it fits both ways. For example, 3840x1080 gives scaleX
        // 2 and scaleY 1, so text keeps its size.
        return Math.round(size * Math.min(scaleX, scaleY));
    }

    /** Scales the view's layout size, margins, padding and text, then those of its children. */
    public void scaleView(View view) {
        if (view == null) {
            return;
        }
        // Children are still visited when the parent is already marked, so views added later to a
        // scaled group get scaled on the next pass.
        if (!scaled.containsKey(view)) {
            scaled.put(view, Boolean.TRUE);
            scaleOne(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    public void scaleViewGroup(ViewGroup group) {
        scaleView(group);
    }

    public void scaleViewNew(View view) {
        scaleView(view);
    }

    private void scaleOne(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
            // meaning.
            if (lp.width > 0) {
                lp.width = scaleWidth(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scaleHeight(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.leftMargin = scaleWidth(mp.leftMargin);
                mp.rightMargin = scaleWidth(mp.rightMargin);
                mp.topMargin = scaleHeight(mp.topMargin);
                mp.bottomMargin = scaleHeight(mp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize returns pixels, so the scaled value is set back in pixel units.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(text.getTextSize()));
        }
    }

    private static int scale(int size, float factor) {
        if (size == 0) {
            return 0;
        }
        // Example: size 1 at factor 0.4 rounds to 0 and is returned as 1; size -1 in the same case
        // stays -1.
        int value = Math.round(size * factor);
        // A non-zero size never scales down to nothing.
        return value == 0 ? (size > 0 ? 1 : -1) : value;
    }
}
