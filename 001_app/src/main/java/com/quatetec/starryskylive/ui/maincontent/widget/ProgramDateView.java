/*
 * Vertical list of program-guide dates whose top padding depends on FeatureGate flags. The
 * constructor fills a DateRowAdapter from ProgramGuideDates and preselects position 3.
 * scrollToTime, selectPosition and getTime then move and read the selection, and selectPosition
 * also asks the adapter to restyle the old and new rows.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

import app.time.ServerClock;
import app.util.TimeUtil;
import app.leanback.listener.ItemActionListener;
import app.ui.leanback.presenter.DateRowAdapter;
import app.player.tools.FeatureGate;
import app.player.tools.ProgramGuideDates;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

/**
 * 日期视图
 */
public class ProgramDateView extends VerticalGridView {

    public DateRowAdapter adapter = null;


    public ProgramDateView(Context context) {
        this(context, null);
    }

    public ProgramDateView(Context context, AttributeSet attrs ) {
        this(context, attrs,0);
    }

    public ProgramDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first two flags give 40 scaled pixels of top padding, the tertiary flag 150, and
        // anything else 137.
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(40), 0, 0);
        }else if(FeatureGate.isTertiaryEnabled()){
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(150), 0, 0);
        }else {
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(137), 0, 0);
        }
        adapter = new DateRowAdapter();
        List<DateRowAdapter.DateItem> items = ProgramGuideDates.getProgramDates("");
        adapter.setItems(items);
        setAdapter(adapter);
        setSelectedPosition(3);
    }


    /**
     * Selects the date row on the same calendar day as time; time at zero or below means the
     * current server time.
     */
    public void scrollToTime(long time) {
        if(adapter==null || adapter.getItemCount()<=0){
            return;
        }
        int itemCount = adapter.getItemCount();
        if(time<=0){
            time = ServerClock.getInstance().getServerTime();
        }
        int selectIndex = 0;
        for(int i=0;i<itemCount;i++){
            Object item = adapter.getItem(i);
            if(item!=null && item instanceof DateRowAdapter.DateItem){
                DateRowAdapter.DateItem dateItem = (DateRowAdapter.DateItem)item;
                if(dateItem.timestamp>0){
                    // Both values are compared as formatted dates, so any two moments on the same
                    // day match. Rows with no positive timestamp are skipped, and when nothing
                    // matches, row 0 is selected.
                    if(TextUtils.equals(TimeUtil.formatDate(time),TimeUtil.formatDate(dateItem.timestamp))){
                        selectIndex = i;
                        break;
                    }
                }
            }
        }
        if(selectIndex>=0 && selectIndex<itemCount) {
            setSelectedPosition(selectIndex);
        }
    }

    public void selectPosition(int position) {
        if(adapter!=null) {
            // The previous selection is read and unmarked before setSelectedPosition changes it,
            // then the new row is marked.
            adapter.refreshItem(getSelectedPosition(), false);
            adapter.refreshItem(position, true);
        }
        setSelectedPosition(position);
    }

    /**
     * Re-renders the currently selected row with the flag set to true; does nothing without an
     * adapter.
     */
    public void clearSelection(){
        if(adapter==null){
            return;
        }
        adapter.refreshItem(getSelectedPosition(), true);
    }

    /**
     * Returns the timestamp of the selected date row, or 0 if that item is not a DateItem.
     */
    public long getTime(){
        int index = getSelectedPosition();
        Object item = adapter.getItem(index);
        long ret = 0;

        if(item instanceof DateRowAdapter.DateItem){
            ret = ((DateRowAdapter.DateItem) item).timestamp;
        }
        return ret;
    }

    /**
     * Does nothing when the adapter has not been created.
     */
    public void setOverStep(ItemActionListener listener){
        if(adapter!=null){
            adapter.setItemActionListener(listener);
        }
    }
}
