/*
 * Tracks the videos played in one session and reports them when playback ends. onVideoPlayStart
 * opens a fresh AdcPlaySessionData, and onVideoPlaySuccess appends a VideoPlayRecord for each
 * started source. onVideoPlayNext closes the latest record when playback moves on; onVideoPlayEnd
 * closes it too, sends a tv_playdetail_new event listing every record, then drops the session.
 * Both closing paths store the latest vid with its play seconds in PrefsStore, adding the seconds
 * stored before for the same vid when both reach its configured gap. setTrackParams supplies the
 * channel and category labels and keeps the previous set, so the end report can use either.
 */
package com.quatetec.plugin.biz.adc;

import android.text.TextUtils;
import android.util.Log;

import api.live.Stream;

import com.quatetec.plugin.event.EventReporter;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *  广告推荐,数据埋点
 */
public class AdcDataUploader {

    public static final String TAG = "adc_data_upload_tag";

    /**
     * Created lazily by getInstance, and all state below lives in this one shared instance.
     */
    private static AdcDataUploader sInstance;

    /**
     * Current labels from the latest setTrackParams call; the sLast fields hold the set that was
     * current before it.
     */
    private String sCurCategoryId;
    private String sCurCategoryName;
    private String sCurChanelName;
    private String sLastCategoryId;
    private String sLastCategoryName;
    private String sLastChanelName;

    /**
     * Null before onVideoPlayStart and after a reported onVideoPlayEnd. onVideoPlaySuccess needs
     * it set; otherwise the NullPointerException is caught and logged and no record is added.
     */
    private AdcPlaySessionData sPlaySessionData;

    // Latest record whose accumulated time onVideoPlayNext already saved.
    private VideoPlayRecord sClosedRecord;

    private AdcDataUploader() {
    }

    public static AdcDataUploader getInstance() {
        if (sInstance == null) {
            sInstance = new AdcDataUploader();
        }
        return sInstance;
    }

