/*
 * Shows a two-pane settings dialog for the live player: a title list of categories, and a content
 * grid filled from whichever category is selected. Focusing a title fills the grid through
 * showCategory and getItemsForCategory, and updateCategoryView switches the personal and about
 * panels. Clicking a content item goes to handleMenuAction, which changes player, plugin or stored
 * settings. Key listeners move focus between the two panes. Focus changes and clicks restart the
 * shared AutoDismissHandler timer, which onResume points at this dialog, so an idle menu closes
 * itself.
 */
package app.settings.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.app.Upgrade;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import app.account.AccountManager;
import app.login.LoginListener;
import app.stats.analytics.AnalyticsLogger;
import app.channel.ChannelUtil;
import app.time.ServerClock;
import app.log.LogUploadHelper;
import app.player.LivePlayer;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.ChannelListStore;
import app.util.ImageLoader;
import app.util.MainHandler;
import app.util.RemoteConfig;
import app.util.ToastUtil;
import app.maincontent.databinding.SettingsMenuBinding;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.player.tools.TipManager;
import app.player.tools.UpgradeChecker;
import app.maincontent2.UpgradeDialog;
import app.menu.model.MenuItem;
import app.menu.model.MenuItemTag;
import app.menu.model.MenuType;
import app.audiovisual.menu.ContentMenuPresenter;
import app.audiovisual.menu.TitleMenuPresenter;

import com.kklive.sun.R;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment's own onItemAction and onItemClick do nothing. The working listeners are lambdas
 * and anonymous classes attached to each presenter in bindListeners. The Runnable side simply
 * dismisses the dialog.
 */
public class SettingsMenuFragment extends BaseBindingDialogFragment<SettingsMenuBinding> implements Runnable, OnChildSelectedListener, ItemActionListener, ItemClickListener {

    public static final String TAG = SettingsMenuFragment.class.getName();
    public TitleMenuPresenter menuAdapter;
    public ContentMenuPresenter contentAdapter;
    /**
     * Title entries in display order, appended by setupMenu. Their positions are the indices that
     * focusInitialPosition and onFocusBack select.
     */
    public List<MenuItemTag> menuItems = new ArrayList<>();
    /**
     * Set true on resume and when unhidden, false on dismiss and when hidden. AutoDismissHandler
     * closes the menu only while this is true.
     */
    public boolean isShowing = false;
    /**
     * True while the personal category is selected. onKeyFocusContent then sends focus to
     * personalView instead of the content grid.
     */
    public boolean isPersonalSelected = false;
    /**
     * Null when built with the no-argument constructor and after dismissAllowingStateLoss. In that
     * state the collect category yields no items.
     */
    public LivePlayer player = null;
    /**
     * Content index of the chosen region. A value of 0 also stands for "not chosen yet", so
     * showCategory may replace it with the first visible region.
     */
    public int selectedRegionPosition = 0;

    public SettingsMenuFragment() {}

    public SettingsMenuFragment(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void initData() {}

    /**
     * Runs 50 ms after setupMenu. Index 4 is the personal entry, which setupMenu adds fifth only
     * when openLogin is set. Without it, the first entry (collect) is selected.
     */
    private void focusInitialPosition() {
        binding.titleGrid.requestFocus();
        if (menuItems != null && menuItems.size() > 4) {
            if (RemoteConfig.getInstance().openLogin) {
                binding.titleGrid.setSelectedPosition(4);
            } else {
                binding.titleGrid.setSelectedPosition(0);
            }
        }
    }

    /**
     * Callback for UpgradeChecker. A strictly higher version code opens UpgradeDialog. A null
     * result, or an equal or older version, posts the up-to-date toast through MainHandler.
     */
    private void handleUpgradeInfo(Upgrade.UpgradeInfo info) {
        if (info != null && info.getVersionCode() > AppConfig.getVersionCode()) {
            new UpgradeDialog(info).showDialog(getChildFragmentManager());
        } else {
            MainHandler.getInstance().post(() -> showLatestVersionToast());
        }
    }

    private void showLatestVersionToast() {
        ToastUtil.show(getContext(), "已更新到最新版本");
    }

    /**
     * The presenter restyles the item on every focus change. Only a gained selection on a
     * MenuItemTag restarts the timer, refills the content grid and updates the side panels. The
     * timer is restarted before updateCategoryView, so the personal category's cancel comes last
     * and stays in effect.
     */
    private void onMenuItemFocused(View view, Presenter.ViewHolder holder, Object obj, int position, boolean selected) {
        menuAdapter.onItemFocusChanged(holder, selected, position);
        if (obj instanceof MenuItemTag && selected) {
            resetAutoDismissTimer();
            MenuItemTag tag = (MenuItemTag) obj;
            showCategory(tag.getType());
            updateCategoryView(tag);
        }
    }

    /**
     * Returns true for every key, but only direction 1 moves focus, handled in onKeyFocusContent.
     */
    private boolean onMenuKey(View view, Presenter.ViewHolder holder, int keyCode) {
        onKeyFocusContent(keyCode);
        return true;
    }

    /**
     * Any focus change in the content grid, gained or lost, restarts the dismiss timer.
     */
    private void onContentItemFocused(View view, Presenter.ViewHolder holder, Object item, int position, boolean focused) {
        contentAdapter.onItemFocusChanged(holder, focused, position);
        resetAutoDismissTimer();
    }

    @Override
    public SettingsMenuBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return SettingsMenuBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        // setupMenu creates the presenters and binds the grids. loadInitialData currently does
        // nothing.
        setupMenu();
        loadInitialData();
    }

