/*
 * Resolves two device identifiers, each with its own cache. getUuid tries, in order, a static
 * field, the request parameter "uuid", a private preference, and then a uuid.data file under a
 * "rui" folder on external storage, keeping the result in memory only. getAndroidId stores the
 * platform ANDROID_ID in its own preference file and returns only its MD5 hex.
 */
package com.quatetec.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

import com.quatetec.plugin.storage.PrefsStore2;
import com.quatetec.plugin.vip.RequestParams;

public class DeviceIds {
    private static String cachedUuid;

    /**
     * An empty result is stored too, but the isEmpty check makes the next call repeat the whole
     * lookup, so only a non-empty uuid is kept. Callers get "" rather than null.
     */
    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = RequestParams.getParam("uuid");
            if (TextUtils.isEmpty(cachedUuid)) {
                String uuid = new PrefsStore2(context, "risk_user_info", Context.MODE_PRIVATE).getString("risk_uuid", "");
                if (TextUtils.isEmpty(uuid)) {
                    File uuidFile = null;
                    try {
                        // Any failure finding storage leaves uuidFile null, and readFile then
                        // returns null instead of throwing.
                        File sdcardFile = Environment.getExternalStorageDirectory();
                        if (sdcardFile != null) {
                            File sdcardRuiDir = new File(sdcardFile.getAbsolutePath(), "rui");
                            // The folder is created and opened for reading, writing and listing
                            // when it is absent, though this method only reads from it.
                            if (!sdcardRuiDir.exists()) {
                                sdcardRuiDir.mkdirs();
                                sdcardRuiDir.setWritable(true);
                                sdcardRuiDir.setReadable(true);
                                sdcardRuiDir.setExecutable(true);
                            }
                            uuidFile = new File(sdcardRuiDir, "uuid.data");
                        }
                    } catch (Throwable e) {
                        uuidFile = null;
                    }
                    uuid = CodecUtils.readFile(uuidFile);
                }
                // A value found in the file is not written back to the preference store.
                cachedUuid = uuid;
            }
        }
        return TextUtils.isEmpty(cachedUuid) ? "" : cachedUuid;
    }

    /**
     * Returns the MD5 hex of the stored or newly read ANDROID_ID. With neither available it hashes
     * "", so the result is still 32 hex characters.
     */
    public static String getAndroidId(Context context) {
        final String androidIdKey = "key_android_id";

        String androidId = "";
        PrefsStore2 store = new PrefsStore2(context, "cuuid", Context.MODE_PRIVATE);
        androidId = store.getString(androidIdKey, androidId);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
            // Only a non-empty id is saved, so an empty lookup is retried on the next call.
            if (!TextUtils.isEmpty(androidId)) {
                store.putString(androidIdKey, androidId);
            }
        }
        return CodecUtils.md5(androidId == null ? "" : androidId);
    }
}
