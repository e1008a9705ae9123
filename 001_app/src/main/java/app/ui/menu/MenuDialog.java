/*
 * Builds a two-column TV settings menu: a category list on the left, and an option list whose
 * contents and side panels follow the focused category. Focusing a category calls applyMenuType,
 * which gets items from getItemsFor, resizes the option list and switches the personal, self-build
 * and about-us panels. Clicking an option goes to onOptionClicked, which applies the choice to the
 * player, the plugin or the stored preferences. Focus changes and clicks restart the shared
 * DismissTimer, and onResume registers this dialog with it, so the menu closes after a pause in
 * interaction.
 */
package app.ui.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.app.Upgrade;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.MenuDialogBinding;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.maincontent2.UpgradeDialog;
import app.menu.model.MenuItem;
import app.menu.model.MenuItemTag;
import app.menu.model.MenuType;
import app.player.LivePlayer;
import app.player.tools.TipManager;
import app.player.tools.UpgradeChecker;
import app.settings.menu.MenuData;
import app.ui.menu2.ContentMenuPresenter;
import app.ui.menu2.TitleMenuPresenter;
import app.util.AppConfig;
import app.util.AreaUtils;
import app.util.ChannelListStore;
import app.util.MainHandler;
import app.util.RemoteConfig;
import app.util.ToastUtil;

import app.channel.ChannelUtil;
import app.time.ServerClock;
import app.login.LoginListener;
import app.stats.analytics.AnalyticsLogger;

import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemActionListener so the self-build and about-us panels can pass key actions back
 * through onItemAction.
 */
public class MenuDialog extends BaseBindingDialogFragment<MenuDialogBinding> implements OnChildSelectedListener, ItemActionListener {

    public static final String TAG = MenuDialog.class.getName();

    // Adapters
    public TitleMenuPresenter categoryAdapter;
    public ContentMenuPresenter optionAdapter;
    /**
     * Category tags in display order, filled by initMenuItems; the category list height is derived
     * from their count.
     */
    public List<MenuItemTag> items = new ArrayList<>();
    public LivePlayer player = null; // may be null
    /**
     * Set in onResume and when the dialog is shown again, and cleared on dismiss or hide;
     * DismissTimer only dismisses while this is true.
     */
    public boolean resumed = false;
    public boolean isPersonal = false; // if current menu is personal center
    /**
     * Option position to select when the region category is shown. 0 means no choice yet, so
     * applyMenuType looks for the first visible region; a region click stores the clicked position
     * here.
     */
    public int lastRegionFocusIndex = 0;

    // ===== Small helpers / handlers =====
    private void onCategoryFocused(View v, Presenter.ViewHolder vh, Object item, int position, boolean hasFocus) {
        categoryAdapter.setItemSelected(vh, hasFocus, position);
        if (!(item instanceof MenuItemTag)) return;
        MenuType type = ((MenuItemTag) item).getType();
        if (hasFocus) {
            restartTimer();
            applyMenuType(type);
        }
        // Runs after the restart above, so for the self-build category no timeout is left pending,
        // whether focus was gained or lost.
        if (type != null && TextUtils.equals(type.name(), MenuType.TYPE_selfbuild.name())) {
            DismissTimer.getInstance().cancelTimer();
        }
    }

    /**
     * Every key action on a category goes to onBackKey and is reported as consumed; only code 0
     * has an effect there.
     */
    private boolean onCategoryKey(View v, Presenter.ViewHolder vh, int keyCode) {
        onBackKey(keyCode);
        return true;
    }

    /**
     * Restarts the countdown on focus loss as well as on focus gain.
     */
    private void onOptionFocused(View v, Presenter.ViewHolder vh, Object item, int position, boolean hasFocus) {
        restartTimer();
        optionAdapter.setItemSelected(vh, hasFocus, position);
    }

    private boolean onOptionKey(View v, Presenter.ViewHolder vh, int keyCode) {
        onRightKey(keyCode);
        return true;
    }

    /**
     * Position 0 is the personal center when login is enabled in RemoteConfig, and the favorite
     * category otherwise.
     */
    private void focusFirstItem() {
        binding.categoryList.requestFocus();
        binding.categoryList.setSelectedPosition(0);
    }

    public MenuDialog() {
    }

    /**
     * The player is read by the favorite and screen-ratio options. With the no-argument
     * constructor it stays null: getItemsFor then returns no favorite item, and a ratio click only
     * moves the selection.
     */
    public MenuDialog(LivePlayer player) {
        this.player = player;
    }

