package com.quatetec.plugin.player;

import android.os.Build;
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
import com.quatetec.plugin.decoder.DecoderSelector;
import com.quatetec.plugin.media.LegacyMediaInfo;
import com.quatetec.plugin.playback.PlayTypeStore;
import com.quatetec.plugin.playback.TimeoutCalculator;
import com.quatetec.plugin.playback.strategy.BufferTimeoutStrategy;
import com.quatetec.plugin.playback.strategy.DeprecatedCompleteStrategy;
import com.quatetec.plugin.playback.strategy.DeprecatedErrorStrategy;
import com.quatetec.plugin.playback.strategy.DeprecatedLoadTimeoutStrategy;
import com.quatetec.plugin.playback.strategy.StreamCache;
import com.quatetec.plugin.playback.strategy.StreamCycleStrategy;
import com.quatetec.plugin.player.stream.StreamFilter;
import com.quatetec.plugin.player.stream.StreamListener;
import com.quatetec.plugin.prefs.PrefsStore;
import com.quatetec.plugin.spider.SpiderAgent;
import com.quatetec.plugin.spider.base.AbstractCrawler;
import com.quatetec.plugin.spider.sites.SpiderCache;
import com.quatetec.plugin.spider.sites.SpiderState;
import com.quatetec.plugin.utils.AppUtil;
import com.quatetec.plugin.utils.ChannelNameFilter;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.VersionCompat;
import com.quatetec.plugin.utils.playstats.PlayReporter;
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
@Deprecated
public class LivePlayController extends AbstractStreamInfo {
    private StreamCache streamLoader;
    private CacheStore urlCache;
    private ParseTask parseTask;
    private LegacyMediaInfo parsedSource;
    private String currentUrl;
    private long timeShiftPosition;
    private List<Stream.Source> liveSources;
    private boolean vipMode;
    private StreamFilter streamSorter;
    private boolean tryWatch; // 是否为试看版本
    private Stream.Source currentSource;
    private List<Stream.Source> tsSources;
    private Stream.Source currentTsSource;
    private long playStartTime;
    private int currentIndex = 0;
    private int sourceIndexCache;
    private int streamDataType = -1;
    private long resumeOffset;
    private PlayTypeStore buildInfoStore;
    private DecoderSelector decoderManager;
    private DeprecatedLoadTimeoutStrategy loadTimer;
    private int switchCount = 0;
    private BufferTimeoutStrategy bufferMonitor;
    private DeprecatedCompleteStrategy stallMonitor;
    private DeprecatedErrorStrategy seekMonitor;
    private List<Stream.Source> pendingSources;
    private AdcSource adcSource;
    private final StreamListener streamListener = new StreamListener() {
        @Override
        public void onStreamLoaded(String channelId, Common.Respone response, List<Stream.Source> liveSources,
                List<Stream.Source> tsSources, int status, int type) {
            // Results for any channel other than the current one are dropped. An empty text means
            // the controller was cleared, so late loads from a previous channel are ignored.
            String text = LivePlayController.this.text;
            if (TextUtils.isEmpty(text) || !text.equals(channelId)) {
                return;
            }
            if (liveSources == null || liveSources.isEmpty()) {
                PluginLogger.i("load streams, live streams is null/empty...");
                LivePlayController.handleError(LivePlayController.this);
                return;
            }
            // A missing timeshift list is only logged here. onStreamsLoaded reports the timeshift
            // failure.
            if (LivePlayController.this.playStartTime > 0L && (tsSources == null || tsSources.isEmpty())) {
                PluginLogger.i("load streams, live streams is null/empty...");
            }
            PluginLogger.i("load streams success...");
            LivePlayController.this.onStreamsLoaded(liveSources, tsSources, type);
        }

        @Override
        public void onStreamError(String channelId, Throwable throwable) {
            String text = LivePlayController.this.text;
            if (TextUtils.isEmpty(text) || !text.equals(channelId)) {
                return;
            }
            PluginLogger.i("load streams onError, channelId:" + channelId
                    + ",exp:" + Log.getStackTraceString(throwable));
            LivePlayController.handleError(LivePlayController.this);
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PluginLogger.i("handleMessage, msg.what:" + msg.what);
            switch (msg.what) {
                case 1: // MSG_START
                    LivePlayController.this.startPlay(LivePlayController.this.decoderManager.getType());
                    break;
                case 2: // MSG_PARSE_FAIL
                    // With a channel set, a parse failure counts as a final failure and moves to
                    // the next source.
                    if (!LivePlayController.this.isTextEmpty()) {
                        LivePlayController.this.putBoolean("获取播放地址失败，下一个", true);
                    } else {
                        PlayReporter.getInstance().onSourceSwitched("获取播放地址失败，已停止播放");
                    }
                    break;
                case 3: // MSG_PARSE_SUCCESS
                    LivePlayController.onParserSuccess(LivePlayController.this, (LegacyMediaInfo)msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    public LivePlayController() {
        this.initHelpers();
        this.initCaches();
        PlayReporter.getInstance();
    }

    static void onParserSuccess(LivePlayController controller, LegacyMediaInfo mediaInfo) {
        String str = "onParserSuccess...";
        PluginLogger.i(str);
        controller.parsedSource = mediaInfo;

        if (controller.currentSource != null) {
            controller.currentSource.getRate();
        }

        // syncPlayerType has to run before getCurrentDecoder so that the decoder read back
        // reflects what the parse result asked for.
        controller.decoderManager.syncPlayerType(controller.text, mediaInfo.getErrorCode(), mediaInfo.getRetryCount());
        int decoderType = controller.decoderManager.getCurrentDecoder();

        str = "cur decoder====>" + decoderType;
        PluginLogger.i(str);

        String msg = "HostBridge toggle decoder:" + decoderType;
        // 0 selects the hardware player, 1 selects the soft player with media codec 1, and 2
        // selects the soft player with media codec 0. Any other value leaves the player as it was.
        if (decoderType == 0) {
            PlayerBridge.useHardPlayer();
        } else if (decoderType == 1) {
            PlayerBridge.useSoftPlayer();
            PlayerBridge.setMediaCodec(1);
        } else if (decoderType == 2) {
            PlayerBridge.useSoftPlayer();
            PlayerBridge.setMediaCodec(0);
        }

        PlayReporter.getInstance().onPlayAddressSet(decoderType, mediaInfo.getErrorCode(), -1, mediaInfo.getUrl());

        boolean shouldSwitch = false;
        // SPlayer URLs are skipped to the next source, as a non-final failure, unless the app is
        // whitelisted and a non-empty SPlayer token exists.
        if (UrlChecker.isSceUrl(controller.currentUrl)) {
            if (AppUtil.isWhitelistedApp(SpiderConfig.getContext())) {
                String token = DeviceInfo.getSPlayerToken();
                shouldSwitch = TextUtils.isEmpty(token);
            } else {
                shouldSwitch = true;
            }
        }

        if (shouldSwitch) {
            controller.putBoolean("SPlayer 未初始化成功，下一个", false);
        } else {
            String playUrl = mediaInfo.getUrl();
            Map<String, String> headers = mediaInfo.getHeaders();

            str = "onParserSuccess playUrl=====>" + playUrl;
            PluginLogger.i(str);

            // Handle ADC source startup parameter
            if (controller.adcSource != null) {
                try {
                    long startPlayPos = controller.adcSource.getStartPlayPos();
                    // startPlayPos is in milliseconds. For example, 90500 ms gives 90 s and
                    // appends "?start=90". One second or less appends nothing. The position is
                    // cleared either way, so it applies to a single start only.
                    int seekSeconds = (int) (startPlayPos / 1000L);
                    if (seekSeconds > 1) {
                        playUrl = playUrl + "?start=" + seekSeconds;
                    }
                    controller.adcSource.setStartPlayPos(0L);
                } catch (Throwable th) {
                    // ignore
                }
            }

            PlayerBridge.setVideoPath(playUrl, headers);
        }
    }

    static void handleError(LivePlayController controller) {
        PluginLogger.i("handleError============>");

        // In ADC mode a load failure moves to the next channel instead of reusing saved streams.
        if (controller.adcSource != null) {
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
        } else {
            try {
                // The saved data must look like {"streams":[{"id","url","definition"},...]}, and
                // "definition" becomes the source name. Null data, bad JSON or a missing "streams"
                // array ends in the catch and reports an invalid stream.
                String savedJson = controller.streamLoader.getSavedStreams(controller.text);
                JSONArray streamsArray = new JSONObject(savedJson).getJSONArray("streams");
                ArrayList<Stream.Source> sources = new ArrayList<>();

                int len = streamsArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject cache = streamsArray.optJSONObject(i);
                    if (cache != null) {
                        Stream.Source source = Stream.Source.newBuilder()
                                .setSourceId(cache.optString("id"))
                                .setUrl(cache.optString("url"))
                                .setName(cache.optString("definition"))
                                .build();
                        sources.add(source);
                    }
                }

                // Type 0 marks saved streams, while pending sources from setHeaders use type 1.
                controller.onStreamsLoaded(sources, null, 0);
            } catch (Throwable th) {
                PlayReporter.getInstance().onPlayFailed("获取节目源失败");
                PlayerBridge.dispatchStreamInvalid();
            }
        }
    }

    /**
     * Reports a failure and returns true when the source list of the current mode is empty.
     */
    private boolean hasNoSources() {
        boolean isTimeShift = (this.timeShiftPosition > 0L);

        if (isTimeShift) {
            // Branch A: Timeshift mode
            List<Stream.Source> tsSources = this.tsSources;
            if (tsSources == null || tsSources.isEmpty()) {
                PlayReporter.getInstance().onPlayFailed("检测源失败");
                PlayerBridge.dispatchPlayTimeShiftFail();
                return true;
            }
        } else {
            // Branch B: Live mode
            List<Stream.Source> liveSources = this.liveSources;
            if (liveSources == null || liveSources.isEmpty()) {
                PlayReporter.getInstance().onPlayFailed("检测源失败");
                PlayerBridge.dispatchStreamInvalid();
                return true;
            }
        }

        return false;
    }

    private void playCurrent() {
        // stopPlayback cancels the pending parse task and timers, so a start triggered earlier
        // cannot overwrite the source chosen here.
        this.stopPlayback();

        PlayerBridge.dispatchStreamStart();

        if (this.decoderManager != null) {
            int t = this.decoderManager.getType();
            this.startPlay(t);
        } else {
            // Fallback: asynchronous trigger through the main handler
            this.mainHandler.sendEmptyMessageDelayed(1, 0L);
        }
    }

    /**
     * Below jar version code 29, the first call returns 3 and sets the flag, and every later call
     * returns 2. From 29 upward the result is always 2.
     */
    private int getCacheMode() {
        final int targetApiLevel = 29;

        int code = AppUtil.getJarVersionCode();

        if (code < targetApiLevel) {
            // Read cache update flag from preferences
            boolean isCacheUpdated = PrefsStore.getBoolean(SpiderConfig.getContext(), "is_cache_updated_0110", false);

            if (!isCacheUpdated) {
                PrefsStore.putBoolean("is_cache_updated_0110", true);
            }

            // Return cache mode based on cache update state
            return isCacheUpdated ? 2 : 3;
        } else {
            return 2;
        }
    }

    private void initCaches() {
        this.urlCache = new CacheStore(SpiderConfig.getContext());
        this.buildInfoStore = new PlayTypeStore(SpiderConfig.getContext());
        // The build time and release together identify the firmware. Saved play types are dropped
        // when the firmware changes, so the hardware-render probe in isWithinRange starts over.
        String currentBuildVersion = Build.TIME + "_" + Build.VERSION.RELEASE;
        String cachedVersion = this.buildInfoStore.getPlayTypeTime();
        if (!currentBuildVersion.equals(cachedVersion)) {
            this.buildInfoStore.clear();
        }
    }

    private void initHelpers() {
        this.streamLoader = new StreamCache(SpiderConfig.getContext());
        this.loadTimer = new DeprecatedLoadTimeoutStrategy(this);
        this.bufferMonitor = new BufferTimeoutStrategy(this);
        this.stallMonitor = new DeprecatedCompleteStrategy(this);
        this.seekMonitor = new DeprecatedErrorStrategy(this);
        this.decoderManager = new DecoderSelector(SpiderConfig.getContext());
        // from the v2 controller: rate sorting and the member / trial-watch state
        this.streamSorter = new StreamFilter();
        this.vipMode = DeviceInfo.isVipUser();
        this.tryWatch = PluginAdmin.trywatchVersion;
    }

    private void startPlay(int playerType) {
        String needResume = null;

        boolean isTimeShift = (this.timeShiftPosition > 0L);

        if (isTimeShift) {
            // Branch A: Timeshift mode
            // Resume offset correction: only when playStartTime is valid and resumeOffset is positive
            boolean hasStartTime = (this.playStartTime > 0L);
            boolean hasOffset = (this.resumeOffset > 0L);

            // The offset computed in reset() at completion is added only when playStartTime is
            // set, which notifyChanged does in timeshift mode.
            if (hasStartTime && hasOffset) {
                this.timeShiftPosition += this.resumeOffset;
            }

            // Update player seek position
            PlayerBridge.updateTsPlayTime(this.timeShiftPosition);

            // Get URL from timeshift stream object
            if (this.currentTsSource != null) {
                needResume = this.currentTsSource.getUrl();

                // Report timeshift source selection
                PlayReporter.getInstance().addStream(this.currentTsSource, this.currentIndex);
            }
        } else {
            // Branch B: Live mode
            if (this.currentSource != null) {
                needResume = this.currentSource.getUrl();

                // Report regular live source selection
                PlayReporter.getInstance().addSource(this.currentSource, this.currentIndex);
            }
        }

        // Check if URL is empty
        if (TextUtils.isEmpty(needResume)) {
            this.putBoolean("stream url empty, switch next...", true);
            return;
        }

        // Log key playback information
        PluginLogger.i("startPlay: " + playerType
                + ", playLink: " + needResume
                + ", index: " + this.currentIndex
                + ",mPlayTsTime: " + this.timeShiftPosition);

        String url = needResume;

        // Record current URL
        this.currentUrl = url;

        // Start playback timeout timer
        DeprecatedLoadTimeoutStrategy timer = this.loadTimer;
        // The load timer is restarted with a URL-dependent timeout. If playback has not started
        // when it fires, the timeout strategy handles it. onPlaySuccess and stopPlayback cancel
        // it.
        long loadingTimeOut = TimeoutCalculator.getTimeoutFor(url);
        PluginLogger.i("beginLoadTimer, loadingTimeOut:" + loadingTimeOut);
        timer.stopTimer();
        timer.sendEmptyMessageDelayed(1, loadingTimeOut);

        // If timeshift mode, use special separator to append timestamp
        if (this.timeShiftPosition > 0L) {
            // In timeshift mode the crawler receives the position after
            // AbstractCrawler.timeSeparator, for example url + separator + 1500.
            String separator = AbstractCrawler.emptyValueA;
            url = url + separator + this.timeShiftPosition;
        }

        // Cancel previous parsing task if any
        if (this.parseTask != null) {
            // The older task is only flagged, not stopped. Its own cancelled checks keep its
            // result from reaching the handler.
            this.parseTask.markCancelled();
        }

        this.parseTask = new ParseTask();
        this.parseTask.setDecoder(this.decoderManager.getType());
        this.parseTask.setPlayerType(playerType);
        this.parseTask.setPlayUrl(url);
        this.parseTask.execute();
    }

    /**
     * Called once playback has actually started.
     */
    private void onPlaySuccess() {
        PlayerBridge.dispatchPlay();

        // Stop buffering monitor and load timer
        this.bufferMonitor.endBufferTimer();
        this.loadTimer.stopTimer();

        PlayReporter.getInstance().reportPlaySuccess(this.currentTsSource, this.currentSource);

        // Cache the currently used playback link (live mode only)
        if (this.timeShiftPosition <= 0L) {
            // The played URL is remembered per channel only in live mode. onStreamsLoaded prefers
            // it next time. A null currentSource is absorbed by the catch.
            try {
                String url = this.currentSource.getUrl();
                this.urlCache.saveUrl(this.text, url);
            } catch (Throwable th) {
                // Silently ignore cache exceptions
            }
        }

        // Report playback result
        if (this.timeShiftPosition <= 0 && this.parsedSource != null && this.currentSource != null && !TextUtils.isEmpty(this.text)) {
            String mediaUrl = this.parsedSource.getUrl();
            Map<String, String> headers = this.parsedSource.getHeaders();
            StreamParseTracker.uploadParseResult(this.text, this.currentSource, mediaUrl, headers);
        }

        // Handle ADC playback on success
        if (this.adcSource != null) {
            AdcDataUploader.getInstance().onVideoPlaySuccess(this.currentSource);

            // Get current stream's associated banner (by index)
            AdcBanner currentBanner = this.adcSource.getAdcBanner(this.currentIndex);

            if (currentBanner == null) {
                // No banner for this stream: hide it
                String tag = "LivePlayControllerV1";
                String msg = "onPlay adcBanner null,hideBanner, mCurrentStreamIndex:" + this.currentIndex;
                PluginLogger.d(tag, msg);
                BannerManager.getInstance().hideAdView();
            } else {
                // Display the new stream's banner
                String tag = "LivePlayControllerV1";
                String msg = "onPlay adcBanner,showBanner";
                PluginLogger.d(tag, msg);
                String url = currentBanner.getUrl();
                int width = currentBanner.getWidth();
                int height = currentBanner.getHeight();
                BannerManager.getInstance().showBanner(url, width, height);
            }
        }
    }

    private void stopPlayback() {
        try {
            // Stop playback at the player level
            PlayerBridge.stopPlayback();

            // This removes a queued MSG_START so that a start posted before this stop does not run
            // after it.
            this.mainHandler.removeMessages(1);

            // Stop current parsing task to prevent old results from being applied
            if (this.parseTask != null) {
                this.parseTask.markCancelled();
                this.parseTask = null;
            }
            // Stop load timer
            this.loadTimer.stopTimer();

            // Stop buffer timer
            this.bufferMonitor.endBufferTimer();

            // The spider state and cache are reset on every stop, so the next crawl starts without
            // a current key.
            SpiderState.reset();
            SpiderCache.reset();
        } catch (Throwable th) {
            // Silently ignore exceptions
        }
    }

    @Override
    public boolean hasKey(String event) {
        String cachedToken = SpiderState.currentKey;
        boolean empty = TextUtils.isEmpty(event);
        // This is true only for a non-empty event equal to SpiderState.currentKey.
        return !empty && TextUtils.equals(event, cachedToken);
    }

    /**
     * Retrieve playback link address
     *
     * @return Playback link address
     */
    @Override
    public String getUrl() {
        return currentUrl;
    }

    /**
     * @return index of the current source
     */
    @Override
    public int getDuration() {
        return currentIndex;
    }

    @Override
    public void refresh() {
        PlayReporter.getInstance().onExit();
    }

    @Override
    public void flush() {
        if (this.hasNoSources()) {
            return;
        }

        int currentIndex = this.currentIndex;
        // This moves to the next source and wraps around. For example, with 3 sources, index 2
        // goes to 0. The switch itself, and its bounds check, happen in getCachedValue.
        int next = currentIndex + 1;
        int sourceCount;
        boolean isTimeShift = (this.timeShiftPosition > 0L);

        if (isTimeShift) {
            sourceCount = this.tsSources.size();
        } else {
            sourceCount = liveSources.size();
        }

        int targetIndex = next;
        if (next >= sourceCount) {
            targetIndex = 0;
        }

        this.getCachedValue(targetIndex);
    }

    @Override
    public void sync() {
        PlayReporter.getInstance().onExit();
    }

    @Override
    public void update() {
        try {
            this.urlCache.clear();
            this.streamLoader.clear(SpiderConfig.getContext());
        } catch (Exception e) {
            // Silently ignore exceptions
        }
        this.pendingSources = null;
    }

    @Override
    public void notifyChanged() {
        boolean isTimeShift = (this.timeShiftPosition > 0L);

        // The timeshift start time feeds the resume offset computed in reset(). Live playback
        // instead restarts the auto-switch cycle count.
        if (isTimeShift) {
            this.playStartTime = SystemClock.uptimeMillis();
        } else {
            StreamCycleStrategy.resetCycle();
        }

        int playType = this.buildInfoStore.getPlayType();
        // Once play type 1 has been saved, success is reported on the first rendered frame in
        // isWithinRange instead of here.
        boolean needsInit = (playType == 1);

        if (!needsInit) {
            this.onPlaySuccess();
        }

        // The seek happens only when the parse result had both a positive duration and a positive
        // seekTo.
        if (this.parsedSource != null
                && this.parsedSource.getTotalBytes() > 0L
                && this.parsedSource.getStartTime() > 0L) {
            PlayerBridge.seekTo((int) this.parsedSource.getStartTime());
        }
    }

    /**
     * Non-empty entries of the "url" list become pending sources that the next setName2 plays
     * once, as type 1. If every entry is empty, the pending list is empty and is ignored.
     */
    @Override
    public void setHeaders(Map<String, List<String>> sourceInfo) {
        // Branch 1: sourceInfo is not null and not empty?
        if (sourceInfo != null && !sourceInfo.isEmpty()) {
            // Get URL list
            List<String> urlList = sourceInfo.get("url");

            // Branch 2: urlList is not null and not empty?
            if (urlList != null && !urlList.isEmpty()) {
                // Temporary list
                ArrayList<Stream.Source> sources = new ArrayList<>();

                for (String url : urlList) {
                    // Branch 3: url is not null and not empty?
                    if (!TextUtils.isEmpty(url)) {
                        Stream.Source source = Stream.Source.newBuilder().setUrl(url).build();
                        sources.add(source);
                    }
                }

                this.pendingSources = sources;
            }
        }
    }

    @Override
    public void setName2(String channelId) {
        String channelToPlay = channelId;

        // Log and reset playback state
        PluginLogger.i("LivePlayController1 playChannel:" + channelToPlay);

        // clear() only resets state when a channel was set. AdcDataUploader is told the previous
        // video ended before the new channel replaces text.
        this.clear();
        AdcDataUploader.getInstance().onVideoPlayEnd(true);
        PlayerBridge.dispatchPlayStart();
        this.decoderManager.loadDecoderType(channelToPlay);

        // Result unused
        TextUtils.equals(this.text, channelToPlay);

        // Update current channel
        this.text = channelToPlay;

        // Report the channel change to the reporting layer
        PlayReporter.getInstance().setUrl(channelToPlay);

        SpiderConfig.setToken(channelToPlay);

        // Self-built channel branch
        boolean isSelfBuild = (!TextUtils.isEmpty(channelId) && channelId.startsWith("ss_selfbuild_"));
        // Channels with the "ss_selfbuild_" prefix are refused when ChannelNameFilter reports the
        // current channel as listed.
        if (isSelfBuild) {
            boolean listed = ChannelNameFilter.isCurrentChannelListed();
            if (listed) {
                PlayReporter.getInstance().onSourceSwitched("自建频道暂不可用");
                PlayerBridge.dispatchStreamInvalid();
                return;
            }
        }

        // ADC source branch
        AdcSource adcSource = AdcSourceRepo.getInstance().getSource(channelId);
        List<Stream.Source> adcSources = (adcSource != null) ? adcSource.getSourceList() : null;

        if (adcSources != null && !adcSources.isEmpty()) {
            AdcDataUploader.getInstance().onVideoPlayStart();
            BannerManager.getInstance().setBannerVisible(true);

            this.adcSource = adcSource;
            this.liveSources = adcSources;
            this.tsSources = null;
            this.streamDataType = -1;

            if (adcSources.size() != 0) {
                Stream.Source targetSource = null;

                // ADC start index, at least 0
                int adcIndex = (adcSource != null) ? adcSource.getIndex() : -1;
                // A negative ADC index starts at the first source. For example, -1 becomes 0.
                int idx = Math.max(0, adcIndex);

                // Select main source
                Stream.Source chosen = adcSources.get(idx);

                // Handle startup position override
                Stream.Source finalSource = chosen;
                if (this.adcSource != null && chosen != null) {
                    long startPlayPos = this.adcSource.getStartPlayPos();
                    // For example, 1500 ms truncates to 1 s, which is not more than 1, so the
                    // position is cleared and the URL is left as is.
                    int startSeconds = (int) (startPlayPos / 1000L);
                    boolean notJustBeginning = (startSeconds > 1);

                    if (notJustBeginning) {
                        String originalUrl = chosen.getUrl();
                        boolean urlValid = !TextUtils.isEmpty(originalUrl);

                        if (!urlValid) {
                            // Invalid URL, reset startup position
                            this.adcSource.setStartPlayPos(0L);
                        } else {
                            boolean isHighVersion = VersionCompat.isHighVersion();

                            if (!isHighVersion) {
                                // Older versions: use ?start=xx query
                                String key = "?start=";
                                String mod = key + startSeconds;
                                String modUrl = originalUrl + mod;

                                Stream.Source newSrc = Stream.Source.newBuilder(chosen)
                                        .setUrl(modUrl)
                                        .build();
                                finalSource = newSrc;
                            } else {
                                // Newer versions: decode the link, append ?start=xx and re-encode as scp2p://
                                boolean rewritten = false;
                                try {
                                    // Strip the 8-character scheme prefix and decode
                                    String encoded = originalUrl.substring(8);
                                    String realLink = DeviceInfo.decodeUrl(encoded);

                                    if (realLink != null) {
                                        String key = "?start=";
                                        String mod = key + startSeconds;
                                        String tmp = realLink + mod;

                                        String enc = DeviceInfo.encodeUrl(tmp);
                                        String scpPrefix = "scp2p://";
                                        String modUrl = scpPrefix + enc;

                                        Stream.Source newSrc = Stream.Source.newBuilder(chosen)
                                                .setUrl(modUrl)
                                                .build();
                                        finalSource = newSrc;
                                        rewritten = true;
                                    }
                                } catch (Throwable th2) {
                                    // ignore
                                }

                                // Clear startup position only when the URL could not be rewritten
                                if (!rewritten) {
                                    this.adcSource.setStartPlayPos(0L);
                                }
                            }
                        }
                    } else {
                        // Small startup position, clear it
                        this.adcSource.setStartPlayPos(0L);
                    }
                }

                // Replace main source URL that may have been modified
                Stream.Source nextSource = finalSource;
                // This is a reference comparison, so it is true only when a new Source was built
                // above.
                if (nextSource != chosen) {
                    String oldUrl = chosen.getUrl();
                    String newUrl = nextSource.getUrl();
                    String infoTag = "LivePlayControllerV1";
                    String infoMsg = "handleContinuePlayUrl, url1:" + oldUrl + ", url2:" + newUrl;
                    PluginLogger.i(infoTag, infoMsg);

                    // Use set method to replace the corresponding source at idx
                    adcSources.set(idx, nextSource);
                }

                targetSource = nextSource;

                // Current index and source
                this.sourceIndexCache = idx;
                this.currentIndex = idx;
                this.currentSource = targetSource;
            }

            // ADC also starts playing via playCurrent
            if (this.currentSource != null) {
                this.playCurrent();
            } else {
                PlayerBridge.dispatchStreamInvalid();
            }

            return;

        } else {
            this.adcSource = null;
            BannerManager.getInstance().setBannerVisible(false);
        }

        // Pending sources are consumed once. Otherwise streams are loaded asynchronously and
        // arrive through streamListener.
        List<Stream.Source> pending = this.pendingSources;
        if (pending != null && !pending.isEmpty()) {
            this.onStreamsLoaded(pending, null, 1);
            this.pendingSources = null;
        } else {
            String startTag = "start load streams...";
            PluginLogger.i(startTag);

            int cacheMode = this.getCacheMode();

            this.streamLoader.loadStreams(channelId, this.streamListener, cacheMode);
        }
    }

    /**
     * Saves the decoder for the current channel
     */
    @Override
    public void setMode(int decoderType) {
        String msg = "saveChannelDecoder, decoderType:" + decoderType;
        this.decoderManager.setDecoderForChannel(this.text, decoderType);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        List<Stream.Source> sources = null;

        String title;
        String desc;

        boolean isTimeShift = this.timeShiftPosition > 0L;
        if (isTimeShift) {
            boolean hasSources = this.tsSources != null && !this.tsSources.isEmpty();
            if (hasSources) {
                sources = this.tsSources;
            }
            title = "Ts";
            desc = "_getCurrentStreams,id:";
        } else {
            boolean hasSources = this.liveSources != null && !this.liveSources.isEmpty();
            if (hasSources) {
                sources = this.liveSources;
            }
            title = "Live";
            desc = "_getCurrentStreams,id:";
        }

        // This returns null when the current mode has no sources. Otherwise all lists run in
        // parallel, one entry per non-null source.
        if (sources == null) {
            return null;
        }

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> rates = new ArrayList<>();
        ArrayList<String> definitions = new ArrayList<>();
        ArrayList<String> levels = new ArrayList<>();
        ArrayList<String> definitionLevels = new ArrayList<>();
        HashMap<String, List<String>> map = new HashMap<>();

        // Per-definition counters used in the display labels
        int hdCount = 1;
        int sdCount = 1;
        int uhdCount = 1;
        for (int i = 0; i < sources.size(); i++) {
            Stream.Source source = sources.get(i);
            if (source != null) {
                String name = source.getName();
                String sourceId = source.getSourceId();
                String url = source.getUrl();
                rates.add(String.valueOf(source.getRate()));
                long definition = source.getDefinition();
                // Each definition level has its own counter. For example, levels 2,2,1,3 get
                // labels numbered 1,2,1,1. Unknown levels are treated as 1.
                if (definition == 3L) {
                    definitions.add("超清" + uhdCount);
                    uhdCount++;
                } else if (definition == 2L) {
                    definitions.add("高清" + hdCount);
                    hdCount++;
                } else {
                    definition = 1L;
                    definitions.add("标清" + sdCount);
                    sdCount++;
                }
                definitionLevels.add(String.valueOf(definition));
                levels.add(String.valueOf(source.getLevel()));
                names.add(name);
                if (TextUtils.isEmpty(sourceId)) {
                    ids.add("");
                } else {
                    ids.add(sourceId);
                }
                urls.add(url);
                if (!sourceId.contains("Rui_")) {
                    // Titles number by position in the source list, counting from 1, so skipped
                    // null entries leave gaps.
                    titles.add("源" + (i + 1));
                } else {
                    titles.add("Rui源" + (i + 1));
                }
                PluginLogger.i(title + desc + sourceId + ",name:" + name + ",url:" + url);
            }
        }
        map.put("title", titles);
        map.put("name", names);
        map.put("ids", ids);
        map.put("urls", urls);
        map.put("rates", rates);
        map.put("definitions", definitions);
        map.put("levels", levels);
        map.put("dLevel", definitionLevels);
        return map;
    }

    @Override
    public void pause() {
        PlayReporter.getInstance().onChannelSwitch();
        stopPlayback();
        // The P2P session is stopped for the raw source URL kept in currentUrl.
        P2PManager.getInstance().stopPlay(currentUrl);
    }

    @Override
    public void resume() {
        int decoderType = this.decoderManager.getCurrentDecoder();

        this.stopPlayback();

        // The stream is restarted on the current decoder. stop() switches the decoder before
        // restarting.
        this.startPlay(decoderType);
    }

    @Override
    public void release() {
        PlayReporter.getInstance().markSwitchStart();
    }

    @Override
    public void stop() {
        this.decoderManager.switchDecoder();
        int nextDecoder = this.decoderManager.getCurrentDecoder();

        this.stopPlayback();

        this.startPlay(nextDecoder);
    }

    @Override
    public void remove(String url) {
        PlayerBridge.reportPlayError(this.text, this.currentIndex, url);
    }

    @Override
    public boolean isWithinRange(int what, int extra) {
        // what: Player status code (e.g., IMediaPlayer.MEDIA_INFO_BUFFERING_START)
        // extra: Extended parameter

        switch (what) {
            case 701: // IMediaPlayer.MEDIA_INFO_BUFFERING_START
                this.bufferMonitor.beginBufferTimer();
                PlayReporter.getInstance().stop();
                PlayerBridge.dispatchBufferStart();
                break;
            case 702: // IMediaPlayer.MEDIA_INFO_BUFFERING_END
                this.bufferMonitor.endBufferTimer();
                PlayReporter.getInstance().resetSession();
                PlayerBridge.dispatchBufferEndInvoke();
                break;
            case 3: // IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                // On the first rendered frame, success is reported here once play type 1 is saved.
                // Before that, renders on the hardware decoder (0) are counted, and the sixth
                // saves play type 1 with the firmware signature.
                boolean isInitialized = (this.buildInfoStore.getPlayType() == 1);

                if (isInitialized) {
                    this.onPlaySuccess();
                } else {
                    int currentDecoder = this.decoderManager.getCurrentDecoder();
                    if (currentDecoder == 0) {
                        this.switchCount++;
                        if (this.switchCount > 5) {
                            String version = Build.TIME + "_" + Build.VERSION.RELEASE;
                            this.buildInfoStore.savePlayType(1, version);
                        }
                    }
                }
                break;
        }

        // The method returns true for every code, including ones it does not handle.
        return true;
    }

    @Override
    public void reset() {
        String tag = "LivePlayControllerV1";
        String msg = "onCompletion";
        PluginLogger.i(tag, msg);

        boolean isAdcMode = this.adcSource != null;
        if (isAdcMode) {
            // ADC mode: advance to the next source
            this.loadTimer.stopTimer();
            this.bufferMonitor.endBufferTimer();

            // Rotate to the next source
            int listSize = this.liveSources.size();
            // ADC completion rotates through the sources. For example, with 3 sources, index 2
            // goes to 0.
            this.currentIndex = (this.currentIndex + 1) % listSize;

            Stream.Source nextSource = this.liveSources.get(this.currentIndex);

            // Report from the old source to the new source
            AdcDataUploader.getInstance().onVideoPlayNext(this.currentSource, nextSource);
            this.currentSource = nextSource;

            BannerManager.getInstance().setBannerVisible(true);
            this.playCurrent();
            return;
        }

        // Non-ADC source handling

        boolean hasRecorded = this.parsedSource != null;
        boolean hasUrl = !TextUtils.isEmpty(this.currentUrl);
        long endTime = hasRecorded ? this.parsedSource.getEndTime() : 0L;

        boolean needSeekPointCalc = false;
        if (hasRecorded && hasUrl && endTime > 0L) {
            String s = this.currentUrl;
            String vaciProtocol = "vaci://";
            needSeekPointCalc = s.startsWith(vaciProtocol);
        }

        // Calculate progress resume point
        if (needSeekPointCalc) {
            // Resume point derived from the stream's end time plus 2s
            long tsPos = this.timeShiftPosition;
            long endMs = this.parsedSource.getEndTime() * 1000L;
            // endTime is in seconds and the position is in milliseconds, plus 2 s. For example,
            // 600 s with a position of 500000 ms gives 600000 - 500000 + 2000 = 102000.
            this.resumeOffset = (endMs - tsPos) + 2000L;
        } else {
            if (this.playStartTime > 0L) {
                // The start is moved back 5 s before measuring the elapsed time. For example, a
                // start at 100000 with the clock now at 160000 gives 95000 and an offset of 65000.
                this.playStartTime -= 5000L;
                this.resumeOffset = SystemClock.uptimeMillis() - this.playStartTime;
            }
        }

        // Standard playback completion, handled by complete timer
        this.loadTimer.stopTimer();
        this.bufferMonitor.endBufferTimer();
        // Non-ADC completion is handed to the complete strategy. startPlay later adds resumeOffset
        // to the timeshift position.
        this.stallMonitor.onComplete();
    }

    @Override
    public void clear() {
        PlayReporter.getInstance().onChannelSwitch();
        boolean isTextEmpty = TextUtils.isEmpty(this.text);

        if (!isTextEmpty) {
            this.stopPlayback();
            this.text = "";
            // A position of -1 puts the mode checks back into live mode.
            this.timeShiftPosition = -1L;
            this.playStartTime = -1L;
            this.currentIndex = 0;
            this.liveSources = null;
            this.currentSource = null;
            this.streamDataType = -1;
            this.tsSources = null;
            this.currentTsSource = null;
            StreamCycleStrategy.resetCycle();
            this.bufferMonitor.restartBuffer();
            this.loadTimer.reset();
            this.stallMonitor.reset();
            this.seekMonitor.reset();
        }
    }

    @Override
    public void setCount(int decoder) {
        String msg = "togglePlayerDecoding, playerType:" + decoder;
        int oldDecoder = this.decoderManager.getCurrentDecoder();

        // 1 selects the software decoder, 2 selects the third decoder, and any other value resets
        // the decoder.
        if (decoder == 1) {
            this.decoderManager.useSoftwareDecoder();
        } else if (decoder == 2) {
            this.decoderManager.useThirdDecoder();
        } else {
            this.decoderManager.resetDecoder();
        }

        int newDecoder = this.decoderManager.getCurrentDecoder();
        boolean changed = (oldDecoder != newDecoder);

        // Playback restarts only when the decoder actually changed.
        if (changed) {
            int finalDecoder = this.decoderManager.getCurrentDecoder();
            this.stopPlayback();
            this.startPlay(finalDecoder);
        }
    }

    @Override
    public void setLevel(int level) {
        String tag = "LivePlayControllerV1";
        String msg = "saveDefaultDecoder:" + level;
        PluginLogger.i(tag, msg);
        this.decoderManager.setDecoderType(level);
    }

    @Override
    public void setIndex(int index) {
        // Empty implementation
    }

    @Override
    public void start() {
        if (this.hasNoSources()) {
            return;
        }

        int currentIndex = this.currentIndex;
        // This moves to the previous source and wraps around. For example, with 3 sources, index 0
        // goes to 2.
        int prevIndex = currentIndex - 1;

        int sourceCount;
        boolean isTimeShift = this.timeShiftPosition > 0L;

        if (isTimeShift) {
            sourceCount = this.tsSources.size();
        } else {
            sourceCount = this.liveSources.size();
        }

        int targetIndex = prevIndex;
        if (prevIndex < 0) {
            targetIndex = sourceCount - 1;
        }

        this.getCachedValue(targetIndex);
    }

    @Override
    public int getPosition() {
        return this.decoderManager.getDecoderIndex();
    }

    @Override
    public boolean containsKey(String key) {
        // This is the same check as hasKey, but against SpiderCache.currentKey.
        String tokenContainer = SpiderCache.currentKey;
        boolean isTokenEmpty = TextUtils.isEmpty(key);

        if (isTokenEmpty) {
            return false;
        }

        return TextUtils.equals(key, tokenContainer);
    }

    private void onStreamsLoaded(List streamList, List tsList, int type) {
        // Only the first delivery after a reset picks sources and starts playback. Once
        // streamDataType is not -1, later deliveries only overwrite the type and are otherwise
        // dropped. clear() and the ADC path of setName2 set it back to -1.
        if (this.streamDataType != -1) {
            this.streamDataType = type;
            PluginLogger.i("DATA TYPE COME");
            return;
        }

        // Both lists go through the same filter. A null timeshift list gives a count of 0 below.
        List<Stream.Source> filteredLive = StreamSourceFilter.filterSources(streamList);
        List<Stream.Source> filteredTs = StreamSourceFilter.filterSources(tsList);

        this.liveSources = filteredLive;
        this.tsSources = filteredTs;
        this.streamDataType = type;
        logStreams(this.liveSources);

        if (this.timeShiftPosition > 0) {
            // Timeshift Branch
            int count = filteredTs != null ? filteredTs.size() : 0;
            // The first timeshift source with a non-empty URL is chosen. sourceIndexCache records
            // the starting index for cycle detection in putBoolean.
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    Stream.Source source = this.tsSources.get(i);
                    if (source != null && !TextUtils.isEmpty(source.getUrl())) {
                        this.sourceIndexCache = i;
                        this.currentIndex = i;
                        this.currentTsSource = source;
                        break;
                    }
                }
            }

            if (this.currentTsSource != null) {
                PlayReporter.getInstance().startSourceSelect();
                this.playCurrent();
            } else {
                PlayReporter.getInstance().onPlayFailed("回看失败");
                PlayerBridge.dispatchPlayTimeShiftFail();
            }
        } else {
            // Regular Live Stream Branch
            int count = filteredLive != null ? filteredLive.size() : 0;

            if (count != 0) {
                String cachedUrl = this.urlCache.getSavedUrl(this.text);
                // When true, the cached URL is not used and the first source is played
                boolean isWhitelisted = (DeviceInfo.isNoCacheChannel(this.text)
                         || TextUtils.isEmpty(cachedUrl)
                         || !this.urlCache.isEnabled());

                int matchedIndex = -1;
                Stream.Source matchedSource = null;
                boolean found = false;

                for (int i = 0; i < count; i++) {
                    Stream.Source source = this.liveSources.get(i);
                    boolean useFirst = isWhitelisted;

                    if (useFirst) {
                        this.sourceIndexCache = i;
                        this.currentIndex = i;
                        this.currentSource = source;
                        found = true;
                        break;
                    }

                    String sourceUrl = source.getUrl();
                    boolean isEqual = TextUtils.equals(cachedUrl, sourceUrl);

                    if (isEqual) {
                        this.sourceIndexCache = i;
                        this.currentIndex = i;
                        this.currentSource = source;
                        found = true;
                        break;
                    }

                    // Only index 0 is ever recorded here, so without a URL match playback starts
                    // at the first source.
                    if (matchedSource == null) {
                        matchedIndex = i;
                        matchedSource = source;
                    }
                }

                if (!found) {
                    this.sourceIndexCache = matchedIndex;
                    this.currentIndex = matchedIndex;
                    this.currentSource = matchedSource;
                }
            }

            if (this.currentSource != null) {
                PlayReporter.getInstance().startSourceSelect();
                this.playCurrent();
            } else {
                PlayReporter.getInstance().onSourceSwitched("播放失败:无可用源");
                PlayerBridge.dispatchStreamInvalid();
            }
        }
    }

    @Override
    public void putLong(String channelId, long value) {
        String channel = channelId;
        long timestamp = value;

        PluginLogger.i("playTimeShift channelId:" + channel + ",playTime:" + timestamp);

        this.clear();
        PlayerBridge.dispatchPlayStart();
        this.decoderManager.loadDecoderType(channel);

        this.text = channel;
        PlayReporter.getInstance().changeUrl(this.text);

        // Store timestamp
        this.timeShiftPosition = timestamp;

        SpiderConfig.setToken(channel);

        // Load cached source
        int cacheMode = this.getCacheMode();
        // The loaded streams are filtered, and one is chosen, in onStreamsLoaded.
        this.streamLoader.loadStreams(this.text, this.streamListener, cacheMode);

        this.adcSource = null;
        BannerManager.getInstance().setBannerVisible(false);
    }

    @Override
    public void setRangeFlagged(int decoderType, int syncModeType, boolean state) {
        String msg = "toggleDecoder, decoderType:" + decoderType
                + ",syncMode:" + syncModeType + ",isSync:" + state;
    }

    @Override
    public int getRetryCount() {
        return this.decoderManager.getCurrentDecoder();
    }

    @Override
    public void setParams(Map<String, String> info) {
        boolean isInfoValid = (info != null && !info.isEmpty());

        if (!isInfoValid) {
            return;
        }

        // An empty or null map is ignored, so earlier parameters stay in place.
        PlayReporter.getInstance().setParams(info);

        AdcDataUploader.getInstance().setTrackParams(info);
    }

    @Override
    public void putBoolean(String errorCode, boolean isFinish) {
        PluginLogger.i("negativeNextStream,reason:" + errorCode + ",isRealPlayFail:" + isFinish);
        PlayReporter.getInstance().onAutoSwitch(errorCode);

        if (this.hasNoSources()) {
            return;
        }

        // In ADC mode a failure moves to the next channel instead of the next source.
        if (this.adcSource != null) {
            // ADC mode
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
            return;
        }

        if (this.timeShiftPosition > 0) {
            // Timeshift mode
            int nextIndex = this.currentIndex + 1;
            boolean isOverflow = nextIndex >= this.tsSources.size();
            this.currentIndex = isOverflow ? 0 : nextIndex;

            // The cycle count goes up each time the index returns to the starting source. For
            // example, with 3 sources starting at 1, it increases on reaching 1 after visiting 2
            // and 0. Once the count is exceeded, playback gives up.
            boolean isCycleComplete = this.currentIndex == this.sourceIndexCache;
            if (isCycleComplete) {
                StreamCycleStrategy.incrementCycle();
            }

            boolean isExceeded = StreamCycleStrategy.isCycleExceeded();
            if (isExceeded) {
                PlayReporter.getInstance().onPlayFailed("自动换源失败");
                PlayerBridge.dispatchPlayTimeShiftFail();
                return;
            }

            this.currentTsSource = this.tsSources.get(this.currentIndex);
            this.playCurrent();
            return;
        }

        // Live mode: increment and check cycle
        int nextIndex = this.currentIndex + 1;
        boolean isOverflow = nextIndex >= this.liveSources.size();
        this.currentIndex = isOverflow ? 0 : nextIndex;

        boolean isCycleComplete = this.currentIndex == this.sourceIndexCache;
        if (isCycleComplete) {
            StreamCycleStrategy.incrementCycle();
        }

        boolean isExceeded = StreamCycleStrategy.isCycleExceeded();
        if (isExceeded) {
            // Cycle exceeded, report failure
            PlayReporter.getInstance().onSourceSwitched("自动换源失败");
            this.bufferMonitor.endBufferTimer();
            this.loadTimer.stopTimer();
            PlayerBridge.dispatchStreamInvalid();
            return;
        }

        this.currentSource = this.liveSources.get(this.currentIndex);
        this.playCurrent();
    }

    @Override
    public void setRange(int what, int extra) {
        String errorMsg = "media error:what:" + what + ",extra:" + extra;

        PlayerBridge.reportPlayError(this.text, this.currentIndex, errorMsg);

        // =========================================================
        // Reporting
        // =========================================================
        try {
            String sourceId = null;

            if (this.timeShiftPosition > 0L) {
                if (this.currentTsSource != null) {
                    sourceId = this.currentTsSource.getSourceId();
                }
            } else {
                if (this.currentSource != null) {
                    sourceId = this.currentSource.getSourceId();
                }
            }

            boolean isIdValid = (sourceId != null && !TextUtils.isEmpty(sourceId));
            // The catch covers only this lookup. The timers are stopped afterwards in every case.
            if (!isIdValid) {
                Log.i("Stream_error", "id empty");
            }
        } catch (Exception e) {
            String msg = e.getMessage() + "]";
            Log.i("Stream_error", msg);
        }

        // =========================================================
        // Stop timers
        // =========================================================
        this.loadTimer.stopTimer();
        this.bufferMonitor.endBufferTimer();

        boolean hasAdcSource = this.adcSource != null;
        if (hasAdcSource) {
            AdcDataUploader.getInstance().onVideoPlayEnd(false);
            PlayerBridge.invokeNextChannel();
            return;
        }

        // Regular handling
        this.seekMonitor.onError(what, extra);
    }

    @Override
    public int getCachedValue(int targetIndex) {
        // The method returns 0 after switching and -100 when the current mode has no sources or
        // the index is out of range. For example, with 3 sources, index 3 returns -100 and leaves
        // the index unchanged.
        if (this.hasNoSources()) {
            return -100;
        }

        int index = targetIndex;
        int result = -100;

        boolean isTimeShift = this.timeShiftPosition > 0;

        if (isTimeShift) {
            // =========================================================
            // Timeshift (Replay) Mode
            // =========================================================
            int count = this.tsSources.size();
            boolean isValid = index >= 0 && index < count;

            if (isValid) {
                this.currentIndex = index;
                this.currentTsSource = this.tsSources.get(index);

                PlayReporter.getInstance().onManualSwitch();

                this.playCurrent();

                result = 0;
            }

        } else {
            // =========================================================
            // Live (Normal) Mode
            // =========================================================
            int count = this.liveSources.size();
            boolean isValid = index >= 0 && index < count;

            if (isValid) {
                this.currentIndex = index;
                this.currentSource = this.liveSources.get(index);

                PlayReporter.getInstance().onManualSwitch();

                this.playCurrent();

                result = 0;
            }
        }

        return result;
    }

    /**
     * Resolves the play URL in the background and posts the result to the main handler.
     */
    private class ParseTask extends SafeThreadTask {
        private String playUrl;
        /**
         * This is volatile because markCancelled runs on the main thread while doInBackground
         * reads it on the worker thread.
         */
        private volatile boolean cancelled = false;
        private int decoder = 0;
        private int playerType = 0;

        void setPlayUrl(String url) {
            this.playUrl = url;
        }

        void setPlayerType(int type) {
            this.playerType = type;
        }

        void markCancelled() {
            this.cancelled = true;
        }

        void setDecoder(int decoder) {
            this.decoder = decoder;
        }

        @Override
        protected Object doInBackground() {
            // The result is posted to the main handler as message 3 with a LegacyMediaInfo, or as
            // message 2 when it is null. errorCode carries the decoder and retryCount carries the
            // player type, which onParserSuccess passes to syncPlayerType.
            LegacyMediaInfo mediaInfo = null;

            if (this.cancelled) {
                PluginLogger.i("Cancel play");
                return null;
            }

            String processedUrl = this.playUrl;
            String result = SpiderAgent.crawl(SpiderConfig.getContext(), processedUrl);

            boolean hasResult = !TextUtils.isEmpty(result);
            if (hasResult) {
                boolean isJson = result.startsWith("{");

                if (!isJson) {
                    // Crawl result is not in JSON format
                    mediaInfo = new LegacyMediaInfo(result);
                    mediaInfo.setErrorCode(this.decoder);

                    int playerTypeValue = this.playerType;
                    int defaultType = DecoderSelector.DEFAULT_TYPE;

                    boolean needReplace = false;
                    hasResult = !TextUtils.isEmpty(result);
                    if (hasResult) {
                        // The player type is forced to 1 when the plain-text result equals one
                        // fixed address or contains one fixed host fragment. This overrides the
                        // type the caller asked for.
                        boolean hit = result.equals("http://live.cgtn.com/1000/prog_index.m3u8")
                                || result.contains("miguvideo.com");
                        needReplace = hit;
                    }

                    if (needReplace) {
                        playerTypeValue = 1;
                    }

                    this.playerType = playerTypeValue;
                    mediaInfo.setRetryCount(playerTypeValue);
                } else {
                    // Crawl result is in JSON format
                    try {
                        JSONObject json = new JSONObject(result);
                        String playUrl = json.optString("url");

                        // An invalid "url" is treated the same as a missing one: mediaInfo stays
                        // null and the main handler gets a parse failure.
                        if (CodecUtils.isInvalidUrl(playUrl)) {
                            playUrl = null;
                        }

                        boolean isPlayUrlNull = playUrl == null;
                        if (isPlayUrlNull) {
                            mediaInfo = null;
                        } else {
                            Map<String, String> headers = new HashMap<>();
                            JSONObject headerObj = json.optJSONObject("headers");

                            if (headerObj != null) {
                                Iterator<String> keys = headerObj.keys();

                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = headerObj.optString(key);
                                    // Every header value is stored with a leading space, so "abc"
                                    // becomes " abc".
                                    String combinedValue = " " + value;
                                    headers.put(key, combinedValue);
                                }
                            }

                            mediaInfo = new LegacyMediaInfo(playUrl);
                            mediaInfo.setErrorCode(this.decoder);

                            // Without a "player" key the requested player type is kept. seekTo,
                            // duration and endTime default to 0 when absent, which leaves the seek
                            // in notifyChanged and the resume calculation in reset inactive.
                            int parseType = json.optInt("player", -1);
                            if (parseType == -1) {
                                parseType = this.playerType;
                            }
                            mediaInfo.setRetryCount(parseType);

                            mediaInfo.setStartTime(json.optLong("seekTo"));
                            mediaInfo.setTotalBytes(json.optLong("duration"));
                            mediaInfo.setEndTime(json.optLong("endTime"));
                            mediaInfo.setHeaders(headers);
                        }
                    } catch (Throwable th) {
                        String errMsg = "getDataSource exp:" + Log.getStackTraceString(th);
                        PluginLogger.i(errMsg);
                        mediaInfo = null;
                    }
                }
            } else {
                String sourceId;
                String sourceUrl;
                if (LivePlayController.this.currentSource != null) {
                    sourceId = LivePlayController.this.currentSource.getSourceId();
                    sourceUrl = LivePlayController.this.currentSource.getUrl();
                } else if (LivePlayController.this.currentTsSource != null) {
                    sourceId = LivePlayController.this.currentTsSource.getSourceId();
                    sourceUrl = LivePlayController.this.currentTsSource.getUrl();
                } else {
                    sourceId = null;
                    sourceUrl = null;
                }
                // An empty crawl result is reported against whichever source is set, live first,
                // and then falls through to the parse-failure message.
                PlayReporter.getInstance().setParam(sourceId, "empty ===" + sourceUrl);
            }

            // This is checked again after the crawl, which can take a long time. A task cancelled
            // by stopPlayback or a newer startPlay while crawling then never posts a result over
            // the newer source.
            if (this.cancelled) {
                PluginLogger.i("Cancel play2");
                return null;
            }

            if (mediaInfo == null) {
                PluginLogger.i("playDataSource null,MSG_PARSE_FAIL");
                LivePlayController.this.mainHandler.sendEmptyMessage(2);
            } else {
                String url = mediaInfo.getUrl();
                String str = "getPlayDataSource result==>" + url;
                PluginLogger.i(str);

                Message msg = LivePlayController.this.mainHandler.obtainMessage(3, mediaInfo);
                LivePlayController.this.mainHandler.sendMessage(msg);
            }
            return null;
        }
    }

