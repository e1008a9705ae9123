package com.quatetec.plugin.banner;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.vip.RequestParams;
import com.quatetec.plugin.webplay.PlayCallback;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shared plugin helpers: reflective calls on host classes, view visibility, stream closing,
 * the configured channel/URL lists, the user's VIP state and the SPlayer service state.
 */
public class DeviceInfo {

    // region reflection
    /** Calls the method of that name whose parameters accept the arguments (static when target is null). */
    public static Object invokeMethod(Object target, Class<?> clazz, String name, Object... args) throws Exception {
        Object[] values = args == null ? new Object[0] : args;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), values)) {
                    method.setAccessible(true);
                    return method.invoke(target, values);
                }
            }
        }
        throw new NoSuchMethodException(clazz + "." + name + Arrays.toString(values));
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object v = values[i];
            Class<?> t = types[i];
            if (v == null) {
                if (t.isPrimitive()) {
                    return false;
                }
            } else if (!box(t).isInstance(v)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }
    // endregion

    // region views, streams, threads, strings
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void closeAll(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            CodecUtils.closeQuietly(closeable);
        }
    }

    public static boolean awaitLatch(CountDownLatch latch, int seconds) {
        try {
            return latch.await(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** MD5 hex of the text. */
    public static String hash(String text) {
        return CodecUtils.md5(text);
    }

    /** The link carried in an scp2p:// payload (Base64 text). */
    public static String decodeUrl(String payload) {
        return CodecUtils.base64Decode(payload);
    }

    /** The scp2p:// payload for a link. */
    public static String encodeUrl(String link) {
        return Base64.encodeToString(link.getBytes(), Base64.NO_WRAP);
    }

    public static Object getDeviceSerial() {
        return Build.SERIAL;
    }
    // endregion

    // region configured lists (comma-separated values in the default store)
    private static boolean listed(String listKey, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String list = PrefsStore.getString(listKey, "");
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty() && value.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSoftDecodeChannel(String channelId) {
        return listed("key_soft_decode_channels", channelId);
    }

    /** True when this device (brand_model) is on the decode exclusion list. */
    public static boolean isExcluded(String brandModelKey) {
        return listed("key_decode_excluded_devices", brandModelKey);
    }

    /** Channels whose last good URL is not reused. */
    public static boolean isNoCacheChannel(String channelId) {
        return listed("key_no_cache_channels", channelId);
    }

    public static boolean isBlocked(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String list = PrefsStore.getString("key_blocked_hosts", "");
        for (String host : list.split(",")) {
            if (!host.trim().isEmpty() && url.contains(host.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean useExtendedTimeout() {
        return PrefsStore.getBoolean(com.quatetec.plugin.utils.SpiderConfig.getContext(), "key_extended_timeout", false);
    }
    // endregion

    // region user and services
    /** The app hands the member state in the request parameters. */
    public static boolean isVipUser() {
        return "1".equals(RequestParams.getParam("isVip")) || "true".equals(RequestParams.getParam("isVip"));
    }

    /** The SPlayer start-up state the app reported ("success"), empty when not started. */
    public static String getSPlayerToken() {
        String status = RequestParams.getExtraParams().get("spInitStatus");
        return status == null ? "" : status;
    }

    /** Hands a resolved play address (a URL or the player JSON {"url","headers"}) to its callback. */
    public static void play(String url, PlayCallback callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        String playUrl = url;
        if (url != null && url.startsWith("{")) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(url);
                playUrl = json.optString("url");
                org.json.JSONObject headerJson = json.optJSONObject("headers");
                if (headerJson != null) {
                    java.util.Iterator<String> keys = headerJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        headers.put(key, headerJson.optString(key));
                    }
                }
            } catch (Throwable e) {
                playUrl = url;
            }
        }
        callback.onResult(playUrl, headers);
    }
    // endregion
}
