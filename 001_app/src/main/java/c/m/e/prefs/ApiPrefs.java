/*
 * Lazily creates one PrefsStore on the "api.prefs" file and reads string values from it.
 */
package c.m.e.prefs;

import android.content.Context;

import c.m.e.util.AppContextHolder;

/**
 * 读取 api.prefs 中的数据。
 * 注意:
 * 1.getStringFromAppContext 通过 AppContextHolder.getContext 获取 appContext。
 * 2.只支持 String 读取。
 */
public class ApiPrefs {

    public static PrefsStore store;

    public static PrefsStore getStore(Context context) {
        // Lazy creation without synchronization. The Context of the first call decides the store,
        // and contexts passed later are ignored.
        if (store == null) {
            // If the first call passes a null context, the PrefsStore constructor throws
            // IllegalArgumentException.
            store = new PrefsStore(context, "api.prefs");
        }
        return store;
    }

    public static String getString(Context context, String key, String defValue) {
        PrefsStore prefsStore = getStore(context);
        return prefsStore != null ? prefsStore.getString(key, defValue) : defValue;
    }

    public static String getStringFromAppContext(String key, String defValue) {
        return getString(AppContextHolder.getContext(), key, defValue);
    }
}
