/*
 * Single entry point for player events, forwarding each one to StreamTracker and
 * ChannelPlayTracker in a fixed order. ChannelPlayStats measures its stages in the order setUrl,
 * startSourceSelect, onPlayAddressSet and reportPlaySuccess. Failures, switches and exit end an
 * attempt through the tracker's cancel, stop or exit calls. Shared state is the channel params,
 * the current URL, the play id derived from that URL, and the wall-clock time of the last address
 * set.
 */
package com.quatetec.plugin.utils.playstats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import api.live.Stream;

import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.SpiderConfig;

import java.util.Map;

public class PlayReporter {

    private static PlayReporter instance;

    private Context context;
    private Map<String, String> params;
    private String url;

    private String sourceKey = null;
    private String playId = null;
    /**
     * Creating the reporter also creates both tracker singletons with its context.
     */
    private PlayReporter(Context context) {
        this.context = context;
        StreamTracker.getInstance(context);
        ChannelPlayTracker.getInstance(context);
    }

    public static PlayReporter getInstance() {
        if (instance == null) {
            synchronized (PlayReporter.class) {
                if (instance == null) {
                    instance = new PlayReporter(SpiderConfig.getContext());
                }
            }
        }
        return instance;
    }

    // 传入用户点击时的频道参数
    public void setParams(Map<String, String> params) {
        // startPlay later passes these params to begin. Null or empty params keep a new attempt
        // from starting.
        this.params = params;
        StreamTracker.getInstance(context).setChannel(this.params);
    }

    public void startBuffering() {
        StreamTracker.getInstance(context).startBuffering();
    }

    /**
     * refreshPlayId must run before startPlay, because the new ChannelPlayStats copies the play id
     * in its constructor.
     */
    public void setUrl(String url) {
        this.url = url;
        refreshPlayId(url);
        startPlay(true);
    }

    // 播放地址变化
    public void changeUrl(String url) {
        // Runs the same sequence as setUrl.
        this.url = url;
        refreshPlayId(url);
        startPlay(true);
    }

    public String getPlayId() {
        return playId;
    }

    public void startSourceSelect() {
        ChannelPlayTracker.getInstance(context).recordStage("开始选源");
    }

    public void onChannelSwitch() {
        StreamTracker.getInstance(context).reset(null);
        // lastPlayTime is the wall-clock time of the last onPlayAddressSet. Within one second the
        // attempt ends as a play end and is reported only if it succeeded. Otherwise it is
        // cancelled with the channel-change reason and always reported. Before any address set,
        // lastPlayTime is 0, so the cancel path is taken.
        if (System.currentTimeMillis() - lastPlayTime < 1000) {
            ChannelPlayTracker.getInstance(context).onPlayEnd();
        } else {
            ChannelPlayTracker.getInstance(context).setReason("换台");
            ChannelPlayTracker.getInstance(context).cancelPlay();
        }
    }

    public void markSwitchStart() {
        // The instance call only ensures the singleton exists; the value, in wall-clock
        // milliseconds, goes to the static field.
        ChannelPlayTracker.getInstance(context).lastStartTime= System.currentTimeMillis();
    }


    public void addStream(Stream.Source source, int index) {
        // Starts stream tracking for the source; addSource below restarts it instead. Both append
        // a stream entry to the current attempt.
        StreamTracker.getInstance(context).start(context, url, source);
        ChannelPlayTracker.getInstance(context).addStream(source, index);
    }

    public void addSource(Stream.Source source, int index) {

        StreamTracker.getInstance(context).restart(context, url, source);
        ChannelPlayTracker.getInstance(context).addStreamRecord(source, index);
    }

    public void onSourceSwitched(String reason) {
        StreamTracker.getInstance(context).reset(reason);
        ChannelPlayTracker.getInstance(context).setStepReason(reason);
        // The step reason is stored before cancelPlay reports and clears the attempt.
        ChannelPlayTracker.getInstance(context).cancelPlay();
    }


    public void refreshPlayId(String url) {
        // A new URL gets an MD5 over the URL, device brand, model and System.nanoTime, while
        // repeating the current URL keeps the existing id.
        if (!TextUtils.equals(url, sourceKey)) { // 新地址，生成新 playId
            sourceKey = url;
            playId= CodecUtils.md5(url + Build.BRAND + Build.MODEL + System.nanoTime());
        }
    }

