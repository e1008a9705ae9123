package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import c.m.e.prefs.PrefsStore;

/**
 * This device's identity: a device id (ANDROID_ID, else a generated id) and an install UUID, both
 * kept in the "device.prefs" store so they stay the same across starts.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;

    private final Context context;
    private String deviceId;
    private String uuid;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /** Reads or creates both ids; the getters call it when it has not run yet. */
    @SuppressLint("HardwareIds")
    public synchronized void init() {
        if (deviceId != null) {
            return;
        }
        PrefsStore prefs = new PrefsStore(context, "device.prefs");
        String id = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            prefs.putString("device_id", id);
        }
        String installId = prefs.getString("uuid", "");
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            prefs.putString("uuid", installId);
        }
        uuid = installId;
        deviceId = id;
    }

    public String getDeviceId() {
        init();
        return deviceId;
    }

    public String getUuid() {
        init();
        return uuid;
    }
}
