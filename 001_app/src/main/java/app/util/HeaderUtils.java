/*
 * Builds a new header map on each call from the package name and version, the device brand, model
 * and SDK level, and the account token.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The common headers of the app's API requests: app identity, device and the user's token.
 */
public class HeaderUtils {

    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("pkg", context.getPackageName());
        // If the package info can't be read, the two version headers are left out rather than
        // failing the whole map.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            headers.put("versionCode", String.valueOf(info.versionCode));
            headers.put("versionName", String.valueOf(info.versionName));
        } catch (Exception ignored) {
        }
        // String.valueOf turns a null field into the text "null" rather than dropping the header.
        headers.put("brand", String.valueOf(Build.BRAND));
        headers.put("model", String.valueOf(Build.MODEL));
        headers.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("token", AccountManager.getInstance().getToken(""));
        return headers;
    }
}
