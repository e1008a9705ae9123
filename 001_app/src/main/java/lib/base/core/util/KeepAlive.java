package lib.base.core.util;

/**
 * Whether the home screen keeps its live stream on; the channel commands read it to decide
 * between a cold start through the splash and a broadcast to the running player.
 */
public class KeepAlive {
    private static volatile boolean enabled;

    public static void set(boolean alive) {
        enabled = alive;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
