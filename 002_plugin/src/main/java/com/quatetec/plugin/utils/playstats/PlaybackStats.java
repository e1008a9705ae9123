/*
 * Records one playback attempt's timing, buffering and context, then turns it into a report map.
 * The constructor sets a creation baseline and the play id. setSource sets a later baseline and
 * the source type. start marks success once and fixes the startup duration. Paired startBuffering
 * and endBuffering calls log each stall. Local times come from System.nanoTime, so they only mean
 * anything compared with each other; triggerTime and each stall's trigger come from server time.
 */
package com.quatetec.plugin.utils.playstats;

import com.quatetec.plugin.decode.UrlChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaybackStats {

    public String sourceId;
    public boolean succeeded;
    public long startTime;
    public long triggerTime;
    private long sourceSetTime;
    public int bufferCount;

    public String channelId;
    public String channelName;
    public String channelGroupId;
    public String channelGroupName;

    public float streamRate;
    public String errorUrl;

    public String switchReason;
    public String sourceType;
    public String changeSource;

    public String netType;
    public String operate;
    public String memoryMax;
    public String memoryLeft;

    public String decodeType;
    /**
     * Fixed once it becomes positive; until then every toMap call recomputes it against the
     * current time.
     */
    private long startupDuration;

    private JSONArray bufferTimes;
    private JSONArray bufferDatas;
    private String playId;
    private long createTime;

    public PlaybackStats() {
        this.sourceType = "其他";
        this.sourceSetTime = 0L;
        this.errorUrl = "-";
        this.bufferTimes = null;
        this.bufferDatas = null;
        this.bufferStartTime = -1L;
        this.decodeType = "-";
        this.startupDuration = 0L;
        this.createTime = 0L;
        this.playId = "";
        this.createTime = nowMillis();
        this.playId = PlayReporter.getInstance().getPlayId();
    }

    public void start() {
        // Only the first call counts, so repeated start calls keep the original startTime and the
        // watch time measured from it.
        if (!succeeded) {
            succeeded = true;
            startTime = nowMillis();
            computeStartupDuration();
        }
    }

    /**
     * Example: a source set at 5000 ms and started at 6200 ms gives 1200. Before start, startTime
     * is 0 and the current time is used, so a failed attempt reports how long it waited up to the
     * report.
     */
    private void computeStartupDuration() {
        if (startupDuration > 0) return;
        long now = (startTime > 0) ? startTime : nowMillis();
        if (sourceSetTime > 0) {
            startupDuration = now - sourceSetTime;
        } else if (createTime > 0) {
            startupDuration = now - createTime;
        }
    }

    private long nowMillis() {
        // The value has no fixed origin, so only the difference between two calls is meaningful.
        return System.nanoTime() / 1000000L;
    }

    public void setSource(String srcId, String url) {
        this.sourceId = srcId;
        this.sourceSetTime = nowMillis();
        // Any throwable from the classification is swallowed and leaves sourceType at its previous
        // value, the default label on a new object.
        try {
            if (UrlChecker.isSceUrl(url)) {
                this.sourceType = "SCE";
            } else if (url.startsWith("p2p://") || url.startsWith("wbs://")) {
                this.sourceType = "TVBUS";
            }
        } catch (Throwable t) {
        }
    }

    /**
     * -1 means no stall is open; endBuffering records only while this is positive.
     */
    private long bufferStartTime = -1;

    public void startBuffering() {
        // Stalls before the first successful start are neither counted nor timed. A second call
        // without endBuffering counts again and restarts the open interval.
        if (!succeeded) return;
        bufferCount++;
        bufferStartTime = nowMillis();
    }

    public void endBuffering() {
        if (succeeded && bufferStartTime > 0) {
            if (bufferTimes == null) bufferTimes = new JSONArray();
            if (bufferDatas == null) bufferDatas = new JSONArray();
            // Example: a stall opened at 10000 ms and closed at 10350 ms appends 350 to
            // bufferTimes and one matching object to bufferDatas, so the two arrays stay the same
            // length.
            long duration = nowMillis() - bufferStartTime;
            bufferTimes.put(duration);

            // 记录每次缓冲的详细信息
            try {
                JSONObject bufferData = new JSONObject();
                bufferData.put("trigger", com.quatetec.plugin.utils.SpiderConfig.getServerTimeMillis());
                bufferData.put("time", duration);
                bufferDatas.put(bufferData);
            } catch (Exception e) {
                // 忽略JSON创建异常
            }

            // Closing the interval stops a later endBuffering, such as the one inside toMap, from
            // recording the same stall twice.
            bufferStartTime = -1;
        }
    }

    public Map<String, Object> toMap() {

        computeStartupDuration();
        Map<String, Object> map = new HashMap<String, Object>();


        try {
            map.put("sourceType", sourceType);
            map.put("sourceId", sourceId);
            map.put("streamRate", streamRate);
            map.put("errorUrl", errorUrl);
            map.put("isSucess", succeeded ? "成功" : "失败");
            map.put("changesourceWay", changeSource);
            map.put("sourcestartplayDura", startupDuration);
            map.put("playId", playId);
            if (succeeded) {
                long watchTime = nowMillis();
                if (watchTime > 0 && startTime > 0) {
                    map.put("watchTime", watchTime - startTime);
                } else {
                    map.put("watchTime", 0);
                }
                // Closing an open stall here, before the sum below, makes a stall still in
                // progress count toward bufferTime and bufferTotal.
                endBuffering();
            } else {
                map.put("watchTime", 0);
            }
            if (bufferTimes != null) {
                long totalBuffer = 0L;
                for (int i = 0; i < bufferTimes.length(); i++) {
                    totalBuffer += bufferTimes.optLong(i);
                }
                // bufferTotal is left out when no stall was recorded or every stall lasted 0 ms;
                // bufferDatas and bufferTime then go in as null.
                if (totalBuffer > 0L) {
                    map.put("bufferTotal", totalBuffer);
                }
            }

            map.put("bufferDatas", bufferDatas);
            map.put("bufferTime", bufferTimes);
            map.put("triggerTime", triggerTime);
            map.put("decodeType", decodeType);
            map.put("bufferCount", bufferCount);
            map.put("switchReason", switchReason);

            // 设备信息
            map.put("DiskMax", DeviceInfo.diskMax);
            map.put("DiskAvailable", DeviceInfo.diskAvailable);
            map.put("memoryMax", memoryMax);
            map.put("memoryLeft", memoryLeft);
            map.put("operate", operate);
            map.put("netType", netType);
            map.put("channelId", channelId);
            map.put("channelName", channelName);
            map.put("channelgroupId", channelGroupId);
            map.put("channelgroupName", channelGroupName);
            map.put("version", 122);
        } catch (Exception e) {
            // 忽略异常
        }
        // If an exception is thrown, the map holds only the entries put before it.
        return map;
    }
}
