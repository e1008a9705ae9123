package com.quatetec.plugin.detect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.TaskRunner;

import java.util.Arrays;

/**
 * Checks that the host app carries a trusted signing certificate and runs registered checks.
 */
public class EnvironmentChecker {
    public static final int RESULT_OK = 0;

    /** Runs the check in the background. */
    public static void register(StateReporter reporter) {
        TaskRunner.holder.post(reporter);
    }

    /** True when the app's certificate MD5 is one of the trusted ones the settings list. */
    public static boolean isTrustedApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String trusted = CodecUtils.decode("plugin.trusted.signatures");
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                String md5 = CodecUtils.md5(new String(signature.toByteArray(), "ISO-8859-1"));
                if (md5 != null && Arrays.asList(trusted.split(",")).contains(md5)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
