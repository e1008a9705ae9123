/*
 * Performs an HTTP GET with 5-second connect and read timeouts, adding headers parsed from an
 * optional JSON object string, and returns the body, or "" if anything fails.
 */
package com.quatetec.plugin.webplay;

import android.text.TextUtils;

import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpFetcher {

    public String request(String kds_url, String httpHeaders) {

        PluginLogger.d("Kds91HttpClient", "url: " + kds_url + ", headers: " + httpHeaders);
        String bodyStr = "";
        try {
            // Stays null when httpHeaders is empty or not JSON; a failure partway through keeps
            // the pairs already read. Keys are stored as given.
            HashMap<String, String> lowerHeader = null;
            if (!TextUtils.isEmpty(httpHeaders)) {
                try {
                    JSONObject jSONObject = new JSONObject(httpHeaders.trim());
                    Iterator it = jSONObject.keys();
                    lowerHeader = new HashMap<>();
                    String key = "";
                    while (it.hasNext()) {
                        key = (String) it.next();
                        String value = jSONObject.getString(key);
                        PluginLogger.d("Kds91HttpClient", "key-" + key + "," + "value-" + value);
                        lowerHeader.put(key, value);
                    }
                } catch (Throwable e2) {
                }
            }
            // Any request failure is logged and leaves bodyStr as "".
            bodyStr = HttpRequest.get(kds_url).connectTimeout(5000).readTimeout(5000).headers(lowerHeader).body();
            PluginLogger.d("Kds91HttpClient", "结果" + bodyStr);
        } catch (Throwable e) {
            PluginLogger.d("Kds91HttpClient", "1111" + e);
        }
        return bodyStr;
    }

}
