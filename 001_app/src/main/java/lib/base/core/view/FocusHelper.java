package lib.base.core.view;

import android.view.View;

import app.util.AnimationUtil;

/**
 * Focus look shared by buttons: a focused view grows slightly, an unfocused one returns to size.
 */
public class FocusHelper {
    public static final float FOCUS_SCALE = 1.1f;

    public static void onFocusChanged(View view, boolean hasFocus) {
        AnimationUtil.scaleTo(view, hasFocus ? FOCUS_SCALE : 1f);
    }
}
