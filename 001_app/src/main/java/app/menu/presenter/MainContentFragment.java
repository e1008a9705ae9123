/*
 * Runs a TV-style menu with a group list (typeGrid), a channel list (channelView) that can carry a
 * region picker, a program guide (programDate dates plus programView entries), and a product panel
 * that replaces the channel and program columns when the product group is chosen. initData builds
 * the adapter and wires every listener, and then initViews or onHiddenChanged call
 * refreshMainContent, which picks a group and passes it to onGroupSelected to fill the columns.
 * Key presses arrive in onItemAction with a direction code and move focus between columns, and
 * animatePanelWidth widens or narrows the group column. Group selection and program loading are
 * debounced by 200 ms through two Runnables on the main handler. The fields lastGroupId, overlaid,
 * needSelectProductGroup, qrCode and UTSessionId carry state between these calls.
 */
package app.menu.presenter;

import lib.base.core.PlayFragment;
import lib.base.core.custom.CustomChannelStore;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;

import app.account.AccountManager;
import app.base.AppContext;
import app.base.BaseFragment;
import app.ad.AdManager;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.channel.ChannelUtil;
import app.player.LivePlayer;
import app.base.core.channel.ChannelRepository;
import app.stats.ClickStats;
import app.time.ServerClock;
import app.stats.analytics.AnalyticsLogger;
import app.util.AreaUtils;
import app.util.EpgCache;
import app.util.ImageLoader2;
import app.util.MainHandler;
import app.util.PlayerController;
import app.ad.SplashAdStore;
import app.util.ToastUtil;
import app.maincontent.databinding.MaincontentKkliveBinding;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.player.tools.AppointmentManager;
import app.player.tools.ChannelPlayChecker;

import com.kklive.sun.R;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.widget.ChannelView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

import java.util.ArrayList;
import java.util.List;

public class MainContentFragment extends PlayFragment<MaincontentKkliveBinding> implements ItemActionListener, RegionView.RegionSelectListener {
    /**
     * Created in initData; refreshMainContent, initViews and onLoad use it without a null check,
     * so initData must have run before them.
     */
    public TypeListPresenter groupAdapter;
    // 刷新后首次选中分组时为 true
    public boolean needSelectProductGroup;
    /**
     * Filled from the splash ad in refreshMainContent and read once by onGroupSelected when the
     * product group opens, which then resets it to "".
     */
    public String qrCode = null;
    /**
     * Ad group id handed to the product panel; set to "" when there is no splash ad, and
     * onGroupSelected may fill it from the inherited channelValue.
     */
    public String UTSessionId;

