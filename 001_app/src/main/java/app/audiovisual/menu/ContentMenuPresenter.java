/*
 * Shows the content rows of a menu and marks one of them with a check icon. The inner
 * ContentPresenter inflates and scales each row, then binds its text and check state from the
 * item's type. checkedPosition is shared by binding, by the two style methods and by selectItem,
 * so the order in which rows are bound and picked decides which row the focus styles treat as
 * checked. The hosting row code calls onItemFocusChanged with a position. The style methods then
 * look at checkedPosition, or at the icon's current visibility when no position is recorded.
 */
package app.audiovisual.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.channel.row.BaseRowPresenter;
import app.menu.model.MenuItem;
import app.util.AnimationUtil;
import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Both rows and focus share one check mark. A row's flag decides the mark, and checkedPosition
 * records which row carries it so the focus styles can swap the icon variant.
 */
public class ContentMenuPresenter extends BaseRowPresenter {
    /**
     * The normal and focused colors both resolve R.color.white, so only selectedTextColor
     * (R.color.color_txt) gives a row a different text color.
     */
    private final int normalTextColor;
    private final int selectedTextColor;

    private final int focusedTextColor;
    private Drawable normalBackground;
    private Drawable focusedBackground;
    /**
     * selectedIcon is the check drawable for a checked row that is not focused; focusedIcon
     * replaces it while that row holds focus.
     */
    private Drawable selectedIcon;
    private Drawable focusedIcon;
    private Context context;

    /**
     * Holds the last position that gained focus; only onItemFocusChanged writes it.
     */
    private int selectedPosition = 0;
    /**
     * -1 means no checked row is recorded; both style methods then fall back to whether the row's
     * icon is currently visible.
     */
    private int checkedPosition = -1;

    /**
     * Colors and drawables are resolved once here through the context's resources, so every row
     * styled by this presenter shares the same Drawable instances.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public ContentMenuPresenter(Context context) {
        this.context = context;
        focusedTextColor = context.getResources().getColor(R.color.white);
        focusedBackground = this.context.getResources().getDrawable(R.drawable.bg_item_audiovisual_menu_content);

        normalTextColor = this.context.getResources().getColor(R.color.white);
        normalBackground = this.context.getResources().getDrawable(R.drawable.bg_item_audiovisual_menu_content_nor);

        selectedTextColor = this.context.getResources().getColor(R.color.color_txt);
        focusedIcon = this.context.getResources().getDrawable(R.drawable.ic_w_sure);
        selectedIcon = this.context.getResources().getDrawable(R.drawable.ic_r_sure);
    }

    @Override
    public Presenter createPresenter() {
        // Each call returns a new inner presenter, and every instance reads and writes this outer
        // object's colors, drawables and checkedPosition.
        return new ContentPresenter();
    }

    /**
     * Looks up the three child views once per inflated row so binding and styling don't search the
     * hierarchy again.
     */
    public static class ContentViewHolder extends Presenter.ViewHolder {
        TextView textView;
        View rootView;
        ImageView iconView;

