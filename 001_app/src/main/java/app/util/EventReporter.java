/*
 * Collects analytics events as JSON strings in ReportQueue and uploads them in batches on the
 * BackgroundHandler thread. init must run first: it sets up MMKV, loading its native libraries
 * through ReLinker, then initializes the queue, starts the worker thread and keeps the context.
 * report queues an event and schedules an UploadTask once the queue holds 5 entries or the caller
 * asks to send now. The task posts the pending batch and, on success, removes that many entries
 * from the queue.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRequests;
import app.api.HttpClient;
import app.time.ServerClock;

public class EventReporter {
    public Context context;
    public String appId;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public static EventReporter instance;


    /**
     * Any Throwable is swallowed; if it happens before the context is stored, context stays null
     * and report keeps queueing without uploading.
     */
    public void init(Context context, String appId) {
        try {
            MMKV.initialize(context, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String s) {
                    Log.i("ss_so_tag", "start load libName:" + s);
                    try {
                        ReLinker.loadLibrary(context, s);
                        Log.i("ss_so_tag", "libName:" + s + ",reLinker load success");
                    } catch (Throwable t) {
                        Log.i("ss_so_tag", "libName:" + s + ",reLinker load failure:" + Log.getStackTraceString(t));
                    }
                }
            });
            ReportQueue.getInstance().init();
            BackgroundHandler.getInstance().start2();
            this.context = context;
            this.appId = appId;
        } catch (Throwable t) {
        }
    }

    public void report(String id, Map<String, Object> data, boolean now) {
        String payload = buildPayload(id, data);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        long size = ReportQueue.getInstance().size();
        // At 100 or more entries the whole queue is dropped before the new one is added, so the
        // size starts again at 1.
        if (size >= 100) {
            ReportQueue.getInstance().clear();
        }
        ReportQueue.getInstance().add(payload);
        size = ReportQueue.getInstance().size();

        // With 4 entries queued, adding a fifth schedules an upload; with now true, even a single
        // entry does. Each qualifying call posts its own task, and a task that finds the queue
        // empty returns.
        if (size >= 5 || now) {
            if (context != null) {
                UploadTask task = new UploadTask(context);
                BackgroundHandler.getInstance().post(task);
            }
        }
    }

    public class UploadTask implements Runnable {

        /**
         * Held weakly so a queued task does not keep the context alive; if it is collected, the
         * task returns and the entries stay queued.
         */
        public WeakReference<Context> contextRef;

        public UploadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            long size = ReportQueue.getInstance().size();
            if (size == 0) {
                return;
            }
            String json = ReportQueue.getInstance().getPending();
            if (json == null || json.isEmpty()) {
                return;
            }
            if (contextRef.get() == null) {
                return;
            }
            try {
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody requestBody = RequestBody.create(mediaType, json);
                HttpClient.execute(ApiRequests.getInstance().getReportRequest(requestBody)).close();
                // The entries sent are removed only after execute returns without throwing; on failure
                // they stay queued for the next upload, as do entries added during the request.
                ReportQueue.getInstance().remove(new JSONArray(json).length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies data into a JSON object and adds id and tm (server time), which overwrite keys of the
     * same name. For example, {a:1} with id "play" gives {"a":1,"id":"play","tm":...}.
     * JSONObject.put with a null id removes that key.
     */
    public static String buildPayload(String id, Map<String, Object> data) {
        JSONObject json = data != null ? new JSONObject(data) : new JSONObject();
        try {
            json.put("id", id);
            json.put("tm", ServerClock.getInstance().getServerTime());
        } catch (JSONException e) {
            //ignore
        }
        return json.toString();
    }


}
