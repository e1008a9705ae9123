/*
 * Provides a settings menu for the live player with three horizontal rows: decoder modes in
 * firstGrid, screen modes in secondGrid and streams in thirdGrid. initData creates the three
 * adapters and sets this dialog as every row's listener, and initViews fills them and marks the
 * selected positions. A click applies the choice through PluginManager or the player and moves the
 * selected mark in that row. Directional actions move focus between rows. Any child selection or
 * resume restarts a 10-second close timer whose Runnable is this dialog, and onDismiss cancels it
 * and broadcasts a refresh intent.
 */
package app.maincontent2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.live.Channel;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import app.player.LivePlayer;
import app.base.core.store.ChannelSettings;
import app.util.MainHandler;
import app.maincontent.databinding.MenuBinding;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.ui.leanback.presenter.DetailMenuAdapter;
import app.ui.leanback.presenter.MenuScreenAdapter;
import app.ui.leanback.presenter.MenuStreamAdapter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuScreenData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.List;

public class MainContentDialog extends BaseBindingDialogFragment<MenuBinding> implements Runnable, OnChildSelectedListener, ItemActionListener, ItemClickListener {


    public static final String TAG = MainContentDialog.class.getName();
    /**
     * Created in initData and read in initViews and onItemClick, so these adapters are null until
     * initData has run.
     */
    public MenuStreamAdapter streamAdapter;
    public MenuScreenAdapter screenAdapter;
    public DetailMenuAdapter decoderAdapter;

    /**
     * Null after dismissAllowingStateLoss or with the no-arg constructor. onItemClick checks it
     * before each use, and initViews returns early when it is null.
     */
    public LivePlayer player = null;

    public MainContentDialog() {

    }

    public MainContentDialog(LivePlayer player) {
        this.player = player;
    }

    private void requestFirstFocus(){
        binding.thirdGrid.requestFocus();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clearing the reference means a late click skips the player calls instead of acting on a
        // closed menu's player.
        player = null;
    }

    // 在三行列表之间切换焦点
    @Override
    public boolean onItemAction(View view, Presenter.ViewHolder viewHolder, int direction) {
        // Direction 3 moves focus one row along third, second, first, and direction 1 moves it
        // back the other way. From the end row, or for any other value, focus does not move.
        if(direction == 3) {
            if(binding.thirdGrid.hasFocus()){
                binding.secondGrid.requestFocus();
            }else if(binding.secondGrid.hasFocus()){
                binding.firstGrid.requestFocus();
            }
        }else if(direction == 1) {
            if(binding.firstGrid.hasFocus()){
                binding.secondGrid.requestFocus();
            }else if(binding.secondGrid.hasFocus()){
                binding.thirdGrid.requestFocus();
            }
        }

        // Always reports the action as handled, even when focus did not move.
        return true;
    }

