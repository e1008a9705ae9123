package com.quatetec.plugin.security.device;

import android.os.Build;

/**
 * The device fingerprint fields checked by the environment detection.
 */
public class DeviceInfo {

    public String getBrand() {
        return Build.BRAND;
    }

    /** The maker of the hardware. */
    public String getProvider() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
