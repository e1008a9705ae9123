package lib.starry.base.util;

/**
 * Identity that analytics events are tagged with: app key, package, version, flavor, build type
 * and the push device token once push registration has given one.
 */
public class AnalyticsConfig {
    public static String appKey;
    public static String packageName;
    public static String versionName;
    public static int versionCode;
    public static String flavor;
    public static String buildType;
    public static String deviceToken;

    public static void init(String appKey, String packageName, String versionName, int versionCode,
                            String flavor, String buildType) {
        AnalyticsConfig.appKey = appKey;
        AnalyticsConfig.packageName = packageName;
        AnalyticsConfig.versionName = versionName;
        AnalyticsConfig.versionCode = versionCode;
        AnalyticsConfig.flavor = flavor;
        AnalyticsConfig.buildType = buildType;
    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }
}
