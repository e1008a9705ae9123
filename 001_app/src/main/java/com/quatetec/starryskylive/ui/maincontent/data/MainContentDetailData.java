/*
 * Holds one row of a settings detail menu: a display name, a selected flag, the SetType it belongs
 * to and one payload that identifies the option. Each constructor fills only the payload its row
 * kind needs (a region, a DecoderMode or an int id) and leaves the others at null or 0. Code that
 * handles a row must therefore read the field that matches the row's SetType.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;

public class MainContentDetailData {

    /**
     * Int ids for option rows are kept distinct from 1001 to 1018, so one switch on getType() can
     * tell them apart. Rows built without an id keep type 0.
     */
    public static final int Type_Detail_Decode_Auto = 1001;
    public static final int Type_Detail_Decode_Sys = 1002;
    public static final int Type_Detail_Decode_Hard = 1003;
    public static final int Type_Detail_Decode_Soft = 1004;

    /**
     * The upgrade ids double as stored upgrade modes: DataUtil selects the row whose id equals
     * ServerClock's upgrade mode.
     */
    public static final int Type_Detail_Upgrade_Once = 1005;
    public static final int Type_Detail_Upgrade_Day = 1006;
    public static final int Type_Detail_Upgrade_Week = 1007;
    public static final int Type_Detail_Upgrade_Month = 1008;
    public static final int Type_Detail_Upgrade_Adj = 1009;

    /**
     * Ids of the start-channel and preference rows that DataUtil builds and MainContentDetailView
     * switches on.
     */
    public static final int Type_Detail_StartCn_Recommond = 1010;
    public static final int Type_Detail_StartCn_Last = 1011;
    public static final int Type_Detail_Orther_Num = 1012;
    public static final int Type_Detail_Orther_SwitchCtrl = 1013;
    public static final int Type_Detail_Orther_Time = 1014;
    public static final int Type_Detail_Orther_Boot = 1015;
    public static final int Type_Detail_Orther_PLAYRECORD = 1016;

    public static final int Type_Detail_Aboutus = 1017;

    public static final int Type_Detail_Teaching = 1018;

    /**
     * Option id taken from the constants above; it is 0 when the row came from a constructor that
     * takes no id.
     */
    public int type;

    public boolean select;
    public String name;
    public DecoderMode decoderMode;

    public ProRegionEntity region;
    public MainContentSetData.SetType setType;
    /**
     * A second flag, independent of select, that starts false; no constructor sets it.
     */
    public boolean detaileSelect;

    /**
     * Needs a non-null entity, because the entity's name is read to fill the row name.
     */
    public MainContentDetailData(boolean select, ProRegionEntity entity,MainContentSetData.SetType setType) {
        this.select = select;
        this.region = entity;
        this.name = entity.getName();
        this.setType = setType;
    }

    public MainContentDetailData(String name, boolean select,MainContentSetData.SetType setType) {
        this.name = name;
        this.select = select;
        this.setType = setType;
    }

    public MainContentDetailData(String name, boolean select,int type,MainContentSetData.SetType setType) {
        this.name = name;
        this.select = select;
        this.type = type;
        this.setType = setType;
    }

    public MainContentDetailData(String name, boolean select, DecoderMode decoderMode, MainContentSetData.SetType setType) {
        this.name = name;
        this.select = select;
        this.decoderMode = decoderMode;
        this.setType = setType;
    }

    public MainContentDetailData(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MainContentSetData.SetType getSetType() {
        return setType;
    }

    public void setSetType(MainContentSetData.SetType setType) {
        this.setType = setType;
    }

    public DecoderMode getDecoderMode() {
        return decoderMode;
    }

    public void setDecoderMode(DecoderMode decoderMode) {
        this.decoderMode = decoderMode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProRegionEntity getRegion() {
        return region;
    }

    public void setRegion(ProRegionEntity region) {
        this.region = region;
    }

    public boolean isDetaileSelect() {
        return detaileSelect;
    }

    public void setDetaileSelect(boolean detaileSelect) {
        this.detaileSelect = detaileSelect;
    }
}
