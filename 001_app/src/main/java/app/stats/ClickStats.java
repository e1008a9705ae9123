package app.stats;

import api.live.Channel;

import app.util.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Click and play statistics: user events and the channel plays they lead to, sent through
 * EventReporter with the source of the last click.
 */
public class ClickStats {

    /** Where the last channel click came from (a category id), "" when none. */
    private static String clickSource = "";
    /** 1 until the first playback of this launch has started, then 0. */
    private static int startModel = 1;

    public static void setClickSource(String source) {
        clickSource = source == null ? "" : source;
    }

    public static void release() {
        clickSource = "";
    }

    public static int getStartModel() {
        return startModel;
    }

    /**
     * "click" when a click source is set, else "auto" (start-up or automatic switch).
     */
    public static String getStartType() {
        return clickSource.isEmpty() ? "auto" : "click";
    }

    public static void reportEvent(String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("source", clickSource);
        EventReporter.getInstance().report("click", data, false);
    }

    public static void reportStartPlay() {
        Map<String, Object> data = new HashMap<>();
        data.put("startModel", startModel);
        data.put("startType", getStartType());
        EventReporter.getInstance().report("play_start", data, false);
        startModel = 0;
    }

    public static void reportPlayFail() {
        Map<String, Object> data = new HashMap<>();
        data.put("source", clickSource);
        EventReporter.getInstance().report("play_fail", data, false);
    }

    public static void reportPlay(String name, String pid, String tag, String groupName, String groupId,
                                  String program, Channel.PType pType, int sourceType, boolean timeShift) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("pid", pid);
        data.put("tag", tag);
        data.put("groupName", groupName);
        data.put("groupId", groupId);
        data.put("program", program);
        data.put("pType", String.valueOf(pType));
        data.put("sourceType", sourceType);
        data.put("timeShift", timeShift);
        data.put("source", clickSource);
        EventReporter.getInstance().report("play", data, false);
    }
}
