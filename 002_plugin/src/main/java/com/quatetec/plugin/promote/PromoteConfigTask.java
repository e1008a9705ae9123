/*
 * Decides four promotion switches from a remotely fetched JSON config and stores them through
 * PromoteManager.saveSwitches. If agreement is not stored, or the config cannot be fetched or
 * parsed, all switches are saved as false. Otherwise each switch comes from
 * PromoteManager.isPromoteAllowed. That check uses the config key, this task's channel code, the
 * market channel name from the params map and the app version code.
 */
package com.quatetec.plugin.promote;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quatetec.plugin.utils.AppUtil;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.SpiderConfig;

import java.util.Map;

import org.json.JSONObject;

final class PromoteConfigTask implements Runnable {

    final Map params;
    final String channel;

    PromoteConfigTask(Map map, String ch) {
        this.params = map;
        this.channel = ch;
    }

    @Override
    public void run() {
        if (!PromoteManager.isEquityAgreed()) {
            Log.i("promote", "agree false");
            PromoteManager.saveSwitches(false, false, false, false);
            return;
        }

        // A missing or non-String value leaves the market channel empty, because the cast failure
        // is caught.
        String mk = "";
        try {
            mk = params.containsKey("marketChannelName") ? (String) params.get("marketChannelName"): "";
        } catch (Exception ex) {
            // don't care
        }

        boolean vip = false;
        try {
            // vip only feeds the log line below; it does not affect the saved switches.
            vip = TextUtils.equals("true", params.containsKey("vip") ? (CharSequence) params.get("vip") : "false");
        } catch (Exception ex) {
            // don't care
        }

        // data stays empty when the fetch fails, and parsing an empty string throws, so json stays
        // null and the all-false path runs.
        String data = "";
        try {
            String url = new String(Base64.decode("L2FwcC9hcGsvYWRuMjQwNjI1MTc1OC50eHQ=", 0));
            url = String.format("http://%s%s", SpiderConfig.getCdnHost(), url);

            data = HttpRequest.get(url).connectTimeout(5000).readTimeout(5000).body();
        } catch (Exception ex) {
            // don't care
        }

        int version = AppUtil.getAppVersionCode();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (Exception ex) {
            // don't care
        }

        if (json == null) {
            Log.i("promote", "net false");
            PromoteManager.saveSwitches(false, false, false, false);
            return;
        }

        boolean kk = PromoteManager.isPromoteAllowed(json, "kk", channel, mk, version);
        // The second switch can only be on when the first is, since it is evaluated only when kk
        // is true.
        boolean s2 = kk && PromoteManager.isPromoteAllowed(json, "kks", channel, mk, version);
        // xt is forced off for one specific market channel name, whatever the config says.
        boolean xt = !TextUtils.equals("cjzm_2", mk) && PromoteManager.isPromoteAllowed(json, "xty", channel, mk, version);
        boolean lp = PromoteManager.isPromoteAllowed(json, "lvp", channel, mk, version);

        Log.i("promote",
                "v: " + (vip ? "t" : "f") +
                        ", s1: " + (kk ? "t" : "f") +
                        ", s2: " + (s2 ? "t" : "f") +
                        ", l: " + (lp ? "t" : "f") +
                        ", x: " + (xt ? "t" : "f"));

        PromoteManager.saveSwitches(kk, s2, xt, lp);
    }
}
