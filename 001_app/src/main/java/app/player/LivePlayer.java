/*
 * Plays live and time-shifted TV channels: it picks the channel to start with, keeps the current
 * channel, its group and that group's channel list, and moves between channels, areas and groups
 * on key presses. Requests go through switchToChannel or playAtInGroup, which set the current
 * channel and reach startCurrentPlay; after its network, channel and VIP checks, reportPlayInfo
 * hands the channel id to PluginManager, with a seek time when seekOffset is positive. Player
 * events arrive through the PlayerEventListener methods, which update playState, playing and
 * playStartTime and forward to whichever callback interfaces are set. seekOffset and playStartTime
 * together give the playback position, and stopAll clears both, so any position to keep must be
 * read before stopAll runs.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;

import app.base.AppContext;
import app.account.AccountManager;
import app.base.core.channel.ChannelConstants;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.base.core.channel.ChannelRepository;
import app.channel.ChannelUtil;
import app.stats.ClickStats;
import app.base.core.intent.PlayIntentActions;
import app.time.ServerClock;
import app.live.base.core.MediaEventListener;
import lib.base.core.custom.CustomChannelStore;
import app.util.AdClickHandler;
import app.ad.AdManager;
import app.ad.SplashAdStore;
import app.player.listener.AdEventListener;
import app.player.tools.TipTimer;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.ChannelListStore;
import app.util.EpgCache;
import app.util.LastChannelStore;
import app.util.MainHandler;
import app.util.NetworkUtils;
import app.util.OfflineManager;
import app.util.PlaybackCleaner;
import app.util.ToastUtil;

import app.live.media.view.MediaPlayerView;

import com.norrovex.base.R;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.player.LiveHost;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;
import c.m.e.prefs.PrefsStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播播放器核心类
 * <p>
 * 封装播放器的核心逻辑，通过接口与外部通信。
 * </p>
 */
public class LivePlayer implements PlayerEventListener  {

    /**
     * Application context from the constructor argument; used for preferences, network checks,
     * toasts, stats uploads and the splash ad store.
     */
    private final Context appContext;
    /**
     * Created once in the constructor, registered with LiveHost as the play control, stopped by
     * onStopPlayback and released by releasePlayer.
     */
    private final PlayerCore playerCore;
    /**
     * View built from playerCore's render and decode configs; attachView places it in the host
     * container and getDecoderMode reads its decode mode.
     */
    private final MediaPlayerView mediaPlayer;
    /**
     * Listener last bound to mediaPlayer; bindPlayerListener compares against it by reference to
     * skip binding the same object twice.
     */
    private MediaEventListener playerListener;

    /** 当前频道（静态引用） */
    public static Channel.PinDao lastChannel;
    /** 当前频道 */
    private Channel.PinDao currentChannel;
    /** 当前分组的频道列表 */
    private List<Channel.PinDao> channelList;
    /** 当前分组 */
    private Channel.PGroup currentGroup;

    // ========== 回调接口 ==========

    /** 播放器 UI 回调 */
    public interface PlayerUiCallback {
        /** 加载中 */
        void onLoading();
        /** 播放失败 */
        void onFailed();
        /** 需要 VIP */
        void onNeedVip();
        /** 进度更新 */
        void onProgress(int percent);

        /** 频道切换完成 */
        void onChannelChanged(Channel.PinDao channel, boolean split);

        /** 播放请求已接受 */
        void onChannelPlayed(Channel.PinDao channel);

        /** 频道保存完成 */
        void onChannelSaved(Channel.PinDao channel, boolean offline);

        /** 播放器是否可见 */
        boolean isVisible();

    }
    /** 动作回调 */
    public interface PlayerActions {
        /**
         * Called from onStreamInvalid, after playback has been stopped.
         */
        void onSwitch();
        /**
         * Called from onObtainStreamsFail, after playback has been stopped.
         */
        void onRetry();
        /**
         * Called from onStreamLimited, which does not stop playback first.
         */
        void onClose();
    }

    /**
     * Optional; every call site checks for null, so the player runs with no UI callback set.
     */
    private PlayerUiCallback uiCallback;
    /**
     * Set by setActionListener; receives onSwitch, onRetry or onClose from the stream failure
     * events.
     */
    private PlayerActions actionListener;
    private long lastFailTime = 0;

    /** 播放状态监听 */
    public interface PlaybackStateListener {
        /**
         * Called from the onPlay event, before playStartTime is set.
         */
        void onPlay();
        /**
         * Called from showLoading, so it signals buffering rather than a user pause.
         */
        void onPause();
        /**
         * Called from onPlayStopped, just before playState becomes 1.
         */
        void onStopped();
        /**
         * Called from reportPlayInfo just before the channel id is handed to PluginManager.
         */
        void onSourceReady();
        /**
         * Called from onStopPlayback, which stopAll runs on every stop and channel switch.
         */
        void onRelease();
    }

    /**
     * Filled by the setStateListener overload that takes a PlaybackStateListener; the other
     * overload fills homeStateListener.
     */
    private PlaybackStateListener stateListener;

    /** Playback state as the home screen (SSHomeActivity) shows it. */
    public interface StateListener {
        /**
         * Sent from onPlay when the stream starts.
         */
        void onPlayStarted();
        /**
         * Sent by startCurrentPlay once its checks pass, before the play request is made.
         */
        void onLoading();
        /**
         * Sent from showLoading.
         */
        void onBuffering();
        /**
         * Sent from onBufferEnd.
         */
        void onLoadingFinished();
        /**
         * Sent after stopAll, with invalidReason already set for the invalid-stream view.
         */
        void onStreamInvalid();
        /**
         * Sent when obtaining streams fails, after stopAll and invalidReason are set.
         */
        void onStreamError();
        /**
         * Sent from onStreamLimited rather than from any timer in this class.
         */
        void onStreamTimeout();
        /**
         * Receives currentChannel, which may be null.
         */
        void onStreamResumed(Channel.PinDao dao);
        /**
         * Sent from setCurrentChannel; the second argument receives its changed flag, true when
         * the new channel is a different object from the old one.
         */
        void onChannelChanged(Channel.PinDao channel, boolean isFastOKPlay);
        /**
         * Sent by startCurrentPlay when a VIP channel is requested without VIP rights.
         */
        void onVipRequired();
        void onLoginRequired();
        /**
         * Sent from onStopPlayback on every stop.
         */
        void onStopCounter();
    }

    /** The home screen's overlay views that follow the player. */
    public interface ViewListener {
        void showChannelPoster(Channel.PinDao channel, boolean isFastOKPlay);
        void refreshRalteNia(boolean noCache);
        void closeRightsViews();
        /**
         * Has no call site in this class.
         */
        void onAdChanged();
        /**
         * Sent from onPlayTimeShiftFail after playback has returned to live.
         */
        void onCloseTimeshift();
        /**
         * Sent from updateShiftPlayTime; the duration is not passed on.
         */
        void onTimeshiftUpdate();
        void onChannelFocus(int position);
    }

