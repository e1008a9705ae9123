/*
 * Drives playback of one channel at a time: it loads the channel's source list, picks a starting
 * source, resolves it to a playable address, and moves to another source when loading, buffering
 * or playback fails. playChannel and playTimeShift first stop the old channel, then ask
 * StreamCache for sources; the result comes back through streamCallback into onStreamsLoaded,
 * which stores filtered and rate-sorted lists and calls restartPlayback. playCurrentStream starts
 * a ParseTask that crawls the address on a background thread and posts the outcome to the
 * main-thread handler, where onParseSuccess picks a decoder and hands the URL to PlayerBridge.
 * Player callbacks (onPrepared, onInfo, onError, onCompletion) and the timeout strategies feed
 * back into negativeNextStream, which advances currentStreamIndex. A positive playTsTime selects
 * the time-shift lists everywhere, and a non-null adcSource switches to a fixed ad-source list
 * whose failures jump to the next channel.
 */
package com.quatetec.plugin.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import api.Common;
import api.live.Stream;

import com.quatetec.plugin.PluginAdmin;
import com.quatetec.plugin.adcsource.AdcSourceRepo;
import com.quatetec.plugin.apps.stream.StreamParseTracker;
import com.quatetec.plugin.banner.BannerManager;
import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.biz.adc.AdcBanner;
import com.quatetec.plugin.biz.adc.AdcDataUploader;
import com.quatetec.plugin.biz.adc.AdcSource;
import com.quatetec.plugin.decode.CacheStore;
import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.p2p.P2PManager;
import com.quatetec.plugin.player.base.AbstractStreamInfo;
import com.quatetec.plugin.decoder.DecoderManager;
import com.quatetec.plugin.media.MediaInfo;
import com.quatetec.plugin.playback.strategy.BufferTimeoutStrategy;
import com.quatetec.plugin.playback.strategy.CompleteStrategy;
import com.quatetec.plugin.playback.strategy.ErrorStrategy;
import com.quatetec.plugin.playback.strategy.LoadTimeoutStrategy;
import com.quatetec.plugin.playback.strategy.StreamCache;
import com.quatetec.plugin.playback.strategy.StreamCycleStrategy;
import com.quatetec.plugin.player.stream.StreamFilter;
import com.quatetec.plugin.player.stream.StreamListener;
import com.quatetec.plugin.playback.TimeoutCalculator;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.proxy.IptvSourceLoader;
import com.quatetec.plugin.spider.SpiderAgent;
import com.quatetec.plugin.spider.SpiderPreloader;
import com.quatetec.plugin.spider.base.AbstractCrawler;
import com.quatetec.plugin.spider.sites.SpiderCache;
import com.quatetec.plugin.spider.sites.SpiderState;
import com.quatetec.plugin.utils.AppUtil;
import com.quatetec.plugin.utils.ChannelNameFilter;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.VersionCompat;
import com.quatetec.plugin.utils.hardware.LowDeviceChecker;
import com.quatetec.plugin.utils.playstats.PlayReporter;
import com.quatetec.plugin.utils.playstats.StreamTracker;
import com.quatetec.plugin.utils.tip.ToastHelper;
import com.quatetec.plugin.vip.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live playback controller: loads a channel's streams, resolves play URLs
 * and switches sources on failure.
 */
public class LivePlayController extends AbstractStreamInfo {

    /**
     * Set by playCurrentStream before parsing, without the time-shift suffix; read by
     * onParseSuccess, pause (to stop P2P) and onCompletion.
     */
    private String currentUrl; //正在播放流地址
    /**
     * Bound to the main looper, so parse results posted from the ParseTask thread reach
     * onParseSuccess and PlayerBridge on the main thread.
     */
    private final Handler handler;
    /**
     * Read from decoderManager.getDecoderForUrl when a channel starts, and passed to each
     * ParseTask as its user decoder unless DecoderManager marks it invalid.
     */
    private int defaultDecoder;// 当前频道保存的解码方式
    /**
     * -1 means no source list has been applied to the current channel yet; onStreamsLoaded uses it
     * to apply only the first list, and checkAndSwitchRate does nothing while it is -1.
     */
    private int streamSourceFlag;
    private StreamCache streamCache;
    /**
     * The four strategies are built with this controller and call back into it; loadTimer receives
     * message 1 when a source takes too long to start.
     */
    private LoadTimeoutStrategy loadTimer;
    private BufferTimeoutStrategy bufferWatcher;
    private CompleteStrategy switchWatcher;
    private ErrorStrategy errorHandler;
    private DecoderManager decoderManager;
    /**
     * Decoder picked explicitly through toggleDecoder; onPlayStarted saves it as the channel
     * default once a first frame plays on it, then clears it.
     */
    private int userDecoder;
    /**
     * A value above 0 puts every list, index and source lookup into time-shift mode; stopChannel
     * sets it to -1.
     */
    private long playTsTime; // 回看地址时间
    /**
     * Written only by playChannelAtPosition; releaseResources uses it to decide whether the
     * previous source was a time-shift or a live one.
     */
    private long previousTsTime;
    /**
     * Rate-sorted live list that currentStreamIndex indexes in live mode; in ad-source mode it
     * holds the ad-source list instead.
     */
    private List<Stream.Source> liveStreams;
    /**
     * Position in the sorted list of the active mode (tsStreams when playTsTime is above 0,
     * otherwise liveStreams).
     */
    private int currentStreamIndex;
    private Stream.Source currentLiveSource;
    /**
     * The source played before the last switch; releaseResources compares it with the current one.
     */
    private Stream.Source previousLiveSource;
    /**
     * Last parsed address; onPrepared reads its seek data and onCompletion its end time.
     */
    private MediaInfo currentResult;
    /**
     * Unsorted copy of the live list, used by getCurrentStreams and getCurrentStreamIndex.
     */
    private List<Stream.Source> sourceLiveStreams;
    /**
     * Rate-sorted time-shift list indexed by currentStreamIndex while playTsTime is above 0.
     */
    private List<Stream.Source> tsStreams;
    /**
     * Shared by live and time-shift mode, and also set to the starting index in ad-source mode.
     */
    private int tsStartIndex;//本轮换源的起始下标，用于判断是否已轮询一圈
    private Stream.Source currentTsSource;
    private Stream.Source previousTsSource;
    /**
     * Unsorted time-shift list, mirroring sourceLiveStreams.
     */
    private List<Stream.Source> sourceTsStreams;
    /**
     * Non-null only while an ad-source channel plays; every failure path then ends the video and
     * moves to the next channel instead of switching sources.
     */
    private AdcSource adcSource;
    /**
     * Remembers the last live URL that started playing per channel, so onStreamsLoaded can prefer
     * it next time.
     */
    private CacheStore cacheManager;
    private boolean vipMode;
    private StreamFilter streamSorter;
    private boolean tryWatch; // 是否为试看版本
    private ParseTask parseTask;
    /**
     * In milliseconds, as it is built from uptimeMillis differences and added to playTsTime.
     */
    private long pendingTsOffset; //回看流播放结束后记录的偏移

    /**
     * rateChecked stops further rate checks once decided; rateCounter counts consecutive high-rate
     * sources from index 0, or is -1 once the run broke; both are reset when a channel starts.
     */
    private boolean rateChecked;
    private int rateCounter = 0;
    /**
     * Uptime in milliseconds set in onPrepared for time-shift playback; onCompletion uses it to
     * compute how far playback got.
     */
    private long tsPlayStartTime;//回看流播放起始时间点
    private List<Stream.Source> pendingStreams; //外部传入的流，直接作为数据源播放

    /**
     * Results for any channel other than the one in text are logged and dropped, so a late reply
     * for a channel the user already left cannot replace the current lists.
     */
    private final StreamListener streamCallback = new StreamListener() {
        @Override
        public void onStreamLoaded(String channel, Common.Respone code, List<Stream.Source> liveSources, List<Stream.Source> tsSources, int sourceType, int version) {
            if (!TextUtils.isEmpty(text) && text.equals(channel)) {
                if (null != liveSources && !liveSources.isEmpty()) {
                    // This only logs; the live list alone decides whether loading counts as
                    // success.
                    if (tsPlayStartTime > 0 && (tsSources == null || tsSources.isEmpty())) {
                        PluginLogger.i("Play_Flow_Tag", "load streams, ts streams is null/empty...");
                    }
                    PluginLogger.i("Play_Flow_Tag", "load streams success...");
                    onStreamsLoaded(liveSources, tsSources, version);
                } else {
                    PluginLogger.i("Play_Flow_Tag", "load streams, live streams is null/empty...");
                    onStreamsError();
                }
            } else {
                PluginLogger.i("Play_Flow_Tag", "channelId:" + channel + " get streams error...");
            }
        }

        @Override
        public void onStreamError(String channelId, Throwable throwable) {
            if (!TextUtils.isEmpty(text) && text.equals(channelId)) {
                PluginLogger.i("Play_Flow_Tag", "load streams error...");
                onStreamsError();
            } else {
                PluginLogger.i("Play_Flow_Tag", "channelId:" + channelId + " get streams error...");
            }
        }
    };

