package com.quatetec.plugin.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device-kind checks for the environment detection.
 */
public class SecurityUtils {

    /** True on devices with a phone radio (not a TV box). */
    public static boolean isPhoneDevice(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