    /**
     * Reads the grid position when it runs, not when it was posted, so a burst of selections ends
     * in one onGroupSelected call for the final position.
     */
    public final Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            int position = binding.typeGrid.getSelectedPosition();
            onGroupSelected(position);
        }
    };

    /**
     * Does nothing if the date row lost focus during the 200 ms wait; otherwise it syncs the
     * preview and reloads the guide with day 0.
     */
    public final Runnable programLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (!binding.programDate.hasFocus()) {
                return;
            }
            syncPlayerState();
            loadPrograms(0);
        }
    };

    /**
     * Lets onGroupSelected skip rebuilding the product panel when that group is reselected;
     * onHiddenChanged resets it to "" so the next show rebuilds it.
     */
    public String lastGroupId = "";
    /**
     * Both widths stay 0 until initData scales them from 240 and 60 design units;
     * refreshMainContent forces the open width only once they are set.
     */
    public int PANEL_EXPAND_WIDTH = 0;
    public int PANEL_COLLAPSE_WIDTH = 0;
    /**
     * -1 means no layout applied yet, 0 the channel layout and 1 the ad overlay; setChannelAdState
     * returns early when the state is unchanged, so resetting to -1 forces the next call to apply.
     */
    public int overlaid = -1;
    @Override
    public MaincontentKkliveBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MaincontentKkliveBinding.inflate(inflater, container, false);
    }

    /**
     * Chooses the group to show in order: the product group when a splash ad is waiting, then the
     * group of the inherited playing group, then the default group, and finally the grid's current
     * position. It then selects that group, fills the columns and places focus.
     */
    public final void refreshMainContent() {
        ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
        // 优先显示广告分组
        Advertisement.Ad ad = SplashAdStore.getInstance(context).getSplashAd();
        // The splash ad is cleared right after it is read, so only the first refresh after it
        // appeared jumps to the product group.
        SplashAdStore.getInstance(context).clearSplashAd();
        // Tells onGroupSelected that this is the first selection after a refresh, so a region
        // group starts at the playing channel's area instead of index 0.
        needSelectProductGroup = true;

        int count = groupAdapter.getItemCount();
        int select = -1;
        // CHANNEL_KEY, qrCode and UTSessionId are set whenever an ad exists, even if no product
        // group is found; in that case select stays -1 and the later searches run.
        if (ad != null) {
            for (int i = 0; i < count; i++) {
                Object object = groupAdapter.getItem(i);
                if (object instanceof ChannelGroupItem
                        && TextUtils.equals(((ChannelGroupItem) object).getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                    select = i;
                    break;
                }
            }
            BaseFragment.CHANNEL_KEY = "splash_" + ad.getCode();
            qrCode = AdManager.getInstance(getContext()).getQrCode(ad);
            UTSessionId = SplashAdStore.getAdGid();
        } else {
            UTSessionId = "";
        }

        // 当前播放的分组
        if (group != null && select < 0) {
            for (int i = 0; i < count; i++) {
                Object object = groupAdapter.getItem(i);
                // Matches by group id when the playing group has one, otherwise by name; a playing
                // group with neither an id nor a name matches no entry.
                if (object instanceof ChannelGroupItem && (!TextUtils.isEmpty(group.getGId())
                        ? TextUtils.equals(((ChannelGroupItem) object).getGroup().getGId(), group.getGId())
                        : !TextUtils.isEmpty(group.getGName())
                        && TextUtils.equals(((ChannelGroupItem) object).getGroup().getGName(), group.getGName()))) {
                    select = i;
                    break;
                }
            }
        }
        // Falls back to the first default group when neither the ad nor the playing group picked
        // an entry.
        if (select < 0) {
            for (int i = 0; i < count; i++) {
                Object object = groupAdapter.getItem(i);
                if (object instanceof ChannelGroupItem && ChannelGroups.isDefaultGroup(((ChannelGroupItem) object).getGroup())) {
                    select = i;
                    break;
                }
            }
        }
        if (select < 0) {
            select = binding.typeGrid.getSelectedPosition();
        }

        // The old item's highlight is cleared only when the selection really moves, so two groups
        // never stay highlighted.
        if (select != binding.typeGrid.getSelectedPosition()) {
            groupAdapter.clearItemSelection(binding.typeGrid.getSelectedPosition());
        }
        binding.typeGrid.setSelectedPosition(select);

        // Snaps the group column to its open width at once and shows the grid, so the menu opens
        // expanded with no visible growth.
        if (PANEL_EXPAND_WIDTH > 0) {
            binding.typeTip.setVisibility(View.GONE);
            binding.typeGrid.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.typeContainer.getLayoutParams();
            params.width = PANEL_EXPAND_WIDTH;
            binding.typeContainer.setLayoutParams(params);
        }
        // showGroupList runs after onGroupSelected and hides the date row and program list, so
        // every refresh starts on the group and channel columns.
        onGroupSelected(select);
        showGroupList();

        // With no channels to show, focus stays on the group list.
        if (binding.channelEmpty.getVisibility() == View.VISIBLE) {
            binding.typeGrid.requestFocus();
            animatePanelWidth(1);
        } else {
            // Falls back to position when the channel list has no selection yet.
            int channelPosition = binding.channelView.getSelectedPosition();
            if (channelPosition < 0) {
                channelPosition = position;
            }
            binding.channelView.setSelectedPosition(channelPosition);
            // Computed before posting so the Runnable acts on the group picked here, even if the
            // selection changes before it runs.
            boolean inProductGroup = ChannelGroups.isProductGroup(groupAdapter.getGroupAt(select));
            // Deferred to the next main-loop turn so focus is requested after the selection and
            // visibility changes above have taken effect.
            binding.typeGrid.post(new Runnable() {
                @Override
                public void run() {
                    if (inProductGroup) {
                        // 光标顶层
                        binding.typeGrid.requestFocus();
                    } else if (binding.channelView.getItemSize() <= 0) {
                        // 无频道时
                        binding.typeGrid.requestFocus();
                    } else {
                        binding.channelView.requestFocus();
                        // Focus leaves the grid here, so the chosen group is highlighted
                        // explicitly to stay marked.
                        groupAdapter.selectItem(binding.typeGrid.getSelectedPosition());
                    }
                    // A 1 ms duration makes the width change effectively instant.
                    animatePanelWidth(1);
                }
            });
            binding.programEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the guide for the selected channel from the date row's selected time; day is passed on
     * to programView (0 reloads, -1 or 1 after a date step). Excluded channels show the empty hint
     * without any request.
     */
    public final void loadPrograms(int day) {
        long startTime = binding.programDate.getTime();

        Channel.PinDao channel = binding.channelView.getSelectChannel();
        // The player's elapsed time is passed only when the inherited state exists, otherwise 0.
        binding.programView.setChannel(channel, state == null ? 0 : state.getElapsedTime(),day);
        if (ChannelUtil.isExcluded(channel)) {
            binding.programView.setPrograms(new ArrayList<>(), day);
            binding.programEmpty.setVisibility(View.VISIBLE);
            binding.programView.setVisibility(View.GONE);
            return;
        }

        // The callback uses the channel captured at request time, so setLastChannelId records the
        // channel this list belongs to; onItemAction checks it before moving focus into the list.
        EpgCache.getInstance().getPrograms(channel, startTime, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs response) {
                List<ProgramOuterClass.Program> programs = null;
                // A null response or an empty list both become null and show the empty hint.
                if (response != null && response.getProgramsList() != null && !response.getProgramsList().isEmpty()) {
                    programs = response.getProgramsList();
                }
                binding.programView.setLastChannelId(channel.getPid());
                binding.programView.setPrograms(programs, day);
                if (programs != null && !programs.isEmpty()) {
                    binding.programEmpty.setVisibility(View.GONE);
                    binding.programView.setVisibility(View.VISIBLE);
                } else {
                    binding.programEmpty.setVisibility(View.VISIBLE);
                    binding.programView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Restoring programTip also matters for animatePanelWidth, which opens the group column only
     * while programTip is visible.
     */
    public final void showGroupList() {
        binding.programTip.setVisibility(View.VISIBLE);
        binding.programDate.setVisibility(View.GONE);
        binding.programView.setVisibility(View.GONE);
        binding.programEmpty.setVisibility(View.GONE);
    }

    /**
     * Steps the date selection one day back or forward, staying within the adapter. For example,
     * with 7 dates at position 6 a forward step stops, because 6 >= 7 - 1; at position 0 a back
     * step stops.
     */
    public final void moveProgramDate(boolean isPre) {
        int current = binding.programDate.getSelectedPosition();
        if (isPre && current == 0) {
            return;
        }
        if (!isPre && binding.programDate.getAdapter() != null) {
            int count = binding.programDate.getAdapter().getItemCount();
            if (current >= count - 1) {
                return;
            }
        }
        int day = isPre ? -1 : 1;
        int newPosition = current + day;
        binding.programDate.selectPosition(newPosition);
        // Drops any pending debounced load, such as one posted by the date row's selection
        // listener, so the load with day -1 or 1 below is the one that takes effect.
        MainHandler.getInstance().getHandler().removeCallbacks(programLoadRunnable);
        loadPrograms(day);
    }

    /**
     * Pauses the player preview while the product group is selected and resumes it for any other
     * group; it runs before each key action and group change.
     */
    public final void syncPlayerState() {
        boolean inProduct = false;
        if (groupAdapter != null) {
            Channel.PGroup group = groupAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
            inProduct = group != null && ChannelGroups.isProductGroup(group);
        }
        if (inProduct) {
            PlayerController.getInstance().pausePreview();
        } else {
            PlayerController.getInstance().resumePreview();
        }
    }

    /**
     * Restarts the 200 ms timer on every call: three selections 50 ms apart produce one
     * onGroupSelected, 200 ms after the last one.
     */
    public final void scheduleSelectionUpdate() {
        MainHandler.getInstance().getHandler().removeCallbacks(selectionRunnable);
        MainHandler.getInstance().getHandler().postDelayed(selectionRunnable, 200);
    }

    /**
     * Fills the right-hand columns for the group at position. The product group gets the ad
     * overlay and product panel, the region group gets the region picker with its channels, and
     * other groups get their channel list with the program column. Any exception, including a
     * non-group item, is swallowed and can leave the views partly updated.
     */
    public final void onGroupSelected(int position) {
        try {
            ChannelGroupItem entity = (ChannelGroupItem) groupAdapter.getItem(position);
            // No entry at this position: the plain background, an emptied product panel and the
            // channel column are restored.
            if (entity == null) {
                ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
                binding.productContainer.setData(null, null);
                binding.channelContainer.setVisibility(View.VISIBLE);
                return;
            }
            Channel.PGroup group = entity.getGroup();
            syncPlayerState();

            if (TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")) {
                // 未有变化不处理
                if (TextUtils.equals(lastGroupId, group.getGId())) {
                    return;
                }
                lastGroupId = group.getGId();
                // The splash QR code is used once and cleared, so a later entry falls back to the
                // current ad's code.
                String url = qrCode;
                qrCode = "";
                AdManager aManager = AdManager.getInstance(AppContext.appContext);

                // 没有开屏广告的二维码时取当前广告的
                if (TextUtils.isEmpty(url)) {
                    url = AdManager.getInstance(context).getQrCode(aManager.getCurrentAd());
                    if (TextUtils.isEmpty(UTSessionId) && !TextUtils.isEmpty(url)) {
                        // The inherited channelValue becomes the session id only when no splash id
                        // is set and a QR code was found.
                        UTSessionId = channelValue;
                    }
                }

                aManager.setCurrentAd(null);

                // 焦点转移到分组列表
                try {
                    // Failures while reading the selected item are ignored; focus then simply
                    // stays where it is.
                    ChannelGroupItem groupItem = (ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition());
                    if (ChannelGroups.isProductGroup(groupItem.getGroup()) && !binding.typeGrid.hasFocus()) {
                        binding.typeGrid.requestFocus();
                    }
                } catch (Exception ignored) {
                }
                binding.regionContainer.setVisibility(View.GONE);

                Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                String imgUrl = memberPage != null ? memberPage.getBgImg() : null;
                // An overlay with the member page background, or none when no page is known;
                // loadUrl is given the overlap drawable as a fallback.
                setChannelAdState(true, imgUrl, false);
                // The ad group id and edge listener are handed over before setData, so the panel
                // has them when it gets its content.
                binding.productContainer.setAdGid(UTSessionId);
                binding.productContainer.setOverStep(this);
                binding.productContainer.setData(getChildFragmentManager(), url);
                return;
            }
            // Leaving the product group restores the channel layout; the backgrounds change only
            // if the overlay was on or not yet applied.
            setChannelAdState(false, "", true);
            // Logged only when switching away from the product group and the account is not VIP.
            if (TextUtils.equals(lastGroupId, "ID_GROUP_PRODUCT")) {
                if (!AccountManager.getInstance().isVip()) {
                    AnalyticsLogger.getInstance().log("切换分类");
                }
            }
            binding.productContainer.setData(null, null);
            lastGroupId = group.getGId();
            // The region group hides the program column and shows the region picker above its
            // channels.
            if (entity.getGroup().getGId().equals("ID_GROUP_alllocal")) {
                // 地域分组
                binding.regionContainer.setVisibility(View.VISIBLE);
                binding.channelView.setVisibility(View.VISIBLE);
                binding.programTip.setVisibility(View.GONE);
                binding.programContainer.setVisibility(View.GONE);
                binding.channelEmpty.setVisibility(View.GONE);
                String channelArea = state == null || state.getCurrentChannel() == null ? null : state.getCurrentChannel().getArea();
                int areaIndex;
                // Only on the first selection after a refresh does the region follow the playing
                // channel's area; later selections start at index 0.
                if (needSelectProductGroup) {
                    areaIndex = AreaUtils.findAreaIndex(channelArea);
                } else {
                    areaIndex = 0;
                }
                binding.regionView.loadRegions(areaIndex, needSelectProductGroup);
                if (groupAdapter != null) {
                    binding.regionView.setRegionData((ChannelGroupItem) groupAdapter.getItem(position), 0);
                    // Channels are filtered by the region found for the same areaIndex given to
                    // the picker.
                    binding.channelView.showRegionChannels((ChannelGroupItem) groupAdapter.getItem(position), AreaUtils.getRegion(areaIndex));
                }
            } else {
                binding.programTip.setVisibility(View.VISIBLE);
                binding.regionContainer.setVisibility(View.GONE);
                binding.channelView.setVisibility(View.VISIBLE);
                binding.programContainer.setVisibility(View.VISIBLE);
                binding.channelEmpty.setVisibility(View.GONE);
                if (groupAdapter != null) {
                    // Passes 0 here, whereas switching groups from the channel list in
                    // onItemAction passes 1 or -1.
                    binding.channelView.showGroupChannels((ChannelGroupItem) groupAdapter.getItem(position), 0);
                }
            }
            // Cleared so later selections no longer follow the playing channel's area.
            needSelectProductGroup = false;
            binding.rootContainer.requestLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Toggles between the ad overlay and the channel layout, acting only when the state changes.
     * showRegion picks which background pair the group and channel columns get: true gives the
     * group column the 90 background and the channel column the 60 one, false swaps them. The
     * program column is hidden here for the overlay but is shown again only by onGroupSelected.
     */
    public final void setChannelAdState(boolean isOverlaid, String url, boolean showRegion) {
        if (overlaid == (isOverlaid ? 1 : 0)) {
            return;
        }
        overlaid = (isOverlaid ? 1 : 0);

        if (isOverlaid) {
            ImageLoader2.loadUrl(getContext(), url, R.drawable.bg_maincontent_channeladv_overlap, binding.rootContainer);
            // Resource id 0 removes the group column's background so the overlay image shows
            // through.
            binding.typeContainer.setBackgroundResource(0);
            binding.channelContainer.setVisibility(View.GONE);
            binding.programContainer.setVisibility(View.GONE);
        } else {
            binding.channelContainer.setVisibility(View.VISIBLE);
            ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
            binding.typeContainer.setBackgroundResource(showRegion ? R.drawable.bg_maincontent_channel90kklive : R.drawable.bg_maincontent_channel60kklive);
            binding.channelContainer.setBackgroundResource(showRegion ? R.drawable.bg_maincontent_channel60kklive : R.drawable.bg_maincontent_channel90kklive);
        }
    }

    @Override
    public void onRegionSelected(ChannelGroupItem itemGroup, ProRegionEntity entity) {
        binding.channelView.showRegionChannels(itemGroup, entity);
    }

    @Override
    public boolean onItemAction(View view, Presenter.ViewHolder viewHolder, int direction) {
        syncPlayerState();

        if (direction == 0) {
            if (binding.channelView.hasFocus()) {
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    binding.regionView.requestFocus();
                    return true;
                } else {
                    binding.typeGrid.requestFocus();
                    // keepSelection is called when focus returns to the group list, so the channel
                    // selection is kept.
                    binding.channelView.keepSelection();
                    return true;
                }
            }
            if (binding.productContainer.hasFocusInside()) {
                binding.typeGrid.requestFocus();
                return true;
            }
            if (binding.programDate.hasFocus()) {
                binding.channelView.requestFocus();
                // Restoring programTip before the animation makes the group column open again.
                showGroupList();
                animatePanelWidth(200);
                return true;
            }
            if (binding.programView.hasFocus()) {
                binding.programDate.requestFocus();
                return true;
            }
        } else if (direction == 2) {
            if (binding.typeGrid.hasFocus()) {
                // The region picker takes focus ahead of the channel list; re-highlighting the
                // group is posted so it runs after the focus change.
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    binding.regionView.requestFocus();
                    binding.typeGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            groupAdapter.selectItem(binding.typeGrid.getSelectedPosition());
                        }
                    });
                    return true;
                }
                // The product panel takes focus only if the selected group really is the product
                // group; read errors fall through to the channel check.
                if (binding.productContainer.getVisibility() == View.VISIBLE) {
                    try {
                        ChannelGroupItem groupItem = (ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition());
                        if (ChannelGroups.isProductGroup(groupItem.getGroup())) {
                            binding.productContainer.requestDefaultFocus();
                            return true;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Focus moves only if the channel list has children and is not showing the empty
                // hint; the key is consumed either way.
                if (binding.channelView.getChildCount() > 0 && binding.channelEmpty.getVisibility() != View.VISIBLE) {
                    binding.channelView.requestFocus();
                    animatePanelWidth(200);
                    binding.typeGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            groupAdapter.selectItem(binding.typeGrid.getSelectedPosition());
                        }
                    });
                }
                return true;
            }
            if (binding.channelView.hasFocus()) {
                // Region groups have no program column, so the key is consumed without moving.
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // Hiding programTip makes animatePanelWidth narrow the group column once the date
                // row takes focus.
                binding.programTip.setVisibility(View.GONE);
                binding.programDate.setVisibility(View.VISIBLE);
                binding.programDate.requestFocus();
                binding.channelView.keepSelection();

                // The guide scrolls to the player's elapsed time only for the channel that last
                // played; any other channel scrolls to 0.
                boolean isLastPlayed = ChannelUtil.isSameChannel(binding.channelView.getSelectChannel(), LivePlayer.lastChannel);
                if (!isLastPlayed) {
                    binding.programDate.scrollToTime(0);
                } else {
                    binding.programDate.scrollToTime(state == null ? 0 : state.getElapsedTime());
                }

                // Any debounced load from the date row is dropped in favor of the direct load
                // below.
                MainHandler.getInstance().getHandler().removeCallbacks(programLoadRunnable);
                // 重新加载当前电视节目单
                loadPrograms(0);
                animatePanelWidth(200);
                return true;
            }
            if (binding.programDate.hasFocus() && binding.programView.getVisibility() == View.VISIBLE) {
                Channel.PinDao channel = binding.channelView.getSelectChannel();
                // A fixed id is used when no channel is selected, so getPid is never called on
                // null.
                String channelId = channel == null ? "x" : channel.getPid();
                // Focus enters the program list only if the loaded list belongs to the selected
                // channel.
                if (binding.programView.isLastChannel(channelId)) {
                    binding.programView.requestFocus();
                    binding.programDate.clearSelection();
                }
                return true;
            }
        } else if (direction == 3) {
            if (binding.channelView.hasFocus()) {
                // Steps to the next group while focus stays in the channel list; with 5 groups at
                // position 4, select becomes 5 >= 5 and the key is consumed without change.
                int pos = binding.typeGrid.getSelectedPosition();
                int select = pos + 1;
                if (select >= groupAdapter.getItemCount()) {
                    // 已是最后一个分组，不响应
                    return true;
                } else {
                    groupAdapter.clearItemSelection(pos);
                    groupAdapter.selectItem(select);
                    binding.typeGrid.setSelectedPosition(select);
                }

                ChannelGroupItem item = (ChannelGroupItem) groupAdapter.getItem(select);
                // Region groups reached this way always start at the first region, unlike
                // onGroupSelected, which may follow the playing channel's area.
                if (ChannelGroups.isRegionGroup(item.getGroup())) {
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(item, AreaUtils.regions.get(0));
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.showGroupChannels(item, 1);
                }
                return true;
            } else if (binding.programView.hasFocus()) {
                moveProgramDate(false);
                return true;
            }
        } else if (direction == 1) {
            if (binding.channelView.hasFocus()) {
                int pos = binding.typeGrid.getSelectedPosition();
                // Steps to the previous group; at position 0 select becomes -1 and the key is
                // consumed without change.
                int select = pos - 1;
                if (select < 0) {
                    // 已经是第一项，不响应
                    return true;
                } else {
                    groupAdapter.clearItemSelection(pos);
                    groupAdapter.selectItem(select);
                    binding.typeGrid.setSelectedPosition(select);
                }
                ChannelGroupItem item = (ChannelGroupItem) groupAdapter.getItem(select);
                if (ChannelGroups.isRegionGroup(item.getGroup())) {
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(item, AreaUtils.regions.get(0));
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.showGroupChannels(item, -1);
                }
                return true;
            } else if (binding.programView.hasFocus()) {
                moveProgramDate(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEdgeReached(boolean isStart) {
        // The start edge sends focus to the group list, the other edge to the channel list.
        if (isStart) {
            binding.typeGrid.requestFocus();
        } else {
            binding.channelView.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lastGroupId = "";
        overlaid = -1;
        if (!hidden) {
            if (AreaUtils.needReload) {
                initViews();
            } else {
                refreshMainContent();
            }
            AreaUtils.needReload = false;
        } else {
            // On hide, the product view is emptied first and then released when it is a
            // ProductView.
            if (binding.productContainer != null) {
                binding.productContainer.setData(null, null);
            }
            if (binding.productContainer instanceof ProductView) {
                binding.productContainer.release();
            }
            // The broadcast is sent through the application context and skipped when that context
            // is null.
            Context context = AppContext.appContext;
            if (context != null) {
                context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
            }
        }
    }

    @Override
    public boolean hideSelf() {
        try {
            if (binding.productContainer.getVisibility() == View.VISIBLE) {
                if (!AccountManager.getInstance().isVip()) {
                    AnalyticsLogger.getInstance().log("返回关闭");
                }
            }
        } catch (Exception e) {
        }
        return super.hideSelf();
    }

    @Override
    public void initViews() {
        groupAdapter.setItems(DataUtil.getTypes());
        refreshMainContent();
    }

    @Override
    public void initData() {
        PlayerController.getInstance().register(this);
        PANEL_EXPAND_WIDTH = ScaleSizeUtil.getInstance().scaleWidth(240);
        PANEL_COLLAPSE_WIDTH = ScaleSizeUtil.getInstance().scaleWidth(60);
        groupAdapter = new TypeListPresenter();
        groupAdapter.setItemActionListener(this);
        binding.typeGrid.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                if (binding.typeGrid.hasFocus()) {
                    scheduleSelectionUpdate();
                }
            }
        });
        binding.typeGrid.setAdapter(groupAdapter);

        binding.channelView.initGrid();
        binding.regionView.setSelectListener(this);
        binding.regionView.initGrid();

        binding.channelView.setEmptyListener(new ChannelView.EmptyListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                // Empty state changes are acted on only while the channel or group list has focus.
                boolean shouldSelGroup = binding.channelView.hasFocus() || binding.typeGrid.hasFocus();
                if (!shouldSelGroup) {
                    return;
                }

                binding.channelEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                binding.channelEmptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                // The program column is shown only when there are channels and the region picker
                // is hidden.
                binding.programContainer.setVisibility(!isEmpty && binding.regionContainer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                binding.channelContainer.setBackgroundResource(R.drawable.bg_maincontent_channel80kklive);

                boolean isFavourite = false;
                try {
                    isFavourite = ChannelGroups.isFavoriteGroup(((ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition())).getGroup());
                } catch (Exception e) {
                }

                binding.channelEmptyText.setText(isFavourite ? "暂无收藏\n选中频道长按【OK】键收藏" : "没有找到频道~");
                if (!isEmpty) {
                    return;
                }
                // For an empty favorites group, focus rests on the hint briefly and moves to the
                // group list after 100 ms; the column opens only if it is not already at full
                // width.
                if (isFavourite) {
                    binding.channelEmpty.requestFocus();
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.typeGrid.requestFocus();
                            if (binding.typeContainer.getWidth() != PANEL_EXPAND_WIDTH) {
                                animatePanelWidth(200);
                            }
                        }
                    }, 100);
                } else {
                    binding.typeGrid.requestFocus();
                    if (binding.typeContainer.getWidth() != PANEL_EXPAND_WIDTH) {
                        animatePanelWidth(200);
                    }
                }
            }
        });
        binding.channelView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Presenter.ViewHolder viewHolder, Object item) {
                // Choosing a channel just closes the menu.
                hideSelf();
            }
        });

        binding.channelView.setOverStep(this);
        binding.programDate.setOverStep(this);
        binding.programView.setOverStep(this);
        binding.programView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Presenter.ViewHolder viewHolder, Object item) {
                ProgramOuterClass.Program program = binding.programView.getProgram();
                if (program == null) {
                    return;
                }
                Channel.PinDao channel = binding.channelView.getSelectChannel();
                if (channel == null || TextUtils.isEmpty(channel.getPid())) {
                    return;
                }
                // Program start is in seconds and server time in milliseconds, so start 1000
                // becomes 1,000,000 ms. A program that has not started toggles a reservation and
                // refreshes the list instead of playing.
                if (program.getStart() * 1000L > ServerClock.getInstance().getServerTime()) {
                    boolean order = AppointmentManager.getInstance().toggle(channel.getPid(), channel.getBuildId(), program);
                    ToastUtil.show(getContext(), order ? "预约成功~" : "取消预约成功~");
                    binding.programView.notifySelectedChanged();
                    return;
                }
                if (state == null) {
                    return;
                }
                Channel.PGroup group = groupAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
                // An airing program plays live in the selected group; a past one plays from its
                // start only if the channel allows it, otherwise a toast is shown and the menu
                // stays open.
                if (EpgCache.isAiring(program)) {
                    ClickStats.reportEvent("节目单-直播");
                    state.playInGroup(channel, group);
                } else {
                    if (ChannelPlayChecker.canPlay(channel)) {
                        ClickStats.reportEvent("节目单-回看");
                        state.playAtInGroup(channel, group, program.getStart() * 1000L);
                    } else {
                        ToastUtil.show(getContext(), "当前节目不支持回看");
                        return;
                    }
                }
                // The guide is flagged to refresh before the menu hides.
                binding.programView.setRefresh(true);
                hideSelf();
            }
        });
        binding.programDate.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // Each date selection restarts the 200 ms timer, so scrolling through dates loads
                // only the last one.
                MainHandler.getInstance().getHandler().removeCallbacks(programLoadRunnable);
                MainHandler.getInstance().getHandler().postDelayed(programLoadRunnable, 200);
            }
        });
    }

    @Override
    public void onLoad() {
        // Reloads the group items without refreshing the columns.
        groupAdapter.setItems(DataUtil.getTypes());
    }

    @Override
    public void onRelease() {
        // Updates the favorites entry from the stored channels and, when any exist, selects the
        // grid's last position.
        List<Channel.PinDao> favorites = CustomChannelStore.getInstance(getContext()).getChannels();
        if (groupAdapter != null) {
            groupAdapter.updateGroupEntry(favorites);
            if (favorites != null && !favorites.isEmpty()) {
                binding.typeGrid.setSelectedPosition(groupAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Opens the group column while the channel list is visible and programTip is shown, and
     * narrows it otherwise; it returns early if the column is already at the target width. The
     * animation always starts from the opposite width rather than the current one, for example 60
     * to 240 scaled units when opening.
     */
    public final void animatePanelWidth(long duration) {
        boolean expand = binding.channelView.getVisibility() == View.VISIBLE && binding.programTip.getVisibility() == View.VISIBLE;
        int to = expand ? PANEL_EXPAND_WIDTH : PANEL_COLLAPSE_WIDTH;
        if (to == binding.typeContainer.getWidth()) {
            return;
        }
        // The tip and grid visibility is set at the start and again on end or cancel, so the final
        // state holds even if the animation is cut short.
        binding.typeTip.setVisibility(expand ? View.GONE : View.VISIBLE);
        binding.typeGrid.setVisibility(expand ? View.VISIBLE : View.GONE);
        binding.typeContainer.clearAnimation();
        binding.typeContainer.setBackgroundResource(R.drawable.bg_maincontent_channel90kklive);
        binding.channelContainer.setBackgroundResource(R.drawable.bg_maincontent_channel80kklive);
        ValueAnimator animator = ValueAnimator.ofInt(expand ? PANEL_COLLAPSE_WIDTH : PANEL_EXPAND_WIDTH, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.typeContainer.getLayoutParams();
                // Each frame writes the animated value into the layout params to resize the
                // column.
                params.width = (Integer) animation.getAnimatedValue();
                binding.typeContainer.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private void applyLayout() {
                binding.typeTip.setVisibility(expand ? View.GONE : View.VISIBLE);
                binding.typeGrid.setVisibility(expand ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                applyLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                applyLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }
}