    @Override
    public boolean onItemAction(View view, Presenter.ViewHolder holder, int keyCode) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, Presenter.ViewHolder holder, Object item) {}

    public final void loadInitialData() {}

    public final void handleChildSelected() {}

    /**
     * Called by AutoDismissHandler. It goes through the overridden dismissAllowingStateLoss, so
     * player is cleared as well.
     */
    public void closeMenu() {
        dismissAllowingStateLoss();
    }

    public void cancelAutoDismiss() {
        AutoDismissHandler.getInstance().cancelDismiss();
    }

    public final void updateCategoryView(MenuItemTag tag) {
        if (tag == null) {
            return;
        }
        MenuType category = tag.getType();
        // Types are compared by enum name. A null type leaves both flags false, which hides both
        // panels.
        boolean isAboutSelected = category != null && TextUtils.equals(category.name(), MenuType.TYPE_aboutus.name());
        boolean isPersonalSelected = category != null && TextUtils.equals(category.name(), MenuType.TYPE_personal.name());
        // Shows personalView. When logged in, it is moved to scaled margins of 786 wide and 100
        // high.
        if (isPersonalSelected) {
            this.isPersonalSelected = true;
            binding.personalView.setShown(true);
            if (AccountManager.getInstance().isLoggedIn()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.personalView.getLayoutParams();
                params.topMargin = ScaleSizeUtil.getInstance().scaleHeight(100);
                params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(786);
                binding.personalView.setLayoutParams(params);
            }
            // Stops the pending dismiss while the personal panel is active. The timer restarts on
            // the next focus change or click that calls resetAutoDismissTimer.
            cancelAutoDismiss();
        } else {
            this.isPersonalSelected = false;
            binding.personalView.setShown(false);
        }

        if (!isAboutSelected) {
            binding.aboutLayout.setVisibility(View.GONE);
            return;
        }

        binding.aboutLayout.setVisibility(View.VISIBLE);
        // The stored url tag marks a finished load, so selecting the about category again skips
        // the QR and text loading.
        if (binding.aboutImage.getTag(R.id.tag_url_view) != null) {
            return;
        }

        // Any failure is swallowed before the tag is set, so the next selection of the about
        // category tries the load again.
        try {
            String url = AppConfig2.getQrUrl();
            ImageLoader.loadQrCode(binding.aboutImage, url,
                    ScaleSizeUtil.getInstance().scaleHeight(220), 0);
            binding.aboutText.setText(AppConfig2.getDescription());
            binding.aboutImage.setTag(R.id.tag_url_view, url);
        } catch (Throwable ignored) {}
    }

    /**
     * Cancelling first leaves at most one dismiss message from this path. The timeout is then
     * restored to 10 seconds before scheduling.
     */
    public void resetAutoDismissTimer() {
        AutoDismissHandler.getInstance().cancelDismiss();
        AutoDismissHandler.resetTimeout();
        AutoDismissHandler.getInstance().scheduleDismiss();
    }

    /**
     * Creates both presenters, then adds the titles in a fixed order. Collect is 0, definition 1,
     * proportion 2 and decode 3. Personal is 4 only with openLogin, which shifts region, update,
     * other and about down by one.
     */
    public final void setupMenu() {
        menuAdapter = new TitleMenuPresenter(context);
        contentAdapter = new ContentMenuPresenter(context);
        binding.contentGrid.setAdapter(contentAdapter);

        menuItems.add(new MenuItemTag(MenuType.TYPE_collect, "收藏频道"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_definition, "清晰度"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_proportion, "画面比例"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_decode, "播放解码"));
        if (RemoteConfig.getInstance().openLogin) {
            menuItems.add(new MenuItemTag(MenuType.TYPE_personal, "个人中心"));
        }
        menuItems.add(new MenuItemTag(MenuType.TYPE_region, "省份设置"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_update, "升级检查"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_other, "偏好设置"));
        menuItems.add(new MenuItemTag(MenuType.TYPE_aboutus, "关于我们"));

        menuAdapter.setItems(menuItems);
        binding.titleGrid.setAdapter(menuAdapter);
        bindListeners();
        // Initial focus is applied 50 ms later through MainHandler rather than inline.
        MainHandler.getInstance().postDelayed(() -> focusInitialPosition(), 50L);
    }

    /**
     * Content-grid keys and personalView overflow keys both go back to the title list through
     * onKeyFocusMenu. A content click restarts the timer and passes MenuItem instances, and
     * nothing else, to handleMenuAction.
     */
    public final void bindListeners() {
        menuAdapter.setOnItemViewFocusedListener((view, holder, obj, position, selected) ->
                onMenuItemFocused(view, holder, obj, position, selected));
        menuAdapter.setItemActionListener((view, holder, keyCode) ->
                onMenuKey(view, holder, keyCode));

        contentAdapter.setOnItemViewFocusedListener((view, holder, item, position, focused) ->
                onContentItemFocused(view, holder, item, position, focused));
        contentAdapter.setItemActionListener(new ItemActionListener() {
            @Override
            public boolean onItemAction(View view, Presenter.ViewHolder holder, int keyCode) {
                onKeyFocusMenu(keyCode);
                return true;
            }
        });
        contentAdapter.setOnItemViewClickedListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Presenter.ViewHolder holder, Object item) {
                resetAutoDismissTimer();
                if (item instanceof MenuItem) {
                    handleMenuAction((MenuItem) item, position, holder);
                }
            }
        });

        binding.personalView.setOverStep(new ItemActionListener() {
            @Override
            public boolean onItemAction(View view, Presenter.ViewHolder holder, int keyCode) {
                onKeyFocusMenu(keyCode);
                return true;
            }
        });
        binding.personalView.setManager(getChildFragmentManager());
        // Login and logout each log an analytics event and then close the dialog. onFocusBack
        // reselects the same title index that focusInitialPosition chose.
        binding.personalView.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                AnalyticsLogger.getInstance().log("登录成功");
                dismiss();
            }

            @Override
            public void onLogout() {
                AnalyticsLogger.getInstance().log("退出登录");
                dismiss();
            }

            @Override
            public void onFocusBack() {
                binding.titleGrid.requestFocus();
                if (RemoteConfig.getInstance().openLogin) {
                    binding.titleGrid.setSelectedPosition(4);
                } else {
                    binding.titleGrid.setSelectedPosition(0);
                }
            }
        });
    }

    public void handleMenuAction(MenuItem item, int position, Presenter.ViewHolder holder) {
        switch (item.getType()) {
            // Custom channels are refused with a toast. Otherwise the favourite state flips, and
            // showCategory rebuilds the single item so its label matches the new state.
            case TYPE_collect:
                if (ChannelUtil.isCustomChannel(player.getCurrentChannel())) {
                    ToastUtil.show(AppContext.appContext, "自建频道不能收藏");
                    return;
                }
                if (!ChannelListStore.getInstance().isFavorite(player.getCurrentChannel())) {
                    ChannelListStore.getInstance().addFavorite(player.getCurrentChannel());
                } else {
                    ChannelListStore.getInstance().removeFavorite(player.getCurrentChannel());
                }
                showCategory(MenuType.TYPE_collect);
                break;
            // The clicked position is used directly as the stream index. Clicking the current
            // stream does nothing; any other stream switches and closes the menu.
            case TYPE_definition:
                if (PluginManager.getCurrentStreamIndex() == position) {
                    return;
                }
                PluginManager.triggerClick();
                PluginManager.changeStreamByIndex(position);
                Toast.makeText(context, "正在为您切换清晰度...", Toast.LENGTH_LONG).show();
                dismissAllowingStateLoss();
                break;
            case TYPE_proportion:
                // The item's index becomes the player's screen mode. The selection mark moves even
                // when player is null.
                int aspectRatio = item.getIndex();
                if (player != null) {
                    player.setScreenMode(aspectRatio);
                }
                contentAdapter.selectItem((ContentMenuPresenter.ContentViewHolder) holder, position);
                break;
            case TYPE_decode:
                DecoderMode mode = item.getDecoderMode();
                // A null mode does nothing. Otherwise the mode is saved as the default and the
                // matching toggle runs. A mode other than the four listed is saved but nothing is
                // toggled.
                if (mode == null) {
                    return;
                }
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
                ToastUtil.show(getContext(), "已为您切换至：" + item.getLabel());
                contentAdapter.selectItem((ContentMenuPresenter.ContentViewHolder) holder, position);
                break;
            case TYPE_region:
                ProRegionEntity pro = item.getRegion();
                if (pro == null) {
                    return;
                }
                ServerClock serverClock = ServerClock.getInstance();
                // Non-empty province codes are saved. The area code is the parent code unless the
                // parent is CN, in which case the entry's own code is used. For example, parent CN
                // with code A gives A, and parent B gives B. needReload is set before refresh,
                // then the area code is stored.
                if (!pro.getCode().isEmpty()) {
                    serverClock.saveProvinceCode(pro.getCode());
                }
                if (!pro.getParentCode().equals("CN")) {
                    AreaUtils.areaCode = pro.getParentCode();
                } else {
                    AreaUtils.areaCode = pro.getCode();
                }
                AreaUtils.needReload = true;
                AreaUtils.refresh();
                serverClock.saveAreaCode(AreaUtils.areaCode);
                // Remembered so the showCategory call just after it reselects the clicked region.
                selectedRegionPosition = position;
                showCategory(MenuType.TYPE_region);
                break;
            case TYPE_update:
                // This one priority starts an online check and leaves the stored choice untouched.
                // Any other priority is saved as the update mode and marked selected.
                if (item.getPriority() == MainContentDetailData.Type_Detail_Upgrade_Adj) {
                    UpgradeChecker.checkAppUpgrade(this::handleUpgradeInfo);
                    return;
                }
                ServerClock.getInstance().saveUpdateMode(item.getPriority());
                contentAdapter.selectItem((ContentMenuPresenter.ContentViewHolder) holder, position);
                break;
            case TYPE_other:
                // The focused flag serves as the on/off state and flips on each click. The item
                // count picks the setting to store the new state in. A count matching no case
                // still flips the icon but saves nothing.
                item.setFocused(!item.isFocused());
                boolean isOpened = item.isFocused();
                switch (item.getCount()) {
                    case MainContentDetailData.Type_Detail_Orther_Num:
                        ServerClock.getInstance().putBoolean("KEY_SHOW_CNNum", isOpened);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_SwitchCtrl:
                        ServerClock.getInstance().putBoolean("KEY_Turn_Key", isOpened);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_Time:
                        ServerClock.getInstance().putBoolean("KEY_Time_Screen", isOpened);
                        // Besides storing the flag, the screen-time option broadcasts the
                        // showScreenTime action.
                        Intent intent = new Intent();
                        intent.setAction("showScreenTime");
                        context.sendBroadcast(intent);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_Boot:
                        ServerClock.getInstance().saveBootStart(isOpened);
                        break;
                    case MainContentDetailData.Type_Detail_Orther_PLAYRECORD:
                        ServerClock.getInstance().savePlayMemory(isOpened);
                        break;
                    case MainContentDetailData.Type_Detail_Teaching:
                        TipManager.getInstance(AppContext.appContext).setTipSwitch(isOpened);
                        break;
                }
                contentAdapter.setIconVisible((ContentMenuPresenter.ContentViewHolder) holder, position, isOpened);
                break;
            case TYPE_aboutus:
                // Clicking any item in the about category uploads logs.
                LogUploadHelper.uploadLogs();
                break;
        }
    }

    public void onKeyFocusMenu(int keyCode) {
        // direction 3 returns focus to the title list
        if (keyCode == 3) {
            if (binding.titleGrid != null) {
                binding.titleGrid.requestFocus();
            }
        }
    }

    public void onKeyFocusContent(int keyCode) {
        // direction 1 moves focus into the content area
        if (keyCode == 1) {
            if (binding.contentGrid != null) {
                // With personal selected, focus enters personalView only when logged in. When
                // logged out the key does nothing. In both branches the content grid is never
                // focused.
                if (isPersonalSelected) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        binding.personalView.enter();
                        if (menuAdapter != null) {
                            menuAdapter.applySelectedStyle();
                        }
                    }
                    return;
                }
                binding.contentGrid.requestFocus();
                if (menuAdapter != null) {
                    menuAdapter.applySelectedStyle();
                }
            }
        }
    }

    /**
     * Fills the content grid for one category. A null or empty list clears the grid and stops
     * there.
     */
    public final void showCategory(MenuType category) {
        List<MenuItem> contentItems = getItemsForCategory(category);
        if (contentItems == null || contentItems.isEmpty()) {
            if (contentAdapter != null) {
                contentAdapter.setItems(new ArrayList<>());
            }
            return;
        }

        if (contentAdapter != null) {
            // Width is 240 per item, capped at 1900, then scaled. For example, 3 items give 720,
            // and 9 items give 2160, which is capped to 1900.
            int width = Math.min(contentItems.size() * 240, 1900);
            width = ScaleSizeUtil.getInstance().scaleWidth(width);
            ViewGroup.LayoutParams params = binding.contentGrid.getLayoutParams();
            params.width = width;
            binding.contentGrid.setLayoutParams(params);
            binding.contentGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));

            contentAdapter.setItems(contentItems);
        }

        if (category.equals(MenuType.TYPE_region)) {
            // A zero position is replaced by the index of the first visible item. For example,
            // items 0 and 1 hidden and item 2 visible gives 2. If item 0 is visible, the position
            // stays 0.
            if (selectedRegionPosition == 0) {
                for (int i = 0; i < contentItems.size(); i++) {
                    if (contentItems.get(i) != null && contentItems.get(i).isVisible()) {
                        selectedRegionPosition = i;
                        break;
                    }
                }
            }
            binding.contentGrid.setSelectedPosition(selectedRegionPosition);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // After this, the collect category builds no items.
        player = null;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        handleChildSelected();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag makes a later dismiss message do nothing. The refresh broadcast goes
        // out only when the application context is set.
        isShowing = false;
        Context appContext = AppContext.appContext;
        if (appContext != null) {
            appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isShowing = true;
        } else {
            isShowing = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        // Makes this instance the handler's target, then schedules a dismiss with the current
        // timeout.
        AutoDismissHandler.getInstance().setFragment(this);
        AutoDismissHandler.getInstance().scheduleDismiss();
    }

    @Override
    public void run() {
        dismissAllowingStateLoss();
    }

    /**
     * Collect builds one item labelled by favourite state, and only when player is set. The other
     * listed types take MenuData lists. Personal and any unlisted type return the empty list,
     * which showCategory treats as clearing the grid.
     */
    public final List<MenuItem> getItemsForCategory(MenuType category) {
        List<MenuItem> items = new ArrayList<>();

        switch (category) {
            case TYPE_collect:
                if (player != null) {
                    String label = ChannelListStore.getInstance().isFavorite(player.getCurrentChannel()) ? "已收藏" : "收藏";
                    items.add(new MenuItem(label, MenuType.TYPE_collect));
                }
                break;
            case TYPE_definition:
                items = MenuData.getDefinitionItems();
                break;
            case TYPE_proportion:
                items = MenuData.getProportionItems();
                break;
            case TYPE_decode:
                items = MenuData.getDecodeItems();
                break;
            case TYPE_other:
                items = MenuData.getOtherItems();
                break;
            case TYPE_region:
                items = MenuData.getRegionItems();
                break;
            case TYPE_update:
                items = MenuData.getUpdateItems();
                break;
            case TYPE_aboutus:
                items = MenuData.getAboutItems();
                break;
        }
        return items;
    }
}
