/*
 * Drives a three-column TV home panel: a category grid on the left, a middle column that shows a
 * channel list, a region picker with channels, or a product panel, and a date strip with a program
 * guide on the right. refreshChannelList picks the category to select when the panel opens,
 * onChannelSelected fills the middle column for that category, and onItemAction moves focus
 * between the columns on D-pad keys. Category and date changes are debounced through runnables
 * posted 200 ms later on the main handler, so fast scrolling loads only the final item. Several
 * fields are shared across these calls: lastGroupId, advOverlayState, initialLoad, adImagePath and
 * adGroupId, and onHiddenChanged resets some of them so each showing starts fresh. channelAdapter
 * and the two widths are created in initData, so the refresh, load and key paths depend on it
 * having run first.
 */
package app.maincontent;

import lib.base.core.PlayFragment;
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

import app.ui.leanback.presenter.TypeListAdapter;
import app.base.AppContext;
import app.base.BaseFragment;
import app.ad.AdManager;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.channel.ChannelUtil;
import app.time.ServerClock;
import app.account.AccountManager;
import app.player.LivePlayer;
import app.stats.ClickStats;
import app.stats.analytics.AnalyticsLogger;
import app.ad.SplashAdStore;
import app.util.AreaUtils;
import app.util.EpgCache;
import app.util.ImageLoader2;
import app.util.MainHandler;
import app.util.PlayerController;
import app.util.ToastUtil;
import app.maincontent.databinding.MaincontentAudiovBinding;
import app.player.tools.AppointmentManager;
import app.player.tools.ChannelPlayChecker;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.leanback.listener.ItemFocusListener;

import com.kklive.sun.R;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.widget.ChannelView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的频道列表、节目列表、分区列表
 */
