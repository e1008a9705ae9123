/*
 * Lists the options of one setting in a grid backed by DetailRowPresenter. showSetData records the
 * setting, and every refresh method ends in reload, which rebuilds the rows through
 * DataUtil.getDetails and restores the earlier selection when it still fits. refreshOther reads
 * the clicked row's current tick, stores the inverse through ServerClock or TipManager, and then
 * reloads so the tick shows the stored value. setData is shared by all of these: until it is set,
 * reload only empties the list.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import app.base.AppContext;
import app.time.ServerClock;
import app.player.tools.TipManager;
import app.ui.leanback.presenter.DetailRowPresenter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;

/**
 * Option list of the panel's settings column: the choices of the selected setting (province,
 * decoder, upgrade policy, preferences), with the current one ticked.
 */
public class MainContentDetailView extends CarveLineVerticalGirdView {

    /** The setting whose options are listed. */
    public MainContentSetData setData;

    public MainContentDetailView(Context context) {
        this(context, null);
    }

    public MainContentDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainContentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initGrid() {
        // Every other method reads adapter, so it has to exist before any show or refresh call.
        adapter = new DetailRowPresenter();
        setAdapter(adapter);
    }

    public void showSetData(MainContentSetData data) {
        setData = data;
        reload();
    }

    /**
     * Like refreshDecoder and refreshUpgrade, this is a plain reload, so the tick follows whatever
     * the caller has already stored.
     */
    public void refreshRegion() {
        reload();
    }

    public void refreshDecoder() {
        reload();
    }

    public void refreshUpgrade() {
        reload();
    }

    /** Flips the preference of the clicked row (1013..1018) and stores it, then redraws. */
    public void refreshOther(int type) {
        // If no listed row has this type, enabled stays false and a handled preference is switched
        // off.
        boolean enabled = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MainContentDetailData && ((MainContentDetailData) item).getType() == type) {
                // The new value is the opposite of the row's tick; for example, a ticked clock row
                // (isSelect true) stores false.
                enabled = !((MainContentDetailData) item).isSelect();
                break;
            }
        }
        switch (type) {
            case MainContentDetailData.Type_Detail_Orther_SwitchCtrl:
                ServerClock.getInstance().putBoolean("KEY_Turn_Key", enabled);
                break;
            case MainContentDetailData.Type_Detail_Orther_Time:
                ServerClock.getInstance().putBoolean("KEY_Time_Screen", enabled);
                // The home screen shows or hides its clock at once.
                Intent intent = new Intent("showScreenTime");
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
                break;
            case MainContentDetailData.Type_Detail_Orther_Boot:
                ServerClock.getInstance().saveBootStart(enabled);
                break;
            case MainContentDetailData.Type_Detail_Orther_PLAYRECORD:
                ServerClock.getInstance().savePlayMemory(enabled);
                break;
            case MainContentDetailData.Type_Detail_Teaching:
                TipManager.getInstance(AppContext.appContext).setTipSwitch(enabled);
                break;
            // Types outside these cases store nothing and also skip the reload.
            default:
                return;
        }
        // Reloading after the store is what moves the tick to the new value.
        reload();
    }

    /** Lists the options again from the stored settings, keeping the selected row. */
    public void reload() {
        // With no setting chosen, the list is emptied rather than left showing the previous
        // setting's options.
        if (setData == null) {
            adapter.setItems(null);
            return;
        }
        // This is taken before the rows are replaced. For example, row 3 of a 5-row list is
        // restored only if the new list still has at least 4 rows.
        int pos = getSelectedPosition();
        adapter.setItems(DataUtil.getDetails(setData));
        if (pos >= 0 && pos < adapter.getItemCount()) {
            setSelectedPosition(pos);
        }
    }
}
