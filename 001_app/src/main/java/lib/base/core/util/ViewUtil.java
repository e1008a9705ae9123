package lib.base.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds and removes the home screen's overlay views from their containers.
 */
public class ViewUtil {

    /**
     * Adds view to parent, taking it from any other parent first; nothing when already there.
     */
    public static void attach(View view, ViewGroup parent) {
        if (view == null || parent == null || view.getParent() == parent) {
            return;
        }
        remove(view);
        parent.addView(view);
    }

    public static void detach(View view, ViewGroup parent) {
        if (view != null && parent != null && view.getParent() == parent) {
            parent.removeView(view);
        }
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
