/*
 * Loads pop-up ads from the "pop" ad request into adList, picks one for the current channel and
 * posts it on the main handler after its delay. Shows are counted per ad code, and when a dialog
 * is already up or the player is not ready, a delayed reload task retries. showAd filters adList
 * with isAdValid and the channel or label match, takes the first ad still under its show count,
 * and otherwise resets repeatable ads; ShowAdTask then opens an AdDialogFragment or tells the
 * AdEventListener. setAdList also releases a splash request that arrived before the list, and
 * showSplash runs a one-second countdown over the first current picture ad, ending through skipAd.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import api.live.Advertisement;
import api.live.Channel;

import app.account.AccountManager;
import app.ad2.AdDialogFragment;
import app.api.ApiRequests;
import app.api.HttpClient;
import app.api.JsonParser;
import app.base.AppContext;
import app.channel.ChannelUtil;
import app.time.ServerClock;
import app.device.DeviceInfo;
import app.dialog.DialogManager;
import app.net.unsafe.ImageDisplay;
import app.player.LivePlayer;
import app.player.listener.AdEventListener;
import common.util.FileHashUtil;
import app.util.GsonUtil;
import app.util.MainHandler;
import app.util.TimeUtil;

import com.norrovex.base.data.DataUploader;
import com.norrovex.base.entity.StartChannelResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广告管理器
 * <p>1. 初始化请求数据</p>
 * <p>2. 根据条件选择每次展示第一优先项</p>
 * <p>3. 动态轮询数据</p>
 * <p>4. 数据展示次数记录</p>
 * <p>5. 清空后台数据轮询-若弹窗仍在展示则取消弹窗</p>
 */
public class AdManager {

    public static AdManager instance;
    /**
     * Filled from the first element of the start-channel response by loadChannelId; stays empty if
     * that request fails or cannot be parsed, and is stored with the splash ad in showSplash.
     */
    public static String currentSessionId = "";

    /**
     * Ad code to the session id hashed when that ad was last shown; reportAdEvent writes it on a
     * show and reads it back for the click event, so both events carry the same id.
     */
    public static final Map<String, String> sessionIds = new HashMap<>();

