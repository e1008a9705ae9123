package com.quatetec.plugin.vip;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters the app hands to the plugin: the request headers (initParams), and the extra
 * parameters of the current play (setTrackParams, addParams).
 */
public class RequestParams {
    private static final Map<String, String> params = new HashMap<>();
    private static final Map<String, String> extraParams = new HashMap<>();

    public static synchronized void setParams(Map<String, String> headers) {
        params.clear();
        if (headers != null) {
            params.putAll(headers);
        }
    }

    /** The request headers sent with the plugin's API calls. */
    public static synchronized Map<String, String> getParams() {
        return new HashMap<>(params);
    }

    public static synchronized String getParam(String key) {
        return params.get(key);
    }

    public static synchronized void putExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    public static synchronized void putExtraParams(Map<String, String> values) {
        if (values != null) {
            extraParams.putAll(values);
        }
    }

    public static synchronized Map<String, String> getExtraParams() {
        return new HashMap<>(extraParams);
    }
}