    /**
     * All flags start at their reset values; initComponents must run before any play call because
     * releaseResources and playback use the strategies and decoderManager it creates.
     */
    public LivePlayController() {
        streamSourceFlag = -1;
        defaultDecoder = -1;
        userDecoder = -1;
        vipMode = false;
        tryWatch = false;
        rateChecked = false;
        rateCounter = 0;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PluginLogger.i("handleMessage, msg.what:" + msg.what);
                // ParseTask sends 2 when no address could be resolved and 3 with the resolved
                // MediaInfo.
                switch (msg.what) {
                    case 2:
                        // If the channel was stopped while parsing, the failure is reported and
                        // playback stops instead of trying the next source.
                        if (isTextEmpty()) {
                            PlayReporter.getInstance().onSourceSwitched("获取播放地址失败，已停止播放");
                        } else {
                            negativeNextStream("获取播放地址失败，下一个", true);
                        }
                        break;
                    case 3:
                        onParseSuccess((MediaInfo) msg.obj);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };
        initComponents();
        initCache();
        PlayReporter.getInstance();
        initSorter();
        vipMode = DeviceInfo.isVipUser();
        tryWatch = PluginAdmin.trywatchVersion;
    }

    /**
     * Stops the player, cancels any running parse and both timers. SpiderState and SpiderCache are
     * reset only when the current source's URL is not external while the previous source is
     * missing or external; any throwable is swallowed so a stop never fails.
     */
    private void releaseResources() {
        try {
            PlayerBridge.stopPlayback();
            if (null != parseTask) {
                parseTask.cancelParse();
                parseTask = null;
            }
            loadTimer.stopTimer();
            bufferWatcher.endBufferTimer();
            if (null == (playTsTime > 0 ? currentTsSource : currentLiveSource) ||
                    !UrlChecker.isExternalUrl((playTsTime > 0 ?
                            currentTsSource : currentLiveSource).getUrl())) {
                if (null == (previousTsTime > 0 ? previousTsSource : previousLiveSource) ||
                        UrlChecker.isExternalUrl((previousTsTime > 0 ?
                                previousTsSource : previousLiveSource).getUrl())) {
                    SpiderState.reset();
                    SpiderCache.reset();
                }
            }
        } catch (Throwable th) {
            //doNothing
        }
    }

    /**
     * Runs on the main thread after a successful parse; it may still reject the address and switch
     * source.
     */
    private void onParseSuccess(MediaInfo info) {
        PluginLogger.i("onParserSuccess...");
        // An address that UrlChecker.isSceUrl accepts needs the SPlayer app ready and a non-empty
        // token; otherwise the next source is tried.
        if (UrlChecker.isSceUrl(currentUrl)
                && (!AppUtil.isSPlayerReady(SpiderConfig.getContext())
                || TextUtils.isEmpty(DeviceInfo.getSPlayerToken()))) {
            negativeNextStream("SPlayer 未初始化成功，下一个", true);
        } else {
            currentResult = info;
            // decoderManager combines the channel, the forced decoder and the decoder named by the
            // address; 0 selects the hard player, 1 the soft player with media codec 1, 2 the soft
            // player with media codec 0, and any other value leaves the player choice as it was.
            int decoder = decoderManager.chooseDecoder(text, info.getForceDecoder(), info.getUrlSpecDecoder(), info.getUrl());
            PluginLogger.i("cur decoder====>" + decoder);
            if (decoder == 0) {
                PlayerBridge.useHardPlayer();
            } else if (decoder == 1) {
                PlayerBridge.useSoftPlayer();
                PlayerBridge.setMediaCodec(1);
            } else if (decoder == 2) {
                PlayerBridge.useSoftPlayer();
                PlayerBridge.setMediaCodec(0);
            }
            PlayReporter.getInstance().onPlayAddressSet(decoder, info.getForceDecoder(), info.getUrlSpecDecoder(), info.getUrl());
            String playUrl = currentResult.getUrl();
            Map<String, String> headers = currentResult.getHeaders();
            PluginLogger.i("onParserSuccess playUrl=====>" + playUrl);
            PlayerBridge.setVideoPath(playUrl, headers);
        }
    }

