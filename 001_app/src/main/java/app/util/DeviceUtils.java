/*
 * Answers device questions from the android.os.Build fields. It matches the model, ignoring case,
 * against a fixed list, and checks SDK support with that list as a fallback. An lmv flag is worked
 * out once and cached in a static field.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.time.ServerClock;

import java.text.DecimalFormat;

/**
 * 设备信息
 */
public class DeviceUtils {
    /**
     * -1 means not yet worked out. On its first call isLmvEnabled stores 0, or the stored Key_LMV
     * value (default 1), and later calls reuse it.
     */
    public static int lmvState = -1;
    public static final String[] specialModels = {"MAGICBOX_M16C", "M321", "EC6108V9", "M330", "MIBOX_MINI",
            "MITV4-ANSM0", "MITV4A", "HITV-M1", "M8SPROW", "UNT413A5_GD", "mibox4se"};
    public static DecimalFormat integerFormat = new DecimalFormat("#0");
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.0#");

    /**
     * 特殊机型
     */
    public static boolean isSpecialModel() {
        if (TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        for (int i = 0; i < specialModels.length; i++) {
            if (specialModels[i].equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持
     */
    public static boolean isSupportedDevice() {
        // Below API 23 every model passes; from 23 up only the listed models do.
        return Build.VERSION.SDK_INT < 23 || isSpecialModel();
    }

    /**
     * 设别禁止了lmv
     */
    public static boolean isLmvEnabled() {
        if (lmvState == -1) {
            if (TextUtils.equals(Build.BRAND, "TMB") && TextUtils.equals(Build.MODEL, "MagicBox1s_Pro") && Build.VERSION.SDK_INT <= 17) {
                lmvState = 0;
            } else if (TextUtils.equals(Build.BRAND, "SKYWORTH") && TextUtils.equals(Build.MODEL, "E900V22D") && Build.VERSION.SDK_INT == 28) {
                lmvState = 0;
            } else if (Build.VERSION.SDK_INT < 21) {
                lmvState = 0;
            } else {
                lmvState = ServerClock.getInstance().getInt("Key_LMV", 1);
            }
        }

        // True only when the cached state is 0: one of the three hard-coded device cases, or a
        // stored Key_LMV of 0.
        return lmvState != 0 ? false : true;
    }
}
