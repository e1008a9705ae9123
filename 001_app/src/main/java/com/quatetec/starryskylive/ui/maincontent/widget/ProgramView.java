/*
 * Vertical list of one channel's programs that keeps the row covering a reference time selected.
 * setChannel stores that time in seconds in lastTime and writes static ProgramRow fields shared
 * across instances: live flag, playing time, channel and replay permission. It then selects the
 * matching row if items already exist. setPrograms replaces the items only when they differ or
 * refresh is set, and picks the last, first or time-matching row depending on orientation.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.channel.ChannelUtil;
import app.player.LivePlayer;
import app.time.ServerClock;
import app.util.EpgCache;
import app.ui.leanback.presenter.ProgramRow;
import app.player.tools.ChannelPlayChecker;
import app.player.tools.FeatureGate;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;

import java.util.List;

public class ProgramView extends CarveLineVerticalGirdView {

    /**
     * Reference time in seconds, written by setChannel and used by setPrograms to pick the current
     * program.
     */
    public long lastTime;
    /**
     * When true, setPrograms replaces the items even if the new list matches the current one.
     */
    public boolean refresh = false;
    /**
     * Id of the channel whose programs were last loaded; "-" is stored after an empty or null
     * list.
     */
    public String lastChannelId = "";

    public ProgramView(Context context) {
        this(context, null);
    }

    public ProgramView(Context context, AttributeSet attrs ) {
        this(context, attrs,0);
    }

    public ProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initGrid(){
        // Side padding is chosen by the same FeatureGate flags: 10 scaled pixels on both sides,
        // none, or 15 on the left only.
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled())
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(10),0,ScaleSizeUtil.getInstance().scaleWidth(10),0);
        else if(FeatureGate.isTertiaryEnabled()){
            setPadding(0, 0, 0, 0);
        }
        else
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(15), 0, 0, 0);
        adapter = new ProgramRow();
        setAdapter(adapter);
    }

    public void notifySelectedChanged(){
        if(!(adapter instanceof ProgramRow)){
            return;
        }
        ((ProgramRow) adapter).refreshReserveText(getSelectedPosition());
    }

    public void setChannel(Channel.PinDao pinDao, long time, int orientation ){
        lastTime = time;
        // The live flag is set only for a positive time on the channel LivePlayer last played.
        ProgramRow.isLive = time>0 && ChannelUtil.isSameChannel(pinDao, LivePlayer.lastChannel);
        if(lastTime==0){
            lastTime = ServerClock.getInstance().getServerTime();
        }
        // The time is divided by 1000 before being compared with program start and end. For
        // example, 90,500 becomes 90, which falls in a program spanning 60 to 120.
        lastTime/=1000;
        ProgramRow.playingTime = lastTime;
        ProgramRow.reservedChannel = pinDao;
        ProgramRow.allowReplay = ChannelPlayChecker.canPlay(pinDao);
        // A non-zero orientation only updates the shared state; setPrograms chooses the row in
        // that case.
        if(orientation!=0){
            return;
        }
        if(adapter==null || adapter.getItemCount()<=0 || time<=0){
            return;
        }
        int itemCount = adapter.getItemCount();
        int selectIndex = 0;
        // Stops at the first program whose range contains lastTime, and defaults to row 0. Any
        // non-Program item ends the method without changing the selection.
        for(int i=0;i<itemCount;i++){
            Object item = adapter.getItem(i);
            if(item instanceof ProgramOuterClass.Program){
                ProgramOuterClass.Program program = (ProgramOuterClass.Program)item;
                if(lastTime>=program.getStart() && lastTime<program.getEnd()){
                    selectIndex = i;
                    break;
                }
            }else{
                return;
            }
        }
        if(selectIndex>=0 && selectIndex<itemCount) {
            setSelectedPosition(selectIndex);
        }
    }

    /**
     * Returns null when there is no adapter or the selected position is outside the item range.
     */
    public ProgramOuterClass.Program getProgram(){
        if(adapter==null){
            return null;
        }
        int pos = getSelectedPosition();
        if(pos>=0 && pos<adapter.getItemCount()){
            return (ProgramOuterClass.Program)adapter.getItem(pos);
        }
        return null;
    }

    /**
     * An empty stored id never matches, even against an empty argument.
     */
    public boolean isLastChannel(String id){
        return !TextUtils.isEmpty(lastChannelId) && TextUtils.equals(id,lastChannelId);
    }

    public void setPrograms(List<ProgramOuterClass.Program> list,int orientation){
        if(list==null || list.isEmpty()){
            setLastChannelId("-");
        }
        boolean same = false;
        // The lists count as the same only when both sizes match and EpgCache.isSameProgram holds
        // for each pair in order; a null or empty list always replaces the items.
        if(list!=null && !list.isEmpty() && list.size()==adapter.getItemCount()){
            same = true;
            for(int i=0;i<list.size();i++){
                ProgramOuterClass.Program program = list.get(i);
                Object item = adapter.getItem(i);
                if(!(item instanceof ProgramOuterClass.Program) || !EpgCache.isSameProgram(program,(ProgramOuterClass.Program)item)){
                    same = false;
                    break;
                }
            }
        }
        if(!same || refresh){
            adapter.setItems(list);
        }
        if(list==null || list.isEmpty()){
            return;
        }
        // A negative orientation selects the last program and a positive one the first.
        if(orientation<0){
            setSelectedPosition(list.size()-1);
            return;
        }else if(orientation>0){
            setSelectedPosition(0);
            return;
        }

        // Falls back to the server time in seconds when setChannel has not stored a positive time.
        long time = lastTime>0?lastTime:(ServerClock.getInstance().getServerTime()/1000);
        int selectIndex = 0;
        for(int i=0;i<list.size();i++){
            ProgramOuterClass.Program program = list.get(i);
            if(program==null){
                continue;
            }
            // Null entries are skipped, and the first program containing the time wins; if none
            // does, row 0 is selected.
            if(time>=program.getStart() && time<program.getEnd()){
                selectIndex = i;
                break;
            }
        }
        setSelectedPosition(selectIndex);
    }

    public void setLastChannelId(String last){
        lastChannelId = last;
    }

    public void setRefresh(boolean value){
        refresh = value;
    }

}
