package lib.live.app;

/**
 * Build-time identity of this app variant.
 */
public class BuildInfo {
    /** Product flavor (market channel) the app was built for. */
    public static final String flavor = "cjzm_2";
}
