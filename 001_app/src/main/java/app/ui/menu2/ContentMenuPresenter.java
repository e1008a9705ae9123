/*
 * Styles the entries of a content menu row. The inner presenter inflates and scales each item
 * view, then binds its text and a checkmark icon according to the item's type. The outer methods
 * recolour holders when focus moves or a choice is made. currentPosition is shared by all of them:
 * binding sets it to the position of an entry flagged as chosen, TYPE_other resets it to -1, and
 * the styling methods and selectItem read it to decide which row carries the checkmark. Because
 * every bind can overwrite it, its value depends on the order in which rows are bound.
 */
package app.ui.menu2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.channel.row.BaseRowPresenter;
import app.menu.model.MenuItem;

public class ContentMenuPresenter extends BaseRowPresenter {

    /**
     * Last position reported as focused through setItemSelected.
     */
    private int selectedPosition = 0;
    private Context context;
    private Drawable itemBackground;
    private Drawable itemBackgroundNormal;
    private Drawable sureBackground;
    private Drawable sureBackgroundSelected;
    private final int crumbColor;
    private final int whiteColor;
    private final int txtColor;
    /**
     * Position of the row carrying the checkmark, or -1 when none is known. It is written during
     * binding and by selectItem.
     */
    private int currentPosition = -1;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ContentMenuPresenter(Context context) {
        // Colours and drawables are resolved once here, so binds and focus changes only swap
        // preloaded values.
        this.context = context;
        crumbColor = this.context.getResources().getColor(R.color.color_crumb);
        itemBackground = this.context.getResources().getDrawable(R.drawable.bg_item_kklive_menu_content);
        whiteColor = this.context.getResources().getColor(R.color.white);
        itemBackgroundNormal = this.context.getResources().getDrawable(R.drawable.bg_item_kklive_menu_content_nor);
        txtColor = this.context.getResources().getColor(R.color.color_txt);
        sureBackground = this.context.getResources().getDrawable(R.drawable.ic_b_sure);
        sureBackgroundSelected =this.context.getResources().getDrawable(R.drawable.ic_y_sure);
    }

    @Override
    public Presenter createPresenter() {
        return new ContentPresenter();
    }