    /**
     * Ad-source channels give up and move to the next channel. Otherwise the cached JSON for the
     * channel is turned into plain sources (id, url, and definition used as name) and replayed
     * through onStreamsLoaded with flag 0; a JSON error reports the stream invalid.
     */
    private void onStreamsError() {
        if (adcSource != null) {
            Log.i("Play_Flow_Tag", "handleError adc:" + adcSource);
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
        } else {
            try {
                String data = streamCache.getSavedStreams(text);
                PluginLogger.i("Play_Flow_Tag", "handleError cacheStr:" + data);
                List<Stream.Source> sources = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObj = new JSONObject(data);
                    JSONArray streamsArr = dataObj.optJSONArray("streams");
                    // A cache without a "streams" array yields an empty list rather than an error.
                    int length = streamsArr == null ? 0 : streamsArr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject streamObj = streamsArr.optJSONObject(i);
                        if (streamObj != null) {
                            Stream.Source source = Stream.Source.newBuilder()
                                    .setSourceId(streamObj.optString("id"))
                                    .setUrl(streamObj.optString("url"))
                                    .setName(streamObj.optString("definition"))
                                    .build();
                            sources.add(source);
                        }
                    }
                    PluginLogger.i("Play_Flow_Tag", "handle error, size:" + sources.size());
                }
                onStreamsLoaded(sources, null, 0);
            } catch (Throwable e) {
                PlayerBridge.dispatchStreamInvalid();
                PlayReporter.getInstance().onPlayFailed("获取节目源失败");
            }
        }
    }

    /**
     * Besides answering, this reports the failure and dispatches the matching invalid event, so
     * callers only need to return when it is true.
     */
    private boolean hasNoStreams() {
        boolean result = false;
        if (playTsTime > 0) {
            if (tsStreams == null || tsStreams.isEmpty()) {
                result = true;
                PlayReporter.getInstance().onPlayFailed("检测源失败");
                PlayerBridge.dispatchPlayTimeShiftFail();
            }
        } else {
            if (liveStreams == null || liveStreams.isEmpty()) {
                result = true;
                PlayReporter.getInstance().onPlayFailed("检测源失败");
                PlayerBridge.dispatchStreamInvalid();
            }
        }
        return result;
    }

    // 额外参数中 vipChannel 为 "false" 时返回 true
    private boolean isVipChannel() {
        boolean flag = false;
        try {
            Map<String, String> params = RequestParams.getExtraParams();
            if (params != null && !params.isEmpty() && params.containsKey("vipChannel")) {
                flag = TextUtils.equals(params.get("vipChannel"), "false");
            }
        } catch (Exception e) {
            //
        }
        return flag;
    }

    /**
     * 从头重新开始播放当前源
     */
    private void restartPlayback() {
        // releaseResources must run first so the old parse and timers cannot act on the new
        // source.
        releaseResources();
        PlayerBridge.dispatchStreamStart();
        playCurrentStream(-1);
    }

    /**
     * 旧版本首次加载返回 3（之后记录已更新标记），其余情况返回 2
     */
    private int getLoadMode() {
        int mode = 2;
        // Jar versions 29 and above skip the preference and use mode 2.
        if (AppUtil.getJarVersionCode() < 29) {
            boolean isUpdate = PrefsStore.getBoolean(SpiderConfig.getContext(), "is_cache_updated_0110", false);
            if (!isUpdate) {
                PrefsStore.putBoolean("is_cache_updated_0110", true);
            }
            mode = isUpdate ? 2 : 3;
        }
        return mode;
    }

    private void initCache() {
        cacheManager = new CacheStore(SpiderConfig.getContext());
    }

    private void initSorter() {
        streamSorter = new StreamFilter();
    }

    private void initComponents() {
        streamCache = new StreamCache(SpiderConfig.getContext());
        loadTimer = new LoadTimeoutStrategy(this);
        bufferWatcher = new BufferTimeoutStrategy(this);
        switchWatcher = new CompleteStrategy(this);
        errorHandler = new ErrorStrategy(this);
        decoderManager = new DecoderManager(SpiderConfig.getContext());
    }

    /**
     * 判断是否需要提示已自动切换到流畅源
     */
    public boolean checkAndSwitchRate() {
        boolean result = false;
        if (streamSourceFlag != -1 && !rateChecked && DeviceInfo.isVipUser()) {
            float rate = -1.0f;
            try {
                rate = (playTsTime > 0 ?
                        tsStreams.get(currentStreamIndex) : liveStreams.get(currentStreamIndex)).getRate();
            } catch (Exception e) {
                // doNothing
            }
            if (LowDeviceChecker.isLowDevice()) {
                if (currentStreamIndex == 0 && rate >= 3.0f) {
                    rateChecked = true;
                    result = true;
                }
            } else {
                rateCounter = (rate >= 3.0f && rateCounter >= 0 && currentStreamIndex == rateCounter) ? rateCounter + 1 : -1;
                if (rateCounter <= 0) {
                    rateChecked = true;
                } else {
                    if (highRateCount == rateCounter && highRateCount - currentStreamIndex == 1) {
                        rateChecked = true;
                        result = true;
                    }
                }
            }
        }
        if (!result) {
            ToastHelper.cancelToast();
        }
        return result;
    }

    /**
     * Number of sources with rate at least 3.0 in the list chosen at load; checkAndSwitchRate uses
     * it to tell when the run of high-rate sources has been exhausted.
     */
    private int highRateCount = 0;

    /**
     * True only for a non-empty value equal to SpiderState.currentKey.
     */
    @Override
    public boolean isCurrentSpiderKey(String cookie) {
        return !TextUtils.isEmpty(cookie) && TextUtils.equals(cookie, SpiderState.currentKey);
    }

    /**
     * 取当前位置的流播放
     */
    private void playCurrentStream(int specDecoder) {
        String url = null;
        if (playTsTime > 0) {
            // The offset from the last completion is added only after a time-shift stream has
            // actually started playing. tsPlayStartTime is set in onPrepared and reset to -1 by
            // stopChannel.
            if (tsPlayStartTime > 0 && pendingTsOffset > 0) {
                // Example: playTsTime 600000 and a pending offset 65000 start the new source at
                // 665000; the offset is then cleared so it is added once.
                playTsTime += pendingTsOffset;
                pendingTsOffset = 0;
            }
            PlayerBridge.updateTsPlayTime(playTsTime);
            if (currentTsSource != null) {
                url = currentTsSource.getUrl();
                PlayReporter.getInstance().addStream(currentTsSource, currentStreamIndex);
            }
        } else if (currentLiveSource != null) {
            url = currentLiveSource.getUrl();
            PlayReporter.getInstance().addSource(currentLiveSource, currentStreamIndex);
        }
        if (TextUtils.isEmpty(url)) {
            negativeNextStream("stream url empty, switch next...", true);
        } else {
            PluginLogger.i("startParse playLink: " + url + ", index: " + currentStreamIndex + ",mPlayTsTime: " + playTsTime);
            currentUrl = url;
            long timeout = TimeoutCalculator.getTimeoutFor(url);
            PluginLogger.i("beginLoadTimer, loadingTimeOut:" + timeout);
            // The timer is stopped first so only one load timeout is pending; onPlayStarted or
            // releaseResources stops it once playback starts or is abandoned.
            loadTimer.stopTimer();
            loadTimer.sendEmptyMessageDelayed(1, timeout);
            if (playTsTime > 0) {
                // The time-shift time is attached after AbstractCrawler.emptyValueA only for the
                // crawl request; currentUrl keeps the bare source URL.
                url += AbstractCrawler.emptyValueA + playTsTime;
            }
            // A previous parse still running is cancelled so its result cannot overwrite the new
            // source.
            if (null != parseTask) {
                parseTask.cancelParse();
            }
            parseTask = new ParseTask();
            if (!DecoderManager.isInvalidDecoder(defaultDecoder)) {
                parseTask.setUserDecoder(defaultDecoder);
            }
            if (!DecoderManager.isInvalidDecoder(specDecoder)) {
                parseTask.setSpecDecoder(specDecoder);
            }
            parseTask.setUrl(url);
            parseTask.execute();
        }
    }

    /**
     * Resolves one source URL on a background thread and reports through the controller's handler:
     * message 2 for failure, message 3 with a MediaInfo for success, nothing when cancelled.
     */
    private class ParseTask extends SafeThreadTask {

        private volatile boolean cancelled = false;
        private String url;
        private int userDecoder = -1;
        private int specDecoder = -1;

        public void setUserDecoder(int decoder) {
            this.userDecoder = decoder;
        }

        public void setSpecDecoder(int decoderType) {
            this.specDecoder = decoderType;
        }

        /**
         * Set before the executor interrupts the crawl, which is what keeps an interrupted crawl
         * from posting a result.
         */
        void cancelParse() {
            // flagged before the executor interrupts the crawl, so an interrupted crawl posts nothing
            cancelled = true;
            cancel();
        }

        void setUrl(String input) {
            this.url = input;
        }

        @Override
        protected Object doInBackground() {
            // A task cancelled before it started skips the crawl entirely.
            if (cancelled) {
                PluginLogger.i("Cancel play");
                StreamTracker.getInstance(SpiderConfig.getContext()).reset("取消获取播放地址");
                return null;
            }
            // A result that does not begin with "{" is taken as the play URL itself; a JSON result
            // carries url, headers, player decoder, seekTo, duration and endTime.
            String result = SpiderAgent.crawl(SpiderConfig.getContext(), url);
            MediaInfo dataSource = null;
            if (!TextUtils.isEmpty(result)) {
                if (!result.startsWith("{")) {
                    dataSource = new MediaInfo(result);
                    int decoder = userDecoder;
                    PluginLogger.i("Play_Flow_Tag", text + " startParse,index: " + currentStreamIndex + ",getPlayDataSource userSelectedDecoder:" + decoder);
                    if (!DecoderManager.isInvalidDecoder(decoder)) {
                        dataSource.setUrlSpecDecoder(decoder);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String url = jsonObject.optString("url");
                        // An address CodecUtils rejects leaves dataSource null, which becomes a
                        // parse failure below.
                        if (!CodecUtils.isInvalidUrl(url)) {
                            Map<String, String> tempHeaders = new HashMap<>();
                            JSONObject headers = jsonObject.optJSONObject("headers");
                            if (headers != null) {
                                for (Iterator<String> iterator = headers.keys(); iterator.hasNext(); ) {
                                    String key = iterator.next();
                                    // Each header value is stored with a single space prepended to
                                    // it.
                                    tempHeaders.put(key, " " + headers.optString(key));
                                }
                            }
                            dataSource = new MediaInfo(url);
                            int playerDecoder = jsonObject.optInt("player", -1);
                            PluginLogger.i("Play_Flow_Tag", text + " startParse,index: " + currentStreamIndex + ",getPlayDataSource specDecoder:" + playerDecoder);
                            if (!DecoderManager.isInvalidDecoder(playerDecoder)) {
                                dataSource.setUrlSpecDecoder(playerDecoder);
                            }
                            dataSource.setSeekTo(jsonObject.optLong("seekTo"));
                            dataSource.setDuration(jsonObject.optLong("duration"));
                            dataSource.setEndTime(jsonObject.optLong("endTime"));
                            dataSource.setHeaders(tempHeaders);
                        }
                    } catch (Throwable th) {
                        PluginLogger.i("getDataSource exp:" + Log.getStackTraceString(th));
                        dataSource = null;
                    }
                }
            } else {
                // An empty crawl result is reported against the current source id and URL;
                // dataSource stays null, so message 2 follows.
                String id = null;
                String jsonUrl = null;
                if (currentLiveSource != null) {
                    id = currentLiveSource.getSourceId();
                    jsonUrl = currentLiveSource.getUrl();
                } else if (currentTsSource != null) {
                    id = currentTsSource.getSourceId();
                    jsonUrl = currentTsSource.getUrl();
                }
                PlayReporter.getInstance().setParam(id, "empty ===" + jsonUrl);
            }

            // Checked again after the crawl because cancelParse may have been called while it ran.
            if (cancelled) {
                PluginLogger.i("Cancel play");
                StreamTracker.getInstance(SpiderConfig.getContext()).reset("取消获取播放地址");
            } else if (dataSource == null) {
                PluginLogger.i("playDataSource null,MSG_PARSE_FAIL");
                handler.sendEmptyMessage(2);
            } else {
                // The decoder forced by the caller (switchDecoder or toggleDecoder) is applied on
                // top of whatever the address itself specified.
                if (!DecoderManager.isInvalidDecoder(specDecoder)) {
                    dataSource.setForceDecoder(specDecoder);
                }
                PluginLogger.i("getPlayDataSource result==>" + dataSource.getUrl());
                Message message = handler.obtainMessage(3, dataSource);
                handler.sendMessage(message);
            }
            return null;
        }

    }

    /**
     * 切换到下一个源，下一个源是需要试看的 VIP 源时返回 true
     */
    private boolean selectNextVipStream() {
        boolean find = false;
        boolean firstDef = false;
        try {
            if (isVipChannel()
                    && !vipMode
                    && tryWatch) {
                List<Stream.Source> streams = (playTsTime > 0) ? tsStreams : liveStreams;
                if (streams != null && !streams.isEmpty() && currentStreamIndex >= 0 &&
                        currentStreamIndex <= streams.size()
                        && streams.get(currentStreamIndex).getLevel() != 2) {
                    // 当前不是 VIP 源时，找下一个非 VIP 源
                    int size = streams.size();
                    int start = currentStreamIndex;
                    int index = -1;
                    // Visits every other index once, wrapping: with size 4 and start 2 it checks
                    // 3, 0, then 1.
                    for (int i = start + 1; i < (size + start); i++) {
                        index = i % size;
                        Stream.Source source = streams.get(index);
                        if (source != null && source.getLevel() != 2) {
                            break;
                        }
                        index = -1;
                    }

                    if (index >= 0) {
                        currentStreamIndex = index;
                        firstDef = true;
                        find = true;
                    }
                }
            }
        } catch (Exception e) {
            //
        }
        if (!firstDef) {
            try {
                if (playTsTime > 0) {
                    // Wraps to 0 past the end: with 3 sources, index 2 becomes 0.
                    if (++currentStreamIndex >= tsStreams.size()) {
                        currentStreamIndex = 0;
                    }
                    if (tsStreams != null
                            && !tsStreams.isEmpty()
                            && isVipChannel()) {
                        Stream.Source entry = tsStreams.get(currentStreamIndex);
                        if (entry.getLevel() == 2
                                && isStreamAvailable(entry)) {
                            if (!vipMode && !vipTrying) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (++currentStreamIndex >= liveStreams.size()) {
                        currentStreamIndex = 0;
                    }
                    if (liveStreams != null
                            && !liveStreams.isEmpty()
                            && isVipChannel()) {
                        Stream.Source source = liveStreams.get(currentStreamIndex);
                        if (source.getLevel() == 2
                                && isStreamAvailable(source)) {
                            if (!vipMode && !vipTrying) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //
            }
        }
        return false;
    }

    @Deprecated
    @Override
    public void setChannelDecoder(int mode) {
        decoderManager.setDecoderForUrl(text, mode);
    }

    @Override
    public Map<String, List<String>> getCurrentStreams() {
        if (adcSource != null) {
            PluginLogger.d("getCurrentStreams return,adc.");
            return null;
        }
        String prefix;
        List<Stream.Source> sources;
        if (playTsTime > 0) {
            prefix = "Ts";
            if (sourceTsStreams != null && !sourceTsStreams.isEmpty()) {
                sources = sourceTsStreams;
            } else {
                sources = null;
            }
        } else {
            prefix = "Live";
            if (sourceLiveStreams != null && !sourceLiveStreams.isEmpty()) {
                sources = sourceLiveStreams;
            } else {
                sources = null;
            }
        }
        if (sources == null) {
            return null;
        }
        List<String> tags = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<String> rates = new ArrayList<>();
        List<String> defs = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        List<String> dLevels = new ArrayList<>();
        List<String> speedArr = new ArrayList<>();
        Map<String, List<String>> result = new HashMap<>();
        Stream.Source source;
        int cnt = 1;
        int cnt2 = 1;
        int cnt3 = 1;
        for (int i = 0; i < sources.size(); i++) {
            source = sources.get(i);
            if (source != null) {
                String name = source.getName();
                String sid = source.getSourceId();
                String url = source.getUrl();
                rates.add(String.valueOf(source.getRate()));
                long dLevel = source.getDefinition();
                // Labels are numbered per definition level: definitions 3, 2, 1, 3 give 超清1, 高清1,
                // 标清1, 超清2. Any level other than 2 or 3 is labelled and reported as 1.
                if (dLevel == 3) {
                    defs.add("超清" + cnt++);
                } else if (dLevel == 2) {
                    if (!sid.contains("Rui_")) {
                        defs.add("高清" + cnt2);
                    } else {
                        defs.add("高清(Rui)" + cnt2);
                    }
                    cnt2++;
                } else {
                    dLevel = 1;
                    defs.add("标清" + cnt3);
                    cnt3++;
                }
                dLevels.add(String.valueOf(dLevel));
                speedArr.add(source.getIsSpeedUp() <= 0 ? "0" : String.valueOf(source.getIsSpeedUp()));
                levels.add(String.valueOf(source.getLevel()));
                names.add(name);
                if (TextUtils.isEmpty(sid)) {
                    ids.add("");
                } else {
                    ids.add(sid);
                }
                urls.add(url);
                // Titles use the 1-based list position, with the Rui form when the id contains
                // "Rui_".
                if (!sid.contains("Rui_")) {
                    tags.add("源" + (i + 1));
                } else {
                    tags.add("Rui源" + (i + 1));
                }
                PluginLogger.i(prefix + "_getCurrentStreams,id:" + sid + ",name:" + name + ",url:" + url);
            }
        }
        result.put("title", tags);
        result.put("name", names);
        result.put("ids", ids);
        result.put("urls", urls);
        result.put("rates", rates);
        result.put("definitions", defs);
        result.put("levels", levels);
        result.put("dLevel", dLevels);
        result.put("speed", speedArr);
        return result;
    }

    @Override
    public void pause() {
        PlayReporter.getInstance().onChannelSwitch();
        releaseResources();
        P2PManager.getInstance().stopPlay(currentUrl);
    }

    @Override
    public void markSwitchStart() {
        PlayReporter.getInstance().markSwitchStart();
    }

    /**
     * Moves to the next decoder and restarts the current source on it.
     */
    @Deprecated
    @Override
    public void switchDecoder() {
        // autoSwitch runs first so getLastDecoder returns the new decoder, which is then forced on
        // the restarted parse.
        decoderManager.autoSwitch(text);
        releaseResources();
        playCurrentStream(decoderManager.getLastDecoder());
    }

    @Override
    public String getUrl() {
        return currentUrl;
    }

    @Override
    public int getCurrentStreamIndex() {
        int result = 0;
        try {
            int idx = 0;
            result = currentStreamIndex;
            if (playTsTime > 0) {
                Stream.Source source = tsStreams.get(currentStreamIndex);
                while (idx < sourceTsStreams.size()) {
                    Stream.Source source1 = sourceTsStreams.get(idx);
                    if (TextUtils.equals(source.getSourceId(), source1.getSourceId()) &&
                            TextUtils.equals(source.getUrl(), source1.getUrl())) {
                        result = idx;
                        break;
                    }
                    idx++;
                }
            } else {
                Stream.Source source = liveStreams.get(currentStreamIndex);
                while (idx < sourceLiveStreams.size()) {
                    Stream.Source source1 = sourceLiveStreams.get(idx);
                    if (TextUtils.equals(source.getSourceId(), source1.getSourceId()) &&
                            TextUtils.equals(source.getUrl(), source1.getUrl())) {
                        result = idx;
                        break;
                    }
                    idx++;
                }
            }
        } catch (Throwable th) {
            // do nothing
        }
        return result;
    }

    @Override
    public void shutDown() {
        PlayReporter.getInstance().onExit();
    }

    @Override
    public void playNextStream() {
        if (!hasNoStreams()) {
            int count = playTsTime > 0 ? tsStreams.size() : liveStreams.size();
            int index;
            if (currentStreamIndex + 1 < count) {
                index = currentStreamIndex + 1;
            } else {
                index = 0;
            }
            changeStreamByIndex(index);
        }
    }

    @Override
    public void sync() {
        PlayReporter.getInstance().onExit();
    }


    /**
     * 还原成默认状态
     */
    @Override
    public void clearPlayData() {
        // Clears both the URL cache and the saved stream cache, then drops pending streams and
        // refreshes vipMode from the device's VIP state.
        try {
            cacheManager.clear();
            streamCache.clear(SpiderConfig.getContext());
        } catch (Exception e) {
        }
        pendingStreams = null;
        vipMode = DeviceInfo.isVipUser();
    }

    @Override
    public void onPrepared() {
        // Time-shift playback records its start for the completion offset; live playback resets
        // the cycle count because a working source ends the failure lap.
        if (playTsTime > 0) {
            tsPlayStartTime = SystemClock.uptimeMillis();
        } else {
            StreamCycleStrategy.resetCycle();
        }
        onPlayStarted(false);
        MediaInfo info = currentResult;
        // Seeking needs both a positive duration and a positive seekTo from the parsed JSON
        // result.
        if (info != null && info.getDuration() > 0 && info.getSeekTo() > 0) {
            PlayerBridge.seekTo((int) info.getSeekTo());
        }
    }

    /**
     * Sets whether trial watching applies and re-reads VIP state; it takes effect when the next
     * source list is loaded.
     */
    public void setVipMode(boolean vipTry) {
        this.tryWatch = vipTry;
        vipMode = DeviceInfo.isVipUser();
    }

    /**
     * Set when every source is a trial-locked level-2 source and the trial was granted; it keeps
     * selectNextVipStream from reporting those sources as locked again.
     */
    private boolean vipTrying = false;

    @Override
    public void playChannel(String text) {
        PluginLogger.i("Play_Flow_Tag", "playChannel:" + text);
        userDecoder = -1;
        rateChecked = false;
        rateCounter = 0;
        // The decoder manager is reset only when the channel differs from the previous one.
        boolean flag = !TextUtils.equals(this.text, text);
        stopChannel();
        PlayerBridge.dispatchPlayStart();
        this.text = text;
        PlayReporter.getInstance().setUrl(text);
        AdcDataUploader.getInstance().onVideoPlayEnd(true);
        defaultDecoder = decoderManager == null ? -1 : decoderManager.getDecoderForUrl(text);
        SpiderConfig.setToken(text);
        if (flag && decoderManager != null) {
            decoderManager.reset();
        }
        if (!TextUtils.isEmpty(text)
                && text.startsWith("ss_selfbuild_")
                && ChannelNameFilter.isCurrentChannelListed()) {
            PlayReporter.getInstance().onSourceSwitched("自建频道暂不可用");
            PlayerBridge.dispatchStreamInvalid();
        } else {
            AdcSource adcSource = AdcSourceRepo.getInstance().getSource(text);
            List<Stream.Source> arrAdcs = adcSource != null ? adcSource.getSourceList() : null;
            if (arrAdcs != null && !arrAdcs.isEmpty()) {
                AdcDataUploader.getInstance().onVideoPlayStart();
                BannerManager.getInstance().setBannerVisible(true);
                this.adcSource = adcSource;
                vipTrying = false;
                streamSourceFlag = -1;
                liveStreams = arrAdcs;
                tsStreams = null;
                highRateCount = 0;
                final int size = liveStreams.size();
                if (size != 0) {
                    // A negative stored ad index starts at 0.
                    int resumeRootIndex = Math.max(0, this.adcSource != null ? this.adcSource.getIndex() : -1);
                    Stream.Source startSource = liveStreams.get(resumeRootIndex);
                    Stream.Source offlineSource = null;

                    if (null != this.adcSource && null != startSource) {
                        // The start position is in milliseconds and converted to seconds; 65000
                        // gives 65. Only positions above one second are resumed, others are reset
                        // to 0.
                        int posLong = (int) (this.adcSource.getStartPlayPos() / 1000);
                        long startTime = posLong;
                        if (startTime > 1) {
                            String url = startSource.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                if (!VersionCompat.isHighVersion()) {
                                    offlineSource = Stream.Source.newBuilder(startSource)
                                            .setUrl(url + "?start=" + posLong)
                                            .build();
                                } else {
                                    try {
                                        url = DeviceInfo.decodeUrl(url.substring(8));
                                        if (null != url) {
                                            offlineSource = Stream.Source.newBuilder(startSource)
                                                    .setUrl("scp2p://" + DeviceInfo.encodeUrl(url + "?start=" + posLong))
                                                    .build();
                                        }
                                    } catch (Throwable th) {
                                        //doNothing
                                    }
                                    // Without a rewritten source the stored position is cleared,
                                    // so playback starts from the beginning.
                                    if (null == offlineSource) {
                                        this.adcSource.setStartPlayPos(0);
                                    }
                                }
                            } else {
                                this.adcSource.setStartPlayPos(0);
                            }
                        } else {
                            this.adcSource.setStartPlayPos(0);
                        }
                    }
                    if (offlineSource != null) {
                        PluginLogger.i("LivePlayControllerV2", "handleContinuePlayUrl, url1:" + startSource.getUrl()
                                + ", url2:" + offlineSource.getUrl());
                        // The rewritten source replaces the original in the list, so later passes
                        // through this index play from the resumed position.
                        liveStreams.set(resumeRootIndex, offlineSource);
                        startSource = offlineSource;
                    }
                    // tsStartIndex is set too, so lap counting begins at the resumed source.
                    currentStreamIndex = tsStartIndex = resumeRootIndex;
                    previousLiveSource = currentLiveSource;
                    currentLiveSource = startSource;
                }
                if (currentLiveSource != null) {
                    PlayReporter.getInstance().startSourceSelect();
                    restartPlayback();
                } else {
                    PlayReporter.getInstance().onSourceSwitched("播放失败:无可用源");
                    PlayerBridge.dispatchStreamInvalid();
                }
            } else {
                this.adcSource = null;
                BannerManager.getInstance().setBannerVisible(false);
                // Streams passed in through setPendingStreams are played once, in place of a load, with
                // flag 1, and then dropped.
                if (pendingStreams != null && !pendingStreams.isEmpty()) {
                    onStreamsLoaded(pendingStreams, null, 1);
                    pendingStreams = null;
                } else {
                    PluginLogger.i("start load streams...");
                    // getLoadMode may flip its preference on this call, so it is evaluated once
                    // per load.
                    streamCache.loadStreams(text, streamCallback, getLoadMode());
                }
            }
        }

    }

    /**
     * Unlike playTimeShift, this neither stops the current channel nor starts playback; it sets
     * the time-shift time and, when the load returns, replaces the live and time-shift lists.
     */
    public void playChannelAtPosition(String channelId, long timeShift) {
        PluginLogger.i("Play_Flow_Tag", "playChannel:" + channelId);
        userDecoder = -1;
        previousTsTime = playTsTime;
        playTsTime = timeShift; //回看流播放
        this.text = channelId;
        PlayReporter.getInstance().refreshPlayId(channelId);
        SpiderConfig.setToken(channelId);
        streamCache.loadStreams(channelId, new StreamListener() {
            @Override
            public void onStreamLoaded(String channel, Common.Respone code, List<Stream.Source> liveSources, List<Stream.Source> tsSources, int sourceType, int version) {
                // Replies for another channel are ignored; an empty live list falls back to the
                // cache.
                if (!TextUtils.isEmpty(LivePlayController.this.text) && LivePlayController.this.text.equals(channel)) {
                    if (null != liveSources && !liveSources.isEmpty()) { // 有源不走缓存
                        applyStreams(liveSources, tsSources);
                    } else {
                        loadFromCache();
                    }
                }
            }

            @Override
            public void onStreamError(String channelId, Throwable throwable) {
                // Load errors go to the cache without checking which channel they belong to.
                loadFromCache();
            }

            // Unlike onStreamsError, a cache without a "streams" array throws here and is
            // swallowed, leaving the lists unchanged.
            private void loadFromCache() {
                try {
                    String data = streamCache.getSavedStreams(text);
                    JSONObject dataObj = new JSONObject(data);
                    JSONArray streamsArr = dataObj.getJSONArray("streams");
                    final List<Stream.Source> sources = new ArrayList<>();
                    int length = streamsArr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject streamObj = streamsArr.optJSONObject(i);
                        if (streamObj != null) {
                            Stream.Source source = Stream.Source.newBuilder()
                                    .setSourceId(streamObj.optString("id"))
                                    .setUrl(streamObj.optString("url"))
                                    .setName(streamObj.optString("definition"))
                                    .build();
                            sources.add(source);
                        }
                    }
                    applyStreams(sources, null);
                } catch (Throwable e) {
                    // doNothing
                }
            }

            // These lists skip StreamSourceFilter and the prepend step that onStreamsLoaded
            // applies; with a sorter the unsorted lists are kept for display and the sorted ones
            // for playback.
            private void applyStreams(List liveSources, List tsSources) {
                if (null != streamSorter) {
                    sourceLiveStreams = liveSources;
                    liveStreams = streamSorter.filterByRate(sourceLiveStreams);
                    sourceTsStreams = tsSources;
                    tsStreams = streamSorter.filterByRate(sourceTsStreams);
                } else {
                    liveStreams = sourceLiveStreams = liveSources;
                    tsStreams = sourceTsStreams = tsSources;
                }
            }
        }, getLoadMode());
    }

    /**
     * URLs under "url" become plain sources played by the next playChannel. Empty entries are
     * dropped, and a missing or empty list keeps any earlier pending streams.
     */
    @Override
    public void setPendingStreams(Map<String, List<String>> headers) {
        if (null != headers && !headers.isEmpty()) {
            List<String> streams = headers.get("url");
            if (null != streams && !streams.isEmpty()) {
                List<Stream.Source> sources = new ArrayList<>();
                for (String url : streams) {
                    if (!TextUtils.isEmpty(url)) {
                        sources.add(Stream.Source.newBuilder().setUrl(url).build());
                    }
                }
                this.pendingStreams = sources;
            }
        }
    }

    @Override
    public void resume() {
        releaseResources();
        playCurrentStream(-1);
    }

    @Override
    public void reportPlayError(String msg) {
        PlayerBridge.reportPlayError(text, currentStreamIndex, msg);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        PluginLogger.i("Play_Flow_Tag", "onInfo what:" + what + ",extra:" + extra);
        switch (what) {
            case 701:
                bufferWatcher.beginBufferTimer();
                PlayReporter.getInstance().startBuffering();
                PlayerBridge.dispatchBufferStart();
                break;
            case 702:
                bufferWatcher.endBufferTimer();
                PlayReporter.getInstance().endBuffering();
                PlayerBridge.dispatchBufferEndInvoke();
                break;
            case 3:
                onPlayStarted(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void stopChannel() {
        PlayReporter.getInstance().onChannelSwitch();
        if (!TextUtils.isEmpty(text)) {
            releaseResources();
            userDecoder = -1;
            text = "";
            playTsTime = -1;
            tsPlayStartTime = -1;
            pendingTsOffset = 0;
            currentStreamIndex = 0;
            liveStreams = null;
            currentLiveSource = null;
            streamSourceFlag = -1;

            tsStreams = null;
            currentTsSource = null;
            currentResult = null;
            StreamCycleStrategy.resetCycle();
            bufferWatcher.restartBuffer();
            loadTimer.reset();
            switchWatcher.reset();
            ToastHelper.cancelToast();
        }
    }

    @Override
    public void onCompletion() {
        PluginLogger.i("LivePlayControllerV2", "onCompletion");
        if (adcSource != null) {
            loadTimer.stopTimer();
            bufferWatcher.endBufferTimer();
            currentStreamIndex++;
            currentStreamIndex %= liveStreams.size();
            Stream.Source next = liveStreams.get(currentStreamIndex);
            AdcDataUploader.getInstance().onVideoPlayNext(currentLiveSource, next);
            currentLiveSource = next;
            BannerManager.getInstance().setBannerVisible(true);
            restartPlayback();
        } else {
            if (null != currentResult &&
                    !TextUtils.isEmpty(currentUrl) &&
                    currentResult.getEndTime() > 0 &&
                    currentUrl.startsWith("vaci://")) {
                // For a vaci address with an end time, e.g. endTime 1000 s and playTsTime 999000,
                // the offset is 2000 + 1000000 - 999000 = 3000.
                pendingTsOffset = 2000 + (currentResult.getEndTime() * 1000) - playTsTime;
            } else if (tsPlayStartTime > 0) {
                // Otherwise the offset is the elapsed time plus 5000 ms, and tsPlayStartTime is
                // moved back 5000 as well: start 10000 and now 70000 give 65000.
                pendingTsOffset = SystemClock.uptimeMillis() - (tsPlayStartTime -= 5000);
            }
            loadTimer.stopTimer();
            bufferWatcher.endBufferTimer();
            switchWatcher.onComplete();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        PluginLogger.i("Play_Flow_Tag", "onBufferingUpdate :" + percent);
    }

    @Override
    public int getDefaultDecoder() {
        return decoderManager.getCurrentDecoder();
    }

    @Deprecated
    @Override
    public void togglePlayerDecoding(int newMode) {
        // Speed 0 means the chosen decoder is not remembered as the user decoder.
        toggleDecoder(newMode, 0, true);
    }

    @Deprecated
    @Override
    public void saveDefaultDecoder(int decoder) {
        PluginLogger.i("LivePlayControllerV2", "saveDefaultDecoder:" + decoder);
        decoderManager.setDecoder(decoder);
    }


    @Override
    public void playPreviousStream() {
        if (!hasNoStreams()) {
            int index = currentStreamIndex - 1;
            if (index < 0) {
                index = playTsTime > 0 ? tsStreams.size() - 1 : liveStreams.size() - 1;
            }
            changeStreamByIndex(index);
        }
    }

    /**
     * True only for a non-empty value equal to SpiderCache.currentKey.
     */
    @Override
    public boolean isCurrentCacheKey(String host) {
        return !TextUtils.isEmpty(host) && TextUtils.equals(host, SpiderCache.currentKey);
    }

    private void logStreams(List<Stream.Source> sources) {
        if (null != sources && !sources.isEmpty()) {
            for (Stream.Source source : sources) {
                PluginLogger.i("Play_Flow_Tag", "stream(id:" + source.getSourceId() +
                        ",rate:" + source.getRate() + ",url:" + source.getUrl() + ")");
            }
        }
    }


    /**
     * A null source never counts; when VersionCompat.isSupported(), only definition-3 sources do.
     */
    private boolean isStreamAvailable(Stream.Source source) {
        boolean result = true;
        if (source == null) {
            result = false;
        } else if (VersionCompat.isSupported() && source.getDefinition() != 3) {
            result = false;
        }
        return result;
    }

    /**
     * flag is stored as streamSourceFlag; 0 comes from the cache fallback, 1 from pending streams,
     * and otherwise the loader's version.
     */
    private void onStreamsLoaded(List liveSources, List tsSources, int flag) {
        // 已加载过流时只更新标记
        if (streamSourceFlag != -1) {
            streamSourceFlag = flag;
            PluginLogger.i("DATA TYPE COME");
            return;
        }
        // Each list is filtered first. The filtered lists are kept as sourceLiveStreams and
        // sourceTsStreams, which getCurrentStreams and getCurrentStreamIndex show in their original order. The
        // rate-sorted copies are what playback indexes into.
        liveSources = StreamSourceFilter.filterSources(liveSources);
        tsSources = StreamSourceFilter.filterSources(tsSources);

        if (null != streamSorter) {
            sourceLiveStreams = liveSources;
            PluginLogger.i("Play_Flow_Tag", "源排序前...");
            logStreams(sourceLiveStreams);
            liveStreams = streamSorter.filterByRate(liveSources);
            PluginLogger.i("Play_Flow_Tag", "源排序后...");
            logStreams(liveStreams);
            sourceTsStreams = tsSources;
            tsStreams = streamSorter.filterByRate(tsSources);
        } else {
            liveStreams = sourceLiveStreams = liveSources;
            tsStreams = sourceTsStreams = tsSources;
        }
        // Sources from IptvSourceLoader are put in front of the sorted list, and the unsorted list
        // is replaced by the same list so index mapping stays consistent.
        if (IptvSourceLoader.getInstance(SpiderConfig.getContext()).isRuijuyunEnabled()) {
            liveStreams = IptvSourceLoader.getInstance(SpiderConfig.getContext()).prependSourcesByName(text, liveStreams);
            sourceLiveStreams = liveStreams;
        }
        //预加载
        if (tryWatch && !vipMode && isVipChannel()) {
            SpiderPreloader.preload(liveSources,
                    tsSources);
        }
        vipTrying = false;
        streamSourceFlag = flag;
        boolean findNext = false;
        // needSwitch stays true only when every non-null source in the active list is level 2 and
        // available, e.g. three such sources; one plain source makes it false.
        if ((!vipMode && tryWatch)) {
            // 所有源都是需要试看的 VIP 源
            boolean needSwitch = false;
            if (playTsTime > 0) {
                needSwitch = (tsStreams != null && !tsStreams.isEmpty());
                if (needSwitch) {
                    for (Stream.Source source : tsStreams) {
                        if (source != null && (source.getLevel() != 2 || !isStreamAvailable(source))) {
                            needSwitch = false;
                            break;
                        }
                    }
                }
            } else {
                needSwitch = (liveStreams != null && !liveStreams.isEmpty());
                if (needSwitch) {
                    for (Stream.Source source : liveStreams) {
                        if (source != null && (source.getLevel() != 2 || !isStreamAvailable(source))) {
                            needSwitch = false;
                            break;
                        }
                    }
                }
            }
            if (needSwitch) {
                findNext = isVipChannel();
            }
        }
        // When every source is trial-locked, PlayerBridge must still allow a trial; if not, the
        // failure is reported and the VIP background is shown without playing.
        if (findNext) {
            if (!PlayerBridge.canStreamAct()) {
                PlayReporter.getInstance().onPlayFailed("没有超清源主动试看次数");
                PlayerBridge.dispatchPluginShowVipBg();
                return;
            }
            vipTrying = true;
        }
        if (playTsTime > 0) {
            PluginLogger.i("Play_Flow_Tag", "play ts stream first traverse...");
            highRateCount = 0;
            final int size = tsStreams == null ? 0 : tsStreams.size();
            if (size != 0) {
                int resumeIndex = -1;
                Stream.Source startSource = null;
                Stream.Source entry = null;
                for (Stream.Source source : tsStreams) {
                    if (source != null && source.getRate() >= 3.0f) {
                        highRateCount++;
                    }
                }
                int i;
                // Picks the first source with a URL that is not trial-locked, else the first
                // locked one with a URL; when no source has a URL the source stays null and
                // time-shift fails.
                for (i = 0; i < size; i++) {
                    Stream.Source source = tsStreams.get(i);
                    if (source == null || TextUtils.isEmpty(source.getUrl())) {
                        continue;
                    }
                    if (!(source.getLevel() == 2 && !vipMode && tryWatch)) {
                        startSource = source;
                        resumeIndex = i;
                        break;
                    } else {
                        if (entry == null) {
                            entry = source;
                            resumeIndex = i;
                        }
                        continue;
                    }
                }
                if (startSource == null) {
                    startSource = entry;
                }
                tsStartIndex = resumeIndex;
                currentStreamIndex = resumeIndex;
                previousTsSource = currentTsSource;
                currentTsSource = startSource;
            }
            if (currentTsSource != null) {
                PlayReporter.getInstance().startSourceSelect();
                if (findNext) {
                    PlayerBridge.activateStream(currentStreamIndex);
                }
                restartPlayback();
            } else {
                PlayReporter.getInstance().onPlayFailed("回看失败");
                PlayerBridge.dispatchPlayTimeShiftFail();
            }
        } else {
            PluginLogger.i("Play_Flow_Tag", "play live stream first traverse...");
            highRateCount = 0;
            final int size = liveStreams == null ? 0 : liveStreams.size();
            if (size != 0) {
                int resumeIndex = -1;
                Stream.Source startSource = null;
                Stream.Source entry = null;
                // 从缓存里面找到上次播放的地址
                String lastUrl = cacheManager.getSavedUrl(text);
                // 优先播放上次播放的地址
                boolean useCacheFirst = !DeviceInfo.isNoCacheChannel(text) &&
                        !TextUtils.isEmpty(lastUrl) && cacheManager.isEnabled();
                for (Stream.Source source : liveStreams) {
                    if (source != null && source.getRate() >= 3.0f) {
                        highRateCount++;
                    }
                }
                // Without a cached URL the first unlocked source wins; with one, the first
                // unlocked source with that URL wins, else the first unlocked source. With A
                // locked, B and C unlocked and C cached, C at index 2 plays; without a match B at
                // 1; if all are locked, A at 0.
                for (int i = 0; i < size; i++) {
                    Stream.Source source = liveStreams.get(i);
                    // 当前源是VIP且本身处于普通模式且尝试播放时不可直接播放
                    boolean isAvailable = !(source.getLevel() == 2 && !vipMode && tryWatch);
                    // 不使用cache url直接播放
                    if (!useCacheFirst && isAvailable) {
                        resumeIndex = i;
                        startSource = source;
                        break;
                    } else if (TextUtils.equals(lastUrl, source.getUrl()) && isAvailable) {
                        resumeIndex = i;
                        startSource = source;
                        break;
                    } else if (entry == null && isAvailable) {
                        entry = source;
                        resumeIndex = i;
                    }
                }
                if (startSource == null) {
                    if (resumeIndex < 0) {
                        // 每个源都不可直接播放时从第一个源开始
                        resumeIndex = 0;
                        entry = liveStreams.get(0);
                    }
                    startSource = entry;
                }
                tsStartIndex = resumeIndex;
                currentStreamIndex = resumeIndex;
                previousLiveSource = currentLiveSource;
                currentLiveSource = startSource;
            }
            if (currentLiveSource != null) {
                PlayReporter.getInstance().startSourceSelect();
                // Announces the trial start for the chosen source before playback begins.
                if (findNext) {
                    PlayerBridge.activateStream(currentStreamIndex);
                }
                restartPlayback();
            } else {
                PlayReporter.getInstance().onSourceSwitched("播放失败:无可用源");
                PlayerBridge.dispatchStreamInvalid();
            }
        }
    }

    /**
     * This enters time-shift mode. stopChannel runs first because it resets playTsTime to -1.
     */
    @Override
    public void playTimeShift(String channelId, long timeShift) {
        // Loading reuses streamCallback, so the result goes through onStreamsLoaded in time-shift
        // mode; adcSource is cleared after the load request is issued.
        PluginLogger.i("Play_Flow_Tag", "playTimeShift channelId:" + channelId + ",playTime:" + timeShift);
        userDecoder = -1;
        rateChecked = false;
        rateCounter = 0;
        stopChannel();
        PlayerBridge.dispatchPlayStart();
        text = channelId;
        this.playTsTime = timeShift; //回看流播放
        defaultDecoder = decoderManager != null ? decoderManager.getDecoderForUrl(channelId) : -1;
        SpiderConfig.setToken(channelId);
        PlayReporter.getInstance().changeUrl(text);
        streamCache.loadStreams(text, streamCallback, getLoadMode());
        this.adcSource = null;
        BannerManager.getInstance().setBannerVisible(false);
    }


    @Override
    public void toggleDecoder(int newMode, int speed, boolean toastDisable) {
        StreamTracker.getInstance(SpiderConfig.getContext()).stop("切换解码");
        final int before = decoderManager.getLastDecoder();
        if (speed == 1
                && toastDisable
                && !DecoderManager.isInvalidDecoder(newMode)) {
            this.userDecoder = newMode;
        } else {
            this.userDecoder = -1;
        }
        decoderManager.applyDecoder(text, newMode, speed);
        final int after = decoderManager.getLastDecoder();
        PluginLogger.i("Play_Flow_Tag", "toggleDecoder c:" + before + ",c2:" + after);
        // The current source is re-added to the report before restarting, since the restart counts
        // as a new attempt on the same index.
        if (before != after && toastDisable) {
            if (playTsTime > 0) {
                if (currentTsSource != null) {
                    PlayReporter.getInstance().addStream(currentTsSource, currentStreamIndex);
                }
            } else {
                if (currentLiveSource != null) {
                    PlayReporter.getInstance().addSource(currentLiveSource, currentStreamIndex);
                }
            }
            releaseResources();
            playCurrentStream(after);
        }
    }

    @Override
    public int getLastDecoder() {
        return decoderManager.getLastDecoder();
    }


    @Override
    public void setParams(Map<String, String> params) {
        // Null or empty maps are ignored, leaving earlier parameters in place.
        if (null != params && !params.isEmpty()) {
            PlayReporter.getInstance().setParams(params);
            AdcDataUploader.getInstance().setTrackParams(params);
        }
    }

    @Override
    public void negativeNextStream(String playMsg, boolean isRealPlayFail) {
        PluginLogger.i("Play_Flow_Tag", "negativeNextStream,reason:" + playMsg + ", mCurrentStreamIndex: " + currentStreamIndex + ",isRealPlayFail:" + isRealPlayFail);
        PlayReporter.getInstance().onAutoSwitch(playMsg);
        if (hasNoStreams()) {
            return;
        }
        if (adcSource != null) {
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
        } else {
            if (tryWatch) {
                boolean nextVipFlag = false;
                try {
                    if (!vipMode
                            && isVipChannel()) {
                        List<Stream.Source> streams = (playTsTime > 0) ? tsStreams :
                                liveStreams;
                        // Applies only when the current source is itself level 2 and available; it
                        // then looks circularly for the next such source, and a single-source list
                        // keeps its index.
                        if (streams != null && !streams.isEmpty() &&
                                currentStreamIndex < streams.size() &&
                                streams.get(currentStreamIndex).getLevel() == 2 &&
                                isStreamAvailable(streams.get(currentStreamIndex))) {
                            int size = streams.size();
                            if (size != 1) {
                                int start = currentStreamIndex;
                                for (int i = start + 1; i < (size + start); i++) {
                                    int index = i % size;
                                    Stream.Source source = streams.get(index);
                                    if (source.getLevel() == 2 && isStreamAvailable(source)) {
                                        currentStreamIndex = index;
                                        break;
                                    }
                                }
                            }
                            nextVipFlag = true;
                        }
                    }
                } catch (Exception e) {
                    nextVipFlag = false;
                }
                if (nextVipFlag) {
                    // The switch happens only if PlayerBridge allows another high-definition
                    // trial; either way this path returns without normal switching.
                    if (PlayerBridge.tryNextHighDef(currentStreamIndex)) {
                        if (playTsTime > 0) {
                            previousTsSource = currentTsSource;
                            currentTsSource = tsStreams.get(currentStreamIndex);
                        } else {
                            previousLiveSource = currentLiveSource;
                            currentLiveSource = liveStreams.get(currentStreamIndex);
                        }
                        restartPlayback();
                    }
                    return;
                }
                // The reported level is the current source's level when it is available, otherwise
                // 1.
                long level = 1;
                if ((playTsTime > 0 && currentTsSource != null)) {
                    level = isStreamAvailable(currentTsSource) ? currentTsSource.getLevel() : level;
                } else if ((playTsTime <= 0 && currentLiveSource != null)) {
                    level = isStreamAvailable(currentLiveSource) ? currentLiveSource.getLevel() : level;
                }
                PlayerBridge.reportNegativeNextStream(playMsg, level);
            }
            if (isRealPlayFail) {
                // Only real failures may trigger the smooth-source notice.
                if (checkAndSwitchRate()) {
                    ToastHelper.show(this, "自动为您切换流畅播放源", playMsg);
                }
            }
            if (playTsTime > 0) {
                boolean flag = selectNextVipStream();
                // Landing back on this lap's starting index counts one full cycle.
                // StreamCycleStrategy then decides whether auto-switching gives up. The cycle
                // count is reset by stopChannel, and by a live start in onPrepared.
                if (currentStreamIndex == tsStartIndex) {
                    StreamCycleStrategy.incrementCycle();
                }

                if (StreamCycleStrategy.isCycleExceeded()) {
                    PlayReporter.getInstance().onPlayFailed("自动换源失败");
                    PlayerBridge.dispatchPlayTimeShiftFail();
                    return;
                } else {
                    // At the start of each new lap the decoder is switched, so the next lap tries
                    // the sources on another decoder.
                    if (currentStreamIndex == tsStartIndex && decoderManager != null) {
                        decoderManager.autoSwitch(text);
                    }
                }
                // A locked level-2 source is skipped by calling again with isRealPlayFail false;
                // each call advances one index, and lap counting bounds the repetition.
                if (flag && tryWatch) {
                    negativeNextStream("普通用户自动换vip源，自动跳转下一个", false);
                    return;
                }
                previousTsSource = currentTsSource;
                currentTsSource = tsStreams.get(currentStreamIndex);
            } else {
                // Live mode mirrors the time-shift branch, but also stops both timers when it
                // gives up.
                boolean flag = selectNextVipStream();
                if (currentStreamIndex == tsStartIndex) {
                    StreamCycleStrategy.incrementCycle();
                }
                if (StreamCycleStrategy.isCycleExceeded()) {
                    PlayReporter.getInstance().onSourceSwitched("自动换源失败");
                    bufferWatcher.endBufferTimer();
                    loadTimer.stopTimer();
                    PlayerBridge.dispatchStreamInvalid();
                    return;
                } else {
                    if (currentStreamIndex == tsStartIndex && decoderManager != null) {
                        decoderManager.autoSwitch(text);
                    }
                }
                if (flag && tryWatch) {
                    negativeNextStream("普通用户自动换vip源，自动跳转下一个", false);
                    return;
                }
                previousLiveSource = currentLiveSource;
                currentLiveSource = liveStreams.get(currentStreamIndex);
            }
            restartPlayback();
        }
    }

    /**
     * firstFrame is true from onInfo and false from onPrepared, so the decoder save, the parse
     * upload and the ad banner wait for a real frame, while timers stop and play is dispatched on
     * either call.
     */
    private void onPlayStarted(boolean firstFrame) {
        if (firstFrame && userDecoder != -1) {
            int last = decoderManager.getLastDecoder();
            // The user decoder is saved only if the decoder actually in use is still the one
            // chosen.
            if (last == userDecoder) {
                PluginLogger.i("Play_Flow_Tag", "saveDefaultDecoder success");
                decoderManager.setDecoder(userDecoder);
                userDecoder = -1;
            }
        }
        PlayerBridge.dispatchPlay();
        bufferWatcher.endBufferTimer();
        loadTimer.stopTimer();
        PlayReporter.getInstance().reportPlaySuccess(currentTsSource, currentLiveSource);
        // The live URL is cached for next time unless it is a trial-locked level-2 source.
        if (playTsTime <= 0 &&
                !(tryWatch && !vipMode && currentLiveSource.getLevel() == 2)) {
            try {
                String url = currentLiveSource.getUrl();
                cacheManager.saveUrl(text, url);
            } catch (Throwable e) {
                //
            }
        }
        // The parsed URL is recorded only on a real first frame, not when called from
        // onPrepared.
        if (firstFrame && playTsTime <= 0 && currentResult != null && currentLiveSource != null && !TextUtils.isEmpty(text)) {
            StreamParseTracker.uploadParseResult(text, currentLiveSource, currentResult.getUrl(), currentResult.getHeaders());
        }
        if (adcSource != null && firstFrame) {
            AdcDataUploader.getInstance().onVideoPlaySuccess(this.currentLiveSource);
            // Ad-source videos show their banner for the current index, or hide the ad view when
            // that index has none.
            AdcBanner adcBanner = adcSource.getAdcBanner(currentStreamIndex);
            if (adcBanner == null) {
                PluginLogger.d("LivePlayControllerV2", "onPlay adcBanner null,hideBanner, mCurrentStreamIndex:" + this.currentStreamIndex);
                BannerManager.getInstance().hideAdView();
            } else {
                PluginLogger.d("LivePlayControllerV2", "onPlay adcBanner,showBanner");
                BannerManager.getInstance().showBanner(adcBanner.getUrl(), adcBanner.getWidth(), adcBanner.getHeight());
            }
        }
    }


    @Override
    public void onError(int what, int extra) {
        PlayerBridge.reportPlayError(this.text, currentStreamIndex, "media error:what:" + what + ",extra:" + extra);
        if (adcSource != null) {
            loadTimer.stopTimer();
            bufferWatcher.endBufferTimer();
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
        } else {
            try {
                String id = null;
                if (playTsTime > 0) {
                    id = currentTsSource != null ? currentTsSource.getSourceId() : null;
                } else {
                    id = currentLiveSource != null ? currentLiveSource.getSourceId() : null;
                }
                PlayReporter.getInstance();
                if (TextUtils.isEmpty(id)) {
                    Log.i("Stream_error", "id empty");
                }
            } catch (Exception e) {
                Log.i("Stream_error", e.getMessage() + "]");
            }
            loadTimer.stopTimer();
            bufferWatcher.endBufferTimer();
            errorHandler.onError(what, extra);
        }
    }

    @Override
    public int changeStreamByIndex(int pos) {
        int result = -100;
        if (adcSource != null) {
            PluginLogger.i("Play_Flow_Tag", "changeStreamByIndex adc return.");
        } else if (hasNoStreams()) {
            PluginLogger.i("Play_Flow_Tag", "changeStreamByIndex no streams...");
        } else {
            if (playTsTime > 0) {
                PluginLogger.i("Play_Flow_Tag", "ts changeStreamByIndex index:" + pos);
                if (pos >= 0 && pos < tsStreams.size()) {
                    result = 0;
                    currentStreamIndex = pos;
                    previousTsSource = currentTsSource;
                    currentTsSource = tsStreams.get(pos);
                    PlayReporter.getInstance().onManualSwitch();
                    restartPlayback();
                }
            } else {
                PluginLogger.i("Play_Flow_Tag", "live changeStreamByIndex index:" + pos);
                if (pos >= 0 && pos < liveStreams.size()) {
                    result = 0;
                    currentStreamIndex = pos;
                    previousLiveSource = currentLiveSource;
                    currentLiveSource = liveStreams.get(pos);
                    PlayReporter.getInstance().onManualSwitch();
                    restartPlayback();
                }
            }
        }
        return result;
    }

    public void onSeekComplete() {
    }

}
