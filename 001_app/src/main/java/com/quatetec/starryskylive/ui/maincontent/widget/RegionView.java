/*
 * Vertical list of regions from AreaUtils.regions that reports each newly selected region to a
 * RegionSelectListener, together with the ChannelGroupItem set through setRegionData. Selection
 * changes come either from an item gaining focus or from selectNext and selectPrevious, which move
 * one row and tell the adapter which rows to restyle. loadRegions also installs an action listener
 * that turns action codes 0 and 2 into onEdgeReached(true) and onEdgeReached(false), and consumes
 * codes 1 and 3.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.Presenter;

import app.base.core.channel.ChannelGroupItem;
import app.util.AreaUtils;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemFocusListener;
import app.ui.leanback.presenter.RegionRowAdapter;

import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;

import java.util.List;

/**
 * 视图
 */
public class RegionView extends CarveLineVerticalGirdView {
    public int selectedRegionIndex;    //当前选中城市
    public RegionRowAdapter regionAdapter;
    public ChannelGroupItem regionData;
    public RegionSelectListener selectListener;

    public RegionView(Context context) {
        this(context, null);
    }

    public RegionView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initGrid() {
        // The focus listener depends on regionAdapter being assigned first.
        regionAdapter = new RegionRowAdapter();
        setAdapter(regionAdapter);
        regionAdapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            @Override
            public void onItemFocus(View itemView, Presenter.ViewHolder holder, Object itemViewData, int position, boolean focus) {
                // The last argument tells the adapter whether the row being styled is the grid's
                // selected position.
                regionAdapter.updateItemStyle(itemView, holder, itemViewData, position, focus, getSelectedPosition()==position);
                // Fires on both focus gain and focus loss; the listener is told only on focus gain.
                if (focus && itemViewData instanceof com.norrovex.base.entity.ProRegionEntity && selectListener != null) {
                    selectListener.onRegionSelected(regionData, (com.norrovex.base.entity.ProRegionEntity) itemViewData);
                }
            }
        });
    }

    /**
     * Moves one row down and reports the new region; at the last row, or without an adapter,
     * nothing changes.
     */
    public void selectNext(){
        if(regionAdapter==null){
            return;
        }
        int newPosition = getSelectedPosition() + 1;
        if(newPosition>=regionAdapter.getItemCount()){
            return;
        }
        // The old position is kept so the adapter can unmark it after the grid moves.
        int currentPosition = getSelectedPosition();
        setSelectedPosition(newPosition);
        regionAdapter.updateSelection(currentPosition,newPosition);
        Object obj = regionAdapter.getItem(newPosition);
        if (obj instanceof com.norrovex.base.entity.ProRegionEntity && selectListener != null) {
            selectListener.onRegionSelected(regionData, (com.norrovex.base.entity.ProRegionEntity) obj);
        }
    }

    /**
     * Moves one row up and reports the new region; returns false only at row 0 or without an
     * adapter, so a caller can pass the move on.
     */
    public boolean selectPrevious(){
        if(regionAdapter==null){
            return false;
        }
        int newPosition = getSelectedPosition() - 1;
        if(newPosition<0){
            return false;
        }
        int currentPosition = getSelectedPosition();
        setSelectedPosition(newPosition);
        regionAdapter.updateSelection(currentPosition,newPosition);
        Object obj = regionAdapter.getItem(newPosition);
        if (obj instanceof com.norrovex.base.entity.ProRegionEntity && selectListener != null) {
            selectListener.onRegionSelected(regionData, (com.norrovex.base.entity.ProRegionEntity) obj);
        }
        return true;
    }

    /**
     * 设置数据
     */
    public void setRegionData(ChannelGroupItem item, int listIndex) {
        // Only the group item is stored; the index argument is not used.
        regionData = item;
    }

    /**
     * 加载城市列表
     *
     * @param loadPosition 默认加载的城市
     */
    public void loadRegions(int loadPosition, boolean refreshGrid) {
        //更新城市列表
        List<ProRegionEntity> items = AreaUtils.regions;
        // With a null or empty region list, nothing changes and no action listener is installed.
        if (items != null && items.size() > 0) {
            // The adapter's selection is set before the items so the new rows bind already knowing
            // which one is selected.
            regionAdapter.setSelection(loadPosition, refreshGrid);
            regionAdapter.setItems(items);
            setSelectedPosition(loadPosition);
            // Records the loaded position as the current region index; the selection methods above
            // do not update it.
            selectedRegionIndex = loadPosition;
            regionAdapter.notifyDataSetChanged();
            post(new Runnable() {
                @Override
                public void run() {

                }
            });
            regionAdapter.setItemActionListener(new ItemActionListener() {
                @Override
                public boolean onItemAction(View itemView, Presenter.ViewHolder holder, int action) {
                    switch (action){
                        // Code 0 reports the start edge and code 2 the end edge; both are consumed
                        // whether or not a listener is set.
                        case 0:{
                            if(selectListener!=null){
                                selectListener.onEdgeReached(true);
                            }
                            return true;
                        }
                        case 2:{
                            if(selectListener!=null){
                                selectListener.onEdgeReached(false);
                            }
                            return  true;
                        }
                        // Codes 1 and 3 are consumed with no effect, and any other code is left
                        // unhandled.
                        case 1:{
                            return  true;
                        }
                        case 3:{
                            return  true;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

    }

    public void setSelectListener(RegionSelectListener listener){
        selectListener = listener;
    }

    /**
     * Implemented by the host to react to region changes and to moves past either end of the list.
     */
    public interface RegionSelectListener{

        void onRegionSelected(ChannelGroupItem data,com.norrovex.base.entity.ProRegionEntity regionEntity);
        void onEdgeReached(boolean start);
    }

}
