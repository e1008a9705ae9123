/*
 * Runs the live-TV home screen: initViews builds the single LivePlayer, registers a non-exported
 * CommandReceiver and an in-process PlayerActionReceiver, and key, touch and broadcast input
 * becomes channel switches, panels and dialogs. Player, ad and overlay callbacks add or remove
 * views such as the loading, stream-invalid, VIP and login background, playbill, banner and
 * RalteNiaView views. Those views sit in nullable fields that are created on first use and nulled
 * on removal, and most view work is posted through MainHandler. The player sits in a static field
 * behind getPlayerController, and onStop clears the keep-alive and foreground flags, then ends the
 * process.
 */
package com.quatetec.starryskylive.ui.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;

import com.kklive.sun.R;
import com.norrovex.base.SSBaseActivity;
import com.norrovex.base.widget.RalteNiaView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.widget.LoginBackgroundView;
import com.quatetec.starryskylive.ui.widget.PlayBillView;
import com.quatetec.starryskylive.ui.widget.PlayLoadingView;
import com.quatetec.starryskylive.ui.widget.ShopBannerView;
import com.quatetec.starryskylive.ui.widget.StreamInvalidView;
import com.quatetec.starryskylive.ui.widget.TvLiveClock;
import com.quatetec.starryskylive.ui.widget.VipAnimationView;
import com.quatetec.starryskylive.ui.widget.VipBackgroundView;

import app.base.BaseBindingDialogFragment;
import app.base.AppContext;
import lib.base.core.PlayFragment;
import app.account.AccountManager;
import app.ad.AdManager;
import lib.base.core.custom.CustomChannelStore;
import app.base.core.channel.ChannelConstants;
import app.base.core.channel.ChannelRepository;
import app.base.core.channel.ChannelGroupItem;
import app.dialog.DialogManager;
import lib.base.core.net.NetworkMonitor;
import lib.base.core.overlay.OverlayListener;
import lib.base.core.play.PlayerCore;
import app.player.listener.AdEventListener;
import app.player.LivePlayer;
import app.time.ServerClock;
import lib.base.core.stats.PlayStats;
import app.util.AppLaunchState;
import lib.base.core.util.AdIdHolder;
import lib.base.core.util.DeviceType;
import lib.base.core.util.DigitKeyHandler;
import lib.base.core.util.ForegroundState;
import app.player.tools.FragmentSwitcher;
import lib.base.core.util.KeepAlive;
import lib.base.core.util.KeyBridge;
import app.util.MainHandler;
import lib.base.core.util.PlaylistStore;
import lib.base.core.util.StartupConfig;
import app.util.ToastUtil;
import lib.base.core.util.TouchMode;
import lib.base.core.util.ViewUtil;
import app.util.BackgroundHandler;
import app.util.EventReporter;
import app.listener.DialogListener;
import app.promote.speed.SpeedMonitor;
import app.ui.dialog.KeyActionDialogFragment;
import lib.live.app.ui.dialog.BufferTipDialog;
import lib.live.app.ui.dialog.CountdownDialog;
import app.ui.dialog.ExitDialogFragment;
import lib.live.app.ui.dialog.MessageDialog;
import lib.live.app.ui.dialog.ProgramGuideDialog;
import app.maincontent2.AppointmentDialog;
import app.maincontent2.ChoiceDialog;
import app.settings.menu.SettingsMenuFragment;
import lib.live.app.ui.fragment.ProductDialog;
import app.live.timeshift.TimeShiftDialog;
import lib.live.app.ui.remove.DeleteDialog;
import lib.live.app.util.ChannelChecker;
import lib.live.app.util.ChildDialogFactory;
import lib.live.app.util.PlayCounter;
import app.player.tools.TipManager;
import lib.live.app.util.TouchArea;
import app.maincontent2.MainContentDialog;
import app.ui.menu.MenuDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * Home screen of the live player. It owns the single LivePlayer, listens for player, ad and
 * overlay callbacks, and turns keys, touch gestures and broadcasts into channel changes and
 * overlay views.
 */
public class SSHomeActivity extends SSBaseActivity implements LivePlayer.StateListener, LivePlayer.ViewListener, AdEventListener, OverlayListener, DialogListener {