        public ContentViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.audio_content_menu_root);
            textView = view.findViewById(R.id.audio_content_menu_tv);
            iconView = view.findViewById(R.id.audio_content_menu_iv);
        }
    }

    private class ContentPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // attachToRoot is false so the parent list adds the view itself; scaling runs before
            // the holder is built, so it wraps views that are already resized.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audiovisual_menu_content, parent ,false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Any other holder or item type returns without changes, and the recycled view keeps
            // whatever it showed before.
            if (viewHolder instanceof ContentViewHolder && item instanceof MenuItem) {
                MenuItem contentItem = (MenuItem) item;
                ContentViewHolder holder = (ContentViewHolder) viewHolder;
                // Each type below reads a different flag to decide the check mark. When several
                // bound rows pass their check, the last one bound becomes checkedPosition.
                int position = getPosition(item);
                // A type not listed below falls through the switch, so the row keeps the text and
                // icon from its previous binding.
                switch (contentItem.getType()) {
                    // Proportion rows show the title and are checked when isSelected() is true.
                    case TYPE_proportion:
                        holder.textView.setText(contentItem.getTitle());
                        if (contentItem.isSelected()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                            checkedPosition = position;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }
                        break;
                    // Region rows show the region's name and use isVisible() as their checked
                    // flag.
                    case TYPE_region:
                        holder.textView.setText(contentItem.getRegion().getName());
                        if (contentItem.isVisible()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                            checkedPosition = position;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }
                        break;
                    // Definition rows display the URL string and use isExpanded() as their checked
                    // flag.
                    case TYPE_definition:
                        holder.textView.setText(contentItem.getUrl());
                        if (contentItem.isExpanded()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                            checkedPosition = position;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }
                        break;
                    // Update rows show the subtitle and use isLocked() as their checked flag.
                    case TYPE_update:
                        holder.textView.setText(contentItem.getSubtitle());
                        if (contentItem.isLocked()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                            checkedPosition = position;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }

                        break;
                    // Decode rows show the label and use isEnabled() as their checked flag.
                    case TYPE_decode:
                        holder.textView.setText(contentItem.getLabel());
                        if (contentItem.isEnabled()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                            checkedPosition = position;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }
                        break;
                    // Collect and about-us rows never show a check icon and don't set a text
                    // color, so they keep the color last applied to the recycled view.
                    case TYPE_collect:
                        holder.textView.setText(contentItem.getKey());
                        holder.iconView.setVisibility(View.GONE);
                        break;
                    case TYPE_aboutus:
                        holder.textView.setText(contentItem.getName());
                        holder.iconView.setVisibility(View.GONE);
                        break;
                    // Binding an "other" row clears checkedPosition. Check marks for these rows
                    // then depend only on icon visibility, and the recorded position of any row
                    // bound earlier is lost.
                    case TYPE_other:
                        checkedPosition = -1;
                        holder.textView.setText(contentItem.getName());
                        if (contentItem.isFocused()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setBackground(selectedIcon);
                            holder.textView.setTextColor(selectedTextColor);
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.textView.setTextColor(normalTextColor);
                        }
                        break;

                }
            }
        }

        /**
         * Nothing is released when a row is unbound; holders keep their views and drawables.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }


    /**
     * Gives a focused row the white icon in two cases: its position equals checkedPosition, or
     * none is recorded and its icon is visible. Example: with checkedPosition 2, focusing row 2
     * swaps in focusedIcon, while focusing row 3 leaves its icon alone even if that icon is
     * visible.
     */
    public void applyFocusedStyle(ContentViewHolder viewHolder, int position) {
        viewHolder.rootView.setBackground(focusedBackground);
        viewHolder.textView.setTextColor(focusedTextColor);
        if (checkedPosition == position) {
            viewHolder.iconView.setBackground(focusedIcon);
        }

        if (checkedPosition == -1 && viewHolder.iconView.getVisibility() == View.VISIBLE) {
            viewHolder.iconView.setBackground(focusedIcon);
        }
    }


    /**
     * Text is reset to the normal color first and then overridden with selectedTextColor by either
     * check. A checked row thus returns to the red icon and colored text when focus leaves it.
     */
    public void applyNormalStyle(ContentViewHolder viewHolder, int position) {
        viewHolder.rootView.setBackground(normalBackground);
        viewHolder.textView.setTextColor(normalTextColor);

        if (checkedPosition == position) {
            viewHolder.iconView.setBackground(selectedIcon);
            viewHolder.textView.setTextColor(selectedTextColor);
        }

        if (checkedPosition == -1 && viewHolder.iconView.getVisibility() == View.VISIBLE) {
            viewHolder.iconView.setBackground(selectedIcon);
            viewHolder.textView.setTextColor(selectedTextColor);
        }
    }

    /**
     * Runs the scale animation and then the matching style. setSelected at the end mirrors focus
     * onto the root view's selected state.
     */
    public void onItemFocusChanged(Presenter.ViewHolder viewHolder, boolean hasFocus, int position) {
        if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            AnimationUtil.playSurpriseWithScales(holder.rootView, hasFocus, 1.16F, 1.05F, 80, 80);
            if (hasFocus) {
                applyFocusedStyle(holder, position);
                // Only a focus gain updates selectedPosition, so it keeps the last focused row
                // after focus moves away.
                selectedPosition = position;
            } else {
                applyNormalStyle(holder ,position);
            }
            holder.rootView.setSelected(hasFocus);
        }
    }

    /**
     * Both branches assign focusedIcon, so an icon shown later through visibility alone displays
     * the focused variant until a style method replaces it.
     */
    public void setIconVisible(ContentViewHolder holder, int position, boolean isVisible) {
        if (isVisible) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackground(focusedIcon);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.iconView.setBackground(focusedIcon);
        }
    }

    /**
     * The previous row is cleared only when a holder comes back for checkedPosition and it differs
     * from the picked position. Picking the already checked row again leaves that row's background
     * and colors as they were.
     */
    public void selectItem(ContentViewHolder holder, int position) {
        ContentViewHolder old = (ContentViewHolder) getViewHolder(checkedPosition);
        if (old != null && checkedPosition != position) {
            old.rootView.setBackground(normalBackground);
            old.textView.setTextColor(normalTextColor);
            old.iconView.setVisibility(View.GONE);
        }
        // Updating checkedPosition before the focus styles run makes the new row the one they
        // treat as checked, not the old one.
        checkedPosition = position;

        // The newly picked row gets the focused icon variant, and checkedPosition now points at it
        // for later focus changes.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setBackground(focusedIcon);
    }
}