    /**
     * The stored value has the form vid#seconds. The method returns curPlayT plus the stored
     * seconds only when the stored vid matches and the gap check below passes; otherwise it
     * returns curPlayT unchanged. Example: stored v1#90, gap 60 and curPlayT 70 give 160, while
     * curPlayT 30 gives 30.
     */
    private int getLastAccumulatedPlayT(String vid, int curPlayT) {
        String str = PrefsStore.getString("key_last_ad_rec_play_data", "");
        PluginLogger.d(TAG, "getLastAccumulatedPlayT 1: " + str);
        int time = -1;
        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split("#");
            // A vid containing # splits into more than two parts, so nothing is accumulated for
            // it.
            if (strings.length == 2) {
                String _vid = strings[0];
                String sTime = strings[1];
                if (TextUtils.equals(vid, _vid)) {
                    try {
                        // An unparsable number leaves time at -1, which skips accumulation.
                        time = Integer.parseInt(sTime);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        PluginLogger.d(TAG, "getLastAccumulatedPlayT 2: " + time);
        // 上次与本次播放时长都达到广告间隔时才累加
        int adGap = PrefsStore.getInt("key_ad_rec_play_gap_prefix_" + vid, 0);
        PluginLogger.d(TAG, "getLastAccumulatedPlayT 3: " + vid + "," + adGap);
        if (time > 0 && adGap > 0) {
            if (time >= adGap && curPlayT >= adGap) {
                curPlayT = curPlayT + time;
                PluginLogger.d(TAG, "getLastAccumulatedPlayT 5: " + curPlayT);
            } else {
                PluginLogger.d(TAG, "getLastAccumulatedPlayT 4: " + time + "," + curPlayT);
            }
        }
        return curPlayT;
    }

    /**
     * useLastChannel reports the labels that were current before the latest setTrackParams call
     * instead of the current ones. When no record exists, the method returns without reporting and
     * keeps the session.
     */
    public void onVideoPlayEnd(boolean useLastChannel) {
        List<VideoPlayRecord> list = null;
        if (sPlaySessionData != null) {
            list = sPlaySessionData.getPlayRecords();
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        VideoPlayRecord record = list.get(list.size() - 1);
        long currentTime = SpiderConfig.getServerTimeMillis();
        // Seconds since the last record started, truncated. This overwrites any playTime that
        // onVideoPlayNext set, so the report covers play up to this call.
        int playT = (int) ((currentTime - record.getStartPlayT()) / 1000);
        record.setPlayTime(playT);

        list.set(list.size() - 1, record);

        // Identity check. If onVideoPlayNext already saved this record, saving again would let
        // getLastAccumulatedPlayT add its time to itself a second time.
        if (record != sClosedRecord) {
            int playT1 = getLastAccumulatedPlayT(record.getVid(), playT);
            String savePlay = record.getVid() + "#" + playT1;
            PluginLogger.d(TAG, "onVideoPlayEnd savePlayT:" + savePlay);
            PrefsStore.putString("key_last_ad_rec_play_data", savePlay);
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("channel_from", "");
            params.put("channelType", "");
            params.put("channelTag", "");
            params.put("channelId", SpiderConfig.getToken());
            params.put("channelName", useLastChannel ? sLastChanelName : sCurChanelName);
            params.put("channelgroupId", useLastChannel ? sLastCategoryId : sCurCategoryId);
            params.put("channelgroupName", useLastChannel ? sLastCategoryName : sCurCategoryName);
            params.put("streamInfo", "");
            params.put("isSuccess", "是");
            params.put("sourceId", "");
            // 播放
            JSONArray array = new JSONArray();
            for (VideoPlayRecord item : list) {
                String vid = item.getVid();
                long startT = item.getStartPlayT();
                int itemPlayT = item.getPlayTime();
                JSONObject content = new JSONObject();
                content.put("startT", startT);
                content.put("videoId", vid);
                content.put("playTime", itemPlayT);
                array.put(content);
            }
            // videoPlay lists every record in the order added, while playTime holds only the last
            // record's seconds.
            params.put("videoPlay", array);
            params.put("playTime", playT);
            params.put("event_dim", "video");

            EventReporter.report("tv_playdetail_new", params);

            PluginLogger.d(TAG, "onVideoPlayEnd, params:" + params);
        } catch (Throwable e) {
            PluginLogger.d(TAG, "onVideoPlayEnd, exp:" + Log.getStackTraceString(e));
        }
        // Cleared even when building or reporting the event threw, so a failed report is not
        // retried.
        sPlaySessionData = null;
    }

    /**
     * Closes the latest record only if its vid equals lastSource's id. With a null source, no
     * records or a different vid, it returns without change. No record is added for curSource
     * here; its id is only logged.
     */
    public void onVideoPlayNext(Stream.Source lastSource, Stream.Source curSource) {
        if (lastSource == null || curSource == null) {
            PluginLogger.d(TAG, "onVideoPlayNext invalid...");
            return;
        }
        List<VideoPlayRecord> list = null;
        if (sPlaySessionData != null) {
            list = sPlaySessionData.getPlayRecords();
        }
        if (list == null || list.isEmpty()) {
            PluginLogger.d(TAG, "onVideoPlayNext invalid...");
            return;
        }

        String lastVideoId = lastSource.getSourceId();
        VideoPlayRecord record = list.get(list.size() - 1);

        //vid被改变则无效
        if (!TextUtils.equals(record.getVid(), lastVideoId)) {
            PluginLogger.d(TAG, "onVideoPlayNext invalid, vid is changed. 1:" + lastVideoId + ",2 :" + record.getVid());
            return;
        }
        long currentTime = SpiderConfig.getServerTimeMillis();
        int play = (int) ((currentTime - record.getStartPlayT()) / 1000);
        PluginLogger.d(TAG, "onVideoPlayNext," + "lastVideoId: " + lastVideoId + ",play: " + play);
        String msg = "lastVideoId:" + lastVideoId + ",videoId:" + curSource.getSourceId();
        PluginLogger.d(TAG, "onVideoPlayNext," + msg);

        // Saves before marking the record closed, so onVideoPlayEnd will not save it again.
        int playT1 = getLastAccumulatedPlayT(lastVideoId, play);
        String savePlay = lastVideoId + "#" + playT1;
        PluginLogger.d(TAG, "onVideoPlayNext savePlayT:" + savePlay);
        PrefsStore.putString("key_last_ad_rec_play_data", savePlay);

        record.setPlayTime(play);
        sClosedRecord = record;

        list.set(list.size() - 1, record);
        sPlaySessionData.setPlayRecords(list);
    }

    public void onVideoPlayStart() {
        PluginLogger.d(TAG, "onVideoPlayStart");
        sPlaySessionData = new AdcPlaySessionData();
    }

    /**
     * Appends a record stamped with the current server time, and its playTime stays 0 until a
     * closing call sets it.
     */
    public void onVideoPlaySuccess(Stream.Source liveSource) {
        if (liveSource == null) {
            PluginLogger.d(TAG, "onVideoPlaySuccess return, liveSource null");
            return;
        }
        try {
            long startT = SpiderConfig.getServerTimeMillis();
            List<VideoPlayRecord> list = sPlaySessionData.getPlayRecords();
            if (list == null) {
                list = new ArrayList<>();
            }
            String vid = liveSource.getSourceId();
            VideoPlayRecord record = new VideoPlayRecord();
            record.setStartPlayT(startT);
            record.setVid(vid);
            list.add(record);
            sPlaySessionData.setPlayRecords(list);

            PluginLogger.d(TAG, "onVideoPlaySuccess sourceId:" + vid);
        } catch (Throwable e) {
            PluginLogger.d(TAG, "onVideoPlaySuccess exp:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Shifts the current labels into the last ones, then resets the current ones to empty strings.
     * Keys missing from params, or a null or empty map, therefore leave them empty.
     */
    public void setTrackParams(Map<String, String> params) {
        sLastCategoryId = sCurCategoryId;
        sLastCategoryName = sCurCategoryName;
        sLastChanelName = sCurChanelName;
        sCurCategoryId = "";
        sCurCategoryName = "";
        sCurChanelName = "";
        if (params == null || params.isEmpty()) {
            PluginLogger.d(TAG, "setTrackParams return...");
            return;
        }
        if (params.containsKey("categoryId")) {
            sCurCategoryId = params.get("categoryId");
        }
        if (params.containsKey("categoryName")) {
            sCurCategoryName = params.get("categoryName");
        }
        if (params.containsKey("channelName")) {
            sCurChanelName = params.get("channelName");
        }
        PluginLogger.d(TAG, "setTrackParams, sCurCategoryId:" + sCurCategoryId
                + ",sCurCategoryName:" + sCurCategoryName
                + ",sCurChanelName:" + sCurChanelName);
    }
}
