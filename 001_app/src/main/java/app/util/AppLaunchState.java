package app.util;

/**
 * Launch flags of this process: whether the home screen is up, and whether the app was started
 * by a third party (voice assistant or another app) rather than from the launcher.
 */
public class AppLaunchState {
    private static volatile boolean launched;
    private static volatile boolean thirdLaunch;

    public static boolean isLaunched() {
        return launched;
    }

    public static void setLaunched(boolean launched) {
        AppLaunchState.launched = launched;
    }

    public static boolean isThirdLaunch() {
        return thirdLaunch;
    }

    public static void setThirdLaunch(boolean thirdLaunch) {
        AppLaunchState.thirdLaunch = thirdLaunch;
    }
}