public class MainContentFragment extends PlayFragment<MaincontentAudiovBinding> implements ItemActionListener,
        RegionView.RegionSelectListener {
    /**
     * Adapter for the category grid; every item is treated as a ChannelGroupItem by the casts
     * below. It is created in initData, and onLoad and initViews replace its items.
     */
    public TypeListAdapter channelAdapter;
    /**
     * QR image path taken from the splash ad in refreshChannelList. onChannelSelected reads it
     * once for the product group and then sets it to "", so it is used for one product display
     * only.
     */
    public String adImagePath;
    /**
     * Group id taken from SplashAdStore when a splash ad exists, otherwise "". onChannelSelected
     * may fill it from channelValue, and it is handed to the product container through setAdGid.
     */
    public String adGroupId;
    /**
     * Set to true by refreshChannelList and cleared only when onChannelSelected handles a
     * non-product group. While it is true, the local group restores the region of the playing
     * channel instead of starting at region 0.
     */
    public boolean initialLoad;//第一次加载，每次打开频道主页都刷新一次

    @Override
    public MaincontentAudiovBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MaincontentAudiovBinding.inflate(inflater, container, false);
    }

    /**
     * Posted by scheduleRefresh. It reads the grid selection when it runs rather than when it is
     * posted, so after a quick scroll only the last category is loaded. It also hides the
     * self-built channel header.
     */
    public final Runnable selectRegionRunnable = new Runnable() {
        @Override
        public void run() {
            int selectedPosition = binding.typeGrid.getSelectedPosition();
            onChannelSelected(selectedPosition);
            updateHeaderVisibility(false);
        }
    };

    /**
     * Posted 200 ms after the date strip selection changes. It refreshes the preview state and
     * loads programs with offset 0. moveProgramSelection and the channel-to-date move remove it
     * because they load programs directly.
     */
    public final Runnable pendingChannelRunnable = new Runnable() {
        @Override
        public void run() {
            //只在日期列表有焦点时加载节目
            if (!binding.programDate.hasFocus()) {
                return;
            }
            updatePlaybackState();
            loadProgramsForChannel(0);
        }
    };

    /**
     * Id of the group last handled by onChannelSelected. A repeat selection of the product group
     * returns early when it matches. onHiddenChanged resets it to "" so the product panel is
     * rebuilt on every showing.
     */
    public String lastGroupId = "";

    /**
     * Chooses the category to select, in this order: the product group when a splash ad is
     * pending, then the item matching the `group` field, then the default group, then the grid's
     * current selection. For example, with items [favorites, default, product] and a splash ad,
     * index 2 is chosen; with no ad and no match on `group`, index 1 is chosen. It then fills the
     * middle column and decides where focus goes.
     */
    public final void refreshChannelList() {
        //更换背景图
        ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent,
                binding.rootContainer);
        // The splash ad is read and then cleared from the store, so it steers only one refresh; a
        // later refresh without a new ad sets adGroupId to "".
        Advertisement.Ad ad = SplashAdStore.getInstance(context).getSplashAd();
        SplashAdStore.getInstance(context).clearSplashAd();
        // Marks the coming onChannelSelected call as the first after opening, so the local group
        // restores the playing channel's region.
        initialLoad = true;
        int itemCount = channelAdapter.getItemCount();
        int selectIndex = -1;
        if (ad != null) {
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                if (item instanceof ChannelGroupItem) {
                    if (!TextUtils.isEmpty(((ChannelGroupItem) item).getGroup().getGId()) && TextUtils.equals(((ChannelGroupItem) item).getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            // Keys the channel with a "splash_" prefix plus the ad code, then takes the ad's QR
            // path and the stored group id for the product panel.
            BaseFragment.CHANNEL_KEY = "splash_" + ad.getCode();
            adImagePath = AdManager.getInstance(getContext()).getQrCode(ad);
            adGroupId = SplashAdStore.getAdGid();
        } else {
            adGroupId = "";
        }
        // Searched only when the splash ad did not already choose the product group.
        if (group != null && selectIndex < 0) {
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                // An item matches by id when `group` has a non-empty id. Only when that id is
                // empty does it compare non-empty names, and when both are empty nothing matches.
                if (item instanceof ChannelGroupItem) {
                    //优先比较id
                    if (!TextUtils.isEmpty(group.getGId()) ? TextUtils.equals(((ChannelGroupItem) item).getGroup().getGId(), group.getGId()) : !TextUtils.isEmpty(group.getGName()) && TextUtils.equals(((ChannelGroupItem) item).getGroup().getGName(), group.getGName())) {
                        selectIndex = i;
                        break;
                    }
                }
            }
        }
        if (selectIndex < 0) {
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                if (item instanceof ChannelGroupItem) {
                    if (ChannelGroups.isDefaultGroup(((ChannelGroupItem) item).getGroup())) {
                        selectIndex = i;
                        break;
                    }
                }
            }
        }
        // With no match in any search, the current grid selection is kept.
        if (selectIndex < 0) {
            selectIndex = binding.typeGrid.getSelectedPosition();
        }
        // When the selection moves, the old item is restyled to its default look, so two items
        // never appear selected.
        if (selectIndex != binding.typeGrid.getSelectedPosition()) {
            channelAdapter.refreshItemDefault(binding.typeGrid.getSelectedPosition());
        }
        binding.typeGrid.setSelectedPosition(selectIndex);

        // expandedWidth stays 0 until initData runs. Once it is set, the grid is shown at full
        // width at once, before any animation.
        if (expandedWidth > 0) {
            binding.typeTip.setVisibility(View.GONE);
            binding.typeGrid.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.typeContainer.getLayoutParams();
            params.width = expandedWidth;
            binding.typeContainer.setLayoutParams(params);
        }
        // The middle column is filled before focus is decided, because the checks that follow read
        // the empty view and the channel count.
        onChannelSelected(selectIndex);

        showChannelPanel();
        //为空时自动焦点定位到分类
        if (binding.channelEmpty.getVisibility() == View.VISIBLE) {
            binding.typeGrid.requestFocus();
            animateRegionWidth(1);
            return;
        }
        // Prefers the row of the playing channel and falls back to `position` when the list
        // reports none (-1).
        int channelIndex = binding.channelView.getPlayingPosition();
        if (channelIndex < 0) {
            channelIndex = position;
        }
        binding.channelView.setSelectedPosition(channelIndex);

        // Computed now so the posted runnable acts on the category selected here, even if the
        // selection changes before it runs.
        final boolean focusTypeGrid = ChannelGroups.isProductGroup(channelAdapter.getGroupAt(selectIndex));
        // Posted to the grid's queue so the focus request runs after the selection and visibility
        // changes above have been handled.
        binding.typeGrid.post(new Runnable() {
            @Override
            public void run() {
                if (focusTypeGrid) {
                    binding.typeGrid.requestFocus();
                } else if (binding.channelView.getItemSize() <= 0) {
                    binding.typeGrid.requestFocus();
                } else {
                    binding.channelView.requestFocus();
                    // Keeps the category item styled as selected even though focus has moved to
                    // the channel list.
                    channelAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                }
                animateRegionWidth(1);
            }
        });
    }

    /**
     * Loads the guide for the selected channel on the date from the date strip. offset is the date
     * step (-1, 0 or +1) and is passed through to programView. Excluded channels get an empty list
     * and the empty view without querying EpgCache. Other channels are loaded asynchronously, and
     * the result is applied in the callback.
     */
    public final void loadProgramsForChannel(int offset) {
        final long targetTime = binding.programDate.getTime();
        final Channel.PinDao channel = binding.channelView.getSelectChannel();
        // Passes the elapsed time from state when state exists, otherwise 0.
        binding.programView.setChannel(channel, state == null ? 0L : state.getElapsedTime(), offset);
        if (ChannelUtil.isExcluded(channel)) {
            binding.programView.setPrograms(new ArrayList<ProgramOuterClass.Program>(), offset);
            binding.programEmpty.setVisibility(View.VISIBLE);
            binding.programView.setVisibility(View.GONE);
            return;
        }
        EpgCache.getInstance().getPrograms(channel, targetTime, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                List<ProgramOuterClass.Program> list = null;
                // A null result, a null list and an empty list are all reduced to null, which
                // shows the empty view.
                if(programs != null && programs.getProgramsList() != null && !programs.getProgramsList().isEmpty()){
                    list = programs.getProgramsList();
                }
                // Records which channel the displayed list belongs to. onItemAction checks this
                // with isLastChannel before it lets focus enter the program list.
                binding.programView.setLastChannelId(channel.getPid());
                binding.programView.setPrograms(list, offset);
                if(list == null || list.isEmpty()){
                    binding.programEmpty.setVisibility(View.VISIBLE);
                    binding.programView.setVisibility(View.GONE);
                    return;
                }
                binding.programEmpty.setVisibility(View.GONE);
                binding.programView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Returns the right column to its placeholder tip. Because animateRegionWidth treats a visible
     * tip as the expanded state, calling this before that method makes the grid expand.
     */
    public final void showChannelPanel() {
        binding.programTip.setVisibility(View.VISIBLE);
        binding.programDate.setVisibility(View.GONE);
        binding.programView.setVisibility(View.GONE);
        binding.programEmpty.setVisibility(View.GONE);
    }

    /**
     * Steps the date strip by one and reloads the programs with that step as the offset. It stops
     * at index 0 going up and at the last index going down; the lower bound is not checked when
     * the adapter is null. Example: with 7 dates, moving down at index 6 does nothing, and moving
     * up at index 3 selects index 2 with offset -1.
     */
    public final void moveProgramSelection(boolean up) {
        int current = binding.programDate.getSelectedPosition();
        if (up && current == 0) {
            return;
        }
        if (!up && binding.programDate.getAdapter() != null && current >= binding.programDate.getAdapter().getItemCount() - 1) {
            return;
        }
        int offset = up ? -1 : 1;
        int target = current + offset;
        binding.programDate.selectPosition(target);
        // Cancels any debounced load so that the direct load below is the only one for this step.
        MainHandler.getInstance().getHandler().removeCallbacks(pendingChannelRunnable);
        loadProgramsForChannel(offset);
    }

    /**
     * Pauses the preview while the selected category is the product group and resumes it
     * otherwise. It also resumes when the adapter is null or the group is null.
     */
    public final void updatePlaybackState() {
        if (channelAdapter != null) {
            Channel.PGroup group = channelAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
            if (group != null && ChannelGroups.isProductGroup(group)) {
                PlayerController.getInstance().pausePreview();
                return;
            }
        }
        PlayerController.getInstance().resumePreview();
    }

    /**
     * Removing the runnable before posting restarts the 200 ms window. For example, scrolling
     * across three categories within 200 ms produces one load, for the last one.
     */
    public final void scheduleRefresh() {
        MainHandler.getInstance().getHandler().removeCallbacks(selectRegionRunnable);
        MainHandler.getInstance().getHandler().postDelayed(selectRegionRunnable, 200L);
    }

    //专区、分类列表中间一列的频道列表展示
    public final void onChannelSelected(int position) {
        try {
            ChannelGroupItem item = (ChannelGroupItem) channelAdapter.
                    getItem(position);
            if (item == null || item.getGroup() == null) {
                //清空背景图
                ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent,
                        binding.rootContainer);
                //清空便利店
                binding.productContainer.setData(null, null);
                binding.channelContainer.setVisibility(View.VISIBLE);
                return;
            }
            Channel.PGroup group = item.getGroup();

            // Called before the early return, so the preview state follows the selection even when
            // the product panel itself is not rebuilt.
            updatePlaybackState();
            // 检查是否会变化，不变化不处理
            if (TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")) {
                // Reselecting the product group while it is already shown returns here, so the QR
                // and the background are not reloaded.
                if (TextUtils.equals(lastGroupId, group.getGId())) {
                    return;
                }

                lastGroupId = group.getGId();
                // The splash QR is used once; clearing it means a later product display falls back
                // to the current ad.
                String qrImagePath = adImagePath;
                adImagePath = "";
                AdManager adManager = AdManager.getInstance(AppContext.appContext);
                if (TextUtils.isEmpty(qrImagePath)) {
                    // Used only when no splash QR was pending.
                    qrImagePath = AdManager.getInstance(context).getQrCode(adManager.getCurrentAd());
                    // channelValue becomes the group id only when no splash ad supplied one and
                    // the current ad yielded a QR path.
                    if (TextUtils.isEmpty(adGroupId) && !TextUtils.isEmpty(qrImagePath)) {
                        adGroupId = channelValue;
                    }
                }
                // The current ad is set to null after its QR has been read.
                adManager.setCurrentAd(null);
                try {
                    // Keeps focus on the grid while the product group is selected. Cast or null
                    // failures here are ignored.
                    if (ChannelGroups.isProductGroup(((ChannelGroupItem) channelAdapter.
                            getItem(binding.typeGrid.getSelectedPosition())).getGroup())) {
                        if (!binding.typeGrid.hasFocus()) {
                            binding.typeGrid.requestFocus();
                        }
                    }
                } catch (Exception e) {
                }
                binding.regionContainer.setVisibility(View.GONE);

                final Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();

                // The background image comes from the member page when one exists, otherwise null.
                // Passing true hides the channel and program columns.
                updateBackgroundAdv(true, memberPage != null ? memberPage.getBgImg() : null, false);
                // The ad group id and the callback are set before setData, which receives the
                // child fragment manager and the QR path.
                binding.productContainer.setAdGid(adGroupId);
                binding.productContainer.setOverStep(this);
                binding.productContainer.setData(getChildFragmentManager(), qrImagePath);

            } else {
                // Switches back to the channel background with the grid expanded. This has no
                // effect when advOverlayState is already 0.
                updateBackgroundAdv(false, "", true);
                // Logged only when leaving the product group while the user is not VIP.
                if (TextUtils.equals(lastGroupId, "ID_GROUP_PRODUCT") && !AccountManager.getInstance().isVip()) {
                    AnalyticsLogger.getInstance().log("切换分类");
                }
                // Clears the product panel so it does not stay behind the channel list.
                binding.productContainer.setData(null, null);

                lastGroupId = group.getGId();
                // The local group adds the region picker and hides the program column and its tip.
                if (group.getGId().equals("ID_GROUP_alllocal")) {
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.channelView.setVisibility(View.VISIBLE);
                    binding.programTip.setVisibility(View.GONE);
                    binding.programContainer.setVisibility(View.GONE);
                    binding.channelEmpty.setVisibility(View.GONE);
                    // On the first load after opening, the region index comes from the playing
                    // channel's area; otherwise it is 0, the first region.
                    String area = state != null && state.getCurrentChannel() != null ? state.getCurrentChannel().getArea() : null;
                    int regionId = 0;
                    if (initialLoad && state != null) {
                        regionId = AreaUtils.findAreaIndex(area);
                    }
                    // initialLoad is also passed to the region list, alongside the chosen index.
                    binding.regionView.
                            loadRegions(regionId, initialLoad);
                    if (channelAdapter != null) {
                        binding.regionView.setRegionData((ChannelGroupItem) channelAdapter.getItem(position), 0);
                        // The channels shown are those of the region at regionId, matching the
                        // list loaded just above.
                        binding.channelView.showRegionChannels((ChannelGroupItem) channelAdapter.getItem(position), AreaUtils.getRegion(regionId));
                    }
                } else {
                    binding.programTip.setVisibility(View.VISIBLE);
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.setVisibility(View.VISIBLE);
                    binding.programContainer.setVisibility(View.VISIBLE);
                    binding.channelEmpty.setVisibility(View.GONE);
                    if (channelAdapter != null) {
                        // Passes 0 here, while onItemAction passes 1 when stepping down and -1
                        // when stepping up.
                        binding.channelView.showGroupChannels((ChannelGroupItem) channelAdapter.getItem(position),0);
                    }
                }
                // Cleared only on the non-product branch, so an opening that lands on the product
                // group keeps it set until a later non-product selection.
                initialLoad = false;
                // Requested after the visibility changes so the columns are measured again.
                binding.rootContainer.requestLayout();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEdgeReached(boolean toType) {
        if (toType) {
            binding.typeGrid.requestFocus();
        } else {
            binding.channelView.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lastGroupId = "";
        advOverlayState = -1;
        if (!hidden) {
            if (AreaUtils.needReload) {
                initViews();
            } else {
                refreshChannelList();
            }
            AreaUtils.needReload = false;
        } else {
            if (binding.productContainer != null) {
                binding.productContainer.setData(null, null);
            }
            // release is called only when the container is a ProductView.
            if (binding.productContainer instanceof ProductView) {
                binding.productContainer.release();
            }
            Context appContext = AppContext.appContext;
            if (appContext != null) {
                appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
            }
        }
    }

    @Override
    public boolean hideSelf() {
        try {
            if (binding.productContainer.getVisibility() == View.VISIBLE && !AccountManager.getInstance().isVip()) {
                AnalyticsLogger.getInstance().log("返回关闭");
            }
        } catch (Exception e) {
        }
        return super.hideSelf();
    }

    @Override
    public void initViews() {
        channelAdapter.setItems(DataUtil.getTypes());
        refreshChannelList();
    }

    @Override
    public void initData() {
        PlayerController.getInstance().register(this);
        expandedWidth = ScaleSizeUtil.getInstance().scaleWidth(240);
        collapsedWidth = ScaleSizeUtil.getInstance().scaleWidth(60);
        (channelAdapter = new TypeListAdapter()).setItemActionListener(this);
        // Schedules a reload only while the grid has focus. Selection changes made in code while
        // focus is elsewhere, such as up and down on the channel list, do not go through this
        // path.
        binding.typeGrid.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                if (binding.typeGrid.hasFocus()) {
                    scheduleRefresh();
                }
            }
        });
        binding.typeGrid.setAdapter(channelAdapter);

        binding.channelView.initGrid();

        binding.regionView.setSelectListener(this);
        binding.regionView.initGrid();
        // Reacts when the channel list becomes empty or non-empty. It does nothing unless focus is
        // on the channel list or the grid. It toggles the empty view and the program column, swaps
        // the column background, and, when the list is empty, moves focus to the grid and expands
        // it.
        binding.channelView.setEmptyListener(new ChannelView.EmptyListener() {
            @Override
            public void onEmpty(boolean empty) {
                // 判断焦点
                if (!binding.channelView.hasFocus() && !binding.typeGrid.hasFocus()) {
                    return;
                }

                binding.channelEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                binding.channelEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
                // 判断分区
                binding.programContainer.setVisibility(!empty && binding.regionContainer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                //更改背景图
                binding.channelContainer.setBackgroundResource(empty ? R.drawable.bg_maincontent_channeladv_empty : R.drawable.bg_maincontent_channeladv);
                // Stays false if the selected item cannot be read as a ChannelGroupItem.
                boolean isFavorite = false;
                try {
                    isFavorite = ChannelGroups.isFavoriteGroup(((ChannelGroupItem) channelAdapter.
                            getItem(binding.typeGrid.getSelectedPosition())).getGroup());
                } catch (Exception e) {
                }
                binding.channelEmptyText.setText(isFavorite ? "暂无收藏\n" + "选中频道长按【OK】键收藏" : "没有找到频道~");
                if (empty) {
                    // For favorites, the empty view takes focus first, and 100 ms later focus
                    // returns to the grid, expanding it if it is not already at full width.
                    if (isFavorite) {
                        binding.channelEmpty.requestFocus();
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.typeGrid.requestFocus();
                                if (binding.typeContainer.getWidth() != expandedWidth) {
                                    animateRegionWidth(200);
                                }
                            }
                        }, 100L);
                    } else {
                        binding.typeGrid.requestFocus();
                        if (binding.typeContainer.getWidth() != expandedWidth) {
                            animateRegionWidth(200);
                        }
                    }
                }

            }
        });

        // Clicking a channel only hides the panel.
        binding.channelView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Presenter.ViewHolder viewHolder, Object object) {
                hideSelf();
            }
        });
        // Shows the header only for channels whose self-built icon is non-zero, and hides it
        // otherwise.
        binding.channelView.setItemFocus(new ItemFocusListener() {

            @Override
            public void onItemFocus(View view, Presenter.ViewHolder viewHolder, Object object, int selectedPosition, boolean hasFocus) {
                if (!(object instanceof Channel.PinDao)) {
                    return;
                }
                Channel.PinDao channel = (Channel.PinDao) object;
                updateHeaderVisibility(channel.getSelfBuildIcon() != 0);
            }
        });
        // These child views receive this fragment through setOverStep.
        binding.channelView.setOverStep(this);
        binding.programDate.setOverStep(this);
        binding.programView.setOverStep(this);
        binding.selfBuildAdv.setOverStep(this);

        // Future programs toggle an appointment: true shows the booked toast, false the cancelled
        // one. Other programs need state: an airing program plays live in its group, and an
        // earlier one plays from its start only if ChannelPlayChecker allows catch-up. After
        // either playback, the list is marked for refresh and the panel hides.
        binding.programView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View selectView, int selectPosition, Presenter.ViewHolder selectViewHolder,
                                    Object selectObject) {
                ProgramOuterClass.Program program = binding.programView.getProgram();
                if (program == null) {
                    return;
                }
                Channel.PinDao channel = binding.channelView.getSelectChannel();
                if (channel == null || TextUtils.isEmpty(channel.getPid())) {
                    return;
                }

                // Start is multiplied by 1000 before comparing with server time; for example, a
                // start of 100 becomes 100000.
                if (program.getStart() * 1000L > ServerClock.getInstance().getServerTime()) {
                    if (AppointmentManager.getInstance().toggle(channel.getPid(), channel.getBuildId(), program)) {
                        ToastUtil.show(getContext(), "预约成功~");
                    } else {
                        ToastUtil.show(getContext(), "取消预约成功~");
                    }
                    binding.programView.notifySelectedChanged();
                } else {
                    if (state == null) {
                        return;
                    }
                    Channel.PGroup group = channelAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());

                    if (EpgCache.isAiring(program)) {
                        ClickStats.reportEvent("节目单-直播");
                        state.playInGroup(channel, group);
                    } else {
                        if (!ChannelPlayChecker.canPlay(channel)) {
                            ToastUtil.show(getContext(), "当前节目不支持回看");
                            return;
                        }
                        ClickStats.reportEvent("节目单-回看");
                        state.playAtInGroup(channel, group, program.getStart() * 1000L);
                    }
                    binding.programView.setRefresh(true);
                    hideSelf();
                }
            }
        });

        // Each date change restarts a 200 ms wait before pendingChannelRunnable loads the
        // programs.
        binding.programDate.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                MainHandler.getInstance().getHandler().removeCallbacks(pendingChannelRunnable);
                MainHandler.getInstance().getHandler().postDelayed(pendingChannelRunnable, 200L);
            }
        });
    }

    @Override
    public void onLoad() {
        channelAdapter.setItems(DataUtil.getTypes());
    }

    @Override
    public void onRelease() {
        binding.channelView.release();
    }
    /**
     * 区域选择完后更新直播列表
     */
    @Override
    public void onRegionSelected(ChannelGroupItem group, ProRegionEntity region) {
        // Reloads the channel list for the same group with the newly picked region.
        binding.channelView.showRegionChannels(group, region);
    }

    /**
     * Widths in scaled pixels, set in initData. While expandedWidth is 0, refreshChannelList does
     * not force the grid's width.
     */
    public int expandedWidth = 0;
    public int collapsedWidth = 0;

    /**
     * The grid counts as expanded when the channel list and the program tip are both visible,
     * meaning focus is not in the date or program column. The method returns when the container
     * already has the target width. The animation starts from the opposite width, not from the
     * current one; for example, entering the date column animates from expandedWidth to
     * collapsedWidth over animTime ms. The tip and grid visibility are set at the start and again
     * on end or cancel.
     */
    public final void animateRegionWidth(long animTime) {
        final boolean isExpandedNow = binding.channelView.getVisibility() == View.VISIBLE && binding.programTip.getVisibility() == View.VISIBLE;
        int targetWidth = isExpandedNow ? expandedWidth : collapsedWidth;
        if (targetWidth == binding.typeContainer.getWidth()) {
            return;
        }
        binding.typeTip.setVisibility(isExpandedNow ? View.GONE : View.VISIBLE);
        binding.typeGrid.setVisibility(isExpandedNow ? View.VISIBLE : View.GONE);

        binding.typeContainer.clearAnimation();

        // Requests the channel background with the type drawable matching isExpandedNow.
        // updateBackgroundAdv returns early when advOverlayState is already 0.
        updateBackgroundAdv(false, "", isExpandedNow);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(isExpandedNow ? collapsedWidth : expandedWidth, targetWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.typeContainer.getLayoutParams();
                params.width = (Integer) animation.getAnimatedValue();
                binding.typeContainer.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.typeTip.setVisibility(isExpandedNow ? View.GONE : View.VISIBLE);
                binding.typeGrid.setVisibility(isExpandedNow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                binding.typeTip.setVisibility(isExpandedNow ? View.GONE : View.VISIBLE);
                binding.typeGrid.setVisibility(isExpandedNow ? View.VISIBLE : View.GONE);
            }
        });
        valueAnimator.setDuration(animTime);
        valueAnimator.start();
    }

    /**
     * 控制直播自建频道头部
     */
    public final void updateHeaderVisibility(boolean isVisible) {
        boolean isVisibleNow = binding.selfBuildAdv.getVisibility() == View.VISIBLE;
        if (isVisibleNow && isVisible || !isVisibleNow && !isVisible) {
            return;
        }
        binding.programContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        binding.selfBuildAdv.setPanelVisible(isVisible);
    }

    @Override
    public boolean onItemAction(View view, Presenter.ViewHolder viewHolder, int direction) {
        // Runs on every key, so the preview state follows the selected category.
        updatePlaybackState();
        if (direction == 0) {//向左
            //如果焦点在频道列表，跳到区域选择列表
            if (binding.channelView.hasFocus()) {
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    binding.regionView.requestFocus();
                    return true;
                }

                if(binding.selfBuildAdv.getVisibility() == View.VISIBLE) {
                    updateHeaderVisibility(false);
                }
                binding.typeGrid.requestFocus();
                // Keeps the channel row highlighted after focus leaves the list.
                binding.channelView.keepSelection();
                return true;
            } else if (binding.productContainer.hasFocusInside()) {
                binding.typeGrid.requestFocus();
                return true;
            } else if (binding.programDate.hasFocus()) {
                binding.channelView.requestFocus();
                showChannelPanel();
                animateRegionWidth(200);
                return true;
            } else if (binding.selfBuildAdv.isClearFocused()) {
                binding.channelView.requestFocus();
                return true;
            } else if (binding.programView.hasFocus()) {
                binding.programDate.requestFocus();
                return true;
            }
        } else if (direction == 2) {//区域、频道列表移动到节目频道列表
            if (binding.typeGrid.hasFocus()) {
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    binding.regionView.requestFocus();
                    binding.typeGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the grid item is restyled as selected after the focus
                            // change has taken effect.
                            channelAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                        }
                    });
                    return true;
                } else if (binding.productContainer.getVisibility() == View.VISIBLE) {
                    try {
                        if (ChannelGroups.isProductGroup(((ChannelGroupItem) channelAdapter.
                                getItem(binding.typeGrid.getSelectedPosition())).getGroup())) {
                            binding.productContainer.requestDefaultFocus();
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
                // The key is consumed even when there is nothing to focus, so focus does not leave
                // the grid.
                if (binding.channelView.getChildCount() <= 0 || binding.channelEmpty.getVisibility() == View.VISIBLE) {
                    return true;
                }
                binding.channelView.requestFocus();
                animateRegionWidth(200);
                binding.typeGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        channelAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                    }
                });
                return true;
            } else if (binding.channelView.hasFocus()) {
                if (binding.regionContainer.getVisibility() == View.VISIBLE) {
                    return true;
                } else if(binding.selfBuildAdv.getVisibility() == View.VISIBLE){
                    binding.selfBuildAdv.requestClearFocus();
                    return true;
                }
                // Hiding the tip makes the animateRegionWidth call below collapse the grid.
                binding.programTip.setVisibility(View.GONE);
                binding.programDate.setVisibility(View.VISIBLE);
                binding.programDate.requestFocus();
                binding.channelView.keepSelection();
                // For the channel LivePlayer last played, the strip scrolls to the elapsed
                // playback time; for any other channel it scrolls to 0.
                boolean samePlaying = ChannelUtil.isSameChannel(binding.channelView.getSelectChannel(), LivePlayer.lastChannel);
                if (!samePlaying) {
                    binding.programDate.scrollToTime(0L);
                } else {
                    binding.programDate.
                            scrollToTime(state == null ? 0L : state.getElapsedTime());
                }
                // The debounced load is cancelled because the programs are loaded directly below.
                MainHandler.getInstance().getHandler().removeCallbacks(pendingChannelRunnable);
                loadProgramsForChannel(0);
                animateRegionWidth(200);
                return true;
            } else if (binding.programDate.hasFocus()) {
                if (binding.programView.getVisibility() == View.VISIBLE) {
                    Channel.PinDao channel = binding.channelView.getSelectChannel();
                    // "x" is passed when no channel is selected. Focus moves only if isLastChannel
                    // succeeds, and the key is consumed either way.
                    String ch = channel == null ? "x" : channel.getPid();
                    boolean success = binding.programView.isLastChannel(ch);
                    if (success) {
                        binding.programView.requestFocus();
                        binding.programDate.clearSelection();
                    }
                    return true;
                }
            }
        } else if (direction == 3) {//向下
            if (binding.channelView.hasFocus()) {
                // Steps the category without moving focus. For example, with 3 categories and
                // index 2 selected, the next index 3 is out of range, so the key is consumed
                // without a change. This path does not call onChannelSelected, so lastGroupId, the
                // background and the product panel are left unchanged.
                int selectPosition = binding.typeGrid.getSelectedPosition();
                int toPosition = selectPosition + 1;
                if (toPosition >= channelAdapter.getItemCount()) {
                    return true;
                }
                channelAdapter.refreshItemDefault(selectPosition);
                channelAdapter.refreshItemSelected(toPosition);
                binding.typeGrid.setSelectedPosition(toPosition);
                ChannelGroupItem item = (ChannelGroupItem) channelAdapter.
                        getItem(toPosition);
                //如果是用于选择地区的分区
                if (ChannelGroups.isRegionGroup(item.getGroup())) {
                    // Region groups reset the picker to index 0 and show the channels of
                    // AreaUtils.regions.get(0).
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(
                            item, AreaUtils.regions.get(0));
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.showGroupChannels(item, 1);
                }
                return true;
            } else if (binding.programView.hasFocus()) {
                moveProgramSelection(false);
                return true;
            }
        } else if (direction == 1) {//向上
            if (binding.channelView.hasFocus()) {
                // Mirror of the down case: index 0 consumes the key, and non-region groups are
                // shown with -1.
                int selectPosition = binding.typeGrid.getSelectedPosition();
                int toPosition = selectPosition - 1;
                if (toPosition < 0) {
                    return true;
                }
                channelAdapter.refreshItemDefault(selectPosition);
                channelAdapter.refreshItemSelected(toPosition);
                binding.typeGrid.setSelectedPosition(toPosition);
                ChannelGroupItem item = (ChannelGroupItem) channelAdapter.
                        getItem(toPosition);
                if (ChannelGroups.isRegionGroup(item.getGroup())) {
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(
                            item, AreaUtils.regions.get(0));
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.showGroupChannels(item, -1);
                }
                return true;
            } else if (binding.programView.hasFocus()) {
                moveProgramSelection(true);
                return true;
            }
        }
        return false;
    }

    //-1尚未设置，0为频道背景，1为产品背景
    public int advOverlayState = -1;

    /**
     * Applies the background only when the overlay state changes, so isExpanded takes effect only
     * on a switch away from the product background or from the unset state. The product case loads
     * the image from url. The channel case restores the default background, and picks the type and
     * channel column drawables from isExpanded.
     */
    public final void updateBackgroundAdv(boolean isOverlaid, String url, boolean isExpanded) {
        int currentState = isOverlaid ? 1 : 0;
        if (advOverlayState == currentState) {
            return;
        } else {
            advOverlayState = currentState;
        }
        // Used only for the channel column when the grid is collapsed.
        int res = R.drawable.bg_maincontent_channeladv_overlap;
        if (isOverlaid) {
            // The product background loads from url, with the overlap drawable passed as the
            // resource argument. The channel and program columns and the header are hidden.
            ImageLoader2.loadUrl(getContext(),
                    url, R.drawable.bg_maincontent_channeladv_overlap,
                    binding.rootContainer);
            binding.typeContainer.setBackgroundResource(0);
            binding.channelContainer.setVisibility(View.GONE);
            binding.programContainer.setVisibility(View.GONE);
            binding.selfBuildAdv.setPanelVisible(false);
        } else {
            binding.channelContainer.setVisibility(View.VISIBLE);
            ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent,
                    binding.rootContainer);
            binding.typeContainer.
                    setBackgroundResource(isExpanded ? R.drawable.bg_maincontent_typeadv
                            : R.drawable.bg_maincontent_typeadv_hide);
            binding.channelContainer.
                    setBackgroundResource(isExpanded ? R.drawable.bg_maincontent_channeladv : res);
        }
    }
}
