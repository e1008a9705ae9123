/*
 * Sends each named action as the "action" field of a "user_action" event through EventReporter,
 * using one logger that is created on first use.
 */
package app.stats.analytics;

import app.util.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a named user action ("切换分类", "登录成功", ...) as an app event through EventReporter.
 */
public class AnalyticsLogger {
    public static final String EVENT_ID = "user_action";

    private static AnalyticsLogger instance;

    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * The false flag is passed to EventReporter.report unchanged, the same value ClickStats uses.
     */
    public void log(String action) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", action);
        EventReporter.getInstance().report(EVENT_ID, data, false);
    }
}
