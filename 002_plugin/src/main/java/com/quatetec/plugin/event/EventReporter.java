/*
 * Builds the report URL on the calling thread from the decoded base address, the event id and each
 * field, then posts the GET to TaskRunner, so the caller never waits on the network. A failed send
 * is only logged.
 */
package com.quatetec.plugin.event;

import android.net.Uri;

import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.TaskRunner;
import com.quatetec.plugin.vip.RequestParams;

import java.util.Map;

/**
 * Sends the plugin's analytics events to the report endpoint (GET /events with the event id and
 * its fields as query parameters) in the background.
 */
public class EventReporter {
    /**
     * Volatile so that a change made on any thread is seen by the next report. The flag is checked
     * before any URL is built.
     */
    private static volatile boolean enabled = true;

    /** Switched by the app through needReportData. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void report(final String eventId, final Map<String, ?> data) {
        if (!enabled) {
            return;
        }
        Uri.Builder builder = Uri.parse(CodecUtils.decode("http://203.0.113.2") + "/events").buildUpon()
                .appendQueryParameter("event", eventId);
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                // String.valueOf turns a null value into the text null. Parameters follow the
                // map's own iteration order.
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final String url = builder.build().toString();
        TaskRunner.holder.post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest.get(url).headers(RequestParams.getParams())
                            .connectTimeout(5000).readTimeout(5000).execute();
                } catch (Throwable e) {
                    PluginLogger.e("report " + eventId + " exp", e);
                }
            }
        });
    }
}
