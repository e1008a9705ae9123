/*
 * Static builders that turn app settings, player plugin state and channel repository data into the
 * row lists the main content menus show. Each method reads current values from shared singletons
 * such as ServerClock, PluginManager, AreaUtils and ChannelRepository on every call and returns a
 * fresh list, so rows reflect the state at call time. getSetTypes yields the settings categories
 * and getDetails expands one of them into option rows, while getTypes orders the channel groups
 * and getChannels fills a group with generated rows.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

import android.text.TextUtils;

import api.live.Channel;

import app.base.AppContext;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.base.core.channel.ChannelRepository;
import lib.base.core.custom.CustomChannelStore;
import app.time.ServerClock;
import app.manager.ChannelReporter;
import app.player.tools.FeatureGate;
import app.player.tools.TipManager;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.RemoteConfig;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DataUtil {

    /**
     * A null group gives a single placeholder row. Otherwise there are 20 generated rows named
     * after the group's typeName with suffixes 1 to 20, each numbered 2000 + nextInt(1000), so
     * from 2000 to 2999. Only the fourth row (i == 3) passes true as the last constructor
     * argument.
     */
    public static List<MainContentChannel> getChannels(ChannelGroupItem pt){
        List<MainContentChannel> list = new ArrayList<>();
        if (pt == null){
            list.add(new MainContentChannel(0, "", "暂无数据", false));
            return list;
        }
        Random random = new Random();
        for (int i = 0; i < 20; i ++){
            list.add(new MainContentChannel(2000 + random.nextInt(1000), pt.typeName, pt.typeName + (i+1),i == 3));
        }
        return list;
    }

    /**
     * 构建菜单数据
     */
    public static List<MenuScreenData> getScreenData(){
        List<MenuScreenData> list = new ArrayList<>();

        // Each row's id is compared with the stored screen mode, so at most one row is selected
        // and a mode outside 0 to 3 selects none. Ids 3 and 2 are added in that order, which puts
        // 16:9 before 4:3 even though its id is larger.
        int screenMode = ServerClock.getInstance().getScreenMode();

        list.add(new MenuScreenData(0, "适应屏幕", screenMode == 0));
        list.add(new MenuScreenData(1, "原始比例", screenMode == 1));
        list.add(new MenuScreenData(3, "16：9", screenMode == 3));
        list.add(new MenuScreenData(2, "4：3", screenMode == 2));
        return list;
    }

    /**
     * Pairs the plugin's stream titles and ids by index and keeps only as many rows as the shorter
     * list. For example, 3 titles and 2 ids give 2 rows. The row whose index equals the plugin's
     * current index is selected.
     */
    public static List<MenuStreamData> getStreams() {
        List<MenuStreamData> list = new ArrayList<>();
        // Any exception from the plugin calls ends the scan silently. Rows already added stay, and
        // an empty result falls through to the default below.
        try {
            Map<String, List<String>> map = PluginManager.getCurrentStreams();
            int currentSelectIndex = PluginManager.getCurrentStreamIndex();
            if (map != null && !map.isEmpty()) {
                List<String> titles = map.get("title");
                List<String> ids = map.get("ids");

                int streamCount = titles == null || titles.isEmpty() ? 0 : titles.size();
                int idsCount = ids == null || ids.isEmpty() ? 0 : ids.size();
                int count = Math.min(streamCount, idsCount);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        list.add(new MenuStreamData(titles.get(i), ids.get(i), currentSelectIndex == i));
                    }
                }
            }
        } catch (Exception e) {
        }

        // The result is never empty: with no usable streams, a single selected row with an empty
        // id is returned.
        if (list.isEmpty()) {
            list.add(new MenuStreamData("源1", "", true));
        }

        return list;
    }

    /**
     * Expands one settings category into its option rows and marks each row selected from the
     * value currently stored for it. Categories the switch does not handle, such as Type_Personal,
     * Type_SelfBuild and Type_AboutUs, return an empty list.
     */
    public static List<MainContentDetailData> getDetails(MainContentSetData type){
        List<MainContentDetailData> list = new ArrayList<>();
        switch (type.getType()){
            case Type_Location:
                List<ProRegionEntity> regions = AreaUtils.regions;
                if (regions == null || regions.isEmpty()){
                } else {
                    // Null regions are skipped because the region constructor reads the entity's
                    // name.
                    for (ProRegionEntity entity : AreaUtils.regions){
                        if (entity == null){
                            continue;
                        }
                        // A region is selected only when areaCode is non-empty and equals its
                        // code. An empty areaCode selects nothing.
                        list.add( new MainContentDetailData(!TextUtils.isEmpty(AreaUtils.areaCode) && TextUtils.equals(entity.getCode(),AreaUtils.areaCode), entity, type.getType()));
                    }
                }

                break;
            case Type_DeCode:
                // Each decoder row carries its DecoderMode instead of an int id, so a handler
                // reads getDecoderMode() to apply the choice. The row equal to the default mode is
                // selected.
                DecoderMode mode = PluginManager.getDefaultDecoderType();
                list.add(new MainContentDetailData("智能解码", mode.equals(DecoderMode.DECODER_INTELLIGENT), DecoderMode.DECODER_INTELLIGENT, type.getType()));
                list.add(new MainContentDetailData("系统解码", mode.equals(DecoderMode.DECODER_SYSTEM), DecoderMode.DECODER_SYSTEM, type.getType()));
                list.add(new MainContentDetailData("IJK硬解", mode.equals(DecoderMode.DECODER_HARDWARE), DecoderMode.DECODER_HARDWARE, type.getType()));
                list.add(new MainContentDetailData("IJK软解", mode.equals(DecoderMode.DECODER_SOFTWARE), DecoderMode.DECODER_SOFTWARE, type.getType()));
                break;
            case Type_Upgrade:

                // Only the row whose id equals the stored mode is selected, so a stored value
                // outside 1005 to 1009 leaves all five rows unselected.
                int upgradeMode = ServerClock.getInstance().getUpgradeMode();

                //是否每次都检查更新
                list.add(new MainContentDetailData("每次检查", upgradeMode == MainContentDetailData.Type_Detail_Upgrade_Once, MainContentDetailData.Type_Detail_Upgrade_Once, type.getType()));

                //每天检查
                list.add(new MainContentDetailData("每天检查", upgradeMode == MainContentDetailData.Type_Detail_Upgrade_Day, MainContentDetailData.Type_Detail_Upgrade_Day, type.getType()));

                //每周检查
                list.add(new MainContentDetailData("每周检查", upgradeMode == MainContentDetailData.Type_Detail_Upgrade_Week, MainContentDetailData.Type_Detail_Upgrade_Week, type.getType()));

                //每月检查
                list.add(new MainContentDetailData("每月检查", upgradeMode == MainContentDetailData.Type_Detail_Upgrade_Month, MainContentDetailData.Type_Detail_Upgrade_Month, type.getType()));

                //手动检查
                list.add(new MainContentDetailData("手动检查", upgradeMode == MainContentDetailData.Type_Detail_Upgrade_Adj, MainContentDetailData.Type_Detail_Upgrade_Adj, type.getType()));
                break;
            case Type_StartCn:
                // The two rows take opposite values, so exactly one of them is selected.
                boolean isrecommond = ServerClock.getInstance().isStartRecommend();
                //推荐频道
                list.add(new MainContentDetailData("推荐频道", isrecommond, MainContentDetailData.Type_Detail_StartCn_Recommond, type.getType()));
                //上次观看
                list.add(new MainContentDetailData("上次观看", !isrecommond, MainContentDetailData.Type_Detail_StartCn_Last, type.getType()));

                break;
            // "KEY_Time_Screen" defaults to on, and "KEY_Turn_Key" defaults to off.
            case Type_Orther:
                //换台反转
                list.add(new MainContentDetailData("换台反转", ServerClock.getInstance().getBoolean("KEY_Turn_Key", false), MainContentDetailData.Type_Detail_Orther_SwitchCtrl, type.getType()));

                //屏显时间
                list.add(new MainContentDetailData("屏显时间", ServerClock.getInstance().getBoolean("KEY_Time_Screen", true), MainContentDetailData.Type_Detail_Orther_Time, type.getType()));

                //开机自启
                list.add(new MainContentDetailData("开机自启", ServerClock.getInstance().isBootStart(AppContext.appContext), MainContentDetailData.Type_Detail_Orther_Boot, type.getType()));

                //播放记忆
                list.add(new MainContentDetailData("播放记忆", ServerClock.getInstance().isPlayMemory(), MainContentDetailData.Type_Detail_Orther_PLAYRECORD, type.getType()));

                //教学提示
                list.add(new MainContentDetailData("教学提示", TipManager.getInstance(AppContext.appContext).loadTipSwitch(), MainContentDetailData.Type_Detail_Teaching, type.getType()));

                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Builds the top-level settings categories. The list is filled unless isSetSailChannel() is
     * true and the device is not whitelisted, and even then it is filled when the reporter status
     * is non-zero; otherwise the result is empty. Type_StartCn is not added here.
     */
    public static List<MainContentSetData> getSetTypes(){
        List<MainContentSetData> list = new ArrayList<>();
        if(!(AppConfig2.isSetSailChannel() && !AppConfig2.isWhitelisted()) || ChannelReporter.getInstance().getStatus() != 0) {
            //用户中心
            if (RemoteConfig.getInstance().openLogin) {
                list.add(new MainContentSetData(MainContentSetData.SetType.Type_Personal, "个人中心"));
            }
            //省份设置
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_Location, "省份设置"));
            //播放解码
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_DeCode, "播放解码"));
            //升级检查
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_Upgrade, "升级检查"));
            //添加自建
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_SelfBuild, "添加自建"));
            //偏好设置
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_Orther, "偏好设置"));
            //关于我们
            list.add(new MainContentSetData(MainContentSetData.SetType.Type_AboutUs, "关于我们"));
        }
        return list;
    }

    /**
     * Builds the same four decoder rows as getDetails but selects from the given value instead of
     * the plugin default; a null value leaves every row unselected.
     */
    public static List<MainContentDetailData> getMenuDecodes(DecoderMode value) {
        List<MainContentDetailData> list = new ArrayList<>();
        list.add(new MainContentDetailData("智能解码", value != null && value.equals(DecoderMode.DECODER_INTELLIGENT), DecoderMode.DECODER_INTELLIGENT, MainContentSetData.SetType.Type_DeCode));
        list.add(new MainContentDetailData("系统解码", value != null && value.equals(DecoderMode.DECODER_SYSTEM), DecoderMode.DECODER_SYSTEM, MainContentSetData.SetType.Type_DeCode));
        list.add(new MainContentDetailData("IJK硬解", value != null && value.equals(DecoderMode.DECODER_HARDWARE), DecoderMode.DECODER_HARDWARE, MainContentSetData.SetType.Type_DeCode));
        list.add(new MainContentDetailData("IJK软解", value != null && value.equals(DecoderMode.DECODER_SOFTWARE), DecoderMode.DECODER_SOFTWARE, MainContentSetData.SetType.Type_DeCode));
        return list;
    }

    /**
     * Orders channel groups: remote groups first in repository order, then favorites put at the
     * front, with the local and VIP groups inserted by position. For example, remote A and B with
     * favorites give [Fav, A, B]. In the first local branch the local group goes to index min(1,
     * 3) = 1, giving [Fav, Local, A, B]. VIP then goes after the first custom group, or to index 1
     * if none is found.
     */
    public static List<ChannelGroupItem> getTypes() {

        List<ChannelGroupItem> list = new ArrayList<>();
        ChannelRepository cr = ChannelRepository.getInstance();
        // 远程数据
        List<Channel.PGroup> remotePGroups = cr.getGroups();
        // Null entries from the repository are skipped.
        for (int i = 0; i < remotePGroups.size(); i ++){
            Channel.PGroup group = remotePGroups.get(i);
            if (group == null){
                continue;
            }
            list.add(new ChannelGroupItem(group, ""));
        }

        // 收藏数据
        ChannelGroupItem favorites = ChannelGroups.createFavoriteGroup();
        // Favorites appear only when the repository reports channels for that group, and then
        // always at index 0.
        boolean check = cr.hasChannels(favorites.getGroup(), 0);
        if (check){
            list.add(0, favorites);
        }

        // Channels from the custom store feed the local-group check in both branches below.
        List<Channel.PinDao> pgroups = CustomChannelStore.getInstance(AppContext.appContext).getChannels();
        // When either feature flag is set, the local group goes right after the first entry, or
        // first if the list is empty. Otherwise it is appended at the end, and the middle branch
        // adds nothing.
        if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()){
            ChannelGroupItem local = ChannelGroups.createLocalGroup();
            check = cr.hasLocalChannels(local.getGroup(),pgroups);
            if (check) {
                // 列表为空时放在首位
                list.add(Math.min(1, list.size()),local);
            }
        } else if (pgroups == null || pgroups.isEmpty()
                && !FeatureGate.isPrimaryEnabled()
                && !FeatureGate.isLegacyDisabled()){
            // 本地没有频道信息时不显示本地频道
        } else {
            ChannelGroupItem local = ChannelGroups.createLocalGroup();
            check = cr.hasLocalChannels(local.getGroup(),pgroups);
            if (check) {
                list.add(local);
            }
        }

        // 会员数据
        if (RemoteConfig.getInstance().openVip) {
            // 放到定制频道之后
            int vipIndex = -1;
            // vipIndex becomes one past the position of the first custom group found.
            for (ChannelGroupItem item : list) {
                if (item != null && ChannelGroups.isCustomGroup(item.getGroup())) {
                    vipIndex = list.indexOf(item) + 1;
                    break;
                }
            }
            // With no custom group, VIP goes second, or first when the list is empty.
            if (vipIndex < 0) {
                vipIndex = list.size() > 0 ? 1 : 0;
            }
            if (list.isEmpty() || list.size() < vipIndex) {
                list.add(ChannelGroups.createVipGroup());
            } else {
                list.add(vipIndex, ChannelGroups.createVipGroup());
            }
        }
        return list;
    }

    /**
     * Builds a channel entry from the given id, name, type and tag code, with a random number from
     * 0 to 999.
     */
    private static Channel.PinDao newPindao(String pid, String pName, Channel.PType p_type, String area, String tagCode) {
        Channel.PinDao.Builder builder = Channel.PinDao.newBuilder();

        builder.setPid(pid);
        builder.setPName(pName);
        builder.setPNumber(new Random().nextInt(1000));
        builder.setPType(p_type);
        builder.setArea("510000");
        builder.setTagCode(tagCode);
        return builder.build();
    }

    /**
     * Maps 0 to PTypeCCTV and 1 to PTypeWS; any other value, including a negative one, maps to
     * PTypeLocal.
     */
    private static Channel.PType newPType(int type){
        switch (type){
            case 0:
                return Channel.PType.PTypeCCTV;
            case 1:
                return Channel.PType.PTypeWS;
            default:
                return Channel.PType.PTypeLocal;
        }
    }

}
