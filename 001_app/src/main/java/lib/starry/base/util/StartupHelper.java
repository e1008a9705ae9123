package lib.starry.base.util;

import android.content.Context;

import app.device.DeviceInfo;
import app.util.AppConfig;
import app.util.AppConfig2;

/**
 * Fills the request identity (app.util.AppConfig: app id, channel, device id, version) from the
 * app identity set by AppConfig2.init and from DeviceInfo.
 */
public class StartupHelper {

    public static void init(Context context) {
        AppConfig.initialize(AppConfig2.environment, AppConfig2.getMarketChannel(),
                DeviceInfo.getInstance(context).getDeviceId(), AppConfig2.getBuildNumber(),
                AppConfig.getPlatformCode(), AppConfig2.isDebugBuild ? "debug" : "release");
    }
}
