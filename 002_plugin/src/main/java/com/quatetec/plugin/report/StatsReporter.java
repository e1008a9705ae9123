package com.quatetec.plugin.report;

import com.quatetec.plugin.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the result of the app check (event "green_status").
 */
public class StatsReporter {

    public static void reportGreenStatus(Boolean green) {
        Map<String, Object> data = new HashMap<>();
        data.put("green", green);
        EventReporter.report("green_status", data);
    }
}
