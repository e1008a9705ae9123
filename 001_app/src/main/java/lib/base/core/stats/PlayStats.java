package lib.base.core.stats;

import java.util.HashMap;
import java.util.Map;

import app.util.EventReporter;

/**
 * Counts the plays started from each source (digit keys, voice, panel...) and reports the
 * counts when flushed.
 */
public class PlayStats {
    private static final String EVENT_PLAY_SOURCE = "play_source";
    private static final Map<String, Object> counts = new HashMap<>();

    public static synchronized void setSource(String source) {
        Integer count = (Integer) counts.get(source);
        counts.put(source, count == null ? 1 : count + 1);
    }

    /**
     * Reports the counts gathered so far and starts again.
     */
    public static synchronized void flush() {
        if (counts.isEmpty()) {
            return;
        }
        EventReporter.getInstance().report(EVENT_PLAY_SOURCE, new HashMap<>(counts), true);
        counts.clear();
    }
}
