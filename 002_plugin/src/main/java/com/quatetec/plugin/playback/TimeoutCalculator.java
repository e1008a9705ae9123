package com.quatetec.plugin.playback;

import android.os.Build;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.playback.strategy.StreamCycleStrategy;
import com.quatetec.plugin.spider.sites.ProtocolConstants;
import com.quatetec.plugin.spider.sites.SpiderConstants;

/** Centralizes timeout values used by playback flows. */
public class TimeoutCalculator {
  // region Public API
  /** Calculates the base timeout value for a given stream URL. */
  public static int getTimeoutFor(String url) {
    // Checks run in order and the first match wins, so a URL matching several groups gets only the
    // earliest group's bonus.
    boolean tb = !DeviceInfo.isEmpty(url) && url.startsWith("p2p://tb_");
    if (tb || UrlChecker.check(url)) {
      if (!DeviceInfo.useExtendedTimeout()) {
        return getDefaultTimeout();
      }
      // Extended timeout adds 5000; with the basic default of 5000 this returns 10000.
      return getDefaultTimeout() + 5000;
    }
    boolean lb =
        !DeviceInfo.isEmpty(url)
            && (url.startsWith("vaci://lb_")
                || url.startsWith(ProtocolConstants.SCHEME + "://")
                || url.contains(SpiderConstants.URL_KEYWORD));
    if (lb) {
      return getDefaultTimeout() + 5000;
    }
    boolean migu = !DeviceInfo.isEmpty(url) && (url.contains("migu") || url.contains("gslb.cmvideo.cn"));
    if (migu) {
      return getDefaultTimeout() + 3000;
    }
    // Checked last, so a URL that also matches an earlier group never gets this larger bonus.
    boolean cctv = !DeviceInfo.isEmpty(url) && url.contains("ysp.cctv.cn");
    if (cctv) {
      return getDefaultTimeout() + 6000;
    }
    return getDefaultTimeout();
  }
  // endregion

  // region Internal Helpers
  /** Returns the default timeout depending on the cycle count and device model. */
  private static int getDefaultTimeout() {
    // Returns 5000 only when no cycles have run and the device is not the listed model and board
    // pair; otherwise 8000.
    boolean basic = StreamCycleStrategy.getCycleCount() <= 0;
    boolean legacyDevice = "LED32K610X3D".equals(Build.MODEL) && "mt5505".equals(Build.BOARD);
    if (basic && !legacyDevice) {
      return 5000;
    }
    return 8000;
  }
  // endregion
}
