/*
 * Shows the tab titles of a menu and tracks which title is current. selectedPosition and
 * selectedHolder are set on focus gain and reapplied during binding, so a recycled view picks up
 * the focused look when it shows that position. After focus leaves the titles, applySelectedStyle
 * restyles the remembered holder with its tag icon and colored text.
 */
package app.audiovisual.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.channel.row.BaseRowPresenter;
import app.menu.model.MenuItemTag;
import app.util.AnimationUtil;
import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class TitleMenuPresenter extends BaseRowPresenter {
    /**
     * The normal and focused colors both resolve R.color.white; only selectedTextColor differs.
     */
    private final int normalTextColor;
    private final int selectedTextColor;

    private final int focusedTextColor;
    private Drawable normalBackground;
    private Drawable focusedBackground;
    private Context context;
    /**
     * Starts at 0, so the first title bound gets the focused style before any focus event.
     */
    private int selectedPosition = 0;
    /**
     * Must be the holder currently showing selectedPosition, or null. Binding clears it when that
     * holder is recycled for another position.
     */
    private TitleViewHolder selectedHolder;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TitleMenuPresenter(Context context) {
        this.context = context;
        focusedTextColor = context.getResources().getColor(R.color.white);
        focusedBackground = this.context.getResources().getDrawable(R.drawable.bg_item_audiovisual_menu_title);

        normalTextColor = this.context.getResources().getColor(R.color.white);
        normalBackground = this.context.getResources().getDrawable(R.drawable.bg_item_audiovisual_menu_title_nor);

        selectedTextColor = this.context.getResources().getColor(R.color.color_txt);
    }

    @Override
    public Presenter createPresenter() {
        return new TitlePresenter();
    }

    public static class TitleViewHolder extends Presenter.ViewHolder {
        TextView textView;
        View rootView;
        ImageView iconView;

        public TitleViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.audio_menu_root);
            textView = view.findViewById(R.id.audio_menu_tv);
            iconView = view.findViewById(R.id.audio_menu_tag);
        }
    }


    private class TitlePresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The row view is scaled before the holder wraps it, the same way as in the content
            // presenter.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audiovisual_menu_titile, parent ,false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new TitleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof TitleViewHolder && item instanceof MenuItemTag) {
                MenuItemTag tag = (MenuItemTag) item;
                TitleViewHolder holder = (TitleViewHolder) viewHolder;
                holder.textView.setText(tag.getTag());
                int position = getPosition(item);
                // Holders are recycled, so the else branch drops a stale reference. Example: with
                // selectedPosition 0, holder A bound to 0 becomes selectedHolder; if A is later
                // rebound to position 5, selectedHolder becomes null.
                if (position == selectedPosition) {
                    selectedHolder = holder;
                    applyFocusedStyle(holder, position);
                } else {
                    if (selectedHolder == holder) {
                        selectedHolder = null;
                    }
                    applyNormalStyle(holder, position);
                }
            }

        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }


    /**
     * Both styles hide the tag icon; only applySelectedStyle shows it.
     */
    public void applyFocusedStyle(TitleViewHolder viewHolder, int position) {
        viewHolder.iconView.setVisibility(View.GONE);
        viewHolder.rootView.setBackground(focusedBackground);
        viewHolder.textView.setTextColor(focusedTextColor);
    }
    public void applyNormalStyle(TitleViewHolder viewHolder, int position) {
        viewHolder.rootView.setBackground(normalBackground);
        viewHolder.textView.setTextColor(normalTextColor);
        viewHolder.iconView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no holder is remembered. Otherwise the remembered title gets the normal
     * background, its visible tag icon and color_txt text.
     */
    public void applySelectedStyle() {
        if (selectedHolder == null) {
            return;
        }
        selectedHolder.rootView.setBackground(normalBackground);
        selectedHolder.iconView.setVisibility(View.VISIBLE);
        selectedHolder.textView.setTextColor(selectedTextColor);
    }

    /**
     * A focus gain updates both trackers before styling. A focus loss leaves them as they are, so
     * applySelectedStyle can still mark that title afterwards.
     */
    public void onItemFocusChanged(Presenter.ViewHolder viewHolder, boolean hasFocus, int position) {
        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            if (hasFocus) {
                selectedPosition = position;
                selectedHolder = holder;
                applyFocusedStyle(holder, position);
            } else {
                applyNormalStyle(holder, position);
            }
            //该型号盒子 不做缩放动画
            if (!(Build.MODEL).equals("MagicBox1s_Pro")) {
                AnimationUtil.playSurpriseWithScales(holder.rootView, hasFocus, 1.16F, 1.05F, 80, 80);
            }
            // Mirrors focus onto the root view's selected state, whether or not the animation ran.
            holder.rootView.setSelected(hasFocus);
        }
    }

}
