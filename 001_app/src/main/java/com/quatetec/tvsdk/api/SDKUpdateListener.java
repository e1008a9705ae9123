package com.quatetec.tvsdk.api;

import api.app.Upgrade;

import java.util.List;

/**
 * Receives the upgrade infos that the plugin-jar upgrade checks returned.
 */
public interface SDKUpdateListener {
    void onResult(List<Upgrade.UpgradeInfo> upgradeInfos);
}
