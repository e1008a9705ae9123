/*
 * Sends a clicked ad to its destination. It first reports the click, then acts on the ad's jump
 * type: a product jump broadcasts an intent to open the product page, a channel jump switches
 * channels, and a program jump plays a channel from a start time. One shared instance keeps the
 * LivePlayer given to setCallback, and handleAd does nothing until that player is set. Both
 * channel cases end in jumpToChannel, which seeks with playAt when the start time falls in its
 * window and otherwise switches with playInGroup.
 */
package app.util;

import android.content.Intent;
import android.text.TextUtils;

import api.live.Advertisement;
import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

import app.base.AppContext;
import app.ad.AdManager;
import app.base.core.channel.ChannelRepository;
import app.channel.ChannelUtil;
import app.player.LivePlayer;
import app.stats.ClickStats;
import app.time.ServerClock;

public class AdClickHandler {
    /**
     * The player that handleAd and jumpToChannel drive; it stays null until setCallback is called.
     */
    public LivePlayer callback;

    /**
     * Creates the shared handler lazily on the first call; the lock and the second null check stop
     * two threads from each creating one.
     */
    public static AdClickHandler getInstance() {
        if (instance == null) {
            synchronized (AdClickHandler.class) {
                if (instance == null) {
                    instance = new AdClickHandler();
                }
            }
        }
        return instance;
    }

    public static AdClickHandler instance;


    public void setCallback(LivePlayer callback) {
        this.callback = callback;
    }

    /**
     * clickSource names where the click came from (the pop-up ad); sessionId is the ad's show
     * session, reported with the click and handed to the product page as its ad id.
     */
    public void handleAd(Advertisement.Ad ad, String clickSource, String sessionId) {
        if (ad == null) {
            return;
        }
        if (callback == null) {
            return;
        }

        // The click is reported before the jump is read, so an ad with no jump still counts as
        // clicked.
        AdManager.reportAdEvent(false, ad, sessionId);
        Advertisement.Jump jump = ad.getJump();
        if (jump == null) {
            return;
        }
        Advertisement.JumpType type = jump.getType();
        String param = jump.getUrl();
        // A product jump ignores the url; the member extra is built from the ad code, so code "A1"
        // gives "dialog_A1".
        if (type == Advertisement.JumpType.TypeProduct) {
            if (AppContext.appContext != null) {
                Intent intent = new Intent("ACTION_SHOWMAIN");
                intent.putExtra("categoryId", "ID_GROUP_PRODUCT");
                intent.putExtra("member", "dialog_" + ad.getCode());
                intent.putExtra("memberADId", sessionId);
                AppContext.appContext.sendBroadcast(intent);
            }
        } else if (type == Advertisement.JumpType.TypePindao) {
            if (TextUtils.isEmpty(param)) {
                return;
            }
            Channel.PinDao currentChannel = callback.getCurrentChannel();

            // Clicking an ad for the channel that is already playing does nothing, and no click
            // source is recorded.
            if (currentChannel != null && TextUtils.equals(currentChannel.getPid(), param)) {
                return;
            }

            ClickStats.setClickSource(clickSource);

            // findById can give null for an unknown id, and jumpToChannel then returns; a start of
            // 0 means switch channels without seeking.
            Channel.PinDao pindao = ChannelRepository.getInstance().findById(param);
            jumpToChannel(pindao, 0L);

        } else if (type == Advertisement.JumpType.TypeProgram) {
            if (TextUtils.isEmpty(param)) {
                return;
            }
            Channel.PinDao pindao = ChannelRepository.getInstance().findById(param);
            if (pindao == null) {
                return;
            }
            long start = 0L;
            try {
                // start_time is in seconds and is turned into milliseconds, so "3600" becomes
                // 3600000. A missing or non-numeric value, or a null map, leaves start at 0, so
                // the channel is switched without a seek.
                String startTime = jump.getParamsMap().get("start_time");
                start = Long.parseLong(startTime) * 1000L;
            } catch (Exception e) {
                //ignore
            }

            ClickStats.setClickSource(clickSource);
            jumpToChannel(pindao, start);
        }
    }

    public final void jumpToChannel(Channel.PinDao pindao, long start) {
        if (pindao == null) {
            return;
        }

        long serverTime = ServerClock.getInstance().getServerTime();
        // This runs for every non-null channel, including when the same-channel check below ends
        // the call without switching.
        PluginManager.triggerClick();

        // Seek only when the start time lies at most 8 days back and 4 days ahead.
        if (start > 0) {
            // Both limits fit in an int: 691,200,000 ms back and 345,600,000 ms ahead. With
            // serverTime 1,000,000,000 and start 500,000,000, the gap back is 500,000,000, so
            // playback seeks.
            if (serverTime - start <= 8 * 24 * 60 * 60 * 1000 &&
                    (start - serverTime) <= (4 * 24 * 60 * 60 * 1000)) {
                callback.playAt(pindao, start);
                return;
            }
        }

        // When start is 0 or outside the window, the channel only switches if it differs from the
        // current one.
        if (ChannelUtil.isSameChannel(pindao, callback.getCurrentChannel())) {
            return;
        }

        callback.playInGroup(pindao, null);
    }
}
