/*
 * Reads the screen width in pixels and tests a distance against two thirds of it.
 */
package app.player.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isPastThreshold(Context context, float distance) {
        int width = getScreenWidth(context);
        // Integer division: width 1920 gives 1280.
        return distance > (width * 2) / 3;
    }
}