    /**
     * Shows UpgradeDialog only for a strictly higher version code; for example, installed 120 and
     * server 121 opens the dialog. A null result, or 120 against 120, posts the already-latest
     * toast through MainHandler instead.
     */
    private void handleUpgradeInfo(Upgrade.UpgradeInfo info) {
        if (info != null && info.getVersionCode() > AppConfig.getVersionCode()) {
            new UpgradeDialog(info).showDialog(getChildFragmentManager());
        } else {
            MainHandler.getInstance().post(this::showAlreadyLatest);
        }
    }

    private void showAlreadyLatest() {
        ToastUtil.show(getContext(), "已更新到最新版本");
    }

    /**
     * Dispatches on the clicked item's type. Each branch applies the setting and then updates the
     * list itself: it rebuilds it through applyMenuType, moves the selection mark, toggles a check
     * icon, or closes the dialog.
     */
    public void onOptionClicked(MenuItem menuItem, int position, Presenter.ViewHolder vh) {
        final Context ctx = AppContext.appContext;
        switch (menuItem.getType()) {
            case TYPE_collect: {
                // Custom channels cannot be favorited. Otherwise the click toggles the favorite
                // state, and applyMenuType rebuilds the single item so its label shows the new
                // state.
                if (ChannelUtil.isCustomChannel(player.getCurrentChannel())) {
                    ToastUtil.show(ctx, "自建频道不能收藏");
                    return;
                }
                if (!ChannelListStore.getInstance().isFavorite(player.getCurrentChannel())) {
                    ChannelListStore.getInstance().addFavorite(player.getCurrentChannel());
                } else {
                    ChannelListStore.getInstance().removeFavorite(player.getCurrentChannel());
                }
                applyMenuType(MenuType.TYPE_collect);
                break;
            }
            case TYPE_definition: {
                // The list position is used as the stream index. Clicking the stream already
                // playing does nothing and leaves the dialog open; any other stream switches and
                // closes the menu.
                if (PluginManager.getCurrentStreamIndex() == position) return;
                PluginManager.triggerClick();
                PluginManager.changeStreamByIndex(position);
                Toast.makeText(context, "正在为您切换清晰度...", Toast.LENGTH_LONG).show();
                dismissAllowingStateLoss();
                break;
            }
            case TYPE_proportion: {
                // The item's index (the ratio code), not its list position, is passed as the screen mode.
                int ratio = menuItem.getIndex();
                if (player != null) player.setScreenMode(ratio);
                optionAdapter.selectItem((app.ui.menu2.ContentMenuPresenter.ContentHolder) vh, position);
                break;
            }
            case TYPE_decode: {
                DecoderMode mode = menuItem.getDecoderMode();
                // A null decoder mode ends the click with no change. The mode is saved as the
                // default before the matching player toggle; a mode that is none of the four is
                // saved without a toggle, but the toast and selection still update.
                if (mode == null) return;
                PluginManager.saveDefaultDecoder(mode);
                if (mode == DecoderMode.DECODER_INTELLIGENT) PluginManager.toggleIntelligentPlayer();
                else if (mode == DecoderMode.DECODER_SYSTEM) PluginManager.toggleSystemPlayer();
                else if (mode == DecoderMode.DECODER_HARDWARE) PluginManager.toggleHardPlayer();
                else if (mode == DecoderMode.DECODER_SOFTWARE) PluginManager.toggleSoftPlayer();

                ToastUtil.show(getContext(), "已为您切换至：" + menuItem.getLabel());
                optionAdapter.selectItem((app.ui.menu2.ContentMenuPresenter.ContentHolder) vh, position);
                break;
            }
            case TYPE_region: {
                ProRegionEntity region = menuItem.getRegion();
                if (region == null) return;
                ServerClock clock = ServerClock.getInstance();
                // A non-empty code is saved as the province. The area code is the region's own
                // code when its parent is CN, and its parent's code otherwise. For example, code
                // 11 under CN gives area 11, and a child of 11 also gives area 11.
                if (!region.getCode().isEmpty()) clock.saveProvinceCode(region.getCode());
                AreaUtils.areaCode = region.getParentCode().equals("CN") ? region.getCode() : region.getParentCode();
                // needReload is set before refresh. The position is remembered so the rebuilt list
                // selects the clicked region again.
                AreaUtils.needReload = true;
                AreaUtils.refresh();
                clock.saveAreaCode(AreaUtils.areaCode);
                lastRegionFocusIndex = position;
                applyMenuType(MenuType.TYPE_region);
                break;
            }
            case TYPE_update: {
                // The item whose priority is Type_Detail_Upgrade_Adj runs a manual upgrade check
                // and leaves the selection as it was. Any other priority is saved as the update
                // mode and marked as selected.
                if (menuItem.getPriority() == MainContentDetailData.Type_Detail_Upgrade_Adj) {
                    UpgradeChecker.checkAppUpgrade(info -> handleUpgradeInfo(info));
                    return;
                }
                ServerClock.getInstance().saveUpdateMode(menuItem.getPriority());
                optionAdapter.selectItem((app.ui.menu2.ContentMenuPresenter.ContentHolder) vh, position);
                break;
            }
            case TYPE_other: {
                // The item's focused flag serves as its on/off state. It is flipped first, and the
                // new value goes to the preference chosen by the item's count and sets the check
                // icon. A count matching no case only flips the flag and the icon.
                menuItem.setFocused(!menuItem.isFocused());
                boolean enabled = menuItem.isFocused();
                switch (menuItem.getCount()) {
                    case MainContentDetailData.Type_Detail_Orther_Num:
                        ServerClock.getInstance().putBoolean("KEY_SHOW_CNNum", enabled);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_SwitchCtrl:
                        ServerClock.getInstance().putBoolean("KEY_Turn_Key", enabled);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_Time:
                        ServerClock.getInstance().putBoolean("KEY_Time_Screen", enabled);
                        Intent i = new Intent();
                        // The screen-time switch also broadcasts showScreenTime, so receivers can
                        // apply the change at once.
                        i.setAction("showScreenTime");
                        context.sendBroadcast(i);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_Boot:
                        ServerClock.getInstance().saveBootStart(enabled);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_PLAYRECORD:
                        ServerClock.getInstance().savePlayMemory(enabled);
                        break;
                    case MainContentDetailData.Type_Detail_Teaching:
                        TipManager.getInstance(AppContext.appContext).setTipSwitch(enabled);
                        break;
                }
                // refresh check mark
                optionAdapter.setSureIconVisible((ContentMenuPresenter.ContentHolder) vh, position, enabled);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Key code 2 returns focus to the category list, and other codes are ignored; the option list
     * and the personal view both route keys here.
     */
    public void onRightKey(int keyCode) {
        if (keyCode == 2) {
            if (binding.categoryList != null) binding.categoryList.requestFocus();
        }
    }

    /**
     * For key code 0, focus moves into whichever side panel is visible, checked in the order
     * personal, self-build, about-us, and otherwise into the option list. Entering the personal
     * view also cancels the timer after a one-second delay.
     */
    public void onBackKey(int keyCode) {
        if (keyCode == 0) {
            if (binding.personalView.getVisibility() == View.VISIBLE) {
                MainHandler.getInstance().postDelayed(this::cancelTimer, 1000);
                binding.personalView.enter();
                return;
            }
            if (binding.selfBuildView.getVisibility() == View.VISIBLE) {
                binding.selfBuildView.requestClearFocus();
                return;
            }
            if (binding.aboutUsView.getVisibility() == View.VISIBLE) {
                binding.aboutUsView.requestUploadFocus();
                return;
            }
            if (binding.optionList != null) {
                binding.optionList.requestFocus();
                if (categoryAdapter != null) categoryAdapter.resetSelection();
            }
        }
    }

    /**
        * 按分类显示对应的选项，并切换对应面板
     */
    public final void applyMenuType(MenuType type) {
        List<MenuItem> data = getItemsFor(type);
        if (optionAdapter != null) {
            // Option list height is 100 units per item, capped at 1000 and then scaled to the
            // screen; for example, 4 items give 400 and 12 items give 1000.
            int h = data.size() * 100; 
            h = Math.min(h, 1000);
            int scaledH = ScaleSizeUtil.getInstance().scaleHeight(h);
            ViewGroup.LayoutParams lp = binding.optionList.getLayoutParams();
            lp.height = scaledH;
            binding.optionList.setLayoutParams(lp);
            optionAdapter.setItems(data);
        }

    // Categories are compared by enum name, so a null type counts as none of the three panels.
    boolean isSelfBuild = type != null && TextUtils.equals(type.name(), MenuType.TYPE_selfbuild.name());
    boolean isAboutUs = type != null && TextUtils.equals(type.name(), MenuType.TYPE_aboutus.name());
    boolean isPersonalCenter = type != null && TextUtils.equals(type.name(), MenuType.TYPE_personal.name());

        // The personal center replaces the option list and cancels the timer, so the menu stays
        // open while it is used; every other category shows the option list again.
        if (isPersonalCenter) {
            isPersonal = true;
            binding.personalView.setShown(true);
            binding.optionList.setVisibility(View.GONE);
            cancelTimer();
        } else {
            isPersonal = false;
            binding.personalView.setShown(false);
            binding.optionList.setVisibility(View.VISIBLE);
        }
        binding.selfBuildView.setVisible(isSelfBuild);
        binding.aboutUsView.setVisibility(isAboutUs ? View.VISIBLE : View.GONE);
        // The side panel is hidden whenever the self-build or about-us panel takes its place.
        binding.sidePanel.setVisibility((isSelfBuild || isAboutUs) ? View.GONE : View.VISIBLE);

        // For regions, the selection goes to lastRegionFocusIndex. While that is 0, it becomes the
        // first non-null visible item; for example, hidden items at 0 and 1 give 2. If no item is
        // visible, it stays 0.
        if (type.equals(MenuType.TYPE_region)) {
            if (lastRegionFocusIndex == 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && data.get(i).isVisible()) {
                        lastRegionFocusIndex = i;
                        break;
                    }
                }
            }
            binding.optionList.setSelectedPosition(lastRegionFocusIndex);
        }
    }

    /**
     * Resets timeoutMs to 10000 ms before starting, so each interaction gets a full ten seconds.
     */
    public void restartTimer() {
        DismissTimer.getInstance().cancelTimer();
        DismissTimer.resetTimeout();
        DismissTimer.getInstance().startTimer();
    }

    // ==== Moves focus from the side panels back to the category list ====
    @Override
    public boolean onItemAction(View item, Presenter.ViewHolder vh, int keyCode) {
        if (keyCode == 2) { 
            if (binding.selfBuildView.hasFocus() || binding.aboutUsView.hasFocusable()) {
                binding.categoryList.requestFocus();
                return true;
            }
        }
        return false;
    }

    // ===== Lifecycle =====
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clears resumed so a timeout message still pending is ignored, then broadcasts
        // ACTION_REFRESHVIPBG through the application context, unless that context is null.
        super.onDismiss(dialog);
        resumed = false;
        Context context = AppContext.appContext;
        Intent intent = new Intent("ACTION_REFRESHVIPBG");
        if (context != null) context.sendBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) resumed = true; else resumed = false;
    }

    @Override
    public void onResume() {
        // Makes this dialog the target of the shared timer and starts the countdown; the timer
        // keeps only the last dialog registered.
        super.onResume();
        resumed = true;
        DismissTimer.getInstance().setDialog(this);
        DismissTimer.getInstance().startTimer();
    }

    // ===== Layout init and events =====
    @Override
    public void initViews() {
        // initMenuItems must run first because it creates the adapters that setupListeners
        // attaches listeners to.
        initMenuItems();
        setupListeners();
    }

    @Override
    public void initData() {
        // Register key listeners
        binding.selfBuildView.setOverStep(this);
        binding.aboutUsView.setOverStep(this);
    }

    @Override
    public MenuDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MenuDialogBinding.inflate(inflater, container, false);
    }

    // ===== Data factory =====
    public final List<MenuItem> getItemsFor(MenuType type) {
        List<MenuItem> res = new ArrayList<>();
        switch (type) {
            case TYPE_collect: {
                if (player != null) {
                    String label = ChannelListStore.getInstance().isFavorite(player.getCurrentChannel()) ? "已收藏频道" : "收藏该频道";
                    res.add(new MenuItem(label, MenuType.TYPE_collect));
                }
                break;
            }
            case TYPE_definition:
                res = MenuData.getDefinitionItems();
                break;
            case TYPE_proportion:
                res = MenuData.getProportionItems();
                break;
            case TYPE_decode:
                res = MenuData.getDecodeItems();
                break;
            case TYPE_region:
                res = MenuData.getRegionItems();
                break;
            case TYPE_update:
                res = MenuData.getUpdateItems();
                break;
            case TYPE_other:
                res = MenuData.getOtherItems();
                break;
            default:
                break;
        }
        return res;
    }

    // ==== Timer callbacks ====
    public void dismissOnTimeout() {
        // Called by DismissTimer; allowing state loss lets the dismissal go ahead even if it
        // arrives after the fragment state was saved.
        dismissAllowingStateLoss();
    }

    public void cancelTimer() {
        DismissTimer.getInstance().cancelTimer();
    };

    // ==== UI wiring ====
    public final void setupListeners() {
        // Category list focus: selection state and menu linkage
        categoryAdapter.setOnItemViewFocusedListener((view, itemViewHolder, item, position, hasFocus) -> {
            onCategoryFocused(view, itemViewHolder, item, position, hasFocus);
        });

        // Key events on the category list
        categoryAdapter.setItemActionListener((view, itemViewHolder, keyCode) -> {
            return onCategoryKey(view, itemViewHolder, keyCode);
        });

        // Option list: selection state
        optionAdapter.setOnItemViewFocusedListener((view, itemViewHolder, item, position, hasFocus) -> {
            onOptionFocused(view, itemViewHolder, item, position, hasFocus);
        });

        optionAdapter.setItemActionListener((view, itemViewHolder, keyCode) -> {
            return onOptionKey(view, itemViewHolder, keyCode);
        });

        // Option click handling
        optionAdapter.setOnItemViewClickedListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemPosition, Presenter.ViewHolder itemViewHolder, Object item) {
                restartTimer();
                if (item instanceof MenuItem) onOptionClicked((MenuItem) item, itemPosition, itemViewHolder);
            }
        });

        // Selecting the first category is delayed by 30 ms so the list can lay out its rows first.
        MainHandler.getInstance().postDelayed(() -> {
            focusFirstItem();
        }, 30);

        // Personal center linkage
        binding.personalView.setOverStep(new ItemActionListener() {
            @Override
            public boolean onItemAction(View item, Presenter.ViewHolder vh, int keyCode) {
                onRightKey(keyCode);
                return true;
            }
        });

        binding.personalView.setManager(getChildFragmentManager());
        binding.personalView.setLoginListener(new LoginListener() {
            // Calls inside this listener resolve to this helper, which forwards to the dialog's
            // cancelTimer.
            private void cancelTimer() {
                MenuDialog.this.cancelTimer();
            }

            @Override
            public void onLoginSuccess() {
                AnalyticsLogger.getInstance().log("登录成功");
                dismissAllowingStateLoss();
            }

            @Override
            public void onLogout() {
                AnalyticsLogger.getInstance().log("退出登录");
                dismissAllowingStateLoss();
            }

            @Override
            public void onLoginStarted() {
                // Starting a login cancels the timer after one second so the menu does not time
                // out during sign-in.
                MainHandler.getInstance().postDelayed(() -> {
                    cancelTimer();
                }, 1000);
            }
        });
    }

    public final void initMenuItems() {
            // Creates both adapters, attaches the option adapter, and then builds the categories.
            // The personal center comes first and appears only when RemoteConfig enables login,
            // giving 10 or 9 categories.
            categoryAdapter = new TitleMenuPresenter(context);
            optionAdapter = new ContentMenuPresenter(context);
        binding.optionList.setAdapter(optionAdapter);
            
        // Build categories
            if (RemoteConfig.getInstance().openLogin) {
                items.add(new MenuItemTag((MenuType.TYPE_personal), "个人中心"));
            }
            items.add(new MenuItemTag((MenuType.TYPE_collect), "收藏频道"));
            items.add(new MenuItemTag((MenuType.TYPE_definition), "清晰度"));
            items.add(new MenuItemTag((MenuType.TYPE_proportion), "画面比例"));
            items.add(new MenuItemTag((MenuType.TYPE_decode), "播放解码"));
            items.add(new MenuItemTag((MenuType.TYPE_region), "省份设置"));
            items.add(new MenuItemTag((MenuType.TYPE_update), "升级检查"));
            items.add(new MenuItemTag((MenuType.TYPE_selfbuild), "添加自建"));
            items.add(new MenuItemTag((MenuType.TYPE_other), "偏好设置"));
            items.add(new MenuItemTag((MenuType.TYPE_aboutus), "关于我们"));

        // 设置高度
            ViewGroup.LayoutParams lp = binding.categoryList.getLayoutParams();
            // Category list height is 100 units per category before scaling, with no cap, unlike
            // the option list; 10 categories give 1000.
            lp.height = ScaleSizeUtil.getInstance().scaleHeight(items.size() * (100));
            categoryAdapter.setItems(items);
            binding.categoryList.setAdapter(categoryAdapter);

            binding.categoryList.requestFocus();
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {

    }
}
