/*
 * Loads region data from PluginManager as JSON and splits it into top-level regions and their
 * children. fetchRegionsAsync runs loadRegions and then onRegionsReady on a background task.
 * groupRegions expects a flat list in which each region whose parent code is "CN" is followed by
 * its own children. It fills regions, regionChildren and regionCodes from that order.
 */
package app.util;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.PluginManager;

import common.task.BackgroundTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionManager {
    public static RegionManager instance;
    public ArrayList<ProRegionEntity> regions;
    /**
     * Maps a top-level region's code to the children that followed it in the list.
     */
    public Map<String, ArrayList> regionChildren;
    /**
     * Holds names, not codes, in the same order as regions.
     */
    public String[] regionCodes;

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }

        return instance;
    }

    public void fetchRegionsAsync() {
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                loadRegions();
                onRegionsReady();
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Hook called on the background thread after loadRegions: the province group's list is built
     * again from the regions now known.
     */
    public void onRegionsReady() {
        AreaUtils.loadAreas();
    }

    public final void loadRegions() {
        String regionsJson = PluginManager.getRegions();
        // An empty reply leaves the previous results in place.
        if (!BytesToHex.isEmpty(regionsJson)) {
            List<ProRegionEntity> itemList = Arrays.asList(GsonUtil.fromJson(regionsJson, ProRegionEntity[].class));
            groupRegions(itemList);
        }
    }

    public final void groupRegions(
            List<ProRegionEntity> regionList){

        ArrayList<ProRegionEntity> regionArray = new ArrayList<>();
        Map<String, ArrayList> subRegionMap = new HashMap<>();
        ArrayList subRegionArray = null;
        String regionCode = null;

        // Walks the list once, closing the open group each time a new top-level region starts and
        // at the last index. For example, [A(parent CN), a1(parent A), B(parent CN), b1(parent A)]
        // gives regions [A, B] and children A to [a1], B to [], because b1's parent is not the
        // open group.
        for (int i = 0; i < regionList.size(); i++) {
            ProRegionEntity region = regionList.get(i);
            if (region == null) {
                // A null last item must still close the open group.
                if (i == regionList.size() - 1 && subRegionArray != null) {
                    subRegionMap.put(regionCode, subRegionArray);
                }
                continue;
            }

            if ("CN".equals(region.getParentCode())) {
                if (subRegionArray != null) {
                    subRegionMap.put(regionCode, subRegionArray);
                }

                regionArray.add(region);
                subRegionArray = new ArrayList<>();
                regionCode = region.getCode();

            } else {
                // Children seen before the first top-level region, or under a parent other than
                // the open one, are dropped.
                if (regionCode != null
                        && regionCode.equals(region.getParentCode())) {
                    subRegionArray.add(region);
                }
            }

            if (i == regionList.size() - 1) {
                if (subRegionArray != null) {
                    subRegionMap.put(regionCode, subRegionArray);
                }
            }
        }

        // Cleared in place, so anyone holding the regions list sees the new contents.
        if (regions == null) {
            regions = new ArrayList<>();
        } else {
            regions.clear();
        }

        regions.addAll(regionArray);
        cacheRegionNames(regions);

        // Replaced by a new map rather than edited in place.
        regionChildren = subRegionMap;
    }

    public final void cacheRegionNames(
            List<ProRegionEntity> regions) {
        // With no regions, regionCodes keeps its previous array.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        regionCodes = new String[regions.size()];
        for (int i = 0; i < regions.size(); i++) {
            regionCodes[i] = regions.get(i).getName();
        }
    }
}
