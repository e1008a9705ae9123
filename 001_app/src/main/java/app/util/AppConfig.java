/*
 * Holds the app's identity and runtime flags in static fields: ids and the version and platform
 * codes come from initialize, and readiness, network, token and guest state come from their
 * setters. The fields are public, so any code can also assign them directly. Getters return the
 * current value, which is null, false or 0 until something sets it.
 */
package app.util;

public class AppConfig {

    public static int platformCode;
    public static int versionCode;
    public static String appId;
    public static String getAppId() {
        return appId;
    }

    public static int getPlatformCode() {
        return platformCode;
    }

    /**
     * No setter for loggedIn exists here, so it stays false unless it is assigned directly.
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String appSecret;

    /** App secret paired with the app id; null unless assigned. */
    public static String getAppSecret() {
        return appSecret;
    }

    /** Debug switch of the running app (logging of the SDK side); initialize sets it from the build type. */
    public static void setDebug(boolean debug) {
        AppConfig.debugBuild = debug;
    }

    public static boolean isDebug() {
        return debugBuild;
    }

    public static String channelId;
    public static String deviceId;
    public static boolean debugBuild;
    /**
     * False until setReady(true) is called.
     */
    public static boolean ready;
    public static boolean networkAvailable;
    /**
     * Has no getter here, so readers use the field directly.
     */
    public static String accessToken;
    public static boolean guestMode;
    public static boolean loggedIn;

    /**
     * Sets only the identity fields and the debug flag, overwriting any earlier setDebug call;
     * ready, network, token and guest state are left untouched.
     */
    public static void initialize(String appId, String channelId, String deviceId, int versionCode, int platformCode, String buildType) {
        AppConfig.appId = appId;
        AppConfig.channelId = channelId;
        AppConfig.deviceId = deviceId;
        AppConfig.versionCode = versionCode;
        AppConfig.platformCode = platformCode;
        // The match is exact and case-sensitive: "debug" or "alpha" gives true, while "release",
        // "Debug" or null gives false.
        AppConfig.debugBuild = "debug".equals(buildType) || "alpha".equals(buildType);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AppConfig.ready = ready;
    }

    public static void setNetworkAvailable(boolean networkAvailable) {
        AppConfig.networkAvailable = networkAvailable;
    }

    public static void setAccessToken(String accessToken) {
        AppConfig.accessToken = accessToken;
    }

    public static void setGuestMode(boolean guestMode) {
        AppConfig.guestMode = guestMode;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }


}