    /**
     * Filled by setStateListener(StateListener); carries playback progress to the home screen.
     */
    private StateListener homeStateListener;
    /**
     * Filled by setViewListener; it is sent channel-switch and time-shift changes.
     */
    private ViewListener viewListener;
    /** Why the current stream can't play, for the invalid-stream view. */
    private String invalidReason = "";


    /**
     * Maps the view's integer decode mode: 0 is system, 1 hardware, 2 software and any other value
     * intelligent; without a view the result is system.
     */
    public DecoderMode getDecoderMode() {
        if (mediaPlayer == null) return DecoderMode.DECODER_SYSTEM;
        int mode = mediaPlayer.getDecodeMode();
        if (mode == 1) return DecoderMode.DECODER_HARDWARE;
        if (mode == 2) return DecoderMode.DECODER_SOFTWARE;
        if (mode == 0) return DecoderMode.DECODER_SYSTEM;
        return DecoderMode.DECODER_INTELLIGENT;
    }


    /** 当前频道索引 */
    private int channelIndex = -1;
    /** 回放偏移时间（ms） */
    private long seekOffset = 0;
    /** 播放开始时间（ms） */
    private long playStartTime = 0;
    /** 时移状态（由回放偏移计算） */
    private int timeShiftState = 0;
    /** 播放状态（0=停止） */
    private int playState = 0;
    /** 是否正在播放 */
    private boolean playing = false;
    /** 是否已上报首次播放 */
    private boolean reported = false;
    /** 上次按键时间（防抖） */
    private long lastClickTime = 0;
    /** 上次返回时间 */
    private long lastBackTime = 0;

    // ========== 构造函数 ==========

    /**
     * 创建播放器
     *
     * @param context   上下文
     * @param videoView 视频渲染容器
     */
    public LivePlayer(Context context, ViewGroup videoView) {
        // Only the application context is kept in fields; the passed context is still used to
        // build the view and for the creation upload.
        this.appContext = context.getApplicationContext();
        // Must be set here because isFavroityEnabled reads it; the field declared below the
        // constructor has no initializer, so this assignment stands.
        this.spUtils = new PrefsStore(appContext, "settings.prefs");

        // 初始化播放器核心
        playerCore = new PlayerCore(appContext, null);
        // The core gets no surface; it receives the view built next through setPlayerView.
        playerCore.setSurface(null);
        // The view's render and decode settings come from the core, plus PluginManager's
        // render-refresh flag.
        mediaPlayer = new MediaPlayerView(
                context,
                playerCore.getRenderConfig(),
                playerCore.getDecodeConfig(),
                PluginManager.getNeedRefreshRender()
        );
        // Links the core to the view before the aspect ratio is applied on the next line.
        playerCore.setPlayerView(mediaPlayer);
        // The ratio chosen in the menu is kept across starts.
        playerCore.toggleAspectRatio(ServerClock.getInstance().getScreenMode());
        // Clears the container and adds the player view, filling it.
        attachView(videoView);
        // The core itself takes the view's prepared, info, error, completion and seek callbacks.
        bindPlayerListener(playerCore);

        // 注册播放控制
        LiveHost.setPlayControl(playerCore);
        // Registers this object, a PlayerEventListener, as the LiveHost callback, so its event
        // methods below receive player events.
        LiveHost.setLiveHostCallback(this);

        // 上报播放器创建
        DataUploader.uploadUm(context, "player_create", null);

        // 广告点击处理器回调
        AdClickHandler.getInstance().setCallback(this);
    }

    /**
     * Settings store for "settings.prefs"; in this class it is read only by isFavroityEnabled.
     */
    private PrefsStore spUtils;

    // ========== 对外公开 API ==========

    // ---------- 播放控制 ----------

    /**
     * 当前播放分类是否为收藏
     */
    private boolean isFavroityEnabled() {
        // Reads "play_cate" with an empty default, so a missing key counts as not enabled; only
        // the exact value "favroity_id" enables it.
        String currentCate = spUtils.getString("play_cate", "");
        return "favroity_id".equals(currentCate);
    }
    /**
     * 返回列表中当前频道之后的频道（到末尾时回到开头）
     */
    public Channel.PinDao getNextChannel() {
        // channelList must be non-empty even when the search then uses ChannelListStore's global
        // list instead.
        if (channelList == null || channelList.isEmpty()) return null;
        List<Channel.PinDao> channels;
        // In the favroity category the current group's list is searched; otherwise the global list
        // from ChannelListStore.
        if (isFavroityEnabled()) {
            channels = channelList;
        } else {
            channels = ChannelListStore.getInstance().getChannels();
            if (channels == null || channels.size() == 0) return null;
        }
        return findNextIn(channels);
    }
    /**
     * 在列表中查找当前频道之后的频道（到末尾时回到开头）
     */
    private Channel.PinDao findNextIn(List<Channel.PinDao> channels) {
        // Updates channelIndex as a side effect; with no match in the list the result is null and
        // channelIndex is unchanged.
        Channel.PinDao last = null;
        boolean findChannel = false;
        for (int i = 0; i < channels.size(); i++) {
            Channel.PinDao current = channels.get(i);
            // A match needs equal pid and buildId; TextUtils.equals treats two null buildIds as
            // equal.
            if (currentChannel != null && current != null
                    && current.getPid().equals(currentChannel.getPid())
                    && TextUtils.equals(current.getBuildId(), currentChannel.getBuildId())) {
                findChannel = true;
                channelIndex = i;
            }
            // Once matched, each later iteration steps channelIndex from its own value, not from
            // i. Example with [A, B, C, D]: current C matches at i=2, index becomes 3, D is
            // returned; current D matches at i=3, index wraps to 0, A is returned.
            if (findChannel) {
                if (channelIndex == channels.size() - 1) {
                    channelIndex = 0;
                } else {
                    channelIndex++;
                }
                if (channels.size() > channelIndex) {
                    last = channels.get(channelIndex);
                }
                // A null entry at the stepped index does not end the search; the next iteration
                // steps once more, and if the loop has no iterations left, null is returned.
                if (last != null) return last;
            }
        }
        return last;
    }

    /**
     * 返回列表中当前频道之前的频道（到开头时回到末尾）
     */
    public Channel.PinDao getPreviousChannel() {
        // Same preconditions and list choice as getNextChannel.
        if (channelList == null || channelList.isEmpty()) return null;
        List<Channel.PinDao> channels;
        if (isFavroityEnabled()) {
            channels = channelList;
        } else {
            channels = ChannelListStore.getInstance().getChannels();
            if (channels == null || channels.size() == 0) return null;
        }
        return findPreviousIn(channels);
    }

    /**
     * 获取当前频道
     * @return 当前频道
     */
    public Channel.PinDao getCurrentChannel() {
        return currentChannel;
    }