    /**
     * A null ad, a blank code or a code with no stored id leaves the map unchanged.
     */
    public static void clearSession(Advertisement.Ad ad) {
        if (ad != null) {
            if (sessionIds != null && !sessionIds.isEmpty()) {
                String adCode = ad.getCode();
                if (!TextUtils.isEmpty(adCode)) {
                    if (sessionIds.containsKey(adCode)) {
                        sessionIds.remove(adCode);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string for a blank id or for a code with no stored session.
     */
    public static String getSessionId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            if (sessionIds != null && !sessionIds.isEmpty()) {
                if (sessionIds.containsKey(adId)) {
                    return sessionIds.get(adId);
                }
            }
        }
        return "";
    }

    /**
     * 获取实例
     */
    public static AdManager getInstance(Context context) {
        // Double-checked creation: the constructor starts both network loads and does not keep the
        // context, so later calls get the same instance whatever context they pass.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    // 日志输出为空实现
    public static void logMessage(String log) {
    }

    /**
     * Uploads popup_ad_show when isShow is true, popup_ad_click otherwise. A show hashes
     * code/deviceId/currentTimeMillis into a new session id and stores it under the ad code; a
     * click reuses the stored id and falls back to the sessionId argument. If either path throws,
     * the id stays null and is sent as an empty string.
     */
    public static void reportAdEvent(boolean isShow, Advertisement.Ad ad, String sessionId) {
        if (ad == null) {
            return;
        }
        String savedId = null;
        try {
            if (isShow) {
                savedId = FileHashUtil.hash(ad.getCode() + "/" + DeviceInfo.getInstance(AppContext.appContext).getDeviceId() + "/" + System.currentTimeMillis());
                sessionIds.put(ad.getCode(), savedId);
            } else {
                savedId = sessionIds.get(ad.getCode());
                if (TextUtils.isEmpty(savedId)) {
                    savedId = sessionId;
                }
            }
        } catch (Exception e) {
        }
        sessionId = savedId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("adName", ad.getName());
        map.put("adId", ad.getCode());
        map.put("sessionId", sessionId);
        String adType;
        // The type is sent as a Chinese label: picture, video or payment; Public and H5Url both
        // count as login, and any other type as other.
        if (ad.getType() == Advertisement.AdType.Img) {
            adType = "图片";
        } else if (ad.getType() == Advertisement.AdType.Video) {
            adType = "视频";
        } else if (ad.getType() == Advertisement.AdType.Charge) {
            adType = "支付";
        } else if (ad.getType() == Advertisement.AdType.Public || ad.getType() == Advertisement.AdType.H5Url) {
            adType = "登录";
        } else {
            adType = "其他";
        }
        map.put("adType", adType);
        DataUploader.uploadUm(AppContext.appContext, isShow ? "popup_ad_show" : "popup_ad_click", map);
    }

    /**
     * Times each ad code has been shown in this process. countShow raises it and showAd compares
     * it with getNub; repeatable ads are reset to zero once every selected ad is used up.
     */
    public final Map<String, Integer> showCounts = new HashMap<>();
    /**
     * Last loaded pop-up list, replaced as a whole by setAdList; setAdList and showSplash read or
     * write it under this object's monitor.
     */
    public final List<Advertisement.Ad> adList = new ArrayList<>();
    public Advertisement.Ad currentAd = null;
    public FragmentManager fragmentManager = null;
    /**
     * Reload task posted by loopShow. cancelPending removes it and sets it to null so that
     * getLoopRunnable builds a fresh one.
     */
    public Runnable loopRunnable = null;
    /**
     * Channel the last selection ran for. showAd returns early for the same channel, and
     * ReloadAdTask clears it so that a reload for that channel is not skipped.
     */
    public Channel.PinDao pinDao = null;
    /**
     * Pending ShowAdTask. While it is non-null, getShowRunnable returns it instead of a task for
     * the newly chosen ad, so it must be cleared before another ad can be scheduled.
     */
    public Runnable showRunnable = null;
    /**
     * Taken from the first showAd call that finds it null; later callbacks are ignored while one
     * is set.
     */
    public AdEventListener adCallback;

    /**
     * 检查广告是否有效
     *
     * @param ad 广告对象
     */
    public static boolean isAdValid(Advertisement.Ad ad) {
        if (ad == null || TextUtils.isEmpty(ad.getCode())) {
            return false;
        }

        //公共登录类
        if (ad.getType() == Advertisement.AdType.Public) {
            if (AccountManager.getInstance().isLoggedIn()) {
                //已登录，不显示登录信息
                logMessage(ad.getName() + ": 已登录，失效");
                return false;
            }
        }

        //时间判断
        long nowTime = ServerClock.getInstance().getServerTime() / 1000L;
        // Server time in seconds, checked against the ad's start and end, both inclusive. E.g. now
        // 1000 fits [1000, 2000] but not [1001, 2000].
        if (!(ad.getStartTime() <= nowTime && ad.getEndTime() >= nowTime)) {
            logMessage(ad.getName() + ": 时间失效: " + nowTime + ", [" + ad.getStartTime() + ", " + ad.getEndTime() + "]");
            return false;
        }

        //其他数据
        if (!(ad.getWide() > 0 && ad.getHigh() > 0 && !TextUtils.isEmpty(ad.getUrl()) && ad.getDuration() > 0 && ad.getNub() > 0 && ad.getPos() != null)) {
            logMessage(ad.getName() + ": " + String.format("其他失效宽: %s, 高: %s, 地址: %s, 展示时长: %s, 展示次数: %s", ad.getWide(), ad.getHigh(), ad.getUrl(), ad.getDuration(), ad.getNub()));
            if (ad.getPos() == null) {
                logMessage(ad.getName() + ": 没有pos数据");
            }
            return false;
        }
        //指定位置有效
        Advertisement.Pos pos = ad.getPos();
        // The placement must be one of three types. A forward (non-reverse) ad must also target at
        // least one channel id or label type, while a reverse ad may have neither.
        Advertisement.PosType posType = pos.getPos();
        if (!(posType == Advertisement.PosType.Center || posType == Advertisement.PosType.DownRight || posType == Advertisement.PosType.UpRight)) {
            logMessage(ad.getName() + ": pos数据有误");
            return false;
        }

        //投放数据判断
        if (!(pos.getIsRev() || !((pos.getPindaosList() == null || pos.getPindaosList().isEmpty()) && (pos.getPtypeList() == null || pos.getPtypeList().isEmpty())))) {
            logMessage(ad.getName() + ": 正向投放，但是没有频道数据，且没有标签数据");
            return false;
        }

        //投放时间区间判断
        List<String> times = pos.getTimesList();
        // An ad with no delivery time ranges is never valid, whether forward or reverse.
        if (times == null || times.isEmpty()) {
            logMessage(ad.getName() + ": 投放时间区间为空");
            return false;
        }
        boolean timeHit = false;
        // Each entry is "start,end" for TimeUtil.isNowInRange. An entry that throws, such as one
        // without a comma, is skipped, and the first hit ends the loop.
        for (String time : times) {
            try {
                String[] timeStrs = time.split(",");
                if (TimeUtil.isNowInRange(timeStrs[0], timeStrs[1])) {
                    //命中
                    timeHit = true;
                    break;
                }
            } catch (Exception e) {
            }
        }
        // A reverse ad is valid only outside all of its time ranges, a forward ad only inside one
        // of them.
        if (pos.getIsRev()) {
            if (timeHit) {
                logMessage(ad.getName() + "反向: 投放时间区间未命中");
            }
            return !timeHit;
        } else {
            if (!timeHit) {
                logMessage(ad.getName() + "正向: 投放时间区间未命中");
            }
            return timeHit;
        }
    }

    /**
     * Removes both pending tasks from the main handler and dismisses the ad dialog. The fields are
     * set to null because the two getters reuse any non-null task.
     */
    public void cancelPending() {
        if (loopRunnable != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(loopRunnable);
            loopRunnable = null;
        }
        if (showRunnable != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(showRunnable);
            showRunnable = null;
        }
        DialogManager.dismissDialog(AdDialogFragment.TAG);
    }

    public void clearPinDao() {
        pinDao = null;
    }

    public Advertisement.Ad getCurrentAd() {
        return currentAd;
    }

    /**
     * Gives the product code only for an ad whose jump type is TypeProduct. It returns an empty
     * string for a null ad or any other jump, and "-" when the code is null or empty.
     */
    public String getQrCode(Advertisement.Ad ad) {
        if (ad == null) {
            return "";
        }
        if (ad.getJump() == null || ad.getJump().getType() == null || ad.getJump().getType() != Advertisement.JumpType.TypeProduct) {
            return "";
        }
        String result = ad.getQr() != null ? ad.getQr().getPcode() : null;
        return TextUtils.isEmpty(result) ? "-" : result;
    }

    public void hideAll() {
        DialogManager.dismissDialog(AdDialogFragment.TAG);
    }

    /**
     * Requests the pop-up list asynchronously. A body that fails to parse becomes null, and a
     * network failure or an exception while enqueuing also ends in setAdList(null), so adsLoaded
     * is set on each of these paths.
     */
    public void loadDialogData() {
        try {
            logMessage("loadDialogData");
            HttpClient.enqueue(ApiRequests.getInstance().getAdRequest("pop"), new HttpClient.HttpCallback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Advertisement.AdList list = null;
                    try {
                        list = JsonParser.parse(Advertisement.AdList.class, response.body().bytes());
                    } catch (Exception e) {
                    }
                    updateAdList(AdManager.this, list);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    updateAdList(AdManager.this, null);
                }
            });
        } catch (Exception e) {
            setAdList(null);
        }
    }

    /**
     * Static accessors through which the inner tasks and the HTTP callback reach this manager's
     * fields.
     */
    public static void updateAdList(AdManager adManager, Advertisement.AdList list) {
        adManager.setAdList(list);
    }

    public static FragmentManager getFragmentManager(AdManager adManager) {
        return adManager.fragmentManager;
    }

    public static AdEventListener getCallback(AdManager adManager) {
        return adManager.adCallback;
    }

    public static Runnable setShowRunnable(AdManager adManager, Runnable runnable) {
        adManager.showRunnable = runnable;
        return runnable;
    }


    /**
     * Needs fragmentManager from an earlier showAd. It cancels pending tasks and the dialog first,
     * so only one reload is queued; the delay is in seconds, e.g. 5 gives 5000 ms.
     */
    public void loopShow(int delay) {
        if (fragmentManager == null) {
            logMessage("loopShow return");
            return;
        }
        logMessage("loopShow: " + delay);
        cancelPending();
        MainHandler.getInstance().getHandler().postDelayed(getLoopRunnable(), delay * 1000L);
    }

    /**
     * 记录广告展示次数
     *
     * @param ad 广告对象
     */
    public void countShow(Advertisement.Ad ad) {
        if (ad == null || TextUtils.isEmpty(ad.getCode())) return;
        try {
            String adCode = ad.getCode();
            // A missing or null count starts from zero, so the first show stores 1.
            Integer count = 0;
            if (showCounts.containsKey(adCode)) {
                count = showCounts.get(adCode);
            }
            if (count == null) {
                count = 0;
            }
            count += 1;
            showCounts.put(adCode, count);
        } catch (Exception e) {
        }
    }

    public final Runnable getLoopRunnable() {
        // Created lazily and reused until cancelPending clears it.
        if (loopRunnable == null) {
            loopRunnable = new ReloadAdTask();
        }
        return loopRunnable;
    }


    public final Runnable getShowRunnable(Advertisement.Ad ad, FragmentManager fragmentManager) {
        // When a task is already pending, it is returned and the ad and fragmentManager passed
        // here are ignored.
        if (showRunnable == null) {
            showRunnable = new ShowAdTask(ad, fragmentManager);
        }
        return showRunnable;
    }


    /**
     * The channel id as the int the ad targeting lists hold; null when it is not a number.
     */
    public static Integer parseChannelId(String pid) {
        try {
            return Integer.valueOf(pid);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setCurrentAd(Advertisement.Ad ad) {
        currentAd = ad;
    }

    /**
     * 显示下一个广告
     */
    public void showAd(final FragmentManager fragmentManager, final Channel.PinDao pinDao, final AdEventListener callback) {
        if (adCallback == null) {
            adCallback = callback;
        }
        // A repeated call for the same channel returns before anything is cancelled, so a pending
        // show stays in place.
        if (this.pinDao != null) {
            if (ChannelUtil.isSameChannel(pinDao, this.pinDao)) {
                return;
            }
        }
        // The pending tasks and the shown dialog are dropped even if one of the checks below then
        // returns.
        cancelPending();
        hideAll();
        logMessage("showAd start" + "1");
        if (fragmentManager == null || pinDao == null || this.adList.isEmpty()) {
            return;
        }
        // pinDao is stored only once selection can run, so a call with no ads or no manager does
        // not block a later call for the same channel.
        this.pinDao = pinDao;
        logMessage("showAd start" + "2: " + adList.size());
        //检查广告列表，筛选符合条件的广告
        this.fragmentManager = fragmentManager;

        final List<Advertisement.Ad> selectList = new ArrayList<>();
        for (Advertisement.Ad ad : adList) {
            if (!isAdValid(ad)) {
                logMessage(ad.getName() + ": " + ad.getCode() + ": 失效");
                continue;
            }
            Advertisement.Pos pos = ad.getPos();
            if (pos == null) {
                logMessage(ad.getName() + ": 无pos信息，不展示");
                continue;
            }
            boolean labelMatched = ChannelUtil.matchesLabel(pos, this.pinDao);
            List<Integer> pindaos = pos.getPindaosList();
            // The list holds int ids and getPid is a String, so the id is parsed before the look-up.
            boolean channelMatched = pindaos != null && pindaos.contains(parseChannelId(pinDao.getPid()));
            // A reverse ad is kept only when neither the channel id nor the label matches; a
            // forward ad needs at least one of the two matches.
            if (pos.getIsRev()) {
                if (channelMatched || labelMatched) {
                    logMessage(ad.getName() + ": 反向且命中，不展示");
                    continue;
                }
                selectList.add(ad);
            } else {
                if (!channelMatched && !labelMatched) {
                    logMessage(ad.getName() + ": 正向且未命中，不展示");
                    continue;
                }
                selectList.add(ad);
            }
        }
        if (selectList.isEmpty()) {
            logMessage(": " + "无有效广告，不展示");
            return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("广告加载逻辑开始，频道：").append(pinDao.getPName()).append(", ").append(pinDao.getPid());

        for (Advertisement.Ad ad : selectList) {
            logBuilder.append("\n").append(ad.getName());
        }
        logMessage(logBuilder.toString() + ", " + showCounts.toString());

        //1.未展示过的，或已展示过但展示次数小于需要展示的，可展示
        Advertisement.Ad showAd = null;
        // First pass: pick the first selected ad, in list order, that has never been shown or
        // whose count is below getNub. E.g. with nub 2, a count of 1 is picked and a count of 2 is
        // passed over.
        for (Advertisement.Ad ad : selectList) {
            if (ad.getNub() <= 0) {
                continue;
            }
            if (showCounts.containsKey(ad.getCode())) {
                Integer val = showCounts.get(ad.getCode());
                int count = val != null ? val : 0;
                if (count < ad.getNub()) {
                    showAd = ad;
                    logMessage("命中1: " + ad.getName());
                    break;
                }
            } else {
                showAd = ad;
                logMessage("命中2: " + ad.getName());
                break;
            }
        }
        // Second pass, when every ad is used up: all repeatable ads are reset to zero and the
        // first of them is picked. With no repeatable ad, nothing is shown.
        if (showAd == null) {
            logMessage("未命中1，清理数据");
            //重置可重复广告的展示次数，取第一个可重复广告
            for (Advertisement.Ad ad : selectList) {
                if (ad.getIsRepeat()) {
                    showCounts.put(ad.getCode(), 0);
                }
                if (showAd == null && ad.getIsRepeat()) {
                    showAd = ad;
                    logMessage("命中5: " + ad.getName());
                }
            }
        }
        if (showAd == null) {
            logMessage("未命中2，中断");
        } else {
            // While another dialog is showing, retry through loopShow after the ad's interval,
            // with a minimum of 5 seconds: interval 3 waits 5, interval 8 waits 8.
            if (DialogManager.isAnyDialogShowing()) {
                final int waiting = Math.max(showAd.getInterval(), 5);
                loopShow(waiting);
                logMessage("showAd " + "正在展示弹窗，延迟: " + waiting);
            } else {
                logMessage("延迟展示: " + showAd.getName() + ", delay: " + showAd.getDelay());
                // Otherwise the chosen ad is shown after its own delay in seconds.
                MainHandler.getInstance().getHandler().postDelayed(getShowRunnable(showAd, fragmentManager), showAd.getDelay() * 1000L);
            }
        }
    }


    /**
     * Both requests answer asynchronously, so right after construction adList can be empty and
     * adsLoaded false.
     */
    public AdManager(Context context) {
        loadDialogData();
        loadChannelId();
    }

    /**
     * Replaces adList with the response entries. Null entries are kept and only skipped in the
     * log. adsLoaded is set even for an empty or failed load, and a waiting splash request is
     * posted to the main thread once.
     */
    public final synchronized void setAdList(Advertisement.AdList adList) {
        this.adList.clear();
        if (adList == null || adList.getListList() == null || adList.getListList().isEmpty()) {
            logMessage("广告数据为空");
        } else {
            this.adList.addAll(adList.getListList());
            for (Advertisement.Ad ad : this.adList) {
                if (ad == null) {
                    continue;
                }
                logMessage("广告: " + ad.getName());
            }
        }
        adsLoaded = true;
        if (pendingSplash != null) {
            MainHandler.getInstance().post(pendingSplash);
            pendingSplash = null;
        }
    }

    public final void loadChannelId() {
        // Takes the first string of the response's data array as currentSessionId. A parse error
        // or an empty array leaves the old value.
        HttpClient.enqueue(ApiRequests.getInstance().getStartCnRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String data = response.body().string();
                    StartChannelResp resp = GsonUtil.fromJson(data, StartChannelResp.class);
                    currentSessionId = resp.getData()[0];
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Told when the start (splash) ad is over: shown to the end, skipped or absent.
     */
    public interface CloseListener {
        void onClose();
    }

    /** Ad channel id of the panel now shown; cleared when the panel hides. */
    public static String adChannel = "";
    /**
     * Listener of the running splash. skipAd takes it and clears it, so each listener set here is
     * told at most once.
     */
    public CloseListener splashListener = null;
    /** Whether an ad list (or its failure) has arrived; the splash ad waits in pendingSplash until then. */
    public boolean adsLoaded = false;
    /**
     * Deferred showSplash call stored while adsLoaded is false; a second call before the load
     * replaces the first.
     */
    public Runnable pendingSplash = null;
    /**
     * Countdown runnable of the running splash, removed by skipAd.
     */
    public Runnable splashTask = null;

    public static void setChannel(String channel) {
        adChannel = channel == null ? "" : channel;
    }

    /**
     * Start-ad event (show) with the same fields as the pop-up ad events.
     */
    public static void logEvent(String adName, String adId, String adType) {
        // Unlike the pop-up events, no sessionId is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("adName", adName);
        map.put("adId", adId);
        map.put("adType", adType);
        DataUploader.uploadUm(AppContext.appContext, "start_ad_show", map);
    }

    /**
     * Shows the app's own start ad in container with a second countdown in countDown, then tells
     * listener. The start ad is the first loaded picture ad inside its time window; with none, or
     * with the container's window gone (a splash that was finished), listener is told at once.
     */
    public void showSplash(final CloseListener listener, final FrameLayout container, final TextView countDown) {
        // The flag check and the storing of pendingSplash share the lock with setAdList, so a list
        // arriving in between cannot miss the deferred call.
        synchronized (this) {
            // Until the first ad list has arrived, the splash waits for it.
            if (!adsLoaded) {
                pendingSplash = () -> showSplash(listener, container, countDown);
                return;
            }
        }
        // Set before the checks so that skipAd can tell this listener even when no ad is shown.
        splashListener = listener;
        Advertisement.Ad ad = null;
        long nowTime = ServerClock.getInstance().getServerTime() / 1000L;
        synchronized (this) {
            // Uses the same inclusive server-second window as isAdValid; size, placement, show
            // count and targeting are not checked here.
            for (Advertisement.Ad item : adList) {
                if (item != null && item.getType() == Advertisement.AdType.Img && !TextUtils.isEmpty(item.getUrl())
                        && item.getDuration() > 0 && item.getStartTime() <= nowTime && item.getEndTime() >= nowTime) {
                    ad = item;
                    break;
                }
            }
        }
        if (ad == null || container == null || !container.isAttachedToWindow()) {
            skipAd();
            return;
        }
        // Kept as the splash ad: the first channel (LivePlayer) and the product group (panels)
        // follow its jump.
        SplashAdStore.getInstance(container.getContext()).setSplashAd(ad, currentSessionId);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The container's old children are replaced by a single full-size image view.
        container.removeAllViews();
        container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageDisplay.display(container.getContext(), ad.getUrl(), imageView, null);
        logEvent(ad.getName(), ad.getCode(), "图片");
        // The counter sits in a one-element array so the anonymous runnable can lower it. The
        // first run shows the full duration at once, then one less each second: duration 3 shows
        // 3, 2, 1 and ends at the fourth run, about 3 seconds in.
        final int[] left = {ad.getDuration()};
        splashTask = new Runnable() {
            @Override
            public void run() {
                if (left[0] <= 0) {
                    skipAd();
                    return;
                }
                if (countDown != null) {
                    countDown.setText(String.valueOf(left[0]));
                }
                left[0]--;
                MainHandler.getInstance().getHandler().postDelayed(this, 1000L);
            }
        };
        splashTask.run();
    }

    /**
     * Ends the start ad now and tells its listener once.
     */
    public void skipAd() {
        // Stops the countdown first. The listener is then cleared before it is called, so a skipAd
        // called from onClose does not call it twice.
        if (splashTask != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(splashTask);
            splashTask = null;
        }
        CloseListener listener = splashListener;
        splashListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    public class ReloadAdTask implements Runnable {

        public ReloadAdTask() {
        }

        @Override
        public void run() {
            // Does nothing until showAd has stored a fragment manager. Clearing pinDao lets showAd
            // run again for LivePlayer.lastChannel, even when that is the same channel.
            if (getFragmentManager(AdManager.this) == null) {
                return;
            }
            clearPinDao();
            showAd(getFragmentManager(AdManager.this), LivePlayer.lastChannel, getCallback(AdManager.this));
        }
    }

    public class ShowAdTask implements Runnable {

        public Advertisement.Ad ad;
        public FragmentManager manager;

        public ShowAdTask(Advertisement.Ad ad, FragmentManager fragmentManager) {
            this.ad = ad;
            this.manager = fragmentManager;
        }

        @Override
        public void run() {
            // Cleared first so that later getShowRunnable calls, including those after a loopShow
            // retry, build a new task.
            setShowRunnable(AdManager.this, null);
            try {
                logMessage("展示广告——1");
                if (ad != null && manager != null) {
                    if (DialogManager.isAnyDialogShowing()) {
                        int waiting = Math.max(ad.getInterval(), 5);
                        loopShow(waiting);
                        logMessage("showAd " + "正在展示弹窗2，延迟: " + waiting);
                    } else {
                        // A callback that reports not ready delays the show the same way; with no
                        // callback, the ad is shown at once.
                        if (getCallback(AdManager.this) != null && !getCallback(AdManager.this).isReady()) {
                            int waiting = Math.max(ad.getInterval(), 5);
                            loopShow(waiting);
                            logMessage("showAd " + "频道没有起播成功，延迟: " + waiting);
                            return;
                        }
                        logMessage("展示广告——2: " + ad.getName());
                        // A closable ad opens as an AdDialogFragment; any other ad goes to the
                        // callback. Either way the show is counted, even when no callback receives
                        // the ad.
                        if (ad.getClose()) {
                            DialogManager.show(new AdDialogFragment(ad, getCallback(AdManager.this)), manager, AdDialogFragment.TAG);
                        } else {
                            if (getCallback(AdManager.this) != null) {
                                getCallback(AdManager.this).onAdShown(ad);
                            }
                        }
                        countShow(ad);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
