/*
 * Collects timing and stream data for one channel play attempt and turns it into a flat map for
 * reporting. Callers feed named stages into recordStage. It stamps a monotonic millisecond clock
 * into shared fields (click, start, source selection, switch, URL set, success) and appends
 * StageTime entries measured between them. addStream records each tried source as a StreamStat
 * tagged with the current time; setDecodeType, setFailTime and markSourceLoaded later annotate the
 * entry matching that tag or source id. toMap closes the attempt by adding the total stage and
 * serialising streams and stages as JSON arrays next to the static DeviceInfo values.
 */
package com.quatetec.plugin.utils.playstats;

import android.text.TextUtils;

import api.live.Stream;

import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.utils.VersionCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelPlayStats {
    public String channelId;
    public String channelName = "";
    public String channelGroupId = "";
    public String channelGroupName = "";
    public List<StreamStat> streams;
    public List<StageTime> stages;
    /**
     * Failure reason from setReason. It is frozen once playSuccess is true and is written to the
     * map only for unsuccessful attempts.
     */
    private String reason = null;
    /**
     * Step reason from setStepReason. It is also frozen after success, but it is written to the
     * map whether or not the attempt succeeded.
     */
    private String stepReason = null;
    public boolean switchChannel = true;
    public boolean playSuccess = false;
    private String playId = "";


    private long clickTime = 0;          // 用户点击时间
    private long createTime = 0;         // 播放实例创建时间
    private long playStartTime = 0;      // 开始播放时间
    private long sourceSelectTime = 0;   // 选源完成时间
    private long switchStartTime = 0;   // 自动换源开始时间
    private long playUrlSetTime = 0;     // setURL 时间
    private long playSuccessTime = 0;    // 播放成功时间
    private long totalEndTime = 0;     // 总结束时间
    private long playDuration = 0;       // 成功播放耗时 T1
    private long totalTime = 0;        // 总播放耗时 T0 = end - click（用户感知）
    /**
     * Clock reading of the most recently added stream, as text. setDecodeType and setFailTime find
     * that stream by comparing it with each entry's playTag.
     */
    private String currentSourceTag = ""; // 当前播放源记录标记

    public ChannelPlayStats(String channelId, boolean switchChannel) {
        this.channelId = channelId;
        this.switchChannel = switchChannel;
        createTime = now();
        // The play id is copied at construction, so it must be refreshed before this object is
        // created for it to belong to this attempt.
        playId = PlayReporter.getInstance().getPlayId();
    }

    // 单调时钟的毫秒值
    private long now() {
        // Only differences between these values carry meaning, since the origin of System.nanoTime
        // is arbitrary.
        return System.nanoTime() / 1_000_000;
    }

    private String getSourceType(String url) {
        return UrlChecker.isSceUrl(url) ? "SCE" : (url.startsWith("p2p://") || url.startsWith("wbs://")) ? "TVBUS" : "其他";
    }

    /**
     * One tried source. playTag links it back to the currentSourceTag in force when it was added.
     */
    public static class StreamStat {
        public String streamId;
        public int streamIndex;
        public boolean playSuccess = false;
        public String playTag = null;
        public long failTime = 0;
        public long loadingTime = 0;
        public String type = "";
        public float rate = 0;
        public String playerType = "";
        public StreamStat(String streamId, int streamIndex) {
            this.streamId = streamId;
            // Stored one-based, so a source index of 0 is reported as 1.
            this.streamIndex = (streamIndex + 1);
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("streamId",streamId);
                json.put("streamIndex",streamIndex);
                json.put("playSuc",playSuccess);
                json.put("type", type);
                json.put("rate", rate);
                json.put("playerType", playerType);
                // Fail and loading times are written only when positive, so the -1 that
                // markSourceLoaded uses for an unknown time never reaches the JSON.
                if (failTime > 0)
                    json.put("failTime", failTime);
                if  (loadingTime > 0)
                    json.put("loadingTime", loadingTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class StageTime {
        public String stage;
        public long time;

        public StageTime(String stage, long time) {
            this.stage = stage;
            this.time = time;
        }
    }


    /**
     * Drives the attempt's timing from stage names. Unknown names change nothing, and any
     * exception is swallowed so it never reaches the caller. For example, click 1000, start 1200,
     * select 1500, URL set 1800, auto switch 2500, URL set 2600 and success 3000 yield 200, 300,
     * 300, a failure of 700, a switch parse of 100 and a play of 400. With the object created
     * before 1000, the total is then 2000.
     */
    public void recordStage(String stage) {
        if (stages == null) {
            stages = new ArrayList<>();
        }
        // 处理不同阶段耗时计算
        try {
            if (TextUtils.equals(stage, "点击触发")) {
                clickTime = now();
            } else if (TextUtils.equals(stage, "开始播放")) {
                playStartTime = now();
                // Without a click stamp, the tracker's lastStartTime is used when positive.
                // Otherwise the start itself is used, which makes the first stage zero.
                if  (clickTime <= 0 ){
                    long startTime = ChannelPlayTracker.lastStartTime;
                    if (startTime > 0) {
                        clickTime = startTime;
                    } else {
                        clickTime = playStartTime;
                    }
                }
                // Raising the selection time to the start lets a URL set that has no 开始选源 stage
                // before it measure from play start rather than from zero.
                if (playStartTime > sourceSelectTime) {
                    sourceSelectTime = playStartTime;
                }
                if (clickTime <= 0) {
                    stages.add(new StageTime("点击到播放", 0));
                } else {
                    stages.add(new StageTime("点击到播放", playStartTime - clickTime));
                }
            } else if (TextUtils.equals(stage, "开始选源")) {
                sourceSelectTime = now();
                // If 开始播放 was never recorded, playStartTime is 0 and this stage holds the raw
                // clock reading.
                stages.add(new StageTime("请求节目源", sourceSelectTime - playStartTime));
            } else if (TextUtils.equals(stage, "设置播放地址")) {
                playUrlSetTime = now();
                // A switch counts only if it lies at or after the last selection and before this URL
                // set. Clearing it makes the next URL set measure from source selection.
                if  (switchStartTime > 0 && switchStartTime >= sourceSelectTime &&switchStartTime < playUrlSetTime ) {
                    stages.add(new StageTime("自动换源解析播放地址", playUrlSetTime - switchStartTime));
                    switchStartTime = 0;
                } else {
                    stages.add(new StageTime("解析播放地址", playUrlSetTime - sourceSelectTime));
                }
            } else if (TextUtils.equals(stage, "自动换源")) {
                // Treats the switch as a fresh source selection. Both stamps take the same
                // reading, which makes the next URL set take the switch branch.
                switchStartTime = sourceSelectTime = now();
                if (sourceSelectTime > playUrlSetTime) {
                    // Time the failed source spent after its URL was set, or 0 when no URL was set
                    // yet. It is also stored on the stream whose tag is current.
                    long loadingTime = (playUrlSetTime > 0)? sourceSelectTime - playUrlSetTime : 0;
                    stages.add(new StageTime("播放失败耗时", loadingTime));
                    setFailTime(loadingTime);
                }
            } else if (TextUtils.equals(stage, "播放成功")) {
                playSuccess = true;
                playSuccessTime = now();
                // Measured from the latest URL set, so after an auto switch it covers only the
                // replacement source.
                playDuration = playSuccessTime - playUrlSetTime; // T1：成功播放耗时
                stages.add(new StageTime("播放耗时", playDuration));
                // Success fixes the total here, so stages recorded later do not lengthen
                // startplayDura.
                addTotalStage();
            } else if (TextUtils.equals(stage, "手动切换")) {
                stages.add(new StageTime("手动切换耗时", now() - clickTime));
            }
        } catch (Exception e) {
            // 容错处理
        }
    }

    public void setReason(String reason) {
        if (!playSuccess)
            this.reason = reason;
    }

    public void setStepReason(String reason) {
        if (!playSuccess)
            this.stepReason = reason;
    }


    /**
     * Appends a StreamStat for the source and makes it current by stamping a new tag;
     * addStreamRecord below does exactly the same. Two calls within one millisecond share a tag,
     * and tag lookups then resolve to the earlier entry.
     */
    public void addStream(Stream.Source source, int streamSourceIndex) {
        if (source == null) return;

        source.getSourceId();

        currentSourceTag = "" + now();

        if (streams == null) {
            streams = new ArrayList<>();
        }
        StreamStat item = new StreamStat(source.getSourceId(), streamSourceIndex);

        item.playTag = currentSourceTag;
        item.type = getSourceType(source.getUrl());
        item.rate = source.getRate();
        streams.add(item);

    }


    public void addStreamRecord(Stream.Source source, int streamSourceIndex) {
        if (source == null) return;

        source.getSourceId();

        currentSourceTag = "" + now();

        if (streams == null) {
            streams = new ArrayList<>();
        }
        StreamStat item = new StreamStat(source.getSourceId(), streamSourceIndex);

        item.playTag = currentSourceTag;
        item.type = getSourceType(source.getUrl());
        item.rate = source.getRate();
        streams.add(item);
    }


    /**
     * Walks backward so that the newest entry is marked when one source id was tried more than
     * once, and only that entry is touched. loadingTime takes playDuration when the success stage
     * already set it; otherwise it is computed now from the URL set time, with -1 meaning unknown.
     */
    public void markSourceLoaded(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) return;
        if (streams == null || streams.isEmpty()) return;
        // 从后往前找，取最近一条匹配的记录
        for (int i = streams.size() - 1; i >= 0; i--) {
            StreamStat s = streams.get(i);
            if (s == null) continue;
            if (TextUtils.isEmpty(s.streamId)) continue;
            if (!TextUtils.equals(sourceId, s.streamId)) continue;
                s.playSuccess = true;
                if (playDuration > 0) {
                    s.loadingTime = playDuration;
                } else {
                    if (playUrlSetTime > 0) {
                        playSuccessTime = now();
                        playDuration = playSuccessTime - playUrlSetTime;
                        if (playDuration > 0) {
                            s.loadingTime = playDuration;
                        } else {
                            s.loadingTime = -1;
                        }
                    } else {
                        s.loadingTime = -1;
                    }
                }
                return;
            }

    }

    // 补充“总耗时”阶段（仅添加一次）
    public void addTotalStage() {
        // With no stages the method returns before computing anything, which leaves totalTime at 0
        // for toMap.
        if (stages == null || stages.isEmpty()) return;

        if (totalEndTime  <= 0 ) {
            totalEndTime = now();
        }
        // Computed only while not positive, so the first success or toMap fixes the value. A
        // result of zero is recomputed on the next call.
        if (totalTime  <= 0 ){
            // The start falls back from click to play start, source selection and URL set, then is
            // clamped to creation time. For example, click 800, create 900 and end 3000 give 2100
            // rather than 2200.
            long start = clickTime > 0 ? clickTime : playStartTime;
            if (start <= 0) {
                start = sourceSelectTime;
            }
            if (start <= 0) {
                start = playUrlSetTime;
            }
            if (start < createTime)
                start = createTime;

            totalTime = totalEndTime - start;
        }

        boolean missing = true;
        for (StageTime s : stages) {
            if (s != null && "总耗时".equals(s.stage)) {
                missing = false;
                break;
            }
        }
        if (missing) {
            stages.add(new StageTime("总耗时", totalTime));
        }
    }

    /**
     * Labels the first stream, scanning from the front, whose tag equals currentSourceTag. When
     * VersionCompat's check holds, 1 and 2 map to the DSJ hard and soft labels and every other
     * value to system decoding. Otherwise 0 is system decoding, 1 and 2 the DSJ labels, and any
     * other value the smart label.
     */
    public void setDecodeType(int decodeType) {
        if (TextUtils.isEmpty(currentSourceTag)) return;
        if (streams == null || streams.isEmpty()) return;
        StreamStat want = null;
        for (StreamStat s : streams) {
            if (s == null) continue;
            if (TextUtils.isEmpty(s.playTag)) continue;
            if (!TextUtils.equals(s.playTag, currentSourceTag)) continue;
            want = s;
            break;
        }
        if (want == null) return;

        String type = "智能解码";
        if(VersionCompat.isCompatVersion()){
            if (decodeType == 1) {
                 type = "DSJ硬解";
            } else if (decodeType == 2) {
                 type = "DSJ软解";
            } else {
                type = "系统解码";
            }
        } else {
            switch (decodeType) {
                case 0: type = "系统解码"; break;
                case 1: type = "DSJ硬解"; break;
                case 2: type = "DSJ软解"; break;
                default: type = "智能解码"; break;
            }
        }

        want.playerType = type;
    }

    /**
     * Uses the same tag lookup as setDecodeType and is called only from the auto-switch stage.
     */
    private void setFailTime(long failTime) {
        if (TextUtils.isEmpty(currentSourceTag)) return;
        if (streams == null || streams.isEmpty()) return;
        StreamStat want = null;
        for (StreamStat s : streams) {
            if (s == null) continue;
            if (TextUtils.isEmpty(s.playTag)) continue;
            if (!TextUtils.equals(s.playTag, currentSourceTag)) continue;
            want = s;
            break;
        }
        if (want == null) return;

        want.failTime = failTime;
    }

    /**
     * Calls addTotalStage first so that startplayDura and the total stage are filled even for
     * attempts that never succeeded. Any exception leaves a partly filled map instead of failing.
     */
    public Map<String, Object> toMap() {
        addTotalStage();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("channelId", channelId);
            map.put("channelName", channelName);
            map.put("channelgroupId", channelGroupId);
            map.put("channelgroupName", channelGroupName);

            map.put("isSucess", playSuccess);
            map.put("playId", playId);

            map.put("switchChannel", switchChannel);
            map.put("startplayDura", totalTime);
            // 记录所有 streams
            if (streams != null && !streams.isEmpty()) {
                JSONArray streamArray = new JSONArray();
                for (StreamStat stream : streams) {
                    JSONObject streamObj = stream.toJson();
                    streamArray.put(streamObj);
                }
                map.put("streams", streamArray);
            }

            // 记录 stages 为 JSON 数组
            if (stages != null && !stages.isEmpty()) {
                JSONArray stagesArray = new JSONArray();
                for (StageTime stage : stages) {
                    JSONObject stageObj = new JSONObject();
                    stageObj.put("stage", stage.stage);
                    stageObj.put("time", stage.time);
                    stagesArray.put(stageObj);
                }
                map.put("stages", stagesArray);
            }

            if (!playSuccess && !TextUtils.isEmpty(reason)) {
                map.put("reason", reason);
            }
            if (!TextUtils.isEmpty(stepReason)) {
                map.put("stepReason", stepReason);
            }

            // The device values are static and shared by every attempt. diskMax and diskAvailable
            // have no default, so they can be null here.
            map.put("netType", DeviceInfo.netType);
            map.put("operate", DeviceInfo.operate);
            map.put("memoryMax", DeviceInfo.memoryMax);
            map.put("memoryLeft", DeviceInfo.memoryLeft);
            map.put("DiskMax", DeviceInfo.diskMax);
            map.put("DiskAvailable", DeviceInfo.diskAvailable);
            map.put("version", 122);
        } catch (Exception e) {
        }
        return map;
    }
}
