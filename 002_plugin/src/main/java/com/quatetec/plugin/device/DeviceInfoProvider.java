/*
 * Keeps one process-wide instance, created when the class loads, and that instance holds a single
 * DeviceInfo, so every caller of getDeviceInfo gets the same object.
 */
package com.quatetec.plugin.device;

import com.quatetec.plugin.security.device.DeviceInfo;

/**
 * Gives the fingerprint of this device.
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
