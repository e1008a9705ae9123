/*
 * Styles the title entries of a menu row and remembers which title is chosen so it can be restyled
 * later. setItemSelected records the focused position and its holder. On each bind, the inner
 * presenter styles the row at that position as selected. It also drops currentHolder when that
 * holder is rebound to a different title, because recycled holders are reused for other positions.
 * resetSelection then dims the remembered holder while keeping its text distinct.
 */
package app.ui.menu2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.channel.row.BaseRowPresenter;
import app.menu.model.MenuItemTag;

public class TitleMenuPresenter extends BaseRowPresenter {


    /**
     * Starts at 0, so the first title is bound in the selected style before any focus change
     * reaches setItemSelected.
     */
    private int selectedPosition = 0;

    private Context context;
    private Drawable itemBackground;
    private Drawable itemBackgroundNormal;
    private final int crumbColor;
    private final int whiteColor;
    private final int txtColor;
    /**
     * Null until a title is selected through setItemSelected or the title at selectedPosition is
     * bound, and again once its holder is rebound to another title.
     */
    private  TitleHolder currentHolder;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TitleMenuPresenter(Context context) {
        this.context = context;
        // Colours and drawables are resolved once here, so later styling only swaps preloaded
        // values.
        crumbColor = this.context.getResources().getColor(R.color.color_crumb);
        itemBackground = this.context.getResources().getDrawable(R.drawable.bg_item_kklive_menu_title);
        whiteColor = this.context.getResources().getColor(R.color.white);
        itemBackgroundNormal = this.context.getResources().getDrawable(R.drawable.bg_item_kklive_menu_title_nor);
        txtColor = this.context.getResources().getColor(R.color.color_txt);
    }

    @Override
    public Presenter createPresenter() {
        return new TitlePresenter();
    }

    /**
     * 重置选择的项目
     */
    public void resetSelection() {
        // Does nothing while currentHolder is not set. The
        // unfocused background is paired with txtColor rather than white, so the last chosen title
        // still stands out.
        if (currentHolder == null) {
            return;
        }
        currentHolder.getRootView().setBackground(itemBackgroundNormal);
        currentHolder.getTextView().setTextColor(txtColor);
    }
    /**
     * 设置选中效果
     * @param viewHolder
     */
    public void applySelectedStyle(TitleHolder viewHolder,int position) {
        // Focused look: highlighted background with crumb-coloured text.
        viewHolder.getRootView().setBackground(itemBackground);
        viewHolder.getTextView().setTextColor(crumbColor);
    }

    /**
     * 设置未选中效果
     * @param viewHolder
     */
    public void applyUnselectedStyle(TitleHolder viewHolder,int position) {
        // Unfocused look: plain background with white text. resetSelection differs from this only
        // in using txtColor.
        viewHolder.getRootView().setBackground(itemBackgroundNormal);
        viewHolder.getTextView().setTextColor(whiteColor);
    }

    /**
     * Selecting stores both the position and the holder, so a later bind at that position and
     * resetSelection act on the same title. Deselecting only restyles the holder and leaves both
     * stored values in place. For example, if focus moves from title 2 to title 5, title 2 is
     * deselected and title 5 is selected, leaving selectedPosition at 5 and currentHolder pointing
     * to title 5's holder.
     */
    public void setItemSelected(Presenter.ViewHolder viewHolder, boolean selected, int position) {
        if (viewHolder instanceof  TitleHolder) {
            if (selected) {
                selectedPosition = position;
                currentHolder= (TitleHolder) viewHolder;
                applySelectedStyle((TitleHolder) viewHolder,position);
            } else {
                applyUnselectedStyle((TitleHolder) viewHolder,position);
            }
            ((TitleHolder) viewHolder).getRootView().setSelected(selected);
        }
    }

    private class TitlePresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            // The view is inflated without attaching it to the parent, and it is scaled before the
            // holder looks up its children.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kklive_menu_titile, viewGroup, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new TitleHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof TitleHolder) {
                if (item instanceof MenuItemTag) {
                    MenuItemTag itemInfo = (MenuItemTag) item;
                    TitleHolder holder = (TitleHolder) viewHolder;
                    holder.getTextView().setText(itemInfo.getTag());
                    // The position is derived from the bound object, and that position is what
                    // gets compared with the stored selection.
                    int position = getPosition(item);
                    if (position==getSelectedPosition()){
                        setCurrentHolder(holder);
                        applySelectedStyle(holder,position);
                    }else {
                        // This holder previously showed the chosen title but now shows another
                        // one. Clearing the reference stops resetSelection from restyling the
                        // wrong row.
                        if (holder == currentHolder) {
                            setCurrentHolder(null);
                        }
                        applyUnselectedStyle(holder,position);
                    }
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }



    private void setCurrentHolder(TitleHolder holder){
        currentHolder=holder;
    }

    public static class TitleHolder extends Presenter.ViewHolder {
        private View rootView;
        private TextView textView;
        /**
         * Both child views are looked up once by id; a getter returns null if the layout lacks
         * that id.
         */
        TitleHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.audio_menu_root);
            textView = view.findViewById(R.id.audio_menu_tv);
        }
        TextView getTextView(){
            return textView;
        }
        View getRootView(){
            return rootView;
        }
    }
}
