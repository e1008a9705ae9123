/*
 * Styles each MenuStreamData entry of a leanback row as a menu item inflated from
 * item_menu_stream. The presenter inflates and scales the item and keeps its text, icon and root
 * views in a view holder. At bind it writes the title, shows the icon only for selector entries,
 * sets the resting text colour and loads the resting icon. A focus listener then calls refresh
 * with the new focus state, which recolours the text and reloads the icon. The background swap and
 * the focus animation happen in that listener.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.content.res.Resources;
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
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;

public class MenuStreamAdapter extends BaseRowPresenter {
    public static class MenuStreamPresenter extends Presenter {
        public MenuStreamPresenter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Anything but this file's own view holder is ignored, as is an item that is not
            // MenuStreamData.
            if (!(viewHolder instanceof MenuStreamAdapter.MenuStreamViewHolder)) {
                return;
            }
            MenuStreamAdapter.MenuStreamViewHolder holder = (MenuStreamAdapter.MenuStreamViewHolder) viewHolder;
            if (item instanceof MenuStreamData) {
                MenuStreamData menu = (MenuStreamData) item;
                MenuStreamViewHolder.getText(holder).setText(menu.getTitle());
                // Visible only for selector entries. The unfocused drawable is loaded at bind
                // through refresh below.
                MenuStreamViewHolder.getIcon(holder).setVisibility(menu.isSelector() ? View.VISIBLE : View.GONE);
                {
                    // The resting colour is color_txt for selector entries and white_90 for the
                    // rest; refresh just below applies the same unfocused rule again.
                    Resources resources = MenuStreamViewHolder.getText(holder).getContext().getResources();
                    MenuStreamViewHolder.getText(holder).setTextColor(resources.getColor(menu.isSelector() ? R.color.color_txt : R.color.white_90));
                }
                refresh(holder, menu, false);
                // The captured holder and item are replaced on each bind, so focus restyles
                // whichever entry the holder shows now.
                MenuStreamViewHolder.getRoot(holder).setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
            // Uses its own layout, item_menu_stream, but looks up the same three child ids as the
            // other menu adapters.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_stream, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new MenuStreamAdapter.MenuStreamViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    public static class MenuStreamViewHolder extends Presenter.ViewHolder {
        public TextView text;
        public ImageView icon;
        public View root;

        /**
         * Children are resolved once; the static getters only hand back these cached fields.
         */
        public MenuStreamViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.item_menu_tv);
            icon = view.findViewById(R.id.item_menu_iv);
            root = view.findViewById(R.id.item_menu_root);
        }

        public static TextView getText(MenuStreamViewHolder holder) {
            return holder.text;
        }

        public static ImageView getIcon(MenuStreamViewHolder holder) {
            return holder.icon;
        }

        public static View getRoot(MenuStreamViewHolder holder) {
            return holder.root;
        }
    }

    /**
     * Returns early on a null holder or entry; otherwise it recolours the text and, for selector
     * entries, schedules the icon load.
     */
    public static void refresh(MenuStreamViewHolder holder, MenuStreamData data, boolean hasFocus) {
        if (holder == null || data == null) return;
        Resources resources = MenuStreamViewHolder.getText(holder).getContext().getResources();
        // Focused text is opaque white; unfocused text is color_txt for a selector entry and
        // white_90 for any other.
        MenuStreamViewHolder.getText(holder).setTextColor(hasFocus ? 0xFFFFFFFF : resources.getColor(data.isSelector() ? R.color.color_txt : R.color.white_90));

        if (data.isSelector()) {
            // Inside this branch the entry is a selector, so focus alone decides:
            // ic_maincontent_detail_focus when focused, ic_maincontent_detail_detail when not.
            final int res = (hasFocus || !data.isSelector()) ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail;
            // The load runs on the icon view's queue about 10 ms later; non-selector entries get
            // no load, as their icon stays hidden.
            MenuStreamViewHolder.getIcon(holder).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The context is read from the text view when the runnable runs, not when it
                    // is posted.
                    Context context = MenuStreamViewHolder.getText(holder).getContext();
                    ImageDisplay.display(context, res, MenuStreamViewHolder.getIcon(holder), null);
                }
            }, 10);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new MenuStreamAdapter.MenuStreamPresenter();
    }
}
