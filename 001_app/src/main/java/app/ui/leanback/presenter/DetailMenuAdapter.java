/*
 * Renders each MainContentDetailData entry of a leanback row as a menu item. The outer adapter
 * hands out a DetailMenuPresenter, whose view holder caches the text, icon and root views of the
 * inflated item_menu_screen layout. Binding writes the name, shows the icon only for selected
 * entries and applies the unfocused look. A focus listener on the root then re-runs the same
 * styling with the new focus state, swaps the background and plays the focus animation. Both bind
 * and focus changes style an entry through updateViewState, so colours and the icon drawable
 * follow one rule.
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
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;

public class DetailMenuAdapter extends BaseRowPresenter {
    public static class DetailMenuPresenter extends Presenter {
        public DetailMenuPresenter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Holders or items of other types are left untouched, so only holders built by this
            // presenter's onCreateViewHolder are styled.
            if (!(viewHolder instanceof DetailMenuViewHolder)) {
                return;
            }
            DetailMenuViewHolder holder = (DetailMenuViewHolder) viewHolder;
            if (item instanceof MainContentDetailData) {
                MainContentDetailData menu = (MainContentDetailData) item;
                DetailMenuViewHolder.getText(holder).setText(menu.getName());
                DetailMenuViewHolder.getIcon(holder).setVisibility(menu.isSelect() ? View.VISIBLE : View.GONE);
                refresh(holder, menu, false);
                // The listener captures this holder and item, and binding the holder again
                // replaces it, so a focus change restyles the entry bound last.
                DetailMenuViewHolder.getRoot(holder).setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
            // Scales the inflated view's sizes to the screen before the holder looks up its
            // children.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new DetailMenuViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    public static class DetailMenuViewHolder extends Presenter.ViewHolder {
        public TextView text;
        public ImageView icon;
        public View root;

        /**
         * Child views are looked up once here, so every later bind and focus change reuses these
         * references instead of searching the tree.
         */
        public DetailMenuViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.item_menu_tv);
            icon = view.findViewById(R.id.item_menu_iv);
            root = view.findViewById(R.id.item_menu_root);
        }

        public static TextView getText(DetailMenuViewHolder holder) {
            return holder.text;
        }

        public static ImageView getIcon(DetailMenuViewHolder holder) {
            return holder.icon;
        }

        public static View getRoot(DetailMenuViewHolder holder) {
            return holder.root;
        }
    }

    /**
     * Delegates straight to updateViewState; both are public and static.
     */
    public static void refresh(DetailMenuViewHolder holder, MainContentDetailData data, boolean hasFocus) {
        updateViewState(holder, data, hasFocus);
    }

    public static void updateViewState(final DetailMenuViewHolder holder, final MainContentDetailData data, boolean hasFocus) {
        if (holder == null || data == null) {
            return;
        }
        final Context context = DetailMenuViewHolder.getText(holder).getContext();
        // Focused text is opaque white whatever the selection; unfocused text uses color_txt for a
        // selected entry and white_90 otherwise.
        DetailMenuViewHolder.getText(holder).setTextColor(hasFocus ? 0xFFFFFFFF : context.getResources().getColor(data.isSelect() ? R.color.color_txt : R.color.white_90));

        if (data.isSelect()) {
            // Inside this branch the entry is selected, so focus alone picks the drawable: focused
            // gives ic_maincontent_detail_focus, unfocused gives ic_maincontent_detail_detail.
            // Unselected entries load nothing, because their icon was hidden at bind.
            final int res = (hasFocus || !data.isSelect()) ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail;
            // The load is posted to the icon view's queue and runs about 10 ms later, after this
            // call has returned, with the context taken from the text view.
            DetailMenuViewHolder.getIcon(holder).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageDisplay.display(context, res, DetailMenuViewHolder.getIcon(holder), null);
                }
            }, 10);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new DetailMenuPresenter();
    }
}
