/*
 * Runs a TV-style overlay with three columns: channel groups plus a settings entry on the left, a
 * channel list, settings list or region list in the middle, and a program guide for the selected
 * channel on the right. Remote navigation reaches onItemAction as direction codes from the child
 * views, and reaches the key and focus listeners on the settings entry; both move focus between
 * the columns, switch the selected group and resize the left column through animatePanel. Group
 * changes and program loads are debounced on the shared main handler and then applied by
 * applyGroup and loadPrograms. Every time the fragment is resumed or shown, loadData picks the
 * group to open. groupAdapter is only created in initData, so initViews, loadData and all
 * navigation handlers depend on initData having run first.
 */
package app.maincontent2;

import lib.base.core.PlayFragment;
import lib.base.core.custom.CustomChannelStore;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.app.Upgrade;
import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;

import app.base.AppContext;
import app.base.BaseFragment;
import app.account.AccountManager;
import app.login.LoginListener;
import app.stats.analytics.AnalyticsLogger;
import app.ad.AdManager;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.channel.ChannelUtil;
import app.time.ServerClock;
import app.base.core.channel.ChannelRepository;
import app.net.unsafe.ImageDisplay;
import app.player.LivePlayer;
import app.stats.ClickStats;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.DeviceUtils;
import app.util.EpgCache;
import app.util.ImageLoader2;
import app.util.MainHandler;
import app.util.PlayerController;
import app.ad.SplashAdStore;
import app.util.ToastUtil;
import app.maincontent.databinding.MaincontentDefBinding;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.player.tools.AppointmentManager;
import app.player.tools.ChannelPlayChecker;
import app.player.tools.UpgradeChecker;
import app.ui.leanback.presenter.TypeListAdapter;

