package lib.base.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.base.AppContext;

/**
 * The kind of device the app runs on, from its UI mode, features and screen size.
 */
public class DeviceType {

    /** A TV box or smart TV: the system reports the television UI mode. */
    public static boolean isTvBox() {
        Configuration config = AppContext.appContext.getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A projector: a leanback device without the television UI mode. */
    public static boolean isProjector() {
        Context context = AppContext.appContext;
        return !isTvBox() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** A tablet: a touch screen at least 600dp on its shorter side. */
    public static boolean isTablet() {
        Context context = AppContext.appContext;
        Configuration config = context.getResources().getConfiguration();
        return !isTvBox() && config.smallestScreenWidthDp >= 600
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
