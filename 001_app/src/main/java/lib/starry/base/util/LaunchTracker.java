package lib.starry.base.util;

import android.app.Application;

import app.util.AppConfig2;
import c.m.e.prefs.PrefsStore;

/**
 * Counts app launches, keeps the first and the latest launch time and notices the first launch
 * after the app was updated ("launch.prefs").
 */
public class LaunchTracker {
    private static int launchCount;
    private static boolean updated;

    public static void init(Application application) {
        PrefsStore prefs = new PrefsStore(application, "launch.prefs");
        long now = System.currentTimeMillis();
        if (prefs.getLong("first_launch", 0L) == 0L) {
            prefs.putLong("first_launch", now);
        }
        launchCount = prefs.getInt("launch_count", 0) + 1;
        prefs.putInt("launch_count", launchCount);
        prefs.putLong("last_launch", now);
        int lastVersion = prefs.getInt("last_version", 0);
        updated = lastVersion != 0 && lastVersion < AppConfig2.getBuildNumber();
        prefs.putInt("last_version", AppConfig2.getBuildNumber());
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    /** True on the first launch after the app's version went up. */
    public static boolean isUpdated() {
        return updated;
    }

    public static boolean isFirstLaunch() {
        return launchCount == 1;
    }
}