import com.kklive.sun.R;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;
import com.quatetec.starryskylive.ui.maincontent.widget.ChannelView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.maincontent.widget.SettingView;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class MainContentFragment extends PlayFragment<MaincontentDefBinding> implements ItemActionListener, RegionView.RegionSelectListener {

    /**
     * Posted by scheduleUpdate after 200 ms. It reads the grid's selection only when it runs, so a
     * fast scroll through several groups applies only the last one. Focus on the settings entry at
     * that moment makes applyGroup show the settings layout instead of channels.
     */
    public final Runnable updateGroupRunnable = new Runnable() {
        @Override
        public void run() {
            int index = binding.typeGrid.getSelectedPosition();
            applyGroup(binding.settingType.hasFocus(), index, true);
        }
    };
    /**
     * Posted 200 ms after each date selection. If focus has left the date row by then, nothing
     * loads, so quickly scrolling through dates costs a single EPG request. Preview pause or
     * resume is re-evaluated before the load.
     */
    public final Runnable loadProgramsRunnable = new Runnable() {
        @Override
        public void run() {
            if(!binding.programDate.hasFocus()) return;
            handleEnterSelection();
            loadPrograms(0);
        }
    };
    /**
     * adUrl holds a splash ad's QR URL set in loadData; applyGroup reads it once and clears it.
     * adGid is handed to the product view; it is "" when no splash ad was pending.
     */
    public String adUrl, adGid;
    public TypeListAdapter groupAdapter;
    /**
     * Set to true by loadData and cleared when applyGroup finishes a non-product group. While it
     * is true, the region layout preselects the area of the channel that is playing.
     */
    public boolean selectionPending;
    /**
     * Group id last applied by applyGroup. A product group whose id equals this value is not
     * rebuilt. onHiddenChanged resets it to "" so the product page loads again on the next show.
     */
    public String lastGroupId = "";
    /**
     * Scaled pixel widths computed in initData; animatePanel animates the left column between this
     * width and collapsedPanelWidth.
     */
    public int expandedPanelWidth = 0;
    public int collapsedPanelWidth = 0;

    @Override
    public void onRegionSelected(ChannelGroupItem groupItem, ProRegionEntity region) {
        // Region list callback: the channel list shows the given group item's channels for the
        // chosen region.
        binding.channelView.showRegionChannels(groupItem, region);
    }

    /**
     * direction 0 moves focus one column left and direction 2 one column right. In the channel
     * list, direction 1 steps to the previous group and direction 3 to the next. Returning true
     * consumes the key; false leaves it to the default focus search.
     */
    @Override
    public boolean onItemAction(View child, Presenter.ViewHolder viewHolder, int direction) {
        // Runs before every move so that preview playback matches the current group and setting:
        // paused for the product group or self-build, resumed otherwise.
        handleEnterSelection();
        if (direction == 0) {
            // Left from the channel list goes to the region column when it is showing, otherwise
            // back to the group grid.
            if (binding.channelView.hasFocus()) {
                if(binding.regionContainer.getVisibility()==View.VISIBLE){
                    binding.regionView.requestFocus();
                }else{
                    binding.typeGrid.requestFocus();
                    binding.channelView.keepSelection();
                }
                return true;
            }
            if(binding.productView.hasFocusInside()){
                binding.typeGrid.requestFocus();
                return true;
            }
            // Back on the settings entry, animatePanel sees settingType focused and picks the
            // expanded width.
            if (binding.settingView.hasFocus()) {
                binding.settingType.requestFocus();
                this.animatePanel(200);
                return true;
            }
            if (binding.detailView.hasFocus() || binding.selfBuild.hasClearFocus() || binding.aboutUs.hasFocusable() || binding.personalCenter.hasFocus()) {
                binding.settingView.requestFocus();
                return true;
            }
            // Leaving the date row restores the tip via showChannelPanel. A visible program tip
            // makes animatePanel expand the left column again.
            if (binding.programDate.hasFocus()) {
                binding.channelView.requestFocus();
                showChannelPanel();
                this.animatePanel(200);
                return true;
            }
            if (binding.programView.hasFocus()) {
                binding.programDate.requestFocus();
                return true;
            }
        } else if (direction == 2) {
            // Right from the group grid tries three targets in order: the region column, then the
            // product view when the selected group is the product group, then the channel list if
            // it has children and no empty notice. The key is consumed even when nothing moves.
            if (binding.typeGrid.hasFocus()) {
                if(binding.regionContainer.getVisibility()==View.VISIBLE){
                    binding.regionView.requestFocus();
                    // Posted so that the selected-item redraw in the grid runs after the focus
                    // move made in this pass.
                    binding.typeGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            groupAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                        }
                    });
                    return true;
                }
                if(binding.productView.getVisibility() == View.VISIBLE){
                    // If the cast or lookup throws, the exception is ignored and the channel-list
                    // check below runs instead.
                    try {
                        if(ChannelGroups.isProductGroup(((ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition())).getGroup())){
                            binding.productView.requestDefaultFocus();
                            return true;
                        }
                    }catch (Exception e){
                    }
                }
                if (binding.channelView.getChildCount() > 0 && binding.channelEmpty.getVisibility()!=View.VISIBLE) {
                    binding.channelView.requestFocus();
                    this.animatePanel(200);
                    binding.typeGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            groupAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                        }
                    });
                }
                return true;
            }
            if (binding.settingType.hasFocus()) {
                binding.settingView.requestFocus();
                return true;
            }
            if (binding.settingView.hasFocus()) {
                // Right from the settings list opens the first visible detail panel in this order:
                // self-build, about, personal center, and finally the generic detail list.
                if (binding.selfBuild.getVisibility() == View.VISIBLE) {
                    binding.selfBuild.requestClearFocus();
                    return true;
                }
                if (binding.aboutUs.getVisibility() == View.VISIBLE) {
                    binding.aboutUs.requestUploadFocus();
                    return true;
                }
                if (binding.personalCenter.getVisibility() == View.VISIBLE) {
                    binding.personalCenter.enter();
                    return true;
                }
                binding.detailView.requestFocus();
                binding.settingView.refreshSelection();
                return true;
            }
            if (binding.channelView.hasFocus()) {
                // In the region layout the guide is not opened and the key is swallowed.
                if(binding.regionContainer.getVisibility()==View.VISIBLE){
                    return true;
                }
                binding.programTip.setVisibility(View.GONE);
                binding.programDate.setVisibility(View.VISIBLE);
                binding.programDate.requestFocus();
                binding.channelView.keepSelection();
                // The guide scrolls to the current elapsed time only when the selected channel is
                // the one playing; any other channel starts at time 0.
                boolean isPlaying = ChannelUtil.isSameChannel(binding.channelView.getSelectChannel(), LivePlayer.lastChannel);
                if (!isPlaying) {
                    binding.programDate.scrollToTime(0);
                } else {
                    binding.programDate.scrollToTime(state != null ?
                            state.getElapsedTime() : 0);
                }
                // Any debounced load is cancelled and the programs load at once. Because
                // programTip is now GONE, animatePanel collapses the left column.
                MainHandler.getInstance().getHandler().removeCallbacks(loadProgramsRunnable);
                loadPrograms(0);
                this.animatePanel(200);
                return true;
            }
            if (binding.programDate.hasFocus() && binding.programView.getVisibility() == View.VISIBLE) {
                Channel.PinDao selectChannel = binding.channelView.getSelectChannel();
                // With no selected channel, the placeholder id "x" is passed. Focus enters the
                // program list only when isLastChannel returns true for this id; the key is
                // consumed either way.
                String channelId = selectChannel == null ? "x" : selectChannel.getPid();
                boolean lastProgram = binding.programView.isLastChannel(channelId);
                if (lastProgram) {
                    binding.programView.requestFocus();
                    binding.programDate.clearSelection();
                }
                return true;
            }

        } else if (direction == 3) {
            // Direction 3 in the group grid moves to the settings entry rather than to another
            // group.
            if (binding.typeGrid.hasFocus()) {
                binding.settingType.requestFocus();
                return true;
            }
            if (binding.channelView.hasFocus()) {
                // In the channel list, direction 3 selects the next group while focus stays in the
                // list. Example: with 5 groups and index 4 selected, newPos is 5 ≥ 5, so only the
                // region list can advance, and only when index 4 is the region group.
                int oldPos = binding.typeGrid.getSelectedPosition();
                int newPos = oldPos + 1;
                if (newPos >= groupAdapter.getItemCount()) {
                    if(ChannelGroups.isRegionGroup(((ChannelGroupItem) groupAdapter.getItem(oldPos)).getGroup())){
                        binding.regionView.selectNext();
                    }
                    return true;
                }
                // The old and new highlights are redrawn by hand because the grid has no focus
                // while the channel list steps through groups.
                groupAdapter.refreshItemDefault(oldPos);
                groupAdapter.refreshItemSelected(newPos);
                binding.typeGrid.setSelectedPosition(newPos);
                ChannelGroupItem groupItem = (ChannelGroupItem) groupAdapter.getItem(newPos);
                // The newly selected group is applied, also when leaving the region group.
                if(ChannelGroups.isRegionGroup(groupItem.getGroup())){
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(groupItem,  AreaUtils.regions.get(0));
                }else if(ChannelGroups.isProductGroup(groupItem.getGroup())){
                    // For the product group, focus returns to the grid and the group is applied
                    // later through scheduleUpdate, which runs applyGroup after 200 ms.
                    binding.typeGrid.requestFocus();
                    scheduleUpdate();
                }else{
                    binding.regionContainer.setVisibility(View.GONE);
                    // Passes 1 here, -1 when stepping back and 0 from applyGroup, matching the
                    // direction of the step.
                    binding.channelView.showGroupChannels(groupItem, 1);
                }
                return true;
            }
            if (binding.programView.hasFocus()) {
                this.scrollPrograms(false);
                return true;
            }
        } else if (direction == 1) {
            // Direction 1 at grid index 0 jumps to the settings entry. At other grid positions it
            // falls through to the default focus search.
            if (binding.typeGrid.hasFocus() && binding.typeGrid.getSelectedPosition() == 0) {
                binding.settingType.requestFocus();
                return true;
            }
            if (binding.channelView.hasFocus()) {
                int currentPos = binding.typeGrid.getSelectedPosition();
                ChannelGroupItem groupItem = (ChannelGroupItem) groupAdapter.getItem(currentPos);
                // In the region group, stepping back first moves to the previous region. The
                // previous group is used only when selectPrevious returns false; at group index 0
                // the key is swallowed.
                if (ChannelGroups.isRegionGroup(groupItem.getGroup()) && binding.regionView.selectPrevious()) {
                    binding.channelView.focusFirst();
                    return true;
                }
                int newPos = currentPos - 1;
                if (newPos < 0) return true;
                groupAdapter.refreshItemDefault(currentPos);
                groupAdapter.refreshItemSelected(newPos);
                binding.typeGrid.setSelectedPosition(newPos);
                groupItem = (ChannelGroupItem) groupAdapter.getItem(newPos);
                if(ChannelGroups.isRegionGroup(groupItem.getGroup())){
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.regionView.loadRegions(0, true);
                    binding.channelView.showRegionChannels(groupItem,  AreaUtils.regions.get(0));
                }else if(ChannelGroups.isProductGroup(groupItem.getGroup())){
                    binding.typeGrid.requestFocus();
                    scheduleUpdate();
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    binding.channelView.showGroupChannels(groupItem, -1);
                }
                return true;
            }
            // In the program list, direction 1 moves to the previous date and direction 3 to the
            // next one.
            if (binding.programView.hasFocus()) {
                this.scrollPrograms(true);
                return true;
            }
        }
        // Combinations not handled above return false, so the default focus search decides.
        return false;
    }

    /**
     * Resizes the left column. It expands when the channel list shows with the guide tip, when the
     * settings entry has focus, or when the product page is visible; otherwise it collapses. It
     * returns at once if the column is already at the target width. The animation always starts
     * from the opposite width, not from the current one. loadData passes 1 ms, which applies the
     * change almost instantly.
     */
    public final void animatePanel(long time){
        boolean isUse = (binding.channelView.getVisibility()==View.VISIBLE && binding.programTip.getVisibility()==View.VISIBLE) || binding.settingType.hasFocus() || binding.productView.getVisibility()==View.VISIBLE;
        int endWidth = isUse ? expandedPanelWidth : collapsedPanelWidth;
        if(endWidth == binding.typeContainer.getWidth()) return;
        binding.typeContainer.clearAnimation();
        // The adapter learns the new expansion state before the animation starts.
        if(groupAdapter!=null) groupAdapter.updateProductState(isUse);
        ValueAnimator restoreAnimator = ValueAnimator.ofInt(isUse ? collapsedPanelWidth : expandedPanelWidth, endWidth);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Each frame writes the animated width into the container's LinearLayout params;
                // this relies on the parent being a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.typeContainer.getLayoutParams();
                params.width = (int) animation.getAnimatedValue();
                binding.typeContainer.setLayoutParams(params);
            }
        });
        restoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When AppConfig2 reports whitelisted, the column stays visible and its tip hidden
                // while animating. applyLayout then swaps them for the collapsed state.
                if(AppConfig2.isWhitelisted()){
                    binding.typeContainer.setVisibility(View.VISIBLE);
                    binding.typeTip.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                applyLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                applyLayout();
            }
            // Called on both end and cancel, so the final padding and visibility are set however
            // the animator stops.
            private void applyLayout(){
                // Design values are scaled to the screen: top 18*4+6 = 78, bottom 80, and right 46
                // only while collapsed.
                int  padTop = ScaleSizeUtil.getInstance().scaleHeight(18 * 4 + 6);
                int padBottom = ScaleSizeUtil.getInstance().scaleHeight(20 * 4);
                int padRight = isUse ? 0 :ScaleSizeUtil.getInstance().scaleWidth(46);
                binding.typeContainer.setPadding(0, padTop, padRight, padBottom);
                if(AppConfig2.isWhitelisted()){
                    binding.typeContainer.setVisibility(isUse ? View.VISIBLE : View.GONE);
                    binding.typeTip.setVisibility(isUse ? View.GONE : View.VISIBLE);
                }
            }
        });
        restoreAnimator.setDuration(time);
        restoreAnimator.start();
    }

    @Override
    public MaincontentDefBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MaincontentDefBinding.inflate(inflater, container, false);
    }

    @Override
    public void onEdgeReached(boolean directionLeft) {
        // Edge callback from a child view: the left edge focuses the group grid, any other edge
        // the channel list.
        if (directionLeft) {
            binding.typeGrid.requestFocus();
        } else {
            binding.channelView.requestFocus();
        }
    }

    /**
     * Picks the group to open on every resume or show. A pending splash ad selects
     * "ID_GROUP_PRODUCT". Otherwise the inherited group is matched by id, or by name when the id
     * is empty. Failing that, the default group is used, and as a last resort the current
     * selection. It then applies the group, resets the guide, selects the playing channel and
     * places focus.
     */
    public final void loadData() {
        ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
        Advertisement.Ad splashAd = SplashAdStore.getInstance(context).getSplashAd();
        // The splash ad is cleared right after reading, so only the first loadData after it is
        // stored jumps to the product group.
        SplashAdStore.getInstance(context).clearSplashAd();
        // Set before applyGroup so the region layout preselects the playing channel's area on this
        // pass.
        selectionPending = true;
        int targetIndex = -1;
        int count = groupAdapter.getItemCount();
        if(splashAd != null){
            for (int i = 0; i < count; i++) {
                Object item = groupAdapter.getItem(i);
                if (item instanceof ChannelGroupItem  &&  !TextUtils.isEmpty(((ChannelGroupItem) item).getGroup().getGId())) {
                    if (TextUtils.equals(((ChannelGroupItem) item).getGroup().getGId(),"ID_GROUP_PRODUCT")) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            // Sets the inherited CHANNEL_KEY to "splash_" plus the ad code, and stores the ad's QR
            // URL and gid for the product branch of applyGroup.
            CHANNEL_KEY = "splash_" +splashAd.getCode();
            adUrl = AdManager.getInstance(getContext()).getQrCode(splashAd);
            adGid  = SplashAdStore.getAdGid();
        }else{
            adGid = "";
        }
        // Runs only when the splash search found nothing, including when a splash ad is pending
        // but the list has no product group.
        if (group != null && targetIndex < 0) {
            for (int i = 0; i < count; i++) {
                Object item = groupAdapter.getItem(i);
                if (item instanceof ChannelGroupItem) {
                    if(!TextUtils.isEmpty(group.getGId())){
                        if (TextUtils.equals(((ChannelGroupItem) item).getGroup().getGId(), group.getGId())) {
                            targetIndex = i;
                            break;
                        }
                    }else if(!TextUtils.isEmpty(group.getGName())){
                        if (TextUtils.equals(((ChannelGroupItem) item).getGroup().getGName(), group.getGName())) {
                            targetIndex = i;
                            break;
                        }
                    }
                }
            }
        }

        if (targetIndex < 0) {
            for (int i = 0; i < count; i++) {
                Object item = groupAdapter.getItem(i);
                if (item instanceof ChannelGroupItem
                        && ChannelGroups.isDefaultGroup(((ChannelGroupItem) item).getGroup())) {
                    targetIndex = i;
                    break;
                }
            }
        }
        if (targetIndex < 0) {
            targetIndex = binding.typeGrid.getSelectedPosition();
        }
        // The old highlight is reset only when the selection actually moves.
        if (targetIndex != binding.typeGrid.getSelectedPosition()) {
            groupAdapter.refreshItemDefault(binding.typeGrid.getSelectedPosition());
        }
        binding.typeGrid.setSelectedPosition(targetIndex);
        applyGroup(false, targetIndex, true);
        showChannelPanel();

        // channelEmpty is only updated by the empty listener while the list or grid has focus.
        // When it shows, focus stays on the grid and the column snaps to size.
        if (binding.channelEmpty.getVisibility() == View.VISIBLE) {
            binding.typeGrid.requestFocus();
            this.animatePanel(1);
            return;
        }
        int lastPos = binding.channelView.getPlayingPosition();
        // A negative playing position falls back to the inherited position.
        if (lastPos < 0) lastPos = position;
        binding.channelView.setSelectedPosition(lastPos);

        boolean scrollVip = ChannelGroups.isProductGroup(groupAdapter.getGroupAt(targetIndex));
        binding.typeGrid.post(new Runnable() {
            @Override
            public void run() {
                // In the posted step, the product group and an empty channel list keep focus in
                // the grid. Otherwise the channel list takes focus and the grid item is redrawn as
                // selected.
                if (scrollVip) {
                    binding.typeGrid.requestFocus();
                } else if (binding.channelView.getItemSize() <= 0) {
                    binding.typeGrid.requestFocus();
                } else {
                    binding.channelView.requestFocus();
                    groupAdapter.refreshItemSelected(binding.typeGrid.getSelectedPosition());
                }
                animatePanel(1);
            }
        });
    }

    public final void showSetIcon(int resId) {
        // Skipped when isLmvEnabled, the same condition under which initData hides the icon.
        if(DeviceUtils.isLmvEnabled()) return;
        ImageDisplay.display(getContext(), resId, binding.settingIcon, null);
    }

    /**
     * direction is 0 for a fresh load and -1 or 1 from scrollPrograms; it is passed unchanged to
     * the program view. Excluded channels show the empty notice without an EPG request. The result
     * callback marks the channel id before setting the list, and a null or empty result also shows
     * the empty notice.
     */
    public final void loadPrograms(int direction) {
        long time = binding.programDate.getTime();
        Channel.PinDao channel = binding.channelView.getSelectChannel();
        // Elapsed time comes from the inherited playback state, or 0 when there is none.
        binding.programView.setChannel(channel, state == null ? 0 : state.getElapsedTime(), direction);
        if (ChannelUtil.isExcluded(channel)) {
            binding.programView.setPrograms(new ArrayList<>(), direction);
            binding.programEmpty.setVisibility(View.VISIBLE);
            binding.programView.setVisibility(View.GONE);
            return;
        }

        EpgCache.getInstance().getPrograms(channel, time, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                List<ProgramOuterClass.Program> list = null;
                if (programs != null && programs.getProgramsList() != null
                        && !programs.getProgramsList().isEmpty()) {
                    list = programs.getProgramsList();
                }
                binding.programView.setLastChannelId(channel.getPid());
                binding.programView.setPrograms(list, direction);
                if (list == null || list.isEmpty()) {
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
     * Returns the right column to its tip-only state; this is one of the states in which
     * animatePanel expands the left column.
     */
    public final void showChannelPanel() {
        binding.programTip.setVisibility(View.VISIBLE);
        binding.programDate.setVisibility(View.GONE);
        binding.programView.setVisibility(View.GONE);
        binding.programEmpty.setVisibility(View.GONE);
    }

    public final void scrollPrograms(boolean isBack) {
        // Moves the date selection one step within bounds. Example: with 7 dates and index 6
        // selected, a forward step returns without change.
        int current = binding.programDate.getSelectedPosition();
        if (isBack && current == 0) return;
        if (!isBack && binding.programDate.getAdapter() != null) {
            if (current >= binding.programDate.getAdapter().getItemCount() - 1) return;
        }
        int next = isBack ? current - 1 : current + 1;
        binding.programDate.selectPosition(next);
        // selectPosition can fire the date row's child-selected listener, which posts
        // loadProgramsRunnable. Removing it here stops a second load 200 ms later.
        MainHandler.getInstance().getHandler().removeCallbacks(loadProgramsRunnable);
        loadPrograms(isBack ? -1 : 1);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reset on every show or hide, so the product page is rebuilt the next time it is applied.
        lastGroupId = "";
        if (!hidden){
            loadData();
        }else{
            // On hide, the settings icon is reset, the product view is emptied and a refresh
            // broadcast is sent.
            showSetIcon(R.drawable.ic_maincontent_set_default);
            if(binding.productView!=null) binding.productView.setData(null, null);
            if(AppContext.appContext!=null) AppContext.appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shares loadData with onHiddenChanged, so both resume and show re-pick the group.
        loadData();
    }


    /**
     * Preview is paused for the product group, or when the settings list is visible with
     * self-build chosen; in every other case it is resumed. The enum names are compared as
     * strings.
     */
    public final void handleEnterSelection() {
        Channel.PGroup selectGroup = groupAdapter == null ? null :groupAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
        if(selectGroup!=null && ChannelGroups.isProductGroup(selectGroup)){
            PlayerController.getInstance().pausePreview();
        }else if(binding.settingView.getVisibility() == View.VISIBLE){
            MainContentSetData setData = binding.settingView.getData();
            if(setData!=null && TextUtils.equals(setData.getType().name(), MainContentSetData.SetType.Type_SelfBuild.name())){
                PlayerController.getInstance().pausePreview();
            }else {
                PlayerController.getInstance().resumePreview();
            }
        }else {
            PlayerController.getInstance().resumePreview();
        }
    }

    @Override
    public boolean hideSelf() {
        try {
            // Logs a close event when the product page or personal center is open and the user is
            // not logged in. Any exception is ignored, so hiding always proceeds.
            if((binding.productView.getVisibility()==View.VISIBLE || binding.personalCenter.getVisibility() == View.VISIBLE) && !AccountManager.getInstance().isLoggedIn()){
                AnalyticsLogger.getInstance().log("返回关闭");
            }
        }catch (Exception e){
        }
        return super.hideSelf();
    }

    public final void scheduleUpdate() {
        // Removing before posting keeps at most one pending update, so only the last call within
        // 200 ms runs.
        MainHandler.getInstance().getHandler().removeCallbacks(updateGroupRunnable);
        MainHandler.getInstance().getHandler().postDelayed(updateGroupRunnable, 200);
    }
    @Override
    public void initViews() {
        // Fills the grid with the group list from DataUtil; this uses the adapter created in
        // initData.
        groupAdapter.setItems(DataUtil.getTypes());
    }

    /**
     * isLeft selects the settings layout, index points into the adapter, and isCenter allows
     * loading the group's channels. A missing item or group restores the default background and
     * the channel column. The product group gets the product page; "ID_GROUP_alllocal" gets the
     * region layout; any other group gets the channel or settings layout.
     */
    public final void applyGroup(boolean isLeft, int index, boolean isCenter) {
        try {
            ChannelGroupItem groupItem = (ChannelGroupItem) groupAdapter.getItem(index);
            if (groupItem == null || groupItem.getGroup() == null) {
                ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
                binding.productView.setData(null, null);
                binding.channelContainer.setVisibility(View.VISIBLE);
                return;
            }
            Channel.PGroup group = groupItem.getGroup();
            handleEnterSelection();
            if(TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")){
                // A repeat call for the same product group, such as the debounced update that
                // follows loadData, returns without rebuilding.
                if(TextUtils.equals(lastGroupId, group.getGId())) return;
                lastGroupId = group.getGId();
                // Copies the field and clears it, so the splash QR URL is used only for the first
                // product display.
                String adUrl = this.adUrl;
                this.adUrl = "";
                AdManager adManager = AdManager.getInstance(AppContext.appContext);

                // Without a splash URL, the current ad's QR URL is used. The gid falls back to
                // BaseFragment.channelValue only when it is empty and a URL was found.
                if(TextUtils.isEmpty(adUrl)){
                    adUrl = AdManager.getInstance(context).getQrCode(adManager.getCurrentAd());
                    if(TextUtils.isEmpty(adGid) && !TextUtils.isEmpty(adUrl)){
                        adGid  = BaseFragment.channelValue;
                    }

                }
                // Clears the current ad so the same one is not picked up on a later product
                // display.
                adManager.setCurrentAd(null);
                try {
                    ChannelGroupItem currentItem = (ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition());
                    // Focus is pulled back to the grid when the selected group is the product
                    // group.
                    if(ChannelGroups.isProductGroup(currentItem.getGroup()) && !binding.typeGrid.hasFocus()){
                        binding.typeGrid.requestFocus();
                    }
                }catch (Exception e){
                }
                binding.regionContainer.setVisibility(View.GONE);
                Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                // The background comes from the member page image, or the default drawable when
                // there is no page.
                String memberBg = memberPage != null ? memberPage.getBgImg() : null;
                ImageLoader2.loadUrl(getContext(), memberBg, R.drawable.bg_maincontent, binding.rootContainer);
                binding.productView.setOverStep(this);
                binding.channelContainer.setVisibility(View.GONE);
                binding.productView.setAdGid(adGid);
                binding.productView.setData(getChildFragmentManager(), adUrl);
            }else {
                lastGroupId = group.getGId();
                ImageLoader2.loadRes(getContext(), R.drawable.bg_maincontent, binding.rootContainer);
                binding.productView.setData(null, null);
                binding.channelContainer.setVisibility(View.VISIBLE);

                if (group.getGId().equals("ID_GROUP_alllocal")) {
                    binding.regionContainer.setVisibility(View.VISIBLE);
                    binding.selfBuild.setVisibility(View.GONE);
                    binding.settingView.setVisibility(View.GONE);
                    binding.detailView.setVisibility(View.GONE);
                    binding.aboutUs.setVisibility(View.GONE);
                    binding.personalCenter.setVisibility(View.GONE);

                    binding.channelView.setVisibility(View.VISIBLE);
                    binding.programContainer.setVisibility(View.GONE);
                    binding.channelEmpty.setVisibility(View.GONE);
                    // Area code of the playing channel, or null when there is no state or current
                    // channel.
                    String code = (state != null && state.getCurrentChannel() != null) ? state.getCurrentChannel().getArea() : null;
                    int pos = 0;
                    // Region index 0 is used unless selection is pending and the area code is
                    // known, in which case findAreaIndex supplies it.
                    if(selectionPending && code != null){
                        pos = AreaUtils.findAreaIndex(code);
                    }
                    binding.regionView.loadRegions(pos, selectionPending);
                    if (groupAdapter != null) {
                        binding.regionView.setRegionData((ChannelGroupItem) groupAdapter.getItem(index), 0);
                        binding.channelView.showRegionChannels((ChannelGroupItem) groupAdapter.getItem(index), AreaUtils.getRegion(pos));
                    }
                } else {
                    binding.regionContainer.setVisibility(View.GONE);
                    // isLeft true means the settings entry is active: the channel list and program
                    // column hide and the settings list shows.
                    binding.channelView.setVisibility(isLeft ? View.GONE : View.VISIBLE);
                    binding.programContainer.setVisibility(isLeft ? View.GONE : View.VISIBLE);
                    binding.settingView.setVisibility(isLeft ? View.VISIBLE : View.GONE);
                    if (isLeft) {
                        binding.settingView.scrollBy(0 , -1);
                        boolean showBuild = binding.settingView.isSelfBuildSelected();
                        boolean aboutUs = binding.settingView.isAboutUsSelected();
                        boolean personal = binding.settingView.isPersonalSelected();
                        // The generic detail list shows only when none of self-build, about or
                        // personal center is selected.
                        binding.detailView.setVisibility(showBuild || aboutUs || personal ? View.GONE : View.VISIBLE);
                        binding.aboutUs.setVisibility(aboutUs? View.VISIBLE : View.GONE);
                        binding.selfBuild.setVisible(showBuild);
                        binding.personalCenter.setShown(personal);
                    } else {
                        binding.selfBuild.setVisible(false);
                        binding.aboutUs.setVisibility(View.GONE);
                        binding.detailView.setVisibility(View.GONE);
                        binding.personalCenter.setShown(false);
                    }
                    binding.channelEmpty.setVisibility(View.GONE);
                    // Channels load only in the channel layout when isCenter is set; every call
                    // shown passes true.
                    if (groupAdapter != null && !isLeft && isCenter) {
                        binding.channelView.showGroupChannels((ChannelGroupItem) groupAdapter.getItem(index), 0);
                    }
                    binding.rootContainer.requestLayout();
                }
                // Cleared after the first non-product application, so later region visits start at
                // region index 0.
                selectionPending = false;
            }
        }catch (Exception e){
        }
    }

    @Override
    public void initData() {
        // Registers with PlayerController, then computes the widths: 330 and 4*33 = 132 design
        // units, scaled to the screen.
        PlayerController.getInstance().register(this);
        expandedPanelWidth = ScaleSizeUtil.getInstance().scaleWidth(330);
        collapsedPanelWidth = ScaleSizeUtil.getInstance().scaleWidth(4 * 33);
        groupAdapter = new TypeListAdapter();
        groupAdapter.setItemActionListener(this);

        // The settings icon is hidden and the label shifted by a scaled 40 units when isLmvEnabled
        // or whitelisted.
        if(DeviceUtils.isLmvEnabled() || AppConfig2.isWhitelisted()){
            binding.settingIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.settingLabel.getLayoutParams();
            params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(40);
            binding.settingLabel.setLayoutParams(params);
        }


        binding.typeGrid.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // Debounces only while the grid has focus. Programmatic selection changes made
                // while stepping groups from the channel list do not schedule a second update.
                if(binding.typeGrid.hasFocus()){
                    scheduleUpdate();
                }
            }
        });
        binding.settingType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showSetIcon(hasFocus
                        ? R.drawable.ic_maincontent_set_focus : R.drawable.ic_maincontent_set_default);
                binding.settingLabel.setTextColor(v.getContext().getResources()
                        .getColor(hasFocus ? R.color.white : R.color.white_90));
                if (!hasFocus) return;
                // On gaining focus, any pending group update is cancelled and applyGroup runs at
                // once with isLeft true and index 0.
                MainHandler.getInstance().getHandler().removeCallbacks(updateGroupRunnable);
                applyGroup(true, 0, true);
                binding.settingView.refreshSelection();
            }
        });
        binding.settingType.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up events fall through to the default
                // handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    binding.settingLabel.setTextColor(v.getContext().getResources().getColor(R.color.color_txt));
                    binding.settingView.requestFocus();
                    animatePanel(200);
                    showSetIcon(R.drawable.ic_maincontent_set_select);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    binding.typeGrid.requestFocus();
                    // Up wraps to the last group and applies it immediately; down selects the
                    // first group and applies it through the debounce; left is swallowed.
                    binding.typeGrid.setSelectedPosition(groupAdapter.getItemCount() - 1);
                    applyGroup(false, binding.typeGrid.getSelectedPosition(), true);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    binding.typeGrid.requestFocus();
                    binding.typeGrid.setSelectedPosition(0);
                    scheduleUpdate();
                    return true;
                }
                return false;
            }
        });
        binding.regionView.setSelectListener(this);
        binding.regionView.initGrid();
        binding.typeGrid.setAdapter(groupAdapter);
        binding.channelView.initGrid();
        binding.channelView.setEmptyListener(new ChannelView.EmptyListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                // Ignored unless the channel list or the grid has focus. The program column hides
                // when the list is empty or the region layout is showing.
                if (!binding.channelView.hasFocus() && !binding.typeGrid.hasFocus()) return;
                binding.channelEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                binding.channelEmptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                binding.programContainer.setVisibility((isEmpty || binding.regionContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                boolean isFav = false;
                try {
                    isFav = ChannelGroups.isFavoriteGroup(((ChannelGroupItem) groupAdapter.getItem(binding.typeGrid.getSelectedPosition())).getGroup());
                } catch (Exception e) {
                }
                // The favourite group gets a hint text, every other group a not-found text.
                binding.channelEmptyText.setText(isFav ? "频道列表上长按ok键收藏频道~" : "没有找到频道~");
                if (isEmpty) {
                    binding.typeGrid.requestFocus();
                    // When empty, focus moves to the grid and the column expands if it is not
                    // already at the expanded width.
                    if (binding.typeContainer.getWidth() != expandedPanelWidth) {
                        animatePanel(200);
                    }
                }
            }
        });
        binding.channelView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Presenter.ViewHolder viewHolder, Object item) {
                // Clicking a channel only closes the overlay here.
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
                if (program == null) return;
                Channel.PinDao channel = binding.channelView.getSelectChannel();
                if (channel == null || TextUtils.isEmpty(channel.getPid())) return;
                // Program start is in seconds and server time in milliseconds. Example: start 5000
                // becomes 5,000,000 ms. A program starting later than now toggles an appointment
                // instead of playing.
                long now = ServerClock.getInstance().getServerTime();
                if (program.getStart() * 1000L > now) {
                    boolean add = AppointmentManager.getInstance().toggle(
                            channel.getPid(), channel.getBuildId(), program);
                    if (add) {
                        ToastUtil.show(getContext(), "预约成功~");
                    } else {
                        ToastUtil.show(getContext(), "取消预约成功~");
                    }
                    binding.programView.notifySelectedChanged();
                    return;
                }
                if (state == null) return;
                Channel.PGroup group = groupAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
                // An airing program plays live in the selected group. A past program plays from
                // its start time only when ChannelPlayChecker allows it; otherwise a toast is
                // shown and the overlay stays open.
                if (EpgCache.isAiring(program)) {
                    PluginManager.triggerClick();
                    ClickStats.reportEvent("节目单-直播");
                    state.playInGroup(channel, group);
                } else {
                    if (ChannelPlayChecker.canPlay(channel)) {
                        PluginManager.triggerClick();
                        ClickStats.reportEvent("节目单-回看");
                        state.playAtInGroup(channel, group, program.getStart() * 1000L);
                    } else {
                        ToastUtil.show(getContext(), "当前节目不支持回看");
                        return;
                    }
                }
                binding.programView.setRefresh(true);
                hideSelf();
            }
        });
        binding.programDate.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // Each date change restarts the 200 ms delay before loadProgramsRunnable runs.
                MainHandler.getInstance().getHandler().removeCallbacks(loadProgramsRunnable);
                MainHandler.getInstance().getHandler().postDelayed(loadProgramsRunnable, 200);
            }
        });
        binding.settingView.initGrid();
        binding.settingView.setOverStep(this);
        binding.settingView.setSelectCall(new SettingView.SetSelectListener() {
            @Override
            public void onSetSelected(MainContentSetData data) {
                // Self-build, about and personal center each show only their own panel. Any other
                // type, or null data, shows the generic detail list filled with that data.
                if (data != null
                        && TextUtils.equals(data.getType().name(),
                        MainContentSetData.SetType.Type_SelfBuild.name())) {
                    binding.detailView.setVisibility(View.GONE);
                    binding.aboutUs.setVisibility(View.GONE);
                    binding.selfBuild.setVisible(true);
                    binding.personalCenter.setShown(false);
                } else if (data != null
                        && TextUtils.equals(data.getType().name(),
                        MainContentSetData.SetType.Type_AboutUs.name())) {
                    binding.detailView.setVisibility(View.GONE);
                    binding.aboutUs.setVisibility(View.VISIBLE);
                    binding.selfBuild.setVisible(false);
                    binding.personalCenter.setShown(false);
                } else if (data != null
                        && TextUtils.equals(data.getType().name(),
                        MainContentSetData.SetType.Type_Personal.name())) {
                    binding.detailView.setVisibility(View.GONE);
                    binding.aboutUs.setVisibility(View.GONE);
                    binding.selfBuild.setVisible(false);
                    binding.personalCenter.setShown(true);
                } else {
                    binding.selfBuild.setVisible(false);
                    binding.personalCenter.setShown(false);
                    binding.detailView.setVisibility(View.VISIBLE);
                    binding.aboutUs.setVisibility(View.GONE);
                    binding.detailView.showSetData(data);
                }
            }
        });
        binding.detailView.initGrid();
        binding.detailView.setOverStep(this);
        binding.selfBuild.setOverStep(this);
        binding.personalCenter.setOverStep(this);
        binding.aboutUs.setOverStep(this);
        binding.detailView.setItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Presenter.ViewHolder viewHolder, Object item) {
                // Reacts only to MainContentDetailData items and dispatches on the item's set
                // type.
                if (!(item instanceof MainContentDetailData)) return;
                MainContentDetailData data = (MainContentDetailData) item;
                switch (data.getSetType()) {
                    case Type_Location:
                        ProRegionEntity region = data.getRegion();
                        if (region == null) return;
                        ServerClock clock = ServerClock.getInstance();
                        // The province code is saved only when it is not empty.
                        if(!region.getCode().isEmpty()) clock.saveProvinceCode(region.getCode());
                        // The area code is the parent code, unless the parent is "CN", in which
                        // case it is the region's own code. Example: code "A" with parent "CN"
                        // gives "A"; code "B" with parent "A" also gives "A".
                        if(!region.getParentCode().equals("CN")){
                            AreaUtils.areaCode = region.getParentCode();
                        }else{
                            AreaUtils.areaCode = region.getCode();
                        }
                        AreaUtils.refresh();
                        clock.saveAreaCode(AreaUtils.areaCode);
                        binding.detailView.refreshRegion();
                        // After the area change, the pinned group's channels are reloaded when
                        // that group exists.
                        int regionPos = groupAdapter.findPinnedPosition();
                        if (regionPos >= 0) {
                            binding.channelView.showGroupChannels((ChannelGroupItem) groupAdapter.getItem(regionPos), 0);
                        }
                        break;
                    case Type_DeCode:
                        DecoderMode mode = data.getDecoderMode();
                        if (mode == null) return;
                        // The decoder is saved as the default, the matching player is toggled and
                        // a toast names the choice.
                        PluginManager.saveDefaultDecoder(mode);
                        if (mode == DecoderMode.DECODER_INTELLIGENT) {
                            PluginManager.toggleIntelligentPlayer();
                        } else if (mode == DecoderMode.DECODER_SYSTEM) {
                            PluginManager.toggleSystemPlayer();
                        } else if (mode == DecoderMode.DECODER_HARDWARE) {
                            PluginManager.toggleHardPlayer();
                        } else if (mode == DecoderMode.DECODER_SOFTWARE) {
                            PluginManager.toggleSoftPlayer();
                        }
                        ToastUtil.show(getContext(), "已为您切换至：" + data.getName());
                        binding.detailView.refreshDecoder();
                        break;
                    case Type_Orther:
                        binding.detailView.refreshOther(data.getType());
                        break;
                    case Type_Upgrade:
                        // The upgrade-check entry queries the server and shows a dialog only for a
                        // higher version code. It returns without saving an update mode; any other
                        // upgrade entry saves its type as the mode.
                        if (data.getType() == MainContentDetailData.Type_Detail_Upgrade_Adj) {
                            UpgradeChecker.checkAppUpgrade(new UpgradeChecker.UpgradeCallback() {
                                @Override
                                public void onResult(Upgrade.UpgradeInfo upgrade) {
                                    if (upgrade!=null && upgrade.getVersionCode()> AppConfig.getVersionCode()) {
                                        new UpgradeDialog(upgrade).showDialog(getChildFragmentManager());
                                    }
                                }
                            });
                            return;
                        }
                        ServerClock.getInstance().saveUpdateMode(data.getType());
                        binding.detailView.refreshUpgrade();
                        break;
                    default:
                        break;
                }
            }
        });
        binding.personalCenter.setManager(getChildFragmentManager());
        binding.personalCenter.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                AnalyticsLogger.getInstance().log("登录成功");
                hideSelf();
            }

            @Override
            public void onLogout() {
                AnalyticsLogger.getInstance().log("退出登录");
                hideSelf();
            }

            @Override
            public void onFocusBack() {
                binding.settingView.requestFocus();
                binding.settingView.setSelectedPosition(0);
            }
        });
    }

    @Override
    public void onLoad() {
        // Reloads the group list and reselects the previous group by id. If the old group was not
        // found, the adapter's own selection is kept.
        Channel.PGroup currentGroup = null;
        try {
            currentGroup = groupAdapter.getGroupAt(binding.typeGrid.getSelectedPosition());
        } catch (Exception e) {
        }
        List<ChannelGroupItem> newGroups = DataUtil.getTypes();
        groupAdapter.setItems(newGroups);
        if (currentGroup == null)
            return;
        int targetIndex = -1;
        for (int i = 0; i < newGroups.size(); i++) {
            ChannelGroupItem groupItem = newGroups.get(i);
            if (groupItem != null && groupItem.getGroup() != null)
                if (TextUtils.equals(groupItem.getGroup().getGId(), currentGroup.getGId())) {
                    targetIndex = i;
                    break;
                }
        }
        if (targetIndex >= 0) {
            binding.typeGrid.setSelectedPosition(targetIndex);
        }
    }

    @Override
    public void onRelease() {
        // Refreshes the pinned groups from the custom channel store and selects the last grid item
        // when any custom channels exist.
        List<Channel.PinDao> pinDaos = CustomChannelStore.getInstance(getContext()).getChannels();
        if (groupAdapter != null) {
            groupAdapter.refreshPinnedGroups(pinDaos);
            if(pinDaos!=null && !pinDaos.isEmpty()){
                binding.typeGrid.setSelectedPosition(groupAdapter.getItemCount()-1);
            }
        }
    }
}
