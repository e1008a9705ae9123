package core.lib.tv.util;

/**
 * SDK-wide debug switch, set by TvSDKManager from the app's debug flag.
 */
public class SdkConfig {

    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
