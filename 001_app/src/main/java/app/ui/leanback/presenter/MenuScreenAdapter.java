/*
 * Shows each MenuScreenData entry of a leanback row as a menu item built from the item_menu_screen
 * layout. createPresenter supplies a MenuScreenPresenter, which inflates and scales the item, and
 * a view holder that keeps its text, icon and root views. On bind the name is written, the icon is
 * shown only for selected entries and the resting style is applied. A focus listener on the root
 * restyles the item through the same refresh path whenever focus moves, so bind and focus share
 * one colour and icon rule.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.net.unsafe.ImageDisplay;
import app.util.AnimationUtil;
import app.channel.row.BaseRowPresenter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MenuScreenData;

public class MenuScreenAdapter extends BaseRowPresenter {
    public static class MenuScreenPresenter extends Presenter {
        public MenuScreenPresenter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // A holder from another presenter is skipped without change; a non-matching item also
            // leaves the holder as it was.
            if (!(viewHolder instanceof MenuScreenViewHolder)) {
                return;
            }
            MenuScreenViewHolder holder = (MenuScreenViewHolder) viewHolder;
            if (item instanceof MenuScreenData) {
                MenuScreenData menu = (MenuScreenData) item;
                MenuScreenViewHolder.getText(holder).setText(menu.getName());
                MenuScreenViewHolder.getIcon(holder).setVisibility(menu.isSelect() ? View.VISIBLE : View.GONE);
                // Applies the unfocused colour and icon at bind, so an entry looks right before it
                // ever gains focus.
                refresh(holder, menu, false);

                // Each focus change swaps the background, restyles text and icon through refresh
                // and plays the focus animation on the root.
                MenuScreenViewHolder.getRoot(holder).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.setBackgroundResource(hasFocus ? R.drawable.selector_item_menu_focus : R.drawable.selector_item_menu_default);
                        refresh(holder, menu, hasFocus);
                        AnimationUtil.playSurprise(v, hasFocus);
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_screen, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new MenuScreenViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    public static class MenuScreenViewHolder extends Presenter.ViewHolder {
        public TextView text;
        public ImageView icon;
        public View root;

        /**
         * The three children come from the ids in item_menu_screen; the static getters return
         * these fields as stored.
         */
        public MenuScreenViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.item_menu_tv);
            icon = view.findViewById(R.id.item_menu_iv);
            root = view.findViewById(R.id.item_menu_root);
        }

        public static TextView getText(MenuScreenViewHolder holder) {
            return holder.text;
        }

        public static ImageView getIcon(MenuScreenViewHolder holder) {
            return holder.icon;
        }

        public static View getRoot(MenuScreenViewHolder holder) {
            return holder.root;
        }
    }

    /**
     * Thin entry point that forwards to updateViewState with the same arguments.
     */
    public static void refresh(MenuScreenViewHolder holder, MenuScreenData data, boolean hasFocus) {
        updateViewState(holder, data, hasFocus);
    }

    public static void updateViewState(final MenuScreenViewHolder holder, final MenuScreenData data, boolean hasFocus) {
        // A null holder or entry makes the call a no-op.
        if (holder == null || data == null) {
            return;
        }
        final Context context = MenuScreenViewHolder.getText(holder).getContext();
        // Example: a selected, unfocused entry gets color_txt; when it gains focus the text turns
        // opaque white; an unselected, unfocused entry gets white_90.
        MenuScreenViewHolder.getText(holder).setTextColor(hasFocus ? 0xFFFFFFFF : context.getResources().getColor(data.isSelect() ? R.color.color_txt : R.color.white_90));

        if (data.isSelect()) {
            // Only selected entries reach here, so the drawable follows focus:
            // ic_maincontent_detail_focus while focused, ic_maincontent_detail_detail otherwise.
            final int res = (hasFocus || !data.isSelect()) ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail;
            // Posting with a 10 ms delay runs the load on the icon view's queue after the current
            // bind or focus callback finishes.
            MenuScreenViewHolder.getIcon(holder).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageDisplay.display(context, res, MenuScreenViewHolder.getIcon(holder), null);
                }
            }, 10);
        }

    }

    @Override
    public Presenter createPresenter() {
        return new MenuScreenPresenter();
    }
}