    // 自动换源
    public void onAutoSwitch(String reason) {
        // startPlay sets mode 0 for channel switches and 1 otherwise. The 自动换源 stage records the
        // failed source's time and makes the next address set measure from this moment.
        StreamTracker.setSwitchMode(2);
        StreamTracker.getInstance(context).stop(reason);
        ChannelPlayTracker.getInstance(context).recordStage("自动换源");
    }

    // 手动换源
    public void onManualSwitch() {
        // startPlay reports the previous attempt and opens a new one, so onPlayStop then finds an
        // unsuccessful attempt and leaves it unreported, only resetting lastStartTime.
        startPlay(false);
        StreamTracker.getInstance(context).stop("手动换源");
        ChannelPlayTracker.getInstance(context).onPlayStop();
    }


    public void onExit() {
        StreamTracker.getInstance(context).release();
        ChannelPlayTracker.getInstance(context).recordStage("退出");
        // onAppExit reports the attempt even if it succeeded, though the exit reason is kept only
        // for unsuccessful ones.
        ChannelPlayTracker.getInstance(context).onAppExit();
    }

    public void startPlay(boolean channelSwitch) {
        StreamTracker.setSwitchMode(channelSwitch? 0 : 1);
        // The URL serves as the channel id, so a null or empty URL also prevents a new attempt,
        // and recordStage then does nothing.
        ChannelPlayTracker.getInstance(context).begin(this.params, this.url, channelSwitch);
        ChannelPlayTracker.getInstance(context).recordStage("开始播放");
    }

    public void setParam(String key, String value) {
        StreamTracker.getInstance(context).setErrorUrl(key, value);
    }

    // 播放失败
    public void onPlayFailed(String reason) {
        // 记录失败原因
        StreamTracker.getInstance(context).reset(reason);
        // The reason is recorded on the attempt before it is cancelled.
        ChannelPlayTracker.getInstance(context).setReason(reason);
        ChannelPlayTracker.getInstance(context).cancelPlay();
    }

    // 播放地址设置
    private long lastPlayTime = 0;
    /**
     * The stream tracker and the decode label are updated before the URL-set stage is recorded.
     * lastPlayTime is stamped even when one of these calls throws.
     */
    public void onPlayAddressSet(int decodeType, int forceDecoder, int urlSpecDecoder, String url) {
        try {
            StreamTracker.getInstance(context).onSourceChanged(url);
            StreamTracker.getInstance(context).setDecodeType(decodeType);
            ChannelPlayTracker.getInstance(context).setDecodeType(decodeType);
            ChannelPlayTracker.getInstance(context).recordStage("设置播放地址");
        } catch (Exception e) {

        }
        lastPlayTime = System.currentTimeMillis();
    }


    public void endBuffering() {
        StreamTracker.getInstance(context).endBuffering();
    }

    public void reportPlaySuccess(Stream.Source tsSource, Stream.Source liveSource) {
        String key = null;
        String realUrl = null;
        // The time-shift source wins over the live one for both the id and the URL.
        if (tsSource!=null) {
            try {
                key = tsSource.getSourceId();
                realUrl = tsSource.getUrl();
            } catch (Exception e) {

            }
        } else {
            if (liveSource != null) {
                try {
                    key = liveSource.getSourceId();
                    realUrl = liveSource.getUrl();
                } catch (Exception e) {

                }
            }
        }
        try {
            if (!TextUtils.isEmpty(realUrl)) {
                // The first nine characters are dropped and the rest is Base64-decoded. A shorter
                // or undecodable value throws, and realUrl keeps its original text.
                byte[] data = Base64.decode(realUrl.substring(9), Base64.DEFAULT);
                realUrl = new String(data);
            }
        } catch (Exception e) {

        }
        StreamTracker.getInstance(context).restartStats(realUrl);
        // Recording success before onSourceLoaded sets playDuration, which markSourceLoaded copies
        // into the stream's loadingTime. onSourceLoaded then reports and clears the attempt.
        ChannelPlayTracker.getInstance(context).recordStage("播放成功");
        ChannelPlayTracker.getInstance(context).onSourceLoaded(key);
    }

}