    /**
     * 在列表中查找当前频道之前的频道（到开头时回到末尾）
     */
    private Channel.PinDao findPreviousIn(List<Channel.PinDao> channels) {
        Channel.PinDao last = null;
        boolean findChannel = false;
        // This mirrors findNextIn but scans backward. After the match, each iteration steps
        // channelIndex down and wraps from 0 to the last index. For example, with 5 channels and
        // the match at index 0, the result is index 4.
        for (int i = channels.size() - 1; i >= 0; i--) {
            Channel.PinDao current = channels.get(i);
            if (currentChannel != null && current != null
                    && current.getPid().equals(currentChannel.getPid())
                    && TextUtils.equals(current.getBuildId(), currentChannel.getBuildId())) {
                findChannel = true;
                channelIndex = i;
            }
            if (findChannel) {
                if (channelIndex == 0) {
                    channelIndex = channels.size() - 1;
                } else {
                    channelIndex--;
                }
                if (channels.size() > channelIndex) {
                    last = channels.get(channelIndex);
                }
                // A null entry at the stepped index makes the next iteration step down once more
                // rather than returning.
                if (last != null) return last;
            }
        }
        return last;
    }

    /**
     * 获取频道播放时间（毫秒）
     * 录像播放
     * @return 播放时间 毫秒
     */
    public long getElapsedTime() {
        // Returns -1 without a channel and 0 while live (seekOffset 0), which switchToChannel uses
        // to tell live from time-shift. Otherwise it is the seek start plus wall time since
        // onPlay: seekOffset T with 90 s played gives T + 90000; before onPlay, playStartTime is 0
        // and the result is T.
        if (currentChannel == null) return -1;
        long time = 0;
        if (playStartTime == 0) {
            time = 0;
        } else {
            time = System.currentTimeMillis()-playStartTime;
        }
        if (seekOffset != 0) {
            return seekOffset + time;
        }
        return 0;
    }

    /**
     * 从 Intent 的 action 解析目标频道
     */
    private Channel.PinDao resolveChannelFromIntent(Intent intent) {
        // The action must be non-null; startWithIntent checks it before calling.
        String action = intent.getAction();
        Channel.PinDao channel;
        if (action.equals(PlayIntentActions.ACTION_NEXT)) {
            // Next and previous depend on the current channel, so at startup they resolve to null
            // unless a channel is already set.
            channel = getNextChannel();
        } else if (action.equals(PlayIntentActions.ACTION_PREVIOUS)) {
            channel = getPreviousChannel();
        } else if (action.equals(PlayIntentActions.ACTION_PLAY_ID)) {
            String channelId = intent.getStringExtra(PlayIntentActions.EXTRA_ID);
            channel = ChannelRepository.getInstance().findById(channelId);
        } else if (action.equals(PlayIntentActions.ACTION_PLAY_NUMBER)) {
            // A missing number extra passes -1 to the lookup.
            int channelNumber = intent.getIntExtra(PlayIntentActions.EXTRA_NUMBER, -1);
            channel = ChannelRepository.getInstance().findByNumber(channelNumber);
        } else if (action.equals(PlayIntentActions.ACTION_PLAY_NAME)) {
            String channelName = intent.getStringExtra(PlayIntentActions.EXTRA_NAME);
            channel = ChannelRepository.getInstance().findByName(channelName);
        } else {
            // Unknown actions give null, so startup moves on to its fallbacks.
            channel = null;
        }
        return channel;
    }

    /**
     * 当前频道是否为列表最后一个且当前分组为最后一个分组
     */
    public boolean isAtLastChannel() {
        // indexOf uses equals; with an empty channelList it returns -1, which equals size - 1, so
        // the list test holds.
        boolean last = channelList != null && currentChannel != null
                && channelList.indexOf(currentChannel) == channelList.size() - 1;
        return last && ChannelRepository.getInstance().isLastGroup(currentGroup);
    }

    // ========== Intent 启动解析 ==========

    /**
     * 从 Intent 解析目标频道并启动播放
     *
     * @param intent 启动 Intent
     */
    public void startWithIntent(Intent intent) {
        // The start channel is chosen in order: splash ad jump, intent action, default channel,
        // last played channel, first non-null channel of the default group, then index 0 of the
        // first group with channels.
        ClickStats.reportEvent("开机进入");
        Channel.PinDao startChannel = null;

        // 尝试通过广告启动
        Advertisement.Ad ad = SplashAdStore.getInstance(appContext).getSplashAd();
        // Only a splash ad with a jump can choose the channel.
        if (ad != null && ad.getJump() != null) {
            Advertisement.Jump jump = ad.getJump();
            Advertisement.JumpType type = jump.getType();
            // A channel jump plays the channel found by the jump URL.
            if (type == Advertisement.JumpType.TypePindao) {
                String liveUrl = jump.getUrl();
                if (!TextUtils.isEmpty(liveUrl)) {
                    startChannel = ChannelRepository.getInstance().findByUrl(liveUrl);
                }
            } else if (type == Advertisement.JumpType.TypeProgram) {
                String liveUrl = jump.getUrl();
                if (!TextUtils.isEmpty(liveUrl)) {
                    startChannel = ChannelRepository.getInstance().findByUrl(liveUrl);
                }
                if (startChannel != null) {
                    long baseTime = 0;
                    try {
                        // A missing "start_time" makes parseLong throw on null; this and any other
                        // parse error leave baseTime at 0, so the channel plays live.
                        baseTime = Long.parseLong(jump.getParamsMap().get("start_time"));
                    } catch (Exception e) {
                        baseTime = 0;
                    }
                    if (baseTime > 0) {
                        // Returns here so the playFirstChannel at the end does not also run;
                        // seekToProgram starts playback once its programme lookup finishes.
                        seekToProgram(startChannel, baseTime);
                        return;
                    }
                }
            }
        }

        // 尝试通过 Intent 启动
        if (startChannel == null && intent != null && intent.getAction() != null) {
            // An intent whose "from" extra equals "lejia_zm_xc" skips action lookup and goes to
            // the fallbacks.
            if (!"lejia_zm_xc".equals(intent.getStringExtra("from"))) {
                startChannel = resolveChannelFromIntent(intent);
            }
        }

        // 兜底：默认频道
        if (startChannel == null) {
            // Reached only when neither the ad nor the intent chose a channel.
            startChannel = ChannelRepository.getInstance().getDefaultChannel();
        }

        // 兜底：上次播放
        if (startChannel == null) {
            startChannel = LastChannelStore.getInstance().getLastChannel();
        }

        // 兜底：默认组第一个
        if (startChannel == null) {
            Channel.PGroup defaultGroup = null;
            List<Channel.PGroup> groups = ChannelRepository.getInstance().getGroups();
            // Takes the first group that ChannelGroups treats as default.
            for (Channel.PGroup group : groups) {
                if (ChannelGroups.isDefaultGroup(group)) {
                    defaultGroup = group;
                    break;
                }
            }
            if (defaultGroup != null) {
                List<Channel.PinDao> channels = ChannelRepository.getInstance().getChannelsOf(defaultGroup);
                if (channels != null && !channels.isEmpty()) {
                    // Skips null entries and takes the first real channel.
                    for (Channel.PinDao ch : channels) {
                        if (ch != null) {
                            startChannel = ch;
                            break;
                        }
                    }
                }
            }
            // 再兜底：任意分组第一个
            if (startChannel == null) {
                // This last fallback reads each group's own list and takes index 0 as it stands.
                for (Channel.PGroup g : groups) {
                    if (g == null) continue;
                    List<Channel.PinDao> channels = g.getPsList();
                    if (channels != null && !channels.isEmpty()) {
                        startChannel = channels.get(0);
                        break;
                    }
                }
            }
        }

        // May pass null when no group has channels; switchToChannel then returns false and nothing
        // plays.
        playFirstChannel(startChannel);
    }

