package app.util;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Analytics events waiting for upload, kept in MMKV so that they survive a restart.
 */
public class ReportQueue {
    public static final String KEY = "report_queue";

    public static final ReportQueue instance = new ReportQueue();

    public JSONArray pending = new JSONArray();
    public MMKV store;

    public static ReportQueue getInstance() {
        return instance;
    }

    /**
     * Loads the stored events; needs MMKV to be initialized.
     */
    public synchronized void init() {
        store = MMKV.defaultMMKV();
        try {
            pending = new JSONArray(store.decodeString(KEY, "[]"));
        } catch (Exception e) {
            pending = new JSONArray();
        }
    }

    public synchronized long size() {
        return pending.length();
    }

    public synchronized void clear() {
        pending = new JSONArray();
        save();
    }

    /**
     * Drops the first count events, those an upload has sent.
     */
    public synchronized void remove(int count) {
        for (int i = 0; i < count; i++) {
            pending.remove(0);
        }
        save();
    }

    /**
     * Adds one event given as a JSON object text; a text that is no JSON object is dropped.
     */
    public synchronized void add(String event) {
        try {
            pending.put(new JSONObject(event));
            save();
        } catch (Exception ignored) {
        }
    }

    /**
     * The pending events as one JSON array text.
     */
    public synchronized String getPending() {
        return pending.toString();
    }

    public void save() {
        if (store != null) {
            store.encode(KEY, pending.toString());
        }
    }
}