    // region merged from the v2 controller (LivePlayController.2.java)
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

    public void setVipMode(boolean vipTry) {
        this.tryWatch = vipTry;
        vipMode = DeviceInfo.isVipUser();
    }

    /**
     * This only loads and stores the stream lists for the channel. It does not clear state or
     * start playback.
     */
    public void playChannelAtPosition(String channelId, long timeShift) {
        PluginLogger.i("Play_Flow_Tag", "playChannel:" + channelId);
        timeShiftPosition = timeShift; //回看流播放
        this.text = channelId;
        PlayReporter.getInstance().refreshPlayId(channelId);
        SpiderConfig.setToken(channelId);
        streamLoader.loadStreams(channelId, new StreamListener() {
            @Override
            public void onStreamLoaded(String channel, Common.Respone code, List<Stream.Source> liveSources, List<Stream.Source> tsSources, int quality, int lines) {
                if (!TextUtils.isEmpty(LivePlayController.this.text) && LivePlayController.this.text.equals(channel)) {
                    if (null != liveSources && !liveSources.isEmpty()) { // 有源不走缓存
                        applyStreams(liveSources, tsSources);
                    } else {
                        loadFromCache();
                    }
                }
            }

            @Override
            public void onStreamError(String channelId, Throwable codingObj) {
                loadFromCache();
            }

            private void loadFromCache() {
                try {
                    String data = streamLoader.getSavedStreams(text);
                    // A missing cache entry or "streams" array throws here, and the lists are left
                    // unchanged.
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

            private void applyStreams(List liveSources, List tsSources) {
                if (null != streamSorter) {
                    LivePlayController.this.liveSources = streamSorter.filterByRate(liveSources);
                    LivePlayController.this.tsSources = streamSorter.filterByRate(tsSources);
                } else {
                    LivePlayController.this.liveSources = liveSources;
                    LivePlayController.this.tsSources = tsSources;
                }
            }
        }, getCacheMode());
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
     * A null source is never available. When VersionCompat.isSupported() is true, only definition
     * 3 counts as available.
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

    public void onSeekComplete() {
    }
    // endregion
}
