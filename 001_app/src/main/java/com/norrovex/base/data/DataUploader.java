/*
 * Reports analytics events. uploadUm either hands a listed event to another component through a
 * content provider, or merges the caller's parameters with a shared set of device, app and account
 * fields and sends them to both Umeng's MobclickAgent and EventReporter. getCommonDatas builds
 * that shared set fresh on each call. sendAdMessage serialises the event as JSON for the provider.
 * Failures inside the send steps are caught and dropped, so callers get no result or error back
 * from them.
 */
package com.norrovex.base.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.account.AccountManager;
import app.device.DeviceInfo;
import app.time.ServerClock;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.EventReporter;
import app.util.RemoteConfig;

import com.norrovex.base.util.PromoteMessenger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataUploader {
    /**
     * Event ids that take the content-provider path instead of the analytics path, but only when
     * AppConfig2.isPromoteChannel is also true.
     */
    private static final List<String> adIds = new ArrayList<String>() {
        {
            add("KK");
            add("Xty");
            add("LVpn");
        }
    };

    /**
     * Returns a new mutable map on each call, so callers may add keys freely. Uuid is present only
     * when context is non-null and DeviceInfo succeeds. Any exception there just leaves out that
     * key, and the remaining fields are still added.
     */
    public static Map<String, Object> getCommonDatas(Context context) {
        Map<String, Object> datas = new HashMap();
        if (context != null) {
            try {
                DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                datas.put("Uuid", deviceInfo.getUuid());
            } catch (Exception e) {
            }
        }

        datas.put("Tm", ServerClock.getInstance().getServerTime());
        datas.put("area", AreaUtils.areaCode);
        datas.put("SystemVersion", Build.VERSION.SDK_INT);
        datas.put("SystemModel", Build.MODEL);
        datas.put("SystemBrand", Build.BRAND);
        datas.put("SupL", RemoteConfig.getInstance().openLogin);
        datas.put("SupV", RemoteConfig.getInstance().openVip);
        datas.put("market", AppConfig2.getMarketChannel());
        datas.put("AppVersion", AppConfig2.getChannelCode());
        datas.put("userType", AccountManager.getInstance().getUserType());
        datas.put("umengKey", AppConfig2.getBrandName());
        return datas;
    }

    /**
     * Builds {"EventId": id, "Params": {...}} and inserts it as the single "message" column at
     * PromoteMessenger.CONTENT_URI. Params is left out for a null or empty map, and empty keys are
     * skipped. A null context or an empty id sends nothing.
     */
    private static void sendAdMessage(Context context, String eventId, Map<String, Object> datas) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            try {
                JSONObject object = new JSONObject();
                object.put("EventId", eventId);
                if (datas != null && !datas.isEmpty()) {
                    JSONObject params = new JSONObject();

                    for (String key : datas.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            params.put(key, datas.get(key));
                        }
                    }

                    object.put("Params", params);
                }

                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse(PromoteMessenger.CONTENT_URI);
                ContentValues contentValue = new ContentValues();
                contentValue.put("message", object.toString());
                resolver.insert(uri, contentValue);
            } catch (Exception e) {
            }

        }
    }

    public static void uploadUm(Context context, String eventId, Map<String, Object> datas) {
        uploadUm(context, eventId, datas, false);
    }

    /**
     * Empty ids are dropped. Two separate common maps are built so that the two sinks can receive
     * different value types. In the loop, null values are skipped, and String, Long and Integer
     * values go into both maps as strings. Any other type goes to sysDatas as its string but
     * reaches umengDatas as the original object through others. Example: {"n": 5, "d": 1.5} gives
     * sysDatas n="5", d="1.5" and umengDatas n="5", d=1.5.
     */
    public static void uploadUm(Context context, String eventId, Map<String, Object> datas, boolean immediately) {
        if (!TextUtils.isEmpty(eventId)) {
            if (adIds.contains(eventId) && AppConfig2.isPromoteChannel(context)) {
                sendAdMessage(context, eventId, datas);
            } else {
                Map<String, Object> umengDatas = getCommonDatas(context);
                Map<String, Object> sysDatas = getCommonDatas(context);
                Map<String, Object> others = new HashMap();

                try {
                    if (datas != null && !datas.isEmpty()) {
                        for (String key : datas.keySet()) {
                            Object obj = datas.get(key);
                            if (obj == null) {
                                continue;
                            }

                            if (!(obj instanceof String) && !(obj instanceof Long) && !(obj instanceof Integer)) {
                                others.put(key, obj);
                                sysDatas.put(key, obj.toString());
                            } else {
                                sysDatas.put(key, obj.toString());
                                umengDatas.put(key, obj.toString());
                            }
                        }
                    }

                    MobclickAgent.onEventObject(context, eventId, sysDatas);
                } catch (Throwable e) {
                }

                // Kept apart from the MobclickAgent block, so a failure there still lets
                // EventReporter receive the event.
                try {
                    if (!others.isEmpty()) {
                        umengDatas.putAll(others);
                    }

                    EventReporter.getInstance().report(eventId, umengDatas, immediately);
                } catch (Exception e) {
                }

            }
        }
    }
}
