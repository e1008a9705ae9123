/*
 * Shows a row of date entries, each a weekday label over a date label, using leanback Presenters,
 * and colours them by focus and selection. DatePresenter picks a layout from the feature gates,
 * binds a DateItem, resets its style and installs a focus listener that restyles the item.
 * refreshItem lets the owner restyle one position as selected or not selected. Both paths go
 * through applyStyle, which sets the background and the two text colours from the focus and
 * selection flags.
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
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class DateRowAdapter extends BaseRowPresenter {

    /**
     * The presenter here reads only weekday and dateText; timestamp is carried for callers.
     */
    public static class DateItem {
        public String weekday;
        public String dateText;
        public long timestamp;

        public DateItem(String weekday, String dateText, long timestamp) {
            this.weekday = weekday;
            this.dateText = dateText;
            this.timestamp = timestamp;
        }
    }

    @Override
    public Presenter createPresenter() {
        return new DatePresenter();
    }

    /**
     * Positions outside 0 to itemCount-1 are ignored, and so is a holder that is null or of
     * another type. Focus is passed as false, so a selected item shows selected colours with no
     * focus background.
     */
    public void refreshItem(int position, boolean isSelected) {
        int itemCount = getItemCount();
        if (position >= 0 && position < itemCount) {
            Presenter.ViewHolder viewHolder = getViewHolder(position);
            if (viewHolder instanceof DateViewHolder) {
                applyStyle((DateViewHolder) viewHolder, false, isSelected);
            }
        }
    }

    public static void applyStyle(DateViewHolder holder, boolean hasFocus, boolean isSelected) {
        if (holder == null) {
            return;
        }

        // The focus background is drawn on focusView when any gate is enabled, and on rootView
        // otherwise. It appears only when the item is focused and not selected; resource 0 clears
        // it.
        if (FeatureGate.isAnyEnabled()) {
            View focusView = holder.getFocusView(holder);
            focusView.setBackgroundResource(hasFocus && !isSelected ? R.drawable.bg_item_maincontent : 0);
        } else {
            View rootView = holder.getRootView(holder);
            rootView.setBackgroundResource(hasFocus && !isSelected ? R.drawable.bg_item_maincontent : 0);
        }

        Context context = holder.getRootView(holder).getContext();
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        int weekColorId;
        int dateColorId;

        // Selection takes precedence over focus. For example, selected and focused gives color_txt
        // for both labels, and focused only gives color_crumb under the tertiary gate and white or
        // white_90 otherwise.
        if (FeatureGate.isTertiaryEnabled()) {
            weekColorId = isSelected ? R.color.color_txt : (hasFocus ? R.color.color_crumb : R.color.white_90);
            dateColorId = isSelected ? R.color.color_txt : (hasFocus ? R.color.color_crumb : R.color.white_60);
        } else {
            weekColorId = isSelected ? R.color.color_txt : (hasFocus ? R.color.white : R.color.white_90);
            dateColorId = isSelected ? R.color.color_txt : (hasFocus ? R.color.white_90 : R.color.white_60);
        }

        holder.getWeekView(holder).setTextColor(resources.getColor(weekColorId));
        holder.getDateView(holder).setTextColor(resources.getColor(dateColorId));

        // Under the tertiary gate the date label is hidden on every call, and nothing in this
        // class makes it visible again.
        if (FeatureGate.isTertiaryEnabled()) {
            holder.getDateView(holder).setVisibility(View.GONE);
        }
    }

    /**
     * The child views are looked up once per inflated view; the static getters simply return them
     * from the given holder.
     */
    public static class DateViewHolder extends Presenter.ViewHolder {
        public View rootView;
        public View focusView;
        public TextView weekView;
        public TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_program_date_root);
            focusView = itemView.findViewById(R.id.item_program_date_focus);
            weekView = itemView.findViewById(R.id.item_program_date_week);
            dateView = itemView.findViewById(R.id.item_program_date);
        }

        public static TextView getWeekView(DateViewHolder holder) {
            return holder.weekView;
        }

        public static TextView getDateView(DateViewHolder holder) {
            return holder.dateView;
        }

        public static View getRootView(DateViewHolder holder) {
            return holder.rootView;
        }

        public static View getFocusView(DateViewHolder holder) {
            return holder.focusView;
        }
    }

    public static class DatePresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            int layoutId;

            // Gates are checked in order, so the tertiary layout is used only when neither of the
            // first two conditions holds.
            if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
                layoutId = R.layout.item_programdate_adv;
            } else if (FeatureGate.isTertiaryEnabled()) {
                layoutId = R.layout.item_programdate_kklive;
            } else {
                layoutId = R.layout.item_programdate;
            }

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(layoutId, parent, false);

            ScaleSizeUtil.getInstance().scaleView(view);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // A holder or item of the wrong type is skipped silently and the view keeps its
            // previous content.
            if (viewHolder instanceof DateViewHolder && item instanceof DateItem) {
                DateItem dateItem = (DateItem) item;
                DateViewHolder holder = (DateViewHolder) viewHolder;

                String weekText = localizeWeekday(dateItem.weekday);

                holder.getWeekView(holder).setText(weekText);
                holder.getDateView(holder).setText(dateItem.dateText);

                // Holders are recycled, so each bind resets the colours and background to the
                // unfocused, unselected state.
                applyStyle(holder, false, false);

                // The listener always passes isSelected as false, so a focus change on a selected
                // item repaints it with unselected colours.
                holder.getRootView(holder).setOnFocusChangeListener((v, hasFocus) -> applyStyle(holder, hasFocus, false));
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        /**
         * The weekday is matched by substring and the first hit wins; for example "周三" becomes
         * "星期三", and both "周日" and "周天" become "星期天". Unmatched text is returned unchanged, and a
         * null weekday throws NullPointerException.
         */
        public String localizeWeekday(String weekday) {
            if (weekday.contains("周一")) {
                return "星期一";
            } else if (weekday.contains("周二")) {
                return "星期二";
            } else if (weekday.contains("周三")) {
                return "星期三";
            } else if (weekday.contains("周四")) {
                return "星期四";
            } else if (weekday.contains("周五")) {
                return "星期五";
            } else if (weekday.contains("周六")) {
                return "星期六";
            } else if (weekday.contains("周日") || weekday.contains("周天")) {
                return "星期天";
            }
            return weekday;
        }
    }
}
