/*
 * Static helpers for promotion settings. reportChannel maps the host package name to a short
 * channel code and runs a PromoteConfigTask on the shared executor. That task reads agreement with
 * isEquityAgreed, evaluates config entries with isPromoteAllowed and persists the results with
 * saveSwitches. scheduleUninstallLog posts a PromoteLogTask to the main thread.
 */
package com.quatetec.plugin.promote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.quatetec.plugin.storage.PrefsStore2;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.TaskRunner;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteManager {

    public static void scheduleUninstallLog() {
        Handler handler = new Handler(Looper.getMainLooper());
        PromoteLogTask task = new PromoteLogTask();
        handler.post(task);
    }

    public static void reportChannel(Map<String, String> params) {
        Context context = SpiderConfig.getContext();
        // With no context the package name is empty and the default code "xk" is kept; unmatched
        // package names also keep "xk".
        String pkgName = context == null ? "" : context.getPackageName();
        String kkCode = "xk";
        if (TextUtils.isEmpty(pkgName)) {
            kkCode = "xk";
        } else if (TextUtils.equals(pkgName, new String(Base64.decode("Y29tLnZhY2kuc3RhcnJ5c2t5bGl2ZQ==", 0)))
                || TextUtils.equals(pkgName, new String(Base64.decode("Y29tLnZhY2kuZnMuc3RhcnJ5c2t5bGl2ZQ==", 0)))) {
            kkCode = "fs";
        } else if (TextUtils.equals(pkgName, new String(Base64.decode("Y29tLmF1ZGlvdmlzdWFsLmxpdmU=", 0)))) {
            kkCode = "lx";
        } else if (TextUtils.equals(pkgName, new String(Base64.decode("Y29tLmtrbGl2ZS5zdW4=", 0)))) {
            kkCode = "sun";
        } else if (TextUtils.equals(pkgName, new String(Base64.decode("Y29tLnByZW1pdW0uYWNtZQ==", 0)))) {
            kkCode = "jy";
        }
        PromoteConfigTask task = new PromoteConfigTask(params, kkCode);
        TaskRunner.holder.executor.execute(task);
    }

    /**
     * Looks up json[channel][booster]. It returns true only when that entry's "version" array has
     * at least two entries whose first two bound versionCode inclusively, and its "mk" array
     * contains "*" or kk. Example: {"kk":{"fs":{"version":[100,200],"mk":["*"]}}} with channel
     * "kk", booster "fs" and version 150 gives true, while version 201 gives false. Any missing
     * key, short array or JSON type error yields false.
     */
    static boolean isPromoteAllowed(JSONObject json, String channel, String booster, String kk, int versionCode) {
        try {
            if (json != null && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(booster)) {
                JSONObject c = json.optJSONObject(channel);
                JSONObject b = c == null ? null : c.optJSONObject(booster);
                if (b != null) {
                    JSONArray v = b.optJSONArray("version");
                    if (v != null && v.length() > 1 && versionCode >= v.getInt(0) && versionCode <= v.getInt(1)) {
                        JSONArray mks = b.optJSONArray("mk");
                        if (mks != null && mks.length() > 0) {
                            boolean break_;
                            int size = mks.length();
                            for (int i = 0; i < size; ++i) {
                                String mk = mks.getString(i);
                                if (TextUtils.equals(mk, "*") || TextUtils.equals(mk, kk)) {
                                    break_ = true;
                                    return break_;
                                }
                            }
                            break_ = false;
                            return break_;
                        }
                        return false;
                    }
                }
            }
        } catch (Exception exception) {
            // don't care
        }
        return false;
    }

    public static boolean isEquityAgreed() {
        Context context = SpiderConfig.getContext();
        if (context != null) {
            try {
                // equity_key defaults to true when absent, so agreement counts only once the key
                // is stored as false; a missing context or a storage error also gives false.
                PrefsStore2 prefsStore = new PrefsStore2(context, "equity", 0);
                return !prefsStore.getBoolean("equity_key", true);
            } catch (Exception exception) {
                // don't care
            }
        }
        return false;
    }

    static void saveSwitches(boolean kk, boolean s2, boolean xt, boolean lp) {
        Context context = SpiderConfig.getContext();
        if (context != null) {
            try {
                // The lp and xt values are each written under two keys that hold the same value.
                PrefsStore2 prefsStore = new PrefsStore2(context, "kk", 0);
                prefsStore.putBoolean("kkSwitch", kk);
                prefsStore.putBoolean("kkStart", s2);
                prefsStore.putBoolean("lvpnSwitch", lp);
                prefsStore.putBoolean("lvpnSwitch_n", lp);
                prefsStore.putBoolean("xtySwitch", xt);
                prefsStore.putBoolean("xtySwitch_n", xt);
            } catch (Exception exception) {
                // don't care
            }
        }
    }
}