    /**
     * Sets the group and list for the channel (unchanged for null), makes the one-time "fPlay"
     * upload shared with seekToProgram through the reported flag, then switches to the channel.
     */
    private void playFirstChannel(Channel.PinDao channel) {
        updateGroupOf(channel, null);
        // 上报统计
        if (!reported) {
            // Set before the upload so only the first start is reported, whichever path reaches
            // it.
            reported = true;
            String name = channel == null ? "null" : channel.getPName();
            Map<String, Object> map = new HashMap<>();
            map.put("CName", name);
            DataUploader.uploadUm(appContext, "fPlay", map);
        }
        switchToChannel(channel);
    }

    /**
     * 跳转到指定节目时间点播放
     *
     * @param channel   目标频道
     * @param baseTime  时间基准（秒）
     */
    private void seekToProgram(final Channel.PinDao channel, final long baseTime) {
        // baseTime is in seconds: it is multiplied by 1000 for the EPG request but compared as is
        // with programme start and end.
        if (channel == null) return;
        EpgCache.getInstance().getPrograms(channel, baseTime * 1000, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                // Without programme data the channel plays live instead.
                if (programs == null) {
                    playFirstChannel(channel);
                    return;
                }
                ProgramOuterClass.Program current = null;
                List<ProgramOuterClass.Program> programList = programs.getProgramsList();
                if (programList != null && !programList.isEmpty()) {
                    for (ProgramOuterClass.Program p : programList) {
                        // Picks the programme with start at or before baseTime and end after it.
                        // Example: programme 3600 to 10800 and baseTime 5000 gives playAt with
                        // 3,600,000 ms, its start.
                        if (p != null && p.getStart() <= baseTime && p.getEnd() > baseTime) {
                            current = p;
                            break;
                        }
                    }
                }

                // No programme covers the time, so the channel plays live.
                if (current == null) {
                    playFirstChannel(channel);
                    return;
                }

                // 上报统计
                if (!reported) {
                    reported = true;
                    String name = channel == null ? "null" : channel.getPName();
                    Map<String, Object> map = new HashMap<>();
                    map.put("CName", name);
                    DataUploader.uploadUm(appContext, "fPlay", map);
                }

                // Replay starts at the programme start converted to milliseconds, not at baseTime.
                playAt(channel, current.getStart() * 1000);
            }
        });
    }

    /**
     * 按键移动频道（上下切换）
     *
     * @param isUp 移动方向，true 为列表索引加一
     * @return 是否触发了切换
     */
    public boolean moveByKey(boolean isUp) {
        // Key presses pass no callback, so only the return value reports a switch.
        return moveChannel(isUp, null);
    }

    /**
     * 移动频道
     *
     * @param isUp     移动方向，true 为列表索引加一（可由设置反转）
     * @param callback 结果回调
     * @return 是否触发切换
     */
    public boolean moveChannel(boolean isUp, final ResultCallback callback) {
        // Returns before triggerClick when there is no current channel.
        if (currentChannel == null) return false;
        // Runs before the debounce check, so presses the debounce rejects still trigger it.
        PluginManager.triggerClick();

        long now = System.currentTimeMillis();
        // Presses within 300 ms of the last accepted press return false without moving
        // lastClickTime. Example: accepted at 1000, a press at 1250 is rejected, one at 1310 is
        // accepted.
        if (now - lastClickTime < 300) return false;
        lastClickTime = now;

        int direction = isUp ? 1 : -1;
        // The "KEY_Turn_Key" setting reverses the direction.
        if (ServerClock.getInstance().getBoolean("KEY_Turn_Key", false)) {
            direction = -direction;
        }

        if (currentGroup == null || channelList == null || channelList.isEmpty()) {
            // Reloads the group and list when either is missing or empty.
            updateGroupOf(currentChannel, currentGroup);
        }

        // With no group found the move cannot go on.
        if (currentGroup == null || channelList == null) return false;

        Channel.PinDao target = null;
        ChannelRepository repo = ChannelRepository.getInstance();

        // With an empty group, the move skips to the neighbouring group: forward starts at its
        // first channel, backward at its last.
        if (channelList.isEmpty()) {
            // 频道列表为空，切换分组
            if (direction > 0) {
                Channel.PGroup nextGroup = repo.getNextGroup(currentGroup);
                if (nextGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                currentGroup = nextGroup;
                channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                target = channelList.get(0);
            } else {
                Channel.PGroup prevGroup = repo.getPreviousGroup(currentGroup);
                if (prevGroup == null) {
                    showToast("已经是第一个了");
                    return false;
                }
                currentGroup = prevGroup;
                channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                target = channelList.get(channelList.size() - 1);
            }
            // The callback reports true before switchToChannel runs, whatever that switch returns.
            if (callback != null) callback.onResult(true);
            switchToChannel(target);
            return true;
        }

        // Region groups move through the current channel's area list first, then the neighbouring
        // area, then the neighbouring group.
        if (ChannelGroups.isRegionGroup(currentGroup)) {
            List<Channel.PinDao> areaList = repo.getAreaChannels(currentChannel);
            // A channel missing from the area list has index -1: forward gives 0, the first entry,
            // and backward gives -2, which goes to the previous area.
            int targetIndex = areaList.indexOf(currentChannel) + direction;
            if (targetIndex >= areaList.size()) {
                String nextArea = AreaUtils.getAdjacentArea(currentChannel.getArea(), true);
                if (!TextUtils.isEmpty(nextArea)) {
                    // The next area starts at 0; if it has no channels, 0 is still past its end
                    // and the next group is used.
                    areaList = ChannelRepository.getInstance().getChannelsByArea(nextArea);
                    targetIndex = 0;
                }
            }
            // Past the end with no next area, or an empty one, moves to the next group's first
            // channel.
            if (targetIndex >= areaList.size()) {
                Channel.PGroup nextGroup = repo.getNextGroup(currentGroup);
                if (nextGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                currentGroup = nextGroup;
                channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                target = channelList.get(0);
            } else if (targetIndex < 0) {
                // 上一个地区，没有则上一个分组
                String prevArea = AreaUtils.getAdjacentArea(currentChannel.getArea(), false);
                if (!TextUtils.isEmpty(prevArea)) {
                    List<Channel.PinDao> prevAreaList = ChannelRepository.getInstance().getChannelsByArea(prevArea);
                    int idx = prevAreaList.size() - 1;
                    if (idx >= 0) {
                        target = prevAreaList.get(idx);
                        targetIndex = idx;
                    }
                }
                // targetIndex stays negative only when there is no previous area or it has no channels.
                if (targetIndex < 0) {
                    Channel.PGroup prevGroup = repo.getPreviousGroup(currentGroup);
                    if (prevGroup == null) {
                        showToast("已经是第一个了");
                        return false;
                    }
                    currentGroup = prevGroup;
                    channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                    target = channelList.get(channelList.size() - 1);
                }
            } else {
                // Still inside the current area's list.
                target = areaList.get(targetIndex);
            }
        } else {
            // A channel missing from channelList gives -1 + direction: forward picks the first
            // channel, backward gives -2 and moves to the previous group.
            int selectedIndex = channelList.indexOf(currentChannel) + direction;
            // Past the end crosses to the next group's first channel, or shows a toast and fails
            // when there is none.
            if (selectedIndex >= channelList.size()) {
                Channel.PGroup nextGroup = repo.getNextGroup(currentGroup);
                if (nextGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                currentGroup = nextGroup;
                channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                target = channelList.get(0);
            } else if (selectedIndex < 0) {
                Channel.PGroup prevGroup = repo.getPreviousGroup(currentGroup);
                if (prevGroup == null) {
                    showToast("已经是第一个了");
                    return false;
                }
                currentGroup = prevGroup;
                channelList = ChannelRepository.getInstance().getChannelsOf(currentGroup);
                target = channelList.get(channelList.size() - 1);
            } else {
                target = channelList.get(selectedIndex);
            }
        }

        // Returns true once a target is chosen, even if switchToChannel then declines to play it.
        if (callback != null) callback.onResult(true);
        switchToChannel(target);
        return true;
    }

    /** 操作结果回调 */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * 当前频道按指定时间回放
     *
     * @param seekToTimeMs 目标播放时间（毫秒）
     */
    public void playCurrentAt(long seekToTimeMs) {
        // Non-positive times are ignored, so this never switches to live.
        if (seekToTimeMs > 0) {
            if (currentChannel != null) {
                playAt(currentChannel, seekToTimeMs);
            }
        }
    }

    /**
     * 播放频道内指定时间的节目
     *
     * @param channel       频道
     * @param seekToTimeMs  目标播放时间（毫秒）
     */
    public void playAt(Channel.PinDao channel, long seekToTimeMs) {
        // A null group lets updateGroupOf look up the channel's group.
        playAtInGroup(channel, null, seekToTimeMs);
    }

    /**
     * 在指定分组内播放频道内指定时间的节目（回放/回看）
     *
     * @param channel       频道
     * @param group         指定分组（传 null 时自动匹配首个所属分组）
     * @param seekToTimeMs  目标播放时间（毫秒）
     */
    public void playAtInGroup(Channel.PinDao channel, Channel.PGroup group, long seekToTimeMs) {
        // Rejects null channels and non-positive times. resetPlayTime clears seekOffset and
        // playStartTime before the new offset is set, so the position restarts from seekToTimeMs;
        // stopAll is not called here.
        if (channel == null || seekToTimeMs <= 0) return;
        resetPlayTime();
        this.seekOffset = seekToTimeMs;
        // setCurrentChannel and its callbacks run only when ChannelUtil treats the channels as
        // different.
        if (!ChannelUtil.isSameChannel(this.currentChannel, channel)) {
            setCurrentChannel(channel);
        }
        updateGroupOf(channel, group);
        if (uiCallback != null) uiCallback.onChannelPlayed(channel);
        // startCurrentPlay reaches reportPlayInfo, which uses playTsChannel because seekOffset is
        // positive.
        startCurrentPlay(true);
    }

    /** 重新上报数据 */
    public void refreshPlayInfo() {
        // Re-issues the PluginManager play request for currentChannel at the current seekOffset;
        // currentChannel must be non-null because reportPlayInfo reads it.
        reportChannelPlay();
    }

    /**
     * 刷新指定频道及其所属分组的播放信息
     *
     * @param channel 频道
     * @param group   频道所属分组（传 null 时自动匹配首个所属分组）
     */
    public void updateGroupOf(Channel.PinDao channel, Channel.PGroup group) {
        // With a null group the repository finds one; if none is found, currentGroup and
        // channelList keep their old values.
        if (channel == null) return;
        if (group == null) {
            group = ChannelRepository.getInstance().findGroup(channel);
        }
        if (group != null) {
            this.currentGroup = group;
            this.channelList = ChannelRepository.getInstance().getChannelsOf(group);
        }
    }

    /**
     * 切换线路(换源)
     * 依次在自建分组、系统分组、所属分组中查找当前频道，都没有时播放默认分组第一个频道。
     *
     */
    public void switchSource() {
        // A match found in any branch plays live through playInGroup, or when time-shifting is set
        // as current and restarted at the same position by startPlayback.
        Channel.PinDao channel = getCurrentChannel();
        if (channel != null) {
            List<Channel.PinDao> channels = null;
            //选择自建频道
            if (ChannelGroups.isCustomGroup(currentGroup)) {
                channels = CustomChannelStore.getInstance(AppContext.appContext).getChannels();
                if (channels != null && !channels.isEmpty()) {
                    ChannelGroupItem item = ChannelGroups.createLocalGroup();
                    ChannelRepository.getInstance().saveChannels(item.getGroup(), channels);
                    currentGroup = ChannelRepository.getInstance().findGroupById(ChannelConstants.GROUP_SELFBUILD);
                    Channel.PinDao match = null;
                    for (Channel.PinDao candidate : channels) {
                        if (candidate == null) continue;
                        // Custom channels are matched by name alone.
                        if (TextUtils.equals(candidate.getPName(), channel.getPName())) {
                            match = candidate;
                            break;
                        }
                    }
                    if (match != null) {
                        // seekOffset 0 means live playback.
                        if (seekOffset == 0) {
                            // currentChannel is cleared so that switchToChannel does not treat
                            // match as the current channel and skip it.
                            currentChannel = null;
                            playInGroup(match, currentGroup);
                        } else {
                            // setCurrentChannel notifies the callbacks; startPlayback then keeps
                            // the current time-shift position.
                            setCurrentChannel(match);
                            startPlayback();
                        }
                    }
                    // Returns even when no name matched, so this branch never reaches the
                    // default-group fallback once the store has channels.
                    return;
                }
            }
            //选择默认分组
            if (ChannelGroups.isFavoriteGroup(currentGroup)) {
                channels = ChannelListStore.getInstance().getChannels();
                if (channels != null && !channels.isEmpty()) {
                    Channel.PinDao match = null;
                    for (Channel.PinDao candidate : channels) {
                        if (candidate == null) continue;
                        if (candidate.getPNumber() == channel.getPNumber()
                                && TextUtils.equals(candidate.getPid(), channel.getPid())
                                && TextUtils.equals(candidate.getPName(), channel.getPName())) {
                            match = candidate;
                            break;
                        }
                    }
                    if (match != null) {
                        if (seekOffset == 0) {
                            currentChannel = null;
                            playInGroup(match, currentGroup);
                        } else {
                            setCurrentChannel(match);
                            startPlayback();
                        }
                    }
                    // As in the custom branch, returns whether or not a match was found.
                    return;
                }
            }
            // Other groups are resolved from the current channel and group, then matched by the
            // same three fields.
            currentGroup = ChannelRepository.getInstance().resolveGroup(currentChannel, currentGroup);
            if (currentGroup != null) {
                channels = ChannelRepository.getInstance().getChannelsOf(currentGroup);
            }
            if (channels != null && !channels.isEmpty()) {
                Channel.PinDao match = null;
                boolean found = false;
                for (Channel.PinDao candidate : channels) {
                    if (candidate == null) continue;
                    if (candidate.getPNumber() == channel.getPNumber()
                            && TextUtils.equals(candidate.getPid(), channel.getPid())
                            && TextUtils.equals(candidate.getPName(), channel.getPName())) {
                        match = candidate;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    if (seekOffset == 0) {
                        currentChannel = null;
                        playInGroup(match, currentGroup);
                    } else {
                        setCurrentChannel(match);
                        startPlayback();
                    }
                    return;
                }
            }
        }
        //没有可切换的频道，播放默认分组第一个频道，否则重新走启动流程
        Channel.PGroup defaultGroup = null;
        // Reached with no current channel, with no channels to search, or when the last branch
        // found no match.
        List<Channel.PGroup> groups = ChannelRepository.getInstance().getGroups();
        for (Channel.PGroup group : groups) {
            if (ChannelGroups.isDefaultGroup(group)) {
                defaultGroup = group;
                break;
            }
        }
        if (defaultGroup != null) {
            List<Channel.PinDao> channels = defaultGroup.getPsList();
            if (channels != null && !channels.isEmpty()) {
                // Plays the default group's first list entry in that group.
                playInGroup(channels.get(0), defaultGroup);
                return;
            }
        }
        // The null intent skips the intent step; the splash ad and the remaining fallbacks still
        // apply.
        startWithIntent(null);
    }

    /** 刷新当前分组，校验 VIP 后通知加载，并从当前回看位置重新播放 */
    private void startPlayback() {
        // Refreshes group and list, stops and returns on a VIP channel without rights, otherwise
        // reloads at the current position.
        updateGroupOf(currentChannel, currentGroup);
        // VIP 校验
        if (ChannelUtil.isVipChannel(currentChannel) && !AccountManager.getInstance().isVip()) {
            stopAll();
            if (uiCallback != null) uiCallback.onNeedVip();
            return;
        }
        // 显示加载
        if (uiCallback != null) uiCallback.onLoading();
        // Read before stopAll, which clears seekOffset and playStartTime. Example: seekOffset T
        // with 30 s played gives T + 30000, so replay resumes there; live gives 0 and stays live,
        // and no channel gives -1, which also plays live.
        long offset = getElapsedTime();
        stopAll();
        seekOffset = offset;
        startCurrentPlay(true);
    }
    /** 在重新加载的当前分组内按 pid 播放频道
     * @param newChanel    指定播放的频道（按 pid 匹配，找不到时取组内第一个）
     * @param seekToTimeMs 可选：播放偏移时间（毫秒）
     * */
    public void playByPidInGroup(Channel.PinDao newChanel, long seekToTimeMs) {
        // Reloads the current group; with no channels the full startup chain runs instead.
        Channel.PGroup group = ChannelRepository.getInstance().reloadGroup(currentGroup);
        List<Channel.PinDao> channels = ChannelRepository.getInstance().getChannelsOf(group);
        if (channels == null || channels.isEmpty()) {
            startWithIntent(null);
            return;
        }
        String pid = newChanel != null ? newChanel.getPid() : "";
        Channel.PinDao channel = null;
        for (Channel.PinDao ch : channels) {
            if (ch == null) continue;
            // An empty or null pid matches nothing, so the group's first channel is used.
            if (TextUtils.isEmpty(pid)) continue;
            if (TextUtils.equals(pid, ch.getPid())) {
                channel = ch;
                break;
            }
        }
        if (channel == null) {// 取组内第一个
            channel = channels.get(0);
        }
        // The seek time is kept only when the channel found has the requested pid; otherwise the
        // fallback plays live.
        if (!TextUtils.equals(channel.getPid(), pid)) {
            seekToTimeMs = 0;
        }
        if (seekToTimeMs == 0) {
            // Clearing currentChannel stops switchToChannel from skipping a channel equal to the
            // current one.
            currentChannel = null;
            playInGroup(channel, group);
        } else {
            // playAt updates the group again through updateGroupOf, finding it by lookup.
            playAt(channel, seekToTimeMs);
        }
    }
    /**
     * 获取当前播放的分组
     * @return 当前分组
     */
    public Channel.PGroup getCurrentGroup() {
        return currentGroup;
    }

    /**
     * 在指定分组内重新拉取列表并播放
     * @param channel 指定播放的频道
     * @param group   指定分组（null 时取频道所属第一个分组）
     */
    public boolean playInGroup(Channel.PinDao channel, Channel.PGroup group) {
        // Returns false for null, for an equal channel that is already playing live, for offline
        // channels and when startCurrentPlay refuses.
        updateGroupOf(channel, group);
        return switchToChannel(channel);
    }

    /** 停止播放 */
    public void stopAll() {
        playState = 0;
        playStartTime = 0;
        playing = false;
        // resetPlayTime clears seekOffset, so callers that keep a time-shift position read it
        // before calling stopAll.
        resetPlayTime();
        // onStopPlayback() notifies onRelease and stops the core before the plugin is stopped.
        onStopPlayback();
        PluginManager.stopPlay();
    }

    /** 释放播放器 */
    public void releasePlayer() {
        // Releases only the core; playback state and callbacks stay as they are.
        playerCore.release();
    }

    // ---------- 状态查询 ----------

    /** 是否正在播放 */
    public boolean isPlaying() { return playing; }

    /** 播放状态是否为 2 */
    public boolean isPaused() { return playState == 2; }

    /** 是否停止 */
    public boolean isStopped() { return playState == 0; }

    // ---------- UI 交互 ----------

    /** 处理返回键，返回 true 表示已消费 */
    public boolean handleBackPress() {
        // Consumed only during time-shift. Two presses within 2000 ms return to live: first at t
        // shows a toast, second at t+1500 goes live, but at t+2500 it only shows the toast again.
        if (seekOffset > 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackTime > 2000) {
                showToast("再按一次退出回到直播");
                lastBackTime = now;
            } else {
                showToast("已回到直播");
                stopAll();
                // Re-sets the same channel so the callbacks fire with changed false; stopAll has
                // cleared seekOffset, so the restart is live.
                setCurrentChannel(currentChannel);
                startCurrentPlay(true);
            }
            // The first press of the pair is consumed too.
            return true;
        }
        return false;
    }

    /** 设置播放器 UI 回调 */
    public void setUiCallback(PlayerUiCallback callback) {
        this.uiCallback = callback;
    }

    /** 设置动作回调 */
    public void setActionListener(PlayerActions listener) {
        this.actionListener = listener;
    }

    /** 设置播放状态回调 */
    public void setStateListener(PlaybackStateListener listener) {
        this.stateListener = listener;
    }

    /** 设置首页播放状态回调 */
    public void setStateListener(StateListener listener) {
        // Same name as the PlaybackStateListener setter; the argument type selects which field is
        // filled.
        this.homeStateListener = listener;
    }

    /** 设置首页浮层回调 */
    public void setViewListener(ViewListener listener) {
        this.viewListener = listener;
    }

    /** The host of the channel's pop-up ads; AdManager calls it back. */
    public void setAdListener(AdEventListener listener) {
        // Stored on the AdManager singleton, replacing any earlier listener there.
        AdManager.getInstance(appContext).adCallback = listener;
    }

    /** 当前分组的频道列表 */
    public List<Channel.PinDao> getChannelList() {
        // Returns the field itself, so callers see the list object the player navigates.
        return channelList;
    }

    /**
     * Empty until a stream failure event sets a reason.
     */
    public String getInvalidReason() {
        return invalidReason;
    }

    /** Whether there is channel information to show (a current channel). */
    public boolean hasChannelInfo() {
        return currentChannel != null;
    }

    public Channel.PinDao getChannelInfo() {
        return currentChannel;
    }

    /** The menu is locked while the current channel waits for VIP rights. */
    public boolean isMenuLocked() {
        // The same condition startCurrentPlay uses to refuse playback.
        return currentChannel != null && ChannelUtil.isVipChannel(currentChannel) && !AccountManager.getInstance().isVip();
    }

    /**
     * 按 pid 播放频道，seekToTimeMs 大于 0 时回看该时间点，否则直播
     */
    public void playShift(String pid, long seekToTimeMs) {
        // An unknown pid does nothing.
        Channel.PinDao channel = ChannelRepository.getInstance().findById(pid);
        if (channel == null) {
            return;
        }
        if (seekToTimeMs > 0) {
            playAt(channel, seekToTimeMs);
        } else {
            // Live playback may be skipped by switchToChannel when this channel is already the
            // current one.
            playInGroup(channel, null);
        }
    }

    // ========== PlayerEventListener 实现 ==========

    @Override
    public void onPlay() {
        Log.i("LivePlayer", "onPlay: " + (currentChannel == null ? "" : currentChannel.getPid()));
        if (stateListener != null) stateListener.onPlay();
        if (homeStateListener != null) homeStateListener.onPlayStarted();
        // Set only on the first onPlay after a reset, so repeat onPlay calls keep the elapsed-time
        // base.
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
        ClickStats.reportStartPlay();
        TipTimer.getInstance().scheduleNext(-1);
        // onPlay() and showLoading() both set playState to 2, so isPaused() reports true in both cases.
        playState = 2;
        playing = true;
        // 保存播放历史
        LastChannelStore.getInstance().saveLastChannel(currentChannel);
        if (currentChannel != null) {
            AppConfig2.saveLastChannelId(currentChannel.getPid());
        }
    }

    @Override
    public void onNextProgram(Map<String, String> mediaInfo, long width) {}

    @Override
    public void showPayInfo() {}

    @Override
    public void onNegativeChangeStream(int data) {
        // The int from the event is passed on as the progress percent.
        if (uiCallback != null) uiCallback.onProgress(data);
        // Another stream of the same channel took over.
        if (homeStateListener != null) homeStateListener.onStreamResumed(currentChannel);
    }

    @Override
    public void onBufferEnd() {
        if (homeStateListener != null) homeStateListener.onLoadingFinished();
    }

    @Override
    public void showLoading() {
        // Buffering sets the same state as onPlay, so isPaused stays true.
        playState = 2;
        if (stateListener != null) stateListener.onPause();
        if (homeStateListener != null) homeStateListener.onBuffering();
    }

    @Override
    public void onStopPlayback() {
        // Notifies both listeners before stopping the core.
        if (stateListener != null) stateListener.onRelease();
        if (homeStateListener != null) homeStateListener.onStopCounter();
        playerCore.stop();
    }

    @Override
    public void onPlayTimeShiftFail() {
        // Used when the resource lookup throws.
        String playFailed = "播放回看失败，已为您返回直播！";
        try {
            // Cleared before the lookup so it happens even if the lookup fails.
            playStartTime = 0;
            playFailed = appContext.getResources().getString(R.string.live_time_shift_play_failed);
        } catch (Exception ignored) {}
        showToast(playFailed);
        // Drops seekOffset so startCurrentPlay plays live; playback is not stopped first.
        resetPlayTime();
        startCurrentPlay(true);
        if (uiCallback != null) uiCallback.onFailed();
        if (viewListener != null) viewListener.onCloseTimeshift();
    }

    @Override
    public void onPlayStopped() {
        if (stateListener != null) stateListener.onStopped();
        // State 1 makes both isPaused and isStopped false.
        playState = 1;
    }

    @Override
    public void onStreamLimited() {
        if (actionListener != null) actionListener.onClose();
        // Playback is not stopped here, unlike the other two failure events.
        invalidReason = "当前频道播放受限，请稍后再试";
        if (homeStateListener != null) homeStateListener.onStreamTimeout();
    }

    @Override
    public void nextChannel() {
        // Subject to the same 300 ms debounce and direction reversal as key presses.
        moveByKey(true);
    }

    @Override
    public void setIsHighStream(int cacheSize, boolean error, boolean stall) {
    }

    @Override
    public void setHasVipStream(boolean error, String msg) {
    }

    @Override
    public void setHasVipStream(boolean enabled, boolean error, String msg) {
    }

    @Override
    public void updateShiftPlayTime(long duration) {
        // The duration is not passed on.
        if (viewListener != null) viewListener.onTimeshiftUpdate();
    }

    @Override
    public void onObtainStreamsFail() {
        // Stops first, then asks the action listener to retry and shows the error state.
        stopAll();
        if (actionListener != null) actionListener.onRetry();
        invalidReason = "获取播放源失败，请稍后重试";
        if (homeStateListener != null) homeStateListener.onStreamError();
    }

    @Override
    public void onStreamInvalid() {
        // Stops first, then asks the action listener to switch and shows the invalid state.
        stopAll();
        if (actionListener != null) actionListener.onSwitch();
        invalidReason = "当前频道信号源失效，请切换其他频道";
        if (homeStateListener != null) homeStateListener.onStreamInvalid();
    }

    @Override
    public void onPlayDefaultStreams(Map<String, String> logInfo) {
    }

    // ========== 内部通信 ==========

    private void bindPlayerListener(MediaEventListener listener) {
        // A reference comparison, so binding the same listener again does nothing.
        if (playerListener == listener) return;
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        this.playerListener = listener;
    }


    private void showToast(final String text) {
        // Empty or null text shows nothing; the toast is posted through MainHandler rather than
        // shown directly.
        if (TextUtils.isEmpty(text)) return;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(appContext, text);
            }
        });
    }

    /** 校验网络、频道与 VIP 后上报并开始播放当前频道 */
    public boolean startCurrentPlay(boolean forceValidation) {
        // Checks run in order network, channel, VIP; each failure reports a play failure and
        // returns false without stopping anything.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            ClickStats.reportPlayFail();
            return false;
        }
        if (currentChannel == null) {
            ClickStats.reportPlayFail();
            return false;
        }
        // VIP 校验
        if (ChannelUtil.isVipChannel(currentChannel) && !AccountManager.getInstance().isVip()) {
            ClickStats.reportPlayFail();
            if (uiCallback != null) uiCallback.onNeedVip();
            if (homeStateListener != null) homeStateListener.onVipRequired();
            return false;
        }

        // Missing group fields are reported as empty strings.
        String groupName = currentGroup != null ? currentGroup.getGName() : "";
        String groupId = currentGroup != null ? currentGroup.getGId() : "";
        ClickStats.reportPlay(
                currentChannel.getPName(),
                currentChannel.getPid(),
                currentChannel.getTagCode(),
                groupName,
                groupId,
                "",
                currentChannel.getPType(),
                ChannelUtil.getSourceType(currentChannel),
                false
        );
        if (homeStateListener != null) homeStateListener.onLoading();
        // This call issues the actual play request, so true means the request was made, not that
        // the stream has started.
        refreshPlayInfo();
        return true;
    }

    /** 切换到指定频道并启动播放 */
    private boolean switchToChannel(Channel.PinDao newChannel) {
        // A null target resets lastFailTime and returns false before anything is stopped.
        if (newChannel == null) {
            lastFailTime = 0;
            return false;
        }
        // Runs before the same-channel check, so it also runs when the switch is skipped.
        PlaybackCleaner.getInstance().clean();
        // An equal channel is switched only when the UI is visible and playback stopped, or when
        // time-shifting. Example: live and playing gives playState 2 and elapsed 0, so false;
        // time-shifting gives a non-zero elapsed time and restarts live.
        if (newChannel.equals(currentChannel)) {
            boolean visible = uiCallback != null && uiCallback.isVisible()
                    && playState == 0;
            if (!visible && getElapsedTime() == 0) {
                return false;
            }
        }
        // The offline flag reaches the UI before playback is stopped.
        boolean offline = OfflineManager.getInstance().isOffline(newChannel);
        if (uiCallback != null) {
            uiCallback.onChannelSaved(newChannel, offline);
        }
        // Clears seekOffset, so a switch always plays live.
        stopAll();
        // Rights views of the previous channel do not stay over the new one.
        if (viewListener != null) viewListener.closeRightsViews();
        setCurrentChannel(newChannel);
        // An offline channel becomes current but does not play.
        if (offline) return false;
        return startCurrentPlay(true);
    }

    /** 更新时移状态并上报当前播放频道信息 */
    public void reportChannelPlay() {
        // The time-shift state is updated before the play request is made.
        updatePlayState();
        reportPlayInfo();
    }

    /** 重置播放时间 */
    public void resetPlayTime() {
        // Zeroes both values behind getElapsedTime and sets the time-shift state back to 0.
        seekOffset = 0;
        playStartTime = 0;
        updatePlayState();
    }

    /** 根据 seekOffset 更新时移状态 */
    public void updatePlayState() {
        // seekOffset 0 or less is state 0; an offset not above ServerClock's server time is state
        // 2, a larger one state 1, compared directly without unit conversion.
        if (seekOffset <= 0) {
            timeShiftState = 0;
        } else if (seekOffset <= ServerClock.getInstance().getServerTime()) {
            timeShiftState = 2;
        } else if (seekOffset > ServerClock.getInstance().getServerTime()) {
            timeShiftState = 1;
        }
    }

    /** 设置画面比例（0 适应屏幕, 1 原始比例, 2 4:3, 3 16:9，见 DataUtil.getScreenData），并保存 */
    public void setScreenMode(int mode) {
        // Saved through ServerClock; the constructor applies ServerClock's getScreenMode at
        // startup.
        playerCore.toggleAspectRatio(mode);
        ServerClock.getInstance().putInt(ServerClock.KEY_SCREEN_MODE, mode);
    }

    /** 设置解码器类型 */
    public void setDecoderType(int type) {
        // Applied to the core and saved through ServerClock.
        playerCore.setDecoder(type);
        ServerClock.getInstance().saveDecoderType(type);
    }

    public void attachView(ViewGroup videoView) {
        // A null container adds nothing, but the view is still kept on; a non-null one loses all
        // its earlier children.
        if(videoView!=null){
            videoView.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            videoView.addView(mediaPlayer.getView(), lp);
        }
        mediaPlayer.getView().setKeepScreenOn(true);
    }

    /** 设置当前频道并通知回调 */
    public boolean setCurrentChannel(Channel.PinDao channel) {
        // A reference comparison; the callbacks fire even when the same channel is set again.
        // lastChannel is static, so it is shared across all instances.
        boolean changed = (channel != currentChannel);
        this.currentChannel = channel;
        lastChannel = channel;
        if (uiCallback != null) uiCallback.onChannelChanged(channel, changed);
        if (homeStateListener != null) homeStateListener.onChannelChanged(channel, changed);
        return true;
    }

    public int findCurrentIndex() {
        // A null list or a channel not in it gives 0, which is also stored in channelIndex, shared
        // with findNextIn and findPreviousIn.
        channelIndex = channelList == null ? -1 : channelList.indexOf(currentChannel);
        if(channelIndex < 0) {
            channelIndex = 0;
        }
        return channelIndex;
    }

    /**
     *设置播放信息上报参数并开始播放
     */
    private void reportPlayInfo() {
        // currentChannel must be non-null; startCurrentPlay checks this before calling
        // refreshPlayInfo.
        final Channel.PinDao newChannel = currentChannel;
        Map<String, String> map = new HashMap<>();
        map.put("channelNum", String.valueOf(newChannel.getPNumber()));
        map.put("channelName", newChannel.getPName());
        // Group fields fall back to "空" when there is no group.
        map.put("categoryName", currentGroup==null ? "空" : currentGroup.getGName());
        map.put("categoryId", currentGroup==null ? "空" : currentGroup.getGId());
        map.put("categoryType", currentGroup==null ? "空" : currentGroup.getTagCode());
        map.put("channelTag", newChannel.getTagCode());
        map.put("channelArea", newChannel.getArea());
        map.put("startModel", ClickStats.getStartModel()+"");
        map.put("startType", ClickStats.getStartType());
        // Tracking parameters are set before the play call that follows.
        PluginManager.setTrackParams(map);
        String channelId = newChannel.getPid();
        if(stateListener != null) {
            stateListener.onSourceReady();
        }
        // A positive seekOffset replays from that point; otherwise resetPlayTime clears
        // playStartTime and the channel plays live.
        if(seekOffset > 0){
            PluginManager.playTsChannel(channelId, seekOffset);
        }else{
            resetPlayTime();
            PluginManager.playChannel(channelId);
        }
    }


}
