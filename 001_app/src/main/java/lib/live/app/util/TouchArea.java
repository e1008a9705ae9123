package lib.live.app.util;

import android.app.Activity;

/**
 * Splits the home screen for touch control: the right quarter opens the menu.
 */
public class TouchArea {

    public static boolean isMenuArea(Activity activity, float x) {
        int width = activity.getWindow().getDecorView().getWidth();
        return width > 0 && x >= width * 0.75f;
    }
}