    /**
     * Focused look: highlighted background and crumb text colour. The checkmark changes to the
     * focused variant only on the chosen row, or on any row whose icon is already visible when
     * currentPosition is -1. For example, with currentPosition 2, focusing row 2 swaps its icon,
     * while focusing row 4 changes only its background and text.
     */
    public void applySelectedStyle(ContentHolder viewHolder, int position) {
        viewHolder.getRootView().setBackground(itemBackground);
        viewHolder.getTextView().setTextColor(crumbColor);
        if (currentPosition ==position){
            viewHolder.getIconView().setBackground(sureBackground);
        }

        if (currentPosition==-1&&viewHolder.getIconView().getVisibility()==View.VISIBLE){
            viewHolder.getIconView().setBackground(sureBackground);
        }
    }
    /**
     * Mirrors applySelectedStyle for losing focus. The chosen row, or a row with a visible icon
     * when currentPosition is -1, gets the unfocused checkmark and txtColor, so it stays distinct
     * from the white text of the other rows.
     */
    public void applyUnselectedStyle(ContentHolder viewHolder, int position) {
        viewHolder.getRootView().setBackground(itemBackgroundNormal);
        viewHolder.getTextView().setTextColor(whiteColor);

        if (currentPosition ==position){
            viewHolder.getIconView().setBackground(sureBackgroundSelected);
            viewHolder.getTextView().setTextColor(txtColor);
        }

        if (currentPosition==-1&&viewHolder.getIconView().getVisibility()==View.VISIBLE){
            viewHolder.getIconView().setBackground(sureBackgroundSelected);
            viewHolder.getTextView().setTextColor(txtColor);
        }
    }
    public void setItemSelected(Presenter.ViewHolder viewHolder, boolean selected, int position) {
        // Holders of any other type are ignored, so neither styling nor the selected flag is
        // applied to them.
        if (viewHolder instanceof ContentHolder) {
            if (selected) {
                applySelectedStyle((ContentHolder) viewHolder,position);
                selectedPosition = position;
            } else {
                applyUnselectedStyle((ContentHolder) viewHolder,position);
            }
            ((ContentHolder) viewHolder).getRootView().setSelected(selected);
        }
    }
    public static class ContentHolder extends Presenter.ViewHolder {
        private View rootView;
        private TextView textView;
        private ImageView iconView;
        /**
         * Each child view is looked up once by id and cached; a getter returns null if the
         * inflated layout lacks that id.
         */
        ContentHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.audio_content_menu_root);
            textView = view.findViewById(R.id.audio_content_menu_tv);
            iconView = view.findViewById(R.id.audio_content_menu_iv);
        }
        TextView getTextView(){
            return textView;
        }

        ImageView getIconView(){
            return iconView;
        }
        View getRootView(){
            return rootView;
        }
    }
    private class ContentPresenter extends androidx.leanback.widget.Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            // The view is inflated without attaching it to the parent, and it is scaled before the
            // holder caches its children.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kklive_menu_content, viewGroup, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ContentHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object o) {
            if (viewHolder instanceof ContentHolder) {
                if (o instanceof MenuItem) {
                    final MenuItem item = (MenuItem) o;
                    ContentHolder holder = (ContentHolder) viewHolder;
                    // The position is derived from the bound object itself, so it is available for
                    // recording currentPosition in any branch below.
                    int position=getPosition(o);
                    // Each type takes its label from a different field and uses a different flag
                    // to mark the chosen entry. A chosen entry shows the unfocused checkmark in
                    // txtColor and becomes currentPosition; the others hide the icon and use white
                    // text. A type not listed here sets nothing, so the recycled view keeps its
                    // old content.
                    switch (item.getType()) {
                        case TYPE_definition:
                            holder.getTextView().setText(item.getUrl());
                            if (item.isExpanded()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                                currentPosition=position;
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;
                        case TYPE_proportion:
                            holder.getTextView().setText(item.getTitle());
                            if (item.isSelected()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                                currentPosition=position;
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;
                        // Collect entries never show a checkmark and leave the text colour
                        // unchanged, so it keeps whatever the recycled view last had.
                        case TYPE_collect:
                            holder.getTextView().setText(item.getKey());
                            holder.getIconView().setVisibility(View.GONE);
                            break;
                        case TYPE_other:
                            // Other entries clear currentPosition to -1 even when focused. The
                            // styling methods then fall back to checking icon visibility for these
                            // rows.
                            currentPosition=-1;
                            holder.getTextView().setText(item.getName());
                            if (item.isFocused()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;
                        case TYPE_region:
                            // getRegion() is dereferenced directly, so a region entry must carry a
                            // region.
                            holder.getTextView().setText(item.getRegion().getName());
                            if (item.isVisible()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                                currentPosition=position;
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;

                        case TYPE_update:
                            holder.getTextView().setText(item.getSubtitle());
                            if (item.isLocked()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                                currentPosition=position;
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;
                        case TYPE_decode:
                            holder.getTextView().setText(item.getLabel());
                            if (item.isEnabled()){
                                holder.getIconView().setVisibility(View.VISIBLE);
                                holder.getIconView().setBackground(sureBackgroundSelected);
                                holder.getTextView().setTextColor(txtColor);
                                currentPosition=position;
                            }else {
                                holder.getIconView().setVisibility(View.GONE);
                                holder.getTextView().setTextColor(whiteColor);
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * Both branches set the focused checkmark drawable, so only the icon's visibility depends on
     * the flag; position does not affect the result.
     */
    public void setSureIconVisible(ContentHolder viewHolder, int position,boolean visible) {
        if (visible){
            viewHolder.getIconView().setVisibility(View.VISIBLE);
            viewHolder.getIconView().setBackground(sureBackground);
        }else{
            viewHolder.getIconView().setVisibility(View.GONE);
            viewHolder.getIconView().setBackground(sureBackground);
        }

    }
    /**
     * Moves the checkmark to a new row. If the old row's holder is returned and differs from the
     * new position, it is reset to the plain unfocused look with the icon hidden. The new row then
     * becomes currentPosition and shows the focused checkmark. For example, with row 1 chosen,
     * selectItem(h, 3) clears row 1 and marks row 3; calling it again with 3 only reapplies the
     * icon.
     */
    public void selectItem(ContentHolder tempHolder, int position) {
        //选中效果
        ContentHolder currentHolder = (ContentHolder) getViewHolder(currentPosition);
        // A null holder for the old position skips the reset, and only the new row is updated.
        if (currentHolder != null&&currentPosition!=position) {
            currentHolder.getRootView().setBackground(itemBackgroundNormal);
            currentHolder.getTextView().setTextColor(whiteColor);
            currentHolder.getIconView().setVisibility(View.GONE);
        }
        currentPosition = position;
        tempHolder.getIconView().setVisibility(View.VISIBLE);
        tempHolder.getIconView().setBackground(sureBackground);
    }
}
