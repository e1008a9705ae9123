package lib.base.core.util;

/**
 * Whether the home screen is in the foreground.
 */
public class ForegroundState {
    private static volatile boolean foreground;

    public static void set(boolean inForeground) {
        foreground = inForeground;
    }
}
