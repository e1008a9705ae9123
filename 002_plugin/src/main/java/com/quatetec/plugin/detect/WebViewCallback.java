/*
 * Carries one flag fixed at construction and, when run, sends it through EventReporter as the only
 * field of a report.
 */
package com.quatetec.plugin.detect;

import com.quatetec.plugin.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports whether the device's WebView core was found (event "webview_core").
 */
public class WebViewCallback implements Runnable {
    private final boolean found;

    public WebViewCallback(boolean found) {
        this.found = found;
    }

    @Override
    public void run() {
        Map<String, Object> data = new HashMap<>();
        // Autoboxed to Boolean, so the report carries the text true or false.
        data.put("found", found);
        EventReporter.report("webview_core", data);
    }
}
