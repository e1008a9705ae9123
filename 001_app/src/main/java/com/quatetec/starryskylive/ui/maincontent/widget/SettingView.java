/*
 * Vertical settings list that fills a SetRowAdapter with DataUtil.getSetTypes() when the base grid
 * constructor calls initGrid. The selection queries read the adapter item at the selected position
 * and compare its SetType by name. They return false when no valid item is selected.
 * onChildSelected resets the player timer and forwards the selected item to the SetSelectListener.
 * Clicks on the Type_Orther entry are counted in pressCount.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import app.util.AppState;
import app.util.ToastUtil;
import app.util.PlayerController;
import app.ui.leanback.presenter.SetRowAdapter;
import app.leanback.listener.ItemClickListener;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;

public class SettingView extends CarveLineVerticalGirdView implements OnChildSelectedListener, ItemClickListener{

    public SetSelectListener selectCallback;
    /**
     * Counts clicks on the Type_Orther entry; it stops rising at 10 and is not reset anywhere in
     * this class.
     */
    public long pressCount = 0;
    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initGrid() {
        // Adds 78 design pixels of top and bottom padding, scaled to the screen height.
        setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(78), 0, ScaleSizeUtil.getInstance().scaleHeight(78));

        // This runs inside the base class constructor, before this class's own field initializers,
        // so it only touches fields declared in the base class, such as adapter.
        adapter = new SetRowAdapter();
        adapter.setOnItemViewClickedListener(this);
        setOnChildSelectedListener(this);
        setAdapter(adapter);
        adapter.setItems(DataUtil.getSetTypes());
    }

    @Override
    public void onItemClick(View view, int index, Presenter.ViewHolder holder, Object item) {
        // Repeated clicks on the "other" entry unlock debug mode
        if(item instanceof MainContentSetData
                && ((MainContentSetData)item).getType() == MainContentSetData.SetType.Type_Orther){
            // Clicks one to ten only raise the count from 0 to 10. The eleventh click and every
            // later one take the else branch, so the toast repeats on each further click.
            if(pressCount<10){
                pressCount+=1;
            }else{
                AppState.setRestarting(true);
                ToastUtil.show(getContext(),"已解锁调试模式~");
            }
        }
    }

    /**
     * Returns null for a negative position (no selection) or a position past the adapter's item
     * count.
     */
    public MainContentSetData getData(){
        int index = getSelectedPosition();
        if(index>=0&&adapter!=null&&index<adapter.getItemCount()){
            return (MainContentSetData) adapter.getItem(index);
        }
        return null;
    }
    public void refreshSelection(){
        // Posted so the highlight uses the selected position after the grid finishes its current
        // layout or selection pass.
        post(new Runnable() {
            @Override
            public void run() {
                if(adapter instanceof SetRowAdapter){
                    ((SetRowAdapter) adapter).highlightItem(getSelectedPosition());
                }
            }
        });
    }

    public boolean isAboutUsSelected(){
        MainContentSetData data = getData();
        if(data==null){
            return false;
        }
        // Comparing enum names gives the same result here as comparing the constants themselves.
        return TextUtils.equals(data.getType().name(),MainContentSetData.SetType.Type_AboutUs.name());
    }
    public boolean isPersonalSelected(){
        MainContentSetData data = getData();
        if(data==null){
            return false;
        }
        return TextUtils.equals(data.getType().name(),MainContentSetData.SetType.Type_Personal.name());
    }
    public boolean isSelfBuildSelected(){
        MainContentSetData data = getData();
        if(data==null){
            return false;
        }
        return TextUtils.equals(data.getType().name(),MainContentSetData.SetType.Type_SelfBuild.name());
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int index, long id) {
        // Out-of-range indexes, including -1, are ignored: no timer reset and no callback.
        if(index<0||index>=adapter.getItemCount()) return;
        PlayerController.getInstance().resetTimer();

        Object item = adapter.getItem(index);
        if(selectCallback!=null&&item instanceof MainContentSetData){
            selectCallback.onSetSelected((MainContentSetData) item);
        }
    }
    public void setSelectCall(SetSelectListener callback){
        selectCallback = callback;
    }

    /**
     * The host implements this to react when the highlighted settings entry changes.
     */
    public interface SetSelectListener {
        void onSetSelected(MainContentSetData data);
    }

}