    @Override
    public void onItemClick(View view, int position, Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof MenuScreenData) {
            MenuScreenData screenData = (MenuScreenData) item;
            int mode = screenData.getType();
            if (player != null) {
                player.setScreenMode(mode);
            }
            // The loop stops at the first selected screen item. If the clicked item was already
            // the selected one, it is cleared here and set again below.
            int size = screenAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Object object = screenAdapter.getItem(i);
                if (object instanceof MenuScreenData) {
                    MenuScreenData pre = (MenuScreenData) object;
                    if (pre.isSelect()) {
                        pre.setSelect(false);
                        screenAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            screenData.setSelect(true);
            screenAdapter.notifyItemChanged(position);
        } else if (item instanceof MenuStreamData) {


            // Clicking the stream that is already current returns before any plugin call or
            // redraw.
            int currentStreamIndex = PluginManager.getCurrentStreamIndex();
            if(currentStreamIndex == position){
                return;
            }

            PluginManager.triggerClick();
            // The row position is passed straight through as the stream index, so the adapter's
            // order has to match the plugin's stream order.
            PluginManager.changeStreamByIndex(position);


            int size = streamAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Object object = streamAdapter.getItem(i);
                if (object instanceof MenuStreamData) {
                    MenuStreamData pre = (MenuStreamData) object;
                    if (pre.isSelector()) {
                        pre.setSelector(false);
                        streamAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            ((MenuStreamData) item).setSelector(true);
            streamAdapter.notifyItemChanged(position);
        } else if (item instanceof MainContentDetailData) {
            MainContentDetailData detailData = (MainContentDetailData) item;
            DecoderMode decoderMode = detailData.getDecoderMode();
            // Each known mode calls its own toggle. Any other value toggles nothing, but it is
            // still saved and marked as selected below.
            if (decoderMode == DecoderMode.DECODER_INTELLIGENT) {
                PluginManager.toggleIntelligentPlayer();
            } else if (decoderMode == DecoderMode.DECODER_SYSTEM) {
                PluginManager.toggleSystemPlayer();
            } else if (decoderMode == DecoderMode.DECODER_HARDWARE) {
                PluginManager.toggleHardPlayer();
            } else if (decoderMode == DecoderMode.DECODER_SOFTWARE) {
                PluginManager.toggleSoftPlayer();
            }
            if (player != null) {

                Channel.PinDao channel = player.getCurrentChannel();
                if(channel != null) {
                    // The mode is stored as an int against the channel playing at click time.
                    // Without a player or a current channel nothing is saved.
                    ChannelSettings.getInstance().saveDecoderMode(channel.getPid(), decoderMode.toInt());
                }
            }
            // Unlike the other two rows, this loop has no break, so every selected decoder item is
            // cleared before the clicked one is marked.
            int size = decoderAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Object object = decoderAdapter.getItem(i);
                if (object instanceof MainContentDetailData) {
                    MainContentDetailData pre = (MainContentDetailData) object;
                    if (pre.isSelect()) {
                        pre.setSelect(false);
                        decoderAdapter.notifyItemChanged(i);
                    }
                }
            }
            detailData.setSelect(true);
            decoderAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // Every selection change in any row pushes the automatic close back to 10 seconds from
        // now.
        scheduleAutoDismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Cancelling the pending close here keeps run from firing later on a dismissed dialog.
        MainHandler.getInstance().getHandler().removeCallbacks(this);
        super.onDismiss(dialogInterface);
        // Uses the application-wide context, and skips the broadcast if that context is null.
        Context context = AppContext.appContext;
        if (context != null) {
            context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer also starts on resume, so the menu closes after 10 seconds even if the user
        // never moves.
        scheduleAutoDismiss();
    }


    @Override
    public void initViews() {
        // Without a player there is no decoder mode to build the first row from, so the menu
        // closes.
        if (player == null) {
            dismissAllowingStateLoss();
            return;
        }
        List<MenuStreamData> streams = DataUtil.getStreams();
        streamAdapter.setItems(streams);

        // Stays 0 when no stream is marked selected.
        int indexStream = 0;
        for (int i = 0; i < streams.size(); i++) {
            MenuStreamData data = streams.get(i);
            if (data != null && data.isSelector()) {
                indexStream = i;
                break;
            }
        }
        binding.thirdGrid.setSelectedPosition(indexStream);

        List<MenuScreenData> screenData = DataUtil.getScreenData();

        screenAdapter.setItems(screenData);

        int indexScreen = 0;
        // There is no break here, so if several screen items are selected the last one decides the
        // position.
        for (int i = 0; i < screenData.size(); i++) {
            MenuScreenData data = screenData.get(i);
            if (data != null && data.isSelect()) {
                indexScreen = i;
            }
        }
        binding.secondGrid.setSelectedPosition(indexScreen);

        List<MainContentDetailData> menuDecodes = DataUtil.getMenuDecodes(player.getDecoderMode());

        decoderAdapter.setItems(menuDecodes);

        int index = 0;
        for (int i = 0; i < menuDecodes.size(); i++) {
            MainContentDetailData data = menuDecodes.get(i);
            if (data != null && data.isSelect()) {
                index = i;
                break;
            }
        }
        binding.firstGrid.setSelectedPosition(index);
        // Focus goes to the stream row 100 ms later, after all three selected positions above have
        // been set.
        MainHandler.getInstance().getHandler().postDelayed(()->{
            requestFirstFocus();
        }, 100);
    }

    @Override
    public void initData() {
        // All three rows use the same 20-unit margin scaled through ScaleSizeUtil.
        binding.secondGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.secondGrid.setOnChildSelectedListener(this);

        // This dialog is the action and click listener for every adapter, so onItemAction and
        // onItemClick serve all three rows and branch on the item type.
        screenAdapter = new MenuScreenAdapter();
        screenAdapter.setItemActionListener(this);
        screenAdapter.setOnItemViewClickedListener(this);
        binding.secondGrid.setAdapter(screenAdapter);

        binding.thirdGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.thirdGrid.setOnChildSelectedListener(this);

        streamAdapter = new MenuStreamAdapter();
        streamAdapter.setItemActionListener(this);
        streamAdapter.setOnItemViewClickedListener(this);
        binding.thirdGrid.setAdapter(streamAdapter);

        binding.firstGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.firstGrid.setOnChildSelectedListener(this);

        decoderAdapter = new DetailMenuAdapter();
        decoderAdapter.setItemActionListener(this);
        decoderAdapter.setOnItemViewClickedListener(this);
        binding.firstGrid.setAdapter(decoderAdapter);
    }

    @Override
    public void run() {
        // Runs when the automatic-close timer fires.
        dismissAllowingStateLoss();
    }

    // 10秒无操作自动关闭
    public final void scheduleAutoDismiss(){
        // Removing any earlier post first keeps only one close pending, so the 10 seconds always
        // count from the latest call.
        MainHandler.getInstance().getHandler().removeCallbacks(this);
        MainHandler.getInstance().getHandler().postDelayed(this, 10 * 1000);
    }

    @Override
    public MenuBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MenuBinding.inflate(inflater, container, false);
    }
}
