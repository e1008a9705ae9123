package app.util;

import android.text.TextUtils;

import api.live.Channel;

import app.base.core.channel.ChannelGroups;
import app.base.core.channel.ChannelRepository;
import app.time.ServerClock;

import com.norrovex.base.entity.ProRegionEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Region state of the province channel group: the provinces that have channels, the chosen province and
 * whether the channel lists must be rebuilt after it changed.
 */
public final class AreaUtils {

    /** Provinces with channels in the province group, in the plugin's order. */
    public static List<ProRegionEntity> regions = new ArrayList<>();
    /** Code of the chosen province. */
    public static String areaCode = "";
    /** Set when the chosen province changed; the channel panels rebuild their groups and clear it. */
    public static boolean needReload = false;

    private AreaUtils() {
    }

    /** Builds the province list from the plugin's regions and the province group's channels. */
    public static void loadAreas() {
        RegionManager manager = RegionManager.getInstance();
        if (manager.regions == null) {
            manager.loadRegions();
        }
        List<ProRegionEntity> all = manager.regions == null ? new ArrayList<ProRegionEntity>() : manager.regions;
        Set<String> codes = new HashSet<>();
        for (Channel.PGroup group : ChannelRepository.getInstance().getGroups()) {
            if (ChannelGroups.isRegionGroup(group)) {
                for (Channel.PinDao p : group.getPsList()) {
                    codes.add(p.getArea());
                }
            }
        }
        List<ProRegionEntity> list = new ArrayList<>();
        for (ProRegionEntity region : all) {
            if (region != null && codes.contains(region.getCode())) {
                list.add(region);
            }
        }
        if (list.isEmpty()) {
            list.addAll(all);
        }
        regions = list;

        String stored = ServerClock.getInstance().getString(ServerClock.KEY_AREA_CODE, "");
        if (!TextUtils.isEmpty(stored)) {
            areaCode = stored;
        } else if (TextUtils.isEmpty(areaCode) && !list.isEmpty()) {
            areaCode = list.get(0).getCode();
        }
    }

    /** Keeps the chosen province (areaCode) and marks the channel lists for rebuilding. */
    public static void refresh() {
        needReload = true;
        ServerClock.getInstance().saveAreaCode(areaCode);
    }

    /** Name of the chosen province, or "" before the regions are known. */
    public static String getLabel() {
        ProRegionEntity region = getRegion(indexOf(areaCode));
        return region == null ? "" : region.getName();
    }

    /** Index of a province (or of a city's province) in regions; 0 when it is not there. */
    public static int findAreaIndex(String code) {
        int index = indexOf(code);
        if (index < 0) {
            RegionManager manager = RegionManager.getInstance();
            if (manager.regionChildren != null) {
                for (ProRegionEntity region : regions) {
                    List<?> children = manager.regionChildren.get(region.getCode());
                    if (children == null) {
                        continue;
                    }
                    for (Object child : children) {
                        if (TextUtils.equals(((ProRegionEntity) child).getCode(), code)) {
                            return regions.indexOf(region);
                        }
                    }
                }
            }
        }
        return Math.max(index, 0);
    }

    /** The province at an index, or null outside the list. */
    public static ProRegionEntity getRegion(int index) {
        List<ProRegionEntity> list = regions;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Code of the province after (next) or before an area, or null at either end. */
    public static String getAdjacentArea(String area, boolean next) {
        int index = indexOf(area);
        if (index < 0) {
            return null;
        }
        ProRegionEntity region = getRegion(next ? index + 1 : index - 1);
        return region == null ? null : region.getCode();
    }

    private static int indexOf(String code) {
        List<ProRegionEntity> list = regions;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getCode(), code)) {
                return i;
            }
        }
        return -1;
    }
}
