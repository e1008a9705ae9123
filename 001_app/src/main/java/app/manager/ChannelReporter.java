package app.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.util.EventReporter;

/**
 * Reports the market channel this install runs under, once per process. The status is 0 until a
 * report has been queued, then 1.
 */
public class ChannelReporter {
    private static final ChannelReporter instance = new ChannelReporter();

    private volatile int status;

    public static ChannelReporter getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public synchronized void report(Context context, String marketChannel) {
        if (status != 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("market", marketChannel);
        EventReporter.getInstance().report("market_channel", data, false);
        status = 1;
    }
}
