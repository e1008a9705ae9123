package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.quatetec.starryskylive.promote.PromoteService;

/**
 * Facts about the installed package: whether its promote service can be started, and its
 * distribution channel.
 */
public class PackageInfoUtils {

    /**
     * True when PromoteService is declared in the manifest and enabled.
     */
    public static boolean canStartService(Context context) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, PromoteService.class), 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The package's channel: the one AppConfig2 read from the package (or kept from the first
     * run) at start-up.
     */
    public static String getPackageChannel(Context context) {
        return AppConfig2.fallbackChannel;
    }
}
