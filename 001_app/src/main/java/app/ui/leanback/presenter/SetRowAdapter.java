/*
 * Shows settings entries from MainContentSetData as labelled items in a leanback row. Binding sets
 * the label, resets its colour, and attaches a focus listener that toggles the background and text
 * colour. highlightItem lets the owner paint the label of one position in the highlight colour.
 * All text colours come from applyTextColor.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.channel.row.BaseRowPresenter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;

public class SetRowAdapter extends BaseRowPresenter {

    public static class SetViewHolder extends Presenter.ViewHolder {
        public ViewGroup rootGroup;
        public View background;
        public TextView labelText;

        public SetViewHolder(View view) {
            super(view);
            // The three child views are looked up once per inflated item and reused across binds.
            rootGroup = view.findViewById(R.id.maincontent_setitem_root);
            background = view.findViewById(R.id.maincontent_setitem_bg);
            labelText = view.findViewById(R.id.maincontent_setitem_tv);
        }
    }

    public static class SetPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            int layoutId = R.layout.item_maincontent_set;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(layoutId, parent, false);

            ScaleSizeUtil.getInstance().scaleView(view);
            return new SetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // A holder or item of the wrong type is ignored, leaving whatever the view showed
            // before.
            if (!(viewHolder instanceof SetViewHolder) || !(item instanceof MainContentSetData)) {
                return;
            }

            SetViewHolder holder = (SetViewHolder) viewHolder;
            MainContentSetData setData = (MainContentSetData) item;
            // The root group is scaled on every bind, in addition to the whole view being scaled
            // once at creation.
            ScaleSizeUtil.getInstance().scaleViewGroup(holder.rootGroup);
            holder.labelText.setText(setData.getName());

            // The colour is reset on each bind because holders are recycled and may carry an
            // earlier item's colour.
            updateStyle(holder, false, false);

            holder.rootGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus is passed as isSelected, not hasFocus: a focused item turns white and
                    // an unfocused one white_90. The background is toggled separately on the next
                    // line.
                    updateStyle(holder, false, hasFocus);
                    holder.background.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : 0);
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    @Override
    public Presenter createPresenter() {
        return new SetPresenter();
    }

    /**
     * Positions outside 0 to itemCount-1 are ignored. Passing hasFocus true gives color_txt, and
     * the background is left as it is.
     */
    public void highlightItem(int position) {
        int itemCount = getItemCount();
        if (position >= 0 && position < itemCount) {
            Presenter.ViewHolder viewHolder = getViewHolder(position);
            if (viewHolder instanceof SetViewHolder) {
                applyTextColor((SetViewHolder) viewHolder, true, false);
            }
        }
    }

    /**
     * This method only delegates, so it follows the same colour rule as applyTextColor.
     */
    public static void updateStyle(SetViewHolder holder, boolean hasFocus, boolean isSelected) {
        applyTextColor(holder, hasFocus, isSelected);
    }

    public static void applyTextColor(SetViewHolder holder, boolean hasFocus, boolean isSelected) {
        if (holder == null) {
            return;
        }
        
        Context context = holder.labelText.getContext();
        Resources res = context.getResources();
        int textColorResId;
        // Focus is checked before selection, so focused and selected together still yields
        // color_txt.
        if (hasFocus) {
            textColorResId = R.color.color_txt;
        } else if (isSelected) {
            textColorResId = R.color.white;
        } else {
            textColorResId = R.color.white_90;
        }

        holder.labelText.setTextColor(res.getColor(textColorResId));
    }
}
