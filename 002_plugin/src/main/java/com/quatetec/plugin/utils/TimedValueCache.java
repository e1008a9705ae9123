/*
 * Process-wide singleton map from key to a value tagged with a long, where a read succeeds only
 * when the caller's tag equals the stored one.
 */
package com.quatetec.plugin.utils;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;

public class TimedValueCache {
    private static volatile TimedValueCache instance = new TimedValueCache();

    public static TimedValueCache getInstance() {
        if (instance == null) {
            synchronized (TimedValueCache.class) {
                if (instance == null) {
                    instance = new TimedValueCache();
                }
            }
        }
        return instance;
    }

    private final HashMap<String, Pair<Long, String>> cache = new HashMap<String, Pair<Long, String>>();

    private TimedValueCache() {
    }

    /**
     * Empty keys or values are ignored, and a new put replaces the old pair whatever its tag.
     */
    public void put(String key, long tag, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Pair<Long, String> p = new Pair<>(tag, value);
            cache.put(key, p);
        }
    }

    /**
     * After put("a", 5, "x"), get("a", 5) returns "x" while get("a", 6) returns null. A tag of 0
     * or less always gets null, so entries stored with such tags can never be read. The stored
     * Long is unboxed for the comparison.
     */
    public String get(String key, long tag) {
        if (!TextUtils.isEmpty(key) && tag > 0) {
            Pair<Long, String> p = cache.get(key);
            if (p != null && tag == p.first) {
                return p.second;
            }
        }
        return null;
    }
}