    /**
     * Receives the in-process "ACTION_PLAYER" broadcasts that registerReceivers sets up on
     * LocalBroadcastManager, and picks the command from the ACTION_NAME extra: play by number, by
     * id or by name, or step to the next or previous channel. Each route tags the play with its
     * own PlayStats source label, but only when a channel is actually found or the move succeeds.
     */
    public class PlayerActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action test repeats the receiver's filter; an intent with another action returns
            // before the throttle below, so it never refreshes lastActionTime.
            if (!"ACTION_PLAYER".equals(intent.getAction())) {
                return;
            }
            // 300毫秒内的重复指令忽略
            if (ServerClock.getInstance().getServerTime() - lastActionTime < 300L) {
                return;
            }
            // Only accepted commands move the stamp. Commands at T, T+200 and T+400 run as: T
            // accepted, T+200 dropped (200 < 300), T+400 accepted, because it is measured from T
            // and 400 is not below 300.
            lastActionTime = ServerClock.getInstance().getServerTime();
            // Every accepted command closes the playback panel first, even when ACTION_NAME is
            // unknown or its extra later turns out to be empty.
            dismissPlayback();
            String action = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_CHANGE_CHANNEL".equals(action)) {
                String newNum = intent.getStringExtra("CHANGE_CHANNEL_NUM");
                if (TextUtils.isEmpty(newNum)) {
                    return;
                }
                try {
                    // Integer.parseInt throws NumberFormatException for text such as "12a" or a
                    // value beyond int range; the catch drops it and no channel changes. A valid
                    // number that matches no channel returns quietly inside playChannelByNumber.
                    int num = Integer.parseInt(newNum);
                    playChannelByNumber(num, "语音数字");
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if ("ACTION_NEXT_CHANNEL".equals(action)) {
                // moveChannel(true) steps in the same direction that DPAD_DOWN and CHANNEL_DOWN
                // use in onKeyDown; the source label is written only when the callback reports
                // success.
                getPlayerController().moveChannel(true, success -> {
                    if (success) {
                        PlayStats.setSource("语音上下键");
                    }
                });
            } else if ("ACTION_PRE_CHANNEL".equals(action)) {
                // moveChannel(false) is the direction of DPAD_UP and CHANNEL_UP in onKeyDown; a
                // failed move writes no source label.
                getPlayerController().moveChannel(false, success -> {
                    if (success) {
                        PlayStats.setSource("语音上下键");
                    }
                });
            } else if ("ACTION_PLAY_CHANNEL_ID".equals(action)) {
                String newChannelID = intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY");
                if (TextUtils.isEmpty(newChannelID)) {
                    return;
                }
                // The channel id goes through ChannelRepository.findById; an unknown id leaves
                // playback as it was.
                playChannelById(newChannelID, "语音id");
            } else if ("ACTION_PLAY_CHANNEL_NAME".equals(action)) {
                String newName = intent.getStringExtra("CHANGE_CHANNEL_NAME");
                if (TextUtils.isEmpty(newName)) {
                    return;
                }
                // Lookup is by exact name as ChannelRepository.findByName matches it; no match
                // means no switch and no source label.
                playChannelByName(newName, "语音名称");
            }
        }
    }

    /**
     * Held so unregisterPlayerReceiver can remove it from LocalBroadcastManager in finish; it is
     * null until registerReceivers runs.
     */
    public PlayerActionReceiver playerReceiver;
    public RelativeLayout playContainer;
    /**
     * Static so other classes can reach the player through getPlayerController. It is null until
     * initViews runs, and a later activity instance's initViews replaces it with a new LivePlayer.
     */
    public static LivePlayer playerController;
    /**
     * The menu dialog from showMenu; its class depends on DeviceType, and each showMenu call
     * replaces it with a new instance.
     */
    public BaseBindingDialogFragment dialogFragment;
    /**
     * Channel panel built once in playChannel and reused afterwards, so a null value means the
     * panel has never been opened.
     */
    public PlayFragment playbackFragment;
    /**
     * Set by showTimeshiftPlaylist and kept after dismissal, so isAdded, not a null test, tells
     * whether it is on screen.
     */
    public TimeShiftDialog timeshiftFragment;
    /**
     * Like the other view fields below, created on first show and set back to null when removed,
     * so the next show builds a fresh view.
     */
    public PlayBillView playBillView;
    public PlayLoadingView playLoadingView;
    public StreamInvalidView streamInvalidView;
    public VipAnimationView vipAnimationView;
    public VipBackgroundView vipBackgroundView;
    public LoginBackgroundView loginBackgroundView;
    public RalteNiaView ralteNiaView;
    public FrameLayout backgroundContainer;
    /**
     * Poster shown in backgroundContainer during a fast OK play; created and removed only by
     * showChannelPoster.
     */
    public ImageView posterImage = null;
    public ShopBannerView shopBannerView;
    public TextView contentNumText;
    public TvLiveClock screenTimeClock;
    public GestureDetector gestureDetector;
    public SpeedMonitor speedMonitor;
    /**
     * Becomes true after the first single tap, so the touch-mode check in onSingleTapUp runs only
     * once per activity instance.
     */
    public boolean tapHandled;
    /**
     * Server time of the last command PlayerActionReceiver accepted; starting at 0 lets the first
     * command through whenever server time is at least 300.
     */
    public long lastActionTime = 0L;

    /**
     * Set true in onStart and false in onStop, onDestroy and finish, so it follows the activity's
     * visible lifetime.
     */
    public static void setKeepAlive(boolean aliveConnection) {
        KeepAlive.set(aliveConnection);
    }

    public static LivePlayer getPlayerController() {
        return playerController;
    }

    /**
     * Reports the KeepAlive flag set in onStart, not whether the player is currently playing a
     * stream.
     */
    public static boolean isLiveStreamOn() {
        return KeepAlive.isEnabled();
    }

    /**
     * An overlay is the playback panel, the menu or dialog fragment, or a dialog shown under the
     * RalteNiaView tag. Several callbacks skip their own UI while one is up.
     */
    public boolean isOverlayShowing() {
        // Unlike isPopShowing, this also counts the menu dialogFragment but checks DialogManager
        // only for the RalteNiaView tag rather than for any dialog.
        return isPlaybackFragmentActive() || isDialogFragmentShown() || DialogManager.isShowing(RalteNiaView.TAG);
    }

    public final boolean isTimeshiftShowing() {
        return timeshiftFragment != null && timeshiftFragment.isAdded();
    }

    public boolean isPlaybackFragmentActive() {
        // The panel fragment stays in the field once created, so visibility comes from its own
        // isShowing instead of a null check.
        return playbackFragment == null ? false : playbackFragment.isShowing();
    }

    public boolean isDialogFragmentShown() {
        return dialogFragment != null && dialogFragment.isAdded();
    }

    //刷新节目单
    public final void refreshPlayBill() {
        // Only refreshes an existing playbill; it never creates one, so nothing happens before
        // showPlayBill has run.
        if (playBillView != null) {
            playBillView.refresh();
        }
    }

    public final void showProductDialog(int countdown) {
        // VIP and login backgrounds are hidden, not detached, before the product dialog appears;
        // countdown is passed through as given, and the right key and a broadcast without the
        // extra both pass -1.
        hideVipBackgrounds();
        ProductDialog.show(countdown, getSupportFragmentManager(), RalteNiaView.TAG);
    }

    /**
     * Target of SpeedMonitor's callback; it writes nothing once clearBackgroundViews has nulled
     * the loading view, or when the view has no speed TextView.
     */
    private void showLoadSpeed(String speed) {
        if (playLoadingView == null) {
            return;
        }
        TextView tvVideoTipsLoadSpeed = playLoadingView.findViewById(R.id.tv_video_tips_load_speed);
        if (tvVideoTipsLoadSpeed == null) {
            return;
        }
        tvVideoTipsLoadSpeed.setText(speed);
    }

    //显示加载动画并开始测速
    public void showSpeedMonitor() {
        // Creating and showing the loading view is posted through MainHandler, the same queue
        // clearBackgroundViews posts its removal to; the current channel is read when the task
        // runs, not when it is posted.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (playLoadingView == null) {
                    playLoadingView = PlayLoadingView.create(backgroundContainer);
                }
                playLoadingView.show(getPlayerController().getCurrentChannel());
            }
        });
        // One SpeedMonitor per activity, built on first use; every speed string it reports is
        // written into the loading view through showLoadSpeed.
        if (speedMonitor == null) {
            speedMonitor = new SpeedMonitor((speed) -> {
                showLoadSpeed(speed);
            });
        }
        // start runs on every buffering or loading callback, not only when the monitor is first
        // created.
        speedMonitor.start(false);
    }

    public void clearBackgroundViews() {
        // Stops the speed monitor and removes the loading view on the posted task, then nulls the
        // view so the next showSpeedMonitor builds a new one. Any exception is swallowed, so if
        // speedMonitor is still null because nothing has loaded yet, the call throws and the
        // remaining steps are skipped.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    speedMonitor.stop();
                    playLoadingView.remove();
                    playLoadingView = null;
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Only a gain of focus does anything; playChannel is the one caller and always passes true.
     */
    private void onPlaybackFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            TipManager.getInstance(this).onContentFocused();
        }
    }

    /**
     * Stops the animation but leaves the view attached; showVipAnimation(false) is what detaches
     * it.
     */
    public final void stopVipAnimation() {
        if (vipAnimationView != null) {
            vipAnimationView.stop();
        }
    }

    //清除节目单信息显示
    public final void clearPlayBill() {
        if (playBillView == null) {
            return;
        }
        // Released before the field is nulled, so the next showPlayBill creates a new view in the
        // playbill container.
        playBillView.release();
        playBillView = null;
    }

    //清除商品信息显示
    public final void clearShopBanner() {
        // ViewUtil.remove is called even when the banner was never created; nulling the field
        // makes showShopBanner create a new one next time.
        ViewUtil.remove(shopBannerView);
        shopBannerView = null;
    }

    public final void dismissPlayback() {
        if (playbackFragment == null) {
            return;
        }
        // dismissPanel returns whether it closed something; onKeyDown's back handling uses that
        // result, while this wrapper drops it.
        playbackFragment.dismissPanel();
    }

    public void enableAutoPlay() {
        playerController.startCurrentPlay(true);
    }

    /**
     * The RalteNiaView is reset and dropped, so the next onAdShown builds a new one and empties
     * the pop container again.
     */
    public final void clearRalteNia() {
        if (ralteNiaView == null) {
            return;
        }
        ralteNiaView.resetAd();
        ralteNiaView = null;
    }

    /**
     * Hides but does not detach either background, unlike closeRightsViews, which detaches the VIP
     * view and closes the login view.
     */
    public void hideVipBackgrounds() {
        if (this.vipBackgroundView != null && this.vipBackgroundView.isVisibleNow()) {
            this.vipBackgroundView.hide();
        }
        if (this.loginBackgroundView != null && this.loginBackgroundView.isShowing()) {
            this.loginBackgroundView.hide();
        }
    }

    public final void dismissTimeshift() {
        if (timeshiftFragment != null && timeshiftFragment.isAdded()) {
            // dismissAllowingStateLoss still dismisses after the activity state has been saved,
            // where a plain dismiss would throw; the field keeps the dialog object.
            timeshiftFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * The container is looked up only when the banner is first created; later calls reuse the
     * banner and show it again with the new channel.
     */
    public final void showShopBanner(Channel.PinDao dao) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (shopBannerView == null) {
                    FrameLayout container = findViewById(R.id.main_shopContainer);
                    shopBannerView = ShopBannerView.create(container);
                }
                shopBannerView.show(dao);
            }
        });
    }

    /**
     * A null channel returns before anything is posted, so no playbill view is created for it.
     */
    public final void showPlayBill(Channel.PinDao dao) {
        if (dao == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A new PlayBillView is created both on first use and when the existing one is no
                // longer VISIBLE.
                if (playBillView == null || playBillView.getVisibility() != View.VISIBLE) {
                    final FrameLayout container = findViewById(R.id.main_playbillContainer);
                    playBillView = PlayBillView.create(container);
                }
                if (playBillView == null) {
                    return;
                }
                // isPopShowing is passed so the playbill knows whether the panel or any dialog is
                // up at the moment it shows.
                playBillView.show(dao, isPopShowing());
            }
        });
    }

    /**
     * True while the channel panel is up or DialogManager has any dialog, which includes the menu
     * because showMenu shows it through DialogManager.
     */
    public boolean isPopShowing() {
        return isPlaybackFragmentActive() || DialogManager.isAnyDialogShowing();
    }

    /**
     * Number, name and id lookups share one flow: find the channel, return quietly if there is
     * none, record the source label, look up its group, then play the channel within that group.
     */
    public final void playChannelByNumber(int number, String msg) {
        Channel.PinDao dao = ChannelRepository.getInstance().findByNumber(number);
        if (dao == null) {
            return;
        }
        PlayStats.setSource(msg);
        Channel.PGroup group = ChannelRepository.getInstance().findGroup(dao);
        playerController.playInGroup(dao, group);
    }

    public final void playChannelByName(String name, String msg) {
        Channel.PinDao dao = ChannelRepository.getInstance().findByName(name);
        if (dao == null) {
            return;
        }
        PlayStats.setSource(msg);
        Channel.PGroup group = ChannelRepository.getInstance().findGroup(dao);
        playerController.playInGroup(dao, group);
    }

    public final void playChannelById(String channelId, String msg) {
        Channel.PinDao dao = ChannelRepository.getInstance().findById(channelId);
        if (dao == null) {
            return;
        }
        PlayStats.setSource(msg);
        Channel.PGroup group = ChannelRepository.getInstance().findGroup(dao);
        playerController.playInGroup(dao, group);
    }

    public final void playDefaultChannel() {
        playChannel(null, null);
    }

    /**
     * Opens the channel panel rather than switching the stream itself: it clears the playbill,
     * held ad id and time-shift dialog, records the source, then shows playbackFragment with the
     * controller, a group and the channel list. data is optional JSON carrying member and adId.
     */
    public final void playChannel(String categoryId, String data) {
        clearPlayBill();
        AdIdHolder.getInstance().setAdId("");
        dismissTimeshift();
        // The source defaults to "channel". With data {"member":"m1","adId":"a1"} the source
        // becomes "m1" and the held ad id "a1"; with invalid JSON the catch leaves "channel" and
        // the reset ad id.
        String from = "channel";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String member = jsonObject.optString("member");
                if (!TextUtils.isEmpty(member)) {
                    from = member;
                }
                String adId = jsonObject.optString("adId");
                if (!TextUtils.isEmpty(adId)) {
                    AdIdHolder.getInstance().setAdId(adId);
                }
            } catch (Exception e) {

            }
        }
        //记录来源
        PlayFragment.setSource(from);
        // Clears any partly typed channel number so it cannot complete behind the panel.
        DigitKeyHandler.getInstance().reset();
        // The panel class is picked once from DeviceType (TV box or projector, tablet, else the
        // default), and that instance is reused on later calls.
        if (playbackFragment == null) {
            if (DeviceType.isTvBox() || DeviceType.isProjector()) {
                playbackFragment = new app.maincontent2.MainContentFragment();
            } else if (DeviceType.isTablet()) {
                playbackFragment = new app.menu.presenter.MainContentFragment();
            } else {
                playbackFragment = new app.maincontent.MainContentFragment();
            }
        }
        // The controller is set on every call, so the panel always holds the current static
        // player.
        playbackFragment.setController(playerController);
        // categoryId is matched against each group's GId from DataUtil.getTypes; for example an id
        // that no group carries, or a null or empty type list, falls back to the player's current
        // group.
        if (!TextUtils.isEmpty(categoryId)) {
            List<ChannelGroupItem> types = DataUtil.getTypes();
            Channel.PGroup pGroup = null;
            if (types != null && !types.isEmpty()) {
                for (ChannelGroupItem type : types) {
                    if (type != null && type.getGroup() != null && TextUtils.equals(type.getGroup().getGId(), categoryId)) {
                        pGroup = type.getGroup();
                        break;
                    }
                }
            }
            playbackFragment.setChannels(pGroup == null ? playerController.getCurrentGroup() : pGroup, playerController.getChannelList());
        } else {
            playbackFragment.setChannels(playerController.getCurrentGroup(), playerController.getChannelList());
        }
        // After the panel is shown, TipManager gets the focus notice and the menu is enabled only
        // when the player does not report the menu as locked.
        FragmentSwitcher.showFragment(this, playbackFragment, R.id.main_content_container);
        onPlaybackFocusChanged(true);
        TipManager.getInstance(this).setMenuEnabled(!playerController.isMenuLocked());
    }

    //刷新会员信息
    private void refreshMembership() {
        // loadPlaylist returns null when the stored list cannot be read or parsed, and that null
        // is handed to updateMembership as is.
        Channel.Plist plist = loadPlaylist();
        boolean isMemberValid = ChannelRepository.getInstance().updateMembership(plist);
        // A false result from updateMembership only shows a toast, whose text depends on whether
        // the account is VIP; nothing is reloaded on that path.
        if (!isMemberValid) {
            if (AccountManager.getInstance().isVip()) {
                ToastUtil.showLong(SSHomeActivity.this, "请重启应用后刷新您的会员权益");
            } else {
                ToastUtil.showLong(SSHomeActivity.this, "操作成功");
            }
        } else {
            if (AccountManager.getInstance().isVip()) {
                // On success VIP accounts also reload the channel repository, and ad dialog data
                // is loaded for every account.
                ChannelRepository.getInstance().reload();
            }
            AdManager.getInstance(this).loadDialogData();
            //当前播放频道已不在频道列表中
            if (ChannelRepository.getInstance().findById(playerController.getCurrentChannel().getPid()) == null) {
                // The player restarts with a null intent when the playing channel's id no longer
                // resolves in the repository.
                playerController.startWithIntent(null);
            }
        }
    }

    public final void unregisterPlayerReceiver() {
        // Removes only the local receiver; it does nothing when registerReceivers has not run yet.
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        }
    }

    /**
     * Called once from initViews after the player exists, because both receivers dereference
     * getPlayerController. CommandReceiver is registered with RECEIVER_NOT_EXPORTED, so other apps
     * cannot send it these actions, while PlayerActionReceiver goes through LocalBroadcastManager
     * and sees only in-process broadcasts.
     */
    public final void registerReceivers() {
        CommandReceiver commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playChannel");
        intentFilter.addAction("playChannelTs_special");
        intentFilter.addAction("showScreenTime");
        intentFilter.addAction("ACTION_Appointment_SHOW");
        intentFilter.addAction("ACTION_Appointment_PLAY");
        intentFilter.addAction("showDelSelfBuild");
        intentFilter.addAction("refreshSelfBuild");
        intentFilter.addAction("ACTION_TriggerRePlay");
        intentFilter.addAction("ACTION_Success");
        intentFilter.addAction("ACTION_SHOWMAIN");
        intentFilter.addAction("ACTION_login_Success");
        intentFilter.addAction("ACTION_logout_Success");
        intentFilter.addAction("com.ss.ACTION_KeyCode");
        intentFilter.addAction("ACTION_REFRESH_DIALOGSHOW");
        intentFilter.addAction("ACTION_REFRESH_DIALOGHIDE");
        intentFilter.addAction("ACTION_TIP_SHOWOK");
        intentFilter.addAction("ACTION_SHOW_PRODUCTDIALOG");
        intentFilter.addAction("ACTION_SHOW_CHILDDIALOG");
        intentFilter.addAction("ACTION_SHOWTSTIP");
        intentFilter.addAction("ACTION_SHOWTMENU");
        intentFilter.addAction("ACTION_BUFFERTMENU");
        intentFilter.addAction("ACTION_SHOWCOLLECT");
        intentFilter.addAction("ACTION_REFRESHVIPBG");
        // CONNECTIVITY_ACTION is the system's "android.net.conn.CONNECTIVITY_CHANGE" string, which
        // the switch in CommandReceiver matches literally.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        playerReceiver = new PlayerActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, new IntentFilter("ACTION_PLAYER"));
    }

    /**
     * Wraps refreshMembership as a Runnable so it can be handed to a handler and run later.
     */
    public final Runnable resetChannelTask = () -> refreshMembership();

    /**
     * Routes each registered action with a string switch; every case reads its own extras and
     * checks overlay state before changing playback or showing UI.
     */
    public class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "playChannel":
                    final String cId;
                    Channel.PGroup pGroup = null;
                    String cNum = null;
                    // Without a channelId extra the case breaks, and with an empty one it returns,
                    // so in both cases nothing plays.
                    if (intent.hasExtra("channelId")) {
                        cId = intent.getStringExtra("channelId");
                    } else {
                        break;
                    }
                    if (TextUtils.isEmpty(cId)) {
                        return;
                    }
                    if (intent.hasExtra("categoryId")) {
                        String gId = intent.getStringExtra("categoryId");
                        pGroup = ChannelRepository.getInstance().findGroupById(gId);
                    }
                    if (intent.hasExtra("channelNum")) {
                        try {
                            cNum = intent.getStringExtra("channelNum");
                        } catch (Exception e) {

                        }
                    }
                    // VIP and login backgrounds are closed before the channel lookup, so they go
                    // away even if the channel is not found.
                    closeRightsViews();
                    Channel.PinDao p;
                    // 自建频道从本地存储查找
                    if (cId.startsWith(ChannelConstants.CUSTOM_ID_PREFIX)) {
                        p = CustomChannelStore.getInstance(SSHomeActivity.this).find(cId);
                    } else {
                        p = ChannelRepository.getInstance().find(cId, cNum);
                    }
                    getPlayerController().playInGroup(p, pGroup);
                    break;
                case "playChannelTs_special":
                    if (!intent.hasExtra("cId")) {
                        return;
                    }
                    // Any child fragment and the channel panel are closed before the shifted
                    // stream starts.
                    FragmentSwitcher.closeChild(SSHomeActivity.this);
                    dismissPlayback();
                    String cid = intent.getStringExtra("cId");
                    long ts = intent.getLongExtra("ts", 0L);
                    getPlayerController().playShift(cid, ts);
                    long shiftTime = intent.getLongExtra("rights", 0L);
                    // The time-shift list opens only for a plain channel with rights. For example
                    // ts 0 with rights 3600 calls playShift(cid, 0) and then
                    // showTimeshiftPlaylist(3600); any nonzero ts skips the list.
                    if (ts == 0L && shiftTime > 0L) {
                        showTimeshiftPlaylist(shiftTime);
                    }
                    break;
                case "com.ss.ACTION_KeyCode":
                    // A missing KeyCode extra gives -1 and is dropped. KeyBridge.keyListener is
                    // set to this activity's onKeyDown in initViews.
                    int keyCode = intent.getIntExtra("KeyCode", -1);
                    if (keyCode < 0) {
                        return;
                    }
                    KeyBridge.sendKey(keyCode);
                    break;
                case "showScreenTime":
                    // Clock visibility follows the KEY_Time_Screen setting, default true, but a
                    // positive elapsed time then forces the clock visible with the "回看中" text
                    // whatever the setting says.
                    boolean timeStart = ServerClock.getInstance().getBoolean("KEY_Time_Screen", true);
                    screenTimeClock.setVisibility(timeStart ? View.VISIBLE : View.GONE);
                    if (timeStart) {
                        screenTimeClock.start();
                    } else {
                        screenTimeClock.stop();
                    }
                    if (getPlayerController().getElapsedTime() > 0L) {
                        screenTimeClock.setVisibility(View.VISIBLE);
                        screenTimeClock.setText("回看中");
                    }
                    break;
                case "ACTION_Appointment_SHOW":
                    ProgramOuterClass.ProgramChannel program = null;
                    if (intent.hasExtra("program")) {
                        try {
                            // The program arrives as protobuf bytes; a parse failure leaves
                            // program null and returns, and an intent without the extra does
                            // nothing.
                            program = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program"));
                        } catch (Exception e) {

                        }
                        if (program == null) {
                            return;
                        }
                        AppointmentDialog.show(program, getSupportFragmentManager());
                    }
                    break;
                case "showDelSelfBuild":
                    try {
                        // Asks to confirm clearing all custom channels; any exception from showing
                        // the dialog is swallowed.
                        ChoiceDialog.show(getSupportFragmentManager(), "清空自建频道", "清空自建频道将会删除当前所有的自建频道，\n请问确定要清空吗?", "清空", "取消");
                    } catch (Exception e) {

                    }
                    break;
                case "refreshSelfBuild":
                    if (playbackFragment != null) {
                        // Only an existing panel refreshes its custom channels; before the panel
                        // is first opened this does nothing.
                        playbackFragment.refreshSelfBuild();
                    }
                    break;
                case "ACTION_TriggerRePlay":
                    // The login background wins over the VIP one. If logged in, it closes, else it
                    // retries, and the current channel restarts either way; a VIP account closes
                    // the rights views and plays the channel and shift time the VIP view holds; a
                    // non-VIP account only reschedules the VIP refresh; with neither view up, the
                    // current channel restarts.
                    if (loginBackgroundView != null && loginBackgroundView.isShowing()) {
                        if (AccountManager.getInstance().isLoggedIn()) {
                            loginBackgroundView.close(backgroundContainer);
                        } else {
                            loginBackgroundView.retry();
                        }
                        getPlayerController().startCurrentPlay(true);
                    } else if (vipBackgroundView != null && vipBackgroundView.isVisibleNow()) {
                        if (AccountManager.getInstance().isVip()) {
                            closeRightsViews();
                            getPlayerController().playByPidInGroup(vipBackgroundView.getChannel(), vipBackgroundView.getShiftTime());
                        } else {
                            vipBackgroundView.scheduleRefresh();
                        }
                    } else {
                        getPlayerController().startCurrentPlay(true);
                    }
                    if (playbackFragment != null) {
                        // The panel is resynced to the player's current group and list, and its
                        // focus follows whether the panel is showing.
                        playbackFragment.setChannels(getPlayerController().getCurrentGroup(), getPlayerController().getChannelList());
                        playbackFragment.updateFocus(isPlaybackFragmentActive());
                    }
                    break;
                case "ACTION_Appointment_PLAY":
                    if (intent.hasExtra("program")) {
                        ProgramOuterClass.ProgramChannel programChannel = null;
                        Channel.PinDao pinDao = null;
                        try {
                            programChannel = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program"));
                            // Returns when the parsed entry has no program or its ChannelID and
                            // ChannelBId match no channel; the channel plays with a null group.
                            if (programChannel.getProgram() == null) {
                                return;
                            }
                            String channelId = programChannel.getChannelID();
                            String buildId = programChannel.getChannelBId();
                            pinDao = ChannelRepository.getInstance().find(channelId, buildId);
                            if (pinDao == null) {
                                return;
                            }
                        } catch (Exception e) {

                        }
                        getPlayerController().playInGroup(pinDao, null);
                    }
                    break;
                case "ACTION_BUFFERTMENU":
                    // The buffer tip, the menu tip and the time-shift tip below all appear only
                    // when neither the panel nor any dialog is up; the last two also close the
                    // settings menu first.
                    if (!isPopShowing()) {
                        TipManager.getInstance(SSHomeActivity.this).showBufferTip(SSHomeActivity.this);
                    }
                    break;
                case "ACTION_TIP_SHOWOK":
                    boolean isDefaultTip = intent.getBooleanExtra("tip_default", true);
                    TipManager.getInstance(SSHomeActivity.this).showOkTip(SSHomeActivity.this, isDefaultTip);
                    break;
                case "ACTION_SHOWTMENU":
                    if (!isPopShowing()) {
                        DialogManager.dismissDialog(SettingsMenuFragment.TAG);
                        TipManager.getInstance(SSHomeActivity.this).showMenu(SSHomeActivity.this);
                    }
                    break;
                case "ACTION_SHOWTSTIP":
                    if (!isPopShowing()) {
                        DialogManager.dismissDialog(SettingsMenuFragment.TAG);
                        TipManager.getInstance(SSHomeActivity.this).showTimeshiftTip(SSHomeActivity.this);
                    }
                    break;
                case "ACTION_SHOWCOLLECT":
                    // The opposite of the cases above: the collect tip needs the channel panel to
                    // be showing.
                    if (isPlaybackFragmentActive()) {
                        TipManager.getInstance(SSHomeActivity.this).showCollect(SSHomeActivity.this);
                    }
                    break;
                case "ACTION_SHOW_PRODUCTDIALOG":
                    // No product dialog while an overlay is up; a missing countdown extra passes
                    // -1.
                    if (isOverlayShowing()) {
                        return;
                    }
                    int product_countdown = intent.getIntExtra("product_countdown", -1);
                    showProductDialog(product_countdown);
                    break;
                case "ACTION_REFRESH_DIALOGHIDE":
                    // Each background that exists is told the dialog went away; the RalteNiaView
                    // is updated only while VISIBLE, with pop state recomputed first.
                    if (vipBackgroundView != null) {
                        vipBackgroundView.scheduleRefresh();
                    }
                    if (loginBackgroundView != null) {
                        loginBackgroundView.onDialogHidden();
                    }
                    if (ralteNiaView != null && ralteNiaView.getVisibility() == View.VISIBLE) {
                        ralteNiaView.setShowDialog(isPopShowing());
                        ralteNiaView.onDialogHidden();
                    }
                    break;
                case "ACTION_REFRESHVIPBG":
                    // A panel, menu or the product page closed: the VIP background fetches its QR
                    // again, or comes back while the channel still waits for VIP rights.
                    if (vipBackgroundView != null && vipBackgroundView.isVisibleNow()) {
                        vipBackgroundView.scheduleRefresh();
                    } else if (getPlayerController().isMenuLocked()) {
                        onVipRequired();
                    }
                    break;
                case "ACTION_SHOWMAIN":
                    // The extras are packed into JSON under the keys playChannel reads back:
                    // member "m1" becomes {"member":"m1"} and sets the source to "m1"; with no
                    // extras the data is "{}" and the source stays "channel". categoryId defaults
                    // to "", which playChannel treats as the current group.
                    String categoryId = "";
                    JSONObject data = new JSONObject();
                    if (intent.hasExtra("categoryId")) {
                        categoryId = intent.getStringExtra("categoryId");
                    }
                    if (intent.hasExtra("member")) {
                        String member = intent.getStringExtra("member");
                        if (!TextUtils.isEmpty(member)) {
                            try {
                                data.put("member", member);
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (intent.hasExtra("memberADId")) {
                        String adId = intent.getStringExtra("memberADId");
                        if (!TextUtils.isEmpty(adId)) {
                            try {
                                data.put("adId", adId);
                            } catch (Exception e) {

                            }
                        }
                    }
                    playChannel(categoryId, data.toString());
                    break;
                case "ACTION_Success":
                    // All dialogs close before the key-action dialog opens. Its menu key opens the
                    // menu, select opens the channel panel, up stops all playback and down
                    // restarts the current channel.
                    DialogManager.dismissAll();
                    KeyActionDialogFragment.KeyActionListener adCallback = new KeyActionDialogFragment.KeyActionListener() {
                        @Override
                        public void onMenu() {
                            showMenu();
                        }

                        @Override
                        public void onSelect() {
                            playDefaultChannel();
                        }

                        @Override
                        public void onUp() {
                            getPlayerController().stopAll();
                        }

                        @Override
                        public void onDown() {
                            getPlayerController().startCurrentPlay(true);
                        }
                    };
                    DialogManager.show(new KeyActionDialogFragment(adCallback), getSupportFragmentManager(), KeyActionDialogFragment.TAG);
                    break;
                case "ACTION_login_Success":
                    // Login restarts the current channel; a logout pushed from another device
                    // shows a toast and closes the panel.
                    getPlayerController().startCurrentPlay(true);
                    break;
                case "ACTION_logout_Success":
                    ToastUtil.showLong(SSHomeActivity.this, "您已在其他设备登录，当前设备退出登录");
                    dismissPlayback();
                    break;
                case "ACTION_SHOW_CHILDDIALOG":
                    // ChildDialogFactory decides from the intent; a null result adds nothing,
                    // otherwise the fragment goes into main_childcontent through a fresh
                    // transaction.
                    BaseBindingDialogFragment childDialogFragment = ChildDialogFactory.create(intent);
                    if (childDialogFragment != null) {
                        FragmentManager childfm = getSupportFragmentManager();
                        FragmentTransaction childft = childfm.beginTransaction();
                        FragmentSwitcher.addChild(childft, childDialogFragment, R.id.main_childcontent);
                    }
                    break;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // Network changes are forwarded to NetworkMonitor, which onResume starts and
                    // onStop stops.
                    NetworkMonitor.getInstance().onNetworkChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when either the VIP background is visible now or the login background is showing;
     * showTimeshiftPlaylist refuses to open while so.
     */
    public final boolean isVipOrLoginBackgroundShowing() {
        return (vipBackgroundView != null && vipBackgroundView.isVisibleNow()) || (loginBackgroundView != null && loginBackgroundView.isShowing());
    }

    /**
     * Attaches the VIP background (clearing loading views first) and shows the current channel
     * with its elapsed time; the playbill is cleared only when no overlay is up, otherwise it
     * stays.
     */
    @Override
    public void onVipRequired() {
        showVipBackground();
        if (isOverlayShowing()) {
            vipBackgroundView.showChannel(playerController.getCurrentChannel(), playerController.getElapsedTime());
            return;
        }
        clearPlayBill();
        vipBackgroundView.showChannel(playerController.getCurrentChannel(), playerController.getElapsedTime());
    }

    public final void showStreamInvalid(boolean show) {
        // Hiding runs at once and nulls the field, while showing is posted. If a show and then a
        // hide both run before the posted task, the hide finds no view and the task still shows
        // one.
        if (!show) {
            if (streamInvalidView != null) {
                streamInvalidView.remove();
                streamInvalidView = null;
            }
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (streamInvalidView == null) {
                    streamInvalidView = StreamInvalidView.create(backgroundContainer);
                }
                if (streamInvalidView == null) {
                    return;
                }
                // The reason is read from the player when the task runs, so it reflects the latest
                // failure, not the one at posting time.
                streamInvalidView.show(getPlayerController().getInvalidReason());
            }
        });
    }

    public final void showVipAnimation(boolean startup) {
        // false only detaches the view, keeping it for reuse; true builds it once, attaches it to
        // backgroundContainer and starts it.
        if (!startup) {
            ViewUtil.detach(vipAnimationView, backgroundContainer);
            return;
        }
        if (vipAnimationView == null) {
            vipAnimationView = new VipAnimationView(this);
        }
        ViewUtil.attach(vipAnimationView, backgroundContainer);
        vipAnimationView.start(backgroundContainer);
    }

    public final void showTimeshiftPlaylist(long timestamp) {
        // Nothing opens while a VIP or login background is up, and a channel without a program
        // list gets a toast instead.
        if (isVipOrLoginBackgroundShowing()) {
            return;
        }
        Channel.PinDao pinDao = playerController.getCurrentChannel();
        if (!ChannelChecker.hasProgram(pinDao) || pinDao == null) {
            ToastUtil.showLong(SSHomeActivity.this, "当前频道暂无可播放节目单");
            return;
        }
        // The panel, any earlier time-shift dialog and any dialog under the same tag are closed,
        // so only one new TimeShiftDialog exists.
        dismissPlayback();
        dismissTimeshift();
        String tag = TimeShiftDialog.TAG;
        DialogManager.dismissDialog(tag);
        // Loop-type channels get shift type 2 and every other type gets 1; initTime carries the
        // caller's timestamp, -1 from the arrow keys.
        int shiftType = (pinDao.getPType() == Channel.PType.PTypeLoop) ? 2 : 1;
        timeshiftFragment = new TimeShiftDialog(getPlayerController(), shiftType);
        Bundle bundle = new Bundle();
        bundle.putLong("initTime", timestamp);
        timeshiftFragment.setArguments(bundle);
        timeshiftFragment.setListener(this);
        DialogManager.show(timeshiftFragment, getSupportFragmentManager(), tag);
    }

    public final void showMenu() {
        // The menu never opens over the channel panel. Any earlier menu is dismissed with
        // exceptions swallowed, then a new dialog whose class depends on DeviceType is shown under
        // SettingsMenuFragment.TAG.
        if (isPlaybackFragmentActive()) {
            return;
        }
        String tag = SettingsMenuFragment.TAG;
        if (dialogFragment != null && dialogFragment.isAdded()) {
            try {
                dialogFragment.dismissAllowingStateLoss();
                DialogManager.dismissDialog(tag);
            } catch (Exception e) {

            }
        }

        if (DeviceType.isTvBox() || DeviceType.isProjector()) {
            dialogFragment = new MainContentDialog(playerController);
        } else if (DeviceType.isTablet()) {
            dialogFragment = new MenuDialog(playerController);
        } else {
            dialogFragment = new SettingsMenuFragment(playerController);
        }
        DialogManager.show(dialogFragment, getSupportFragmentManager(), tag);
    }

    //展示权益弹框背景
    public void showVipBackground() {
        // Loading views are cleared first; the VIP view is built once and attached to
        // backgroundContainer on every call.
        clearBackgroundViews();
        if (vipBackgroundView == null) {
            vipBackgroundView = new VipBackgroundView(this);
        }
        ViewUtil.attach(vipBackgroundView, backgroundContainer);
    }

    public final Channel.Plist loadPlaylist() {
        Channel.Plist plist = null;
        try {
            // The stored playlist is Base64 text decoded to protobuf bytes; any Throwable, from
            // reading, decoding or parsing, leaves the result null.
            String pls = PlaylistStore.getInstance(this).read();
            byte[] decode = Base64.decode(pls, Base64.DEFAULT);
            plist = Channel.Plist.parseFrom(decode);
        } catch (Throwable throwable) {

        }
        return plist;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Order matters here: views first, then the player with all three listeners set before
     * startWithIntent so early callbacks reach this activity, then the receivers that use the
     * player, the digit-key listener and PlayerCore callbacks, and finally the launched flag.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initViews() {
        super.initViews();
        contentNumText = findViewById(R.id.main_content_num);
        backgroundContainer = findViewById(R.id.main_background_container);
        screenTimeClock = findViewById(R.id.main_screentime);
        //初始化手势操作
        gestureDetector = new GestureDetector(this, new GestureListener());
        playContainer = findViewById(R.id.main_playcontainer);
        playerController = new LivePlayer(this, playContainer);
        playerController.setStateListener(this);
        playerController.setViewListener(this);
        playerController.setAdListener(this);
        playerController.startWithIntent(getIntent());
        registerReceivers();
        DigitKeyHandler.getInstance().setListener(new DigitKeyHandler.Listener() {
            @Override
            public void onNumber(int cNum) {
                // A completed number hides the typed digits, then plays the matching channel in
                // its group with the "数字键" source, or shows a toast when no channel has that
                // number.
                contentNumText.setVisibility(View.GONE);
                Channel.PinDao dao = ChannelRepository.getInstance().findByNumber(cNum);
                if (dao == null) {
                    ToastUtil.show(SSHomeActivity.this, "没有找到频道~");
                    return;
                }
                PlayStats.setSource("数字键");
                Channel.PGroup pGroup = ChannelRepository.getInstance().findGroup(dao);
                getPlayerController().playInGroup(dao, pGroup);
            }

            @Override
            public void onInput(String num) {
                // Each partial input is shown in contentNumText; an empty one hides it.
                if (TextUtils.isEmpty(num)) {
                    contentNumText.setVisibility(View.GONE);
                    return;
                }
                contentNumText.setVisibility(View.VISIBLE);
                contentNumText.setText(num);
            }
        });

        TipManager.getInstance(this).setListener(this);
        // With showContentOnStart set, the channel panel opens as soon as the home screen starts.
        if (StartupConfig.getInstance().showContentOnStart) {
            playDefaultChannel();
        }

        PlayerCore.getInstance().setListener(createPlayerListener());

        // Keys sent through KeyBridge.sendKey, such as the "com.ss.ACTION_KeyCode" broadcast, are
        // handed to onKeyDown through this reference.
        KeyBridge.keyListener = this::onKeyDown;
        // The channel commands send to the running player only once home has started.
        AppLaunchState.setLaunched(true);
    }

    /**
     * Runs when a channel starts: it saves the group and elapsed time, resets the play counter,
     * removes the invalid view and loading views, refreshes the playbill, sets the clock, shows
     * the shop banner, starts or cancels ads, and refreshes any open time-shift dialog.
     */
    @Override
    public void onPlayStarted() {
        PlayerCore.getInstance().saveRecord(playerController.getCurrentGroup(), playerController.getElapsedTime());
        PlayCounter.getInstance().setCount(0);
        showStreamInvalid(false);
        refreshPlayBill();
        long shiftTime = playerController.getElapsedTime();
        // With the clock setting on, update gets whether playback is shifted and by how much; with
        // it off, a shifted stream still shows "回看中", and a live one hides the clock.
        if (ServerClock.getInstance().getBoolean("KEY_Time_Screen", true)) {
            screenTimeClock.update(shiftTime > 0L, shiftTime);
        } else if (shiftTime > 0L) {
            screenTimeClock.setText("回看中");
            screenTimeClock.setVisibility(View.VISIBLE);
        } else {
            screenTimeClock.setVisibility(View.GONE);
        }
        Channel.PinDao dao = playerController.getCurrentChannel();
        clearBackgroundViews();
        showShopBanner(dao);
        // Ad-free playback cancels pending ads and drops the RalteNiaView; otherwise ads are
        // requested for the new channel with this activity as AdEventListener.
        if (PlayerCore.getInstance().isAdFree()) {
            AdManager.getInstance(this).cancelPending();
            clearRalteNia();
        } else {
            AdManager.getInstance(this).showAd(getSupportFragmentManager(), dao, this);
        }
        if (isTimeshiftShowing()) {
            timeshiftFragment.initViews();
        }
    }

    /**
     * Builds the PlayerCore callback object that initViews installs; each callback checks overlay
     * or dialog state before showing UI so it does not cover an open panel or dialog.
     */
    public final PlayerCore.Listener createPlayerListener() {
        return new PlayerCore.Listener() {
            @Override
            public void onRightsRequired(boolean startup) {
                // On a rights failure playback stops, the buffer tip closes, the VIP background
                // attaches and the playbill is cleared.
                if (getPlayerController() != null) {
                    getPlayerController().stopAll();
                }
                DialogManager.dismissDialog(BufferTipDialog.TAG);
                showVipBackground();
                clearPlayBill();
                boolean valid = startup && !isOverlayShowing();
                if (!valid) {
                    vipBackgroundView.showChannel(getPlayerController().getCurrentChannel(), getPlayerController().getElapsedTime());
                } else {
                    vipBackgroundView.showChannel(getPlayerController().getCurrentChannel(), getPlayerController().getElapsedTime());
                }
            }

            @Override
            public void onCloseTips() {
                // Closes all three tip dialogs this listener can open: buffer, message and
                // countdown.
                DialogManager.dismissDialog(BufferTipDialog.TAG);
                DialogManager.dismissDialog(MessageDialog.TAG);
                DialogManager.dismissDialog(CountdownDialog.TAG);
            }

            @Override
            public void onCountdown(int seconds) {
                // A negative count such as -1 closes the countdown dialog; zero or more shows it,
                // unless the panel or a dialog is up.
                if (seconds < 0) {
                    DialogManager.dismissDialog(CountdownDialog.TAG);
                    return;
                }
                if (isPopShowing()) {
                    return;
                }
                CountdownDialog.show(getSupportFragmentManager(), seconds);
            }

            @Override
            public void onMessage(String msg) {
                // Empty messages are ignored, and a message never replaces one already showing or
                // opens over an overlay; otherwise all dialogs close and it opens at the top right
                // with the fixed size values given here.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (DialogManager.isShowing(MessageDialog.TAG) || isOverlayShowing()) {
                    return;
                }
                if (isPlaybackFragmentActive()) {
                    dismissPlayback();
                }
                if (DialogManager.isAnyDialogShowing()) {
                    DialogManager.dismissAll();
                }
                MessageDialog.show(getSupportFragmentManager(), msg, Gravity.TOP | Gravity.RIGHT, 1920, 270, 0, 0);
            }

            @Override
            public void onVipAnimation() {
                // The VIP animation starts only when no overlay is up.
                if (isOverlayShowing()) {
                    return;
                }
                showVipAnimation(true);
            }

            @Override
            public void onRetry() {
                // A retry restarts the current channel, but only once the player exists.
                if (getPlayerController() != null) {
                    getPlayerController().startCurrentPlay(true);
                }
            }

            @Override
            public void onBufferTip(int msecs) {
                // Zero or negative durations never show the tip.
                if (msecs <= 0) {
                    return;
                }
                // Shown only when the player's state is 2 (isPaused) and no dialog is left after the
                // message dialog is closed.
                if (playerController.isPaused()) {
                    DialogManager.dismissDialog(MessageDialog.TAG);
                    if (DialogManager.isAnyDialogShowing()) {
                        return;
                    }
                    BufferTipDialog.show(getSupportFragmentManager(), msecs);
                }
            }
        };
    }

    public boolean isVipBackgroundShowing() {
        // Same test as isVipOrLoginBackgroundShowing; && binds tighter than ||, so each view is
        // null-checked before its own visibility test.
        return vipBackgroundView != null && vipBackgroundView.isVisibleNow()
                || loginBackgroundView != null && loginBackgroundView.isShowing();

    }

    @Override
    public void onStreamInvalid() {
        showStreamInvalid(true);
    }

    @Override
    public boolean isBlockingViewShowing() {
        // Only the stream-invalid view and the VIP background count as blocking; the login
        // background does not.
        return (streamInvalidView != null && streamInvalidView.isShowing()) || (vipBackgroundView != null && vipBackgroundView.isVisibleNow());
    }

    @Override
    public void dispatchKey(int keyCode, KeyEvent event) {
        onKeyDown(keyCode, event);
    }

    /**
     * Every change hides the invalid view and shows the new channel's playbill. On a fast OK play
     * everything tied to the old channel is also torn down: loading views, VIP animation, banner,
     * RalteNiaView, pending and visible ads, and the rights views.
     */
    @Override
    public void onChannelChanged(Channel.PinDao channel, boolean isFastOKPlay) {
        showStreamInvalid(false);
        showPlayBill(channel);
        if (isFastOKPlay) {
            clearBackgroundViews();
            showVipAnimation(false);
            clearShopBanner();
            clearRalteNia();
            PlayerCore.getInstance().onChannelSwitched();
            stopVipAnimation();
            AdManager.getInstance(this).cancelPending();
            AdManager.getInstance(this).hideAll();
            closeRightsViews();
        }
    }

    @Override
    public void onLoadingFinished() {
        clearBackgroundViews();
    }

    @Override
    public void finish() {
        // Flags are cleared and the local receiver removed before super.finish().
        setKeepAlive(false);
        ForegroundState.set(false);
        unregisterPlayerReceiver();
        super.finish();
    }

    /**
     * Posted to MainHandler: a fast OK play adds the poster once, and any other play removes an
     * existing poster and makes the container transparent.
     */
    @Override
    public void showChannelPoster(Channel.PinDao channel, boolean isFastOKPlay) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isFastOKPlay) {
                    if (posterImage == null) {
                        posterImage = StreamInvalidView.createPoster(backgroundContainer);
                    }
                } else if (posterImage != null) {
                    backgroundContainer.setBackgroundColor(Color.TRANSPARENT);
                    backgroundContainer.removeView(posterImage);
                    posterImage = null;
                }
            }
        });

    }

    @Override
    public void refreshRalteNia(boolean noCache) {
        // Without a RalteNiaView there is nothing to refresh; otherwise its dialog state is
        // updated before refresh.
        if (ralteNiaView == null) {
            return;
        }
        ralteNiaView.setShowDialog(isPopShowing());
        ralteNiaView.refresh(noCache);
    }

    @Override
    public void onAdShown(Advertisement.Ad ad) {
        // A null ad is ignored; the dialog state is set before showAd so the view knows whether a
        // panel or dialog is open.
        if (ad == null) {
            return;
        }
        FrameLayout container = findViewById(R.id.main_popContainer);
        // On first use the pop container is emptied before the new RalteNiaView fills it.
        if (ralteNiaView == null) {
            ralteNiaView = new RalteNiaView(this);
            container.removeAllViews();
            container.addView(ralteNiaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        ralteNiaView.setShowDialog(isPopShowing());
        ralteNiaView.showAd(ad, null, null);
    }

    /** Ads wait until the channel has started playing. */
    @Override
    public boolean isReady() {
        return playerController != null && playerController.isPlaying();
    }

    /** A key the ad dialog does not use goes to the home's own key handling. */
    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        onKeyDown(keyCode, event);
    }

    @Override
    public void onStopCounter() {
        PlayCounter.getInstance().stop();
    }

    /**
     * The VIP background is hidden and detached, and the login background is closed; each only if
     * currently visible.
     */
    @Override
    public void closeRightsViews() {
        if (vipBackgroundView != null && vipBackgroundView.isVisibleNow()) {
            vipBackgroundView.hide();
            ViewUtil.detach(vipBackgroundView, backgroundContainer);
        }
        if (loginBackgroundView != null && loginBackgroundView.isShowing()) {
            loginBackgroundView.close(backgroundContainer);
        }
    }

    /**
     * The playbill and loading views go first; the login background is built once, attached to
     * backgroundContainer and shows the current channel and elapsed time.
     */
    @Override
    public void onLoginRequired() {
        clearPlayBill();
        clearBackgroundViews();
        if (loginBackgroundView == null) {
            loginBackgroundView = new LoginBackgroundView(this);
        }
        ViewUtil.attach(loginBackgroundView, backgroundContainer);
        loginBackgroundView.show(playerController.getCurrentChannel(), playerController.getElapsedTime());
    }

    /**
     * Errors, timeouts and invalid streams all post the stream-invalid view, and a resumed stream
     * removes it at once.
     */
    @Override
    public void onStreamError() {
        showStreamInvalid(true);
    }

    @Override
    public void onStreamTimeout() {
        showStreamInvalid(true);
    }

    @Override
    public void onStreamResumed(Channel.PinDao dao) {
        showStreamInvalid(false);
    }

    /**
     * The current ad view and all AdManager ads are removed, then ads are requested again for the
     * playing channel.
     */
    @Override
    public void onAdChanged() {
        clearRalteNia();
        AdManager.getInstance(this).hideAll();
        AdManager.getInstance(this).showAd(getSupportFragmentManager(), playerController.getCurrentChannel(), this);
    }

    /**
     * Buffering and loading both show the loading view with speed monitoring and remove the
     * invalid view; loading also shows channel info when the player has it.
     */
    @Override
    public void onBuffering() {
        showSpeedMonitor();
        showStreamInvalid(false);
    }

    //加载
    @Override
    public void onLoading() {
        showSpeedMonitor();
        showStreamInvalid(false);
        if (playerController.hasChannelInfo()) {
            TipManager.getInstance(this).showChannelInfo(playerController.getChannelInfo());
        }
    }

    @Override
    public void onCloseTimeshift() {
        dismissTimeshift();
    }

    @Override
    public void onTimeshiftUpdate() {
        // The time-shift dialog rebuilds its views only while it is added.
        if (timeshiftFragment != null && timeshiftFragment.isAdded()) {
            timeshiftFragment.initViews();
        }
    }

    @Override
    public void onChannelFocus(int position) {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        // The panel is told about the pause after super.onPause(), and only if it exists.
        super.onPause();
        if (playbackFragment != null) {
            playbackFragment.onHostPause();
        }
    }

    @Override
    public void onResume() {
        // Network monitoring restarts and a new EventReporter upload task is posted to the
        // background handler on every resume.
        super.onResume();
        NetworkMonitor.getInstance().start(this, null);
        BackgroundHandler.getInstance().post(EventReporter.getInstance().new UploadTask(AppContext.appContext));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown while dispatching a touch is swallowed and the event reported as
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.getMessage();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the gesture detector; without one, or when it throws, the event is still
        // reported as consumed.
        try {
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return true;
    }

    /**
     * Turns touches into channel steps, the menu or the channel panel. Distances are scaled with
     * ScaleSizeUtil's width scale, so the fling thresholds follow the screen size.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        public final double tapSlop = ScaleSizeUtil.getInstance().scaleWidth(10);
        public final int flingDistance = ScaleSizeUtil.getInstance().scaleWidth(120);
        public final int flingVelocity = ScaleSizeUtil.getInstance().scaleWidth(200);
        public final int maxCount = 15;
        public float downX = 0f;

        @Override
        public boolean onDown(MotionEvent e) {
            // Records where a touch starts; returning false from onDown does not stop later fling
            // or tap calls from the detector.
            downX = e.getX();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // No channel steps while the panel is up. If scaleWidth leaves 120 and 200 unchanged,
            // a swipe from y 600 to y 400 at velocity -800 moves 200 > 120 upward and calls
            // moveChannel(true); the same swipe downward calls moveChannel(false).
            if (isPlaybackFragmentActive()) {
                return false;
            }
            if (e1.getY() - e2.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                playerController.moveChannel(true, success -> {
                    if (success) {
                        PlayStats.setSource("手势上下键");
                    }
                });
                return true;
            } else if (e2.getY() - e1.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                playerController.moveChannel(false, success -> {
                    if (success) {
                        PlayStats.setSource("手势上下键");
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Mostly vertical scrolls return false, and horizontal ones or events with a null end
            // return true.
            if (isPlaybackFragmentActive()) {
                return false;
            }
            if (e1 != null && e2 != null) {
                e2.getX();
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return false;
                }
                return true;
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // On the first tap only, an event reporting size or pressure above zero turns touch
            // mode on; tapHandled is set either way, so later taps skip this check.
            if (!tapHandled) {
                if (e.getSize() > 0.0F || e.getPressure() > 0.0F) {
                    TouchMode.getInstance(getApplicationContext()).setEnabled(true);
                    TouchMode.getInstance(getApplicationContext()).apply(getApplicationContext());
                }
                tapHandled = true;
            }
            // A tap inside TouchArea's menu area closes the panel and opens the menu; anywhere
            // else it opens the channel panel.
            if (TouchArea.isMenuArea(SSHomeActivity.this, e.getX())) {
                dismissPlayback();
                showMenu();
            } else {
                playDefaultChannel();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }

    /**
     * Handles only ACTION_DOWN events. Digit keys go to DigitKeyHandler first unless the panel is
     * up, then the switch maps each key; unhandled keys and other actions fall through to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isPlaybackFragmentActive() && DigitKeyHandler.getInstance().onKey(keyCode)) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // The right key tries handlers in priority order and stops at the first:
                    // blocked keys, VIP background (opens the product dialog with -1), login
                    // background, playbill, RalteNiaView ad click, program guide, and finally the
                    // time-shift list.
                    if (PlayerCore.getInstance().isKeyBlocked()) {
                        return true;
                    }
                    if (vipBackgroundView != null && vipBackgroundView.isVisibleNow()) {
                        showProductDialog(-1);
                        return true;
                    }
                    if (loginBackgroundView != null && loginBackgroundView.isShowing()) {
                        return true;
                    }
                    if (playBillView != null && playBillView.consumeKey()) {
                        return true;
                    }
                    if (ralteNiaView != null && ralteNiaView.handleAdClick()) {
                        return true;
                    }
                    if (!ProgramGuideDialog.tryShow(getSupportFragmentManager(), playerController.getCurrentChannel())) {
                        showTimeshiftPlaylist(-1L);
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The left key goes straight to the time-shift list with -1, which refuses to
                    // open under a VIP or login background.
                    showTimeshiftPlaylist(-1L);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                    // Channel keys are consumed but ignored while the panel is up. DPAD_DOWN or
                    // CHANNEL_DOWN sends true, DPAD_UP or CHANNEL_UP sends false.
                    if (isPlaybackFragmentActive()) {
                        return true;
                    }
                    boolean next = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN;
                    playerController.moveChannel(next, success -> {
                        if (success) {
                            PlayStats.setSource("上下键");
                        }
                    });
                }
                return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    playDefaultChannel();
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    showMenu();
                    return true;
                case KeyEvent.KEYCODE_DEL:
                    // Any delete dialog already up is closed before a new one opens; the case
                    // breaks instead of returning, so the key still reaches super.onKeyDown.
                    String tag = DeleteDialog.TAG;
                    DialogManager.dismissDialog(tag);
                    DialogManager.show(new DeleteDialog(this), getSupportFragmentManager(), tag);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back closes the innermost layer first: a child fragment (also telling an
                    // open panel onBack), the panel, any dialog, a visible playbill, then the
                    // player's own handling; the exit dialog appears only when none consumes it.
                    if (FragmentSwitcher.closeChild(this)) {
                        if (isPlaybackFragmentActive()) {
                            playbackFragment.onBack();
                        }
                        return true;
                    }
                    if (playbackFragment != null && playbackFragment.dismissPanel()) {
                        return true;
                    }
                    if (DialogManager.dismissAll()) {
                        return true;
                    }
                    if (playBillView != null && playBillView.getVisibility() == View.VISIBLE) {
                        clearPlayBill();
                        return true;
                    }
                    if (playerController.handleBackPress()) {
                        return true;
                    }
                    // 弹出退出确认框
                    String exitTag = ExitDialogFragment.TAG;
                    DialogManager.dismissDialog(exitTag);
                    DialogManager.show(new ExitDialogFragment(), getSupportFragmentManager(), exitTag);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        // Both flags are set before super.onStart(), the reverse of onStop and onDestroy, which
        // clear them.
        setKeepAlive(true);
        ForegroundState.set(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stats are flushed and network monitoring stopped before the process ends below, since
        // nothing runs after System.exit and onDestroy is never reached on this path.
        setKeepAlive(false);
        ForegroundState.set(false);
        super.onStop();
        PlayStats.flush();
        NetworkMonitor.getInstance().stop();
        // 退到后台即结束进程
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        // Clears the flags after super.onDestroy(), matching finish and onStop.
        super.onDestroy();
        setKeepAlive(false);
        ForegroundState.set(false);
    }

}
