/*
 * Chooses which of three decoders (0, 1, 2) playback uses and saves those choices through
 * DecoderPrefs. The state is held in static fields, so every instance and the static
 * setDefaultDecoder share it. The current decoder follows the global setting, and the last decoder
 * is the one most recently chosen for play. The constructor fills both once; chooseDecoder and
 * applyDecoder then move the last decoder. nextDecoder steers each pick away from decoders that
 * PlayerDecoderRules blacklists for the device.
 */
package com.quatetec.plugin.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.decode.PlayerDecoderRules;
import com.quatetec.plugin.playback.strategy.StreamCycleStrategy;
import com.quatetec.plugin.utils.AppUtil;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * Centralizes decoder selection and persistence for the plugin.
 */
public class DecoderManager {
  // region Static Decoder State
  private static int currentDecoder = -1;
  private static int lastDecoder = -1;
  private static int defaultDecoder = -1;
  // endregion

  // region Preferences
  private final DecoderPrefs prefs;
  // endregion

  // region Construction
  public DecoderManager(Context context) {
    this.prefs = new DecoderPrefs(context);
    initDecoder();
  }

  // endregion
  // region Initialization
  private void initDecoder() {
    // This runs only while a field is -1, so a later instance keeps values set earlier or by
    // setDefaultDecoder. The fallback order is the default decoder, then the saved global decoder,
    // then 1.
    if (DecoderManager.currentDecoder == -1 || DecoderManager.lastDecoder == -1) {
      int decoder = -1;
      if (!isInvalidDecoder(DecoderManager.defaultDecoder)) {
        decoder = defaultDecoder;
      }
      if (decoder == -1) {
        decoder = prefs.getDecoder(-1);
      }
      if (decoder == -1) {
        decoder = 1;
      }
      currentDecoder = decoder;
      lastDecoder = currentDecoder;
    }
  }
  // endregion

  // region Public API
  public int getDecoderForUrl(String channelId) {
    // -1 means no decoder is saved for the channel, because DecoderPrefs drops entries that equal
    // the global decoder.
    return !TextUtils.isEmpty(channelId)
        ? prefs.getDecoderFor(channelId)
        : -1;
  }

  public int getCurrentDecoder() {
    int i = currentDecoder;
    if (i == -1) {
      i = prefs.getDecoder(0);
      currentDecoder = i;
    }
    return i;
  }

  public void reset() {
    currentDecoder = -1;
    lastDecoder = -1;
    initDecoder();
  }

  /**
   * Out-of-range values are ignored; valid ones update the current decoder and the saved global decoder. The
   * playing one (lastDecoder) changes only as a switch or a play chooses it, so a switch after this still replays.
   */
  public void setDecoder(int decoder) {
    if (!isInvalidDecoder(decoder)) {
      currentDecoder = decoder;
      prefs.setDecoder(decoder);
    }
  }

  public int getLastDecoder() {
    return DecoderManager.lastDecoder;
  }

  @Deprecated
  public void setDecoderForUrl(String url, int decoderIndex) {
    if (!TextUtils.isEmpty(url) && !isInvalidDecoder(decoderIndex)) {
      prefs.setDecoderFor(url, decoderIndex);
    }
  }

  public void autoSwitch(String channelId) {
    int decoder = lastDecoder;
    int current = currentDecoder;
    PluginLogger.i("Play_Flow_Tag","auto decoder circle c1:"+decoder+",c2:"+current);
    // This steps round the three values: 0 gives 1, 2 gives 0, and -1 gives 0. Mode 1 then changes
    // only the last decoder and saves nothing.
    int d = ++current % 3;
    PluginLogger.i("Play_Flow_Tag","auto decoder circle d:"+d);
    applyDecoder(channelId, d, 1);
  }

  public void applyDecoder(String channelId, int decoder, int mode) {
    if (TextUtils.isEmpty(channelId) || isInvalidDecoder(decoder)) {
      return;
    }
    if (mode != 0 && mode != 1) {
      return;
    }
    // Mode 0 also saves the decoder for the channel; mode 1 updates only the in-memory last
    // decoder.
    lastDecoder = decoder;
    switch (mode) {
      case 0:
        prefs.setDecoderFor(channelId, decoder);
        return;
      case 1:
        return;
      default:
        return;
    }
  }

  // region Decoder Policy
  /** Chooses a decoder from the forced, global, URL-specific and rule decoders. */
  public int chooseDecoder(String channelId, int forceDecoder, int urlSpecDecoder, String url) {
    PluginLogger.i("compatDecoder, cycleCount: " + StreamCycleStrategy.getCycleCount() + ", forceDecoder: " + forceDecoder + ", urlSpecDecoder: " + urlSpecDecoder);
    int decoder;
    // A valid forced decoder wins first. On soft-decode channels, the saved global decoder comes
    // next and then the URL-specific one. Each goes through nextDecoder, and a valid result also
    // becomes the last decoder.
    if (!isInvalidDecoder(forceDecoder)) {
      decoder = nextDecoder(forceDecoder);
      if (!isInvalidDecoder(decoder)) {
        lastDecoder = decoder;
        return decoder;
      }
    }
    int globalDecoder = prefs.getDecoder(-1);
    if (isInvalidDecoder(globalDecoder)) {
      globalDecoder = -1;
    } else if (DeviceInfo.isSoftDecodeChannel(channelId)){
      decoder = nextDecoder(globalDecoder);
      if (!isInvalidDecoder(decoder)) {
        lastDecoder = decoder;
        return decoder;
      }
    }

    // There are no early returns from here. An unset URL decoder takes the global one. A rule
    // decoder for the URL, the soft-decode rule (1) and the PLTV market rule (0) then override it,
    // in that order.
    if (isInvalidDecoder(urlSpecDecoder)) {
      urlSpecDecoder = globalDecoder;
    } else if (DeviceInfo.isSoftDecodeChannel(channelId)){
      decoder = nextDecoder(urlSpecDecoder);
      if (!isInvalidDecoder(decoder)) {
        lastDecoder = decoder;
        return decoder;
      }
    }

    int ruleDecoder = PlayerDecoderRules.getSpecUrlDecodeType(url);
    if (!isInvalidDecoder(ruleDecoder)) {
      urlSpecDecoder = ruleDecoder;
    }

    if (DeviceInfo.isSoftDecodeChannel(channelId)) {
      urlSpecDecoder = 1;
    }

    if (AppUtil.getMarketChannel().equals("ruijuyun")) {
      if (url.contains("PLTV")) {
        urlSpecDecoder = 0;
      }
    }

    int previousDecoder = lastDecoder;
    // For example, with nothing forced, saved or ruled on an ordinary channel, the previous last
    // decoder is reused. If nextDecoder returns -1, lastDecoder keeps its old value and that value
    // is returned.
    if (urlSpecDecoder == -1) {
      urlSpecDecoder = previousDecoder;
    }

    int blackDecoder = nextDecoder(urlSpecDecoder);
    if (!isInvalidDecoder(blackDecoder)) {
      lastDecoder = blackDecoder;
    }

    if (lastDecoder != previousDecoder) {
      PluginLogger.i("Play_Flow_Tag","onDecoderChange c:"+channelId+",l:"+previousDecoder+",c:"+lastDecoder);
    }
    return lastDecoder;
  }

  /**
   * Valid values set all three static fields, so existing and future instances start from this
   * decoder.
   */
  public static void setDefaultDecoder(int decoder) {
    if (!isInvalidDecoder(decoder)) {
      defaultDecoder = decoder;
      currentDecoder = decoder;
      lastDecoder = decoder;
    }
  }

  /** Skips blacklisted decoders by trying the next two in turn; returns -1 if all are blacklisted. */
  private int nextDecoder(int decoder) {
    boolean black = PlayerDecoderRules.isBlackDevice(decoder);
    if (!black && !isInvalidDecoder(decoder)) {
      return decoder;
    }
    if (black) {
      decoder++;
      decoder = decoder % 3;
      // For example, if 2 is blacklisted, 0 is tried and then 1. If both are also blacklisted,
      // attempts reaches 2 and -1 is returned.
      int attempts = 0;
      while (true) {
        if (!PlayerDecoderRules.isBlackDevice(decoder)) {
          return decoder;
        }
        attempts++;
        decoder++;
        decoder = decoder % 3;
        if (attempts == 2) {
          return -1;
        }
      }
    }
    return decoder;
  }
  // endregion

  /** Validates whether a decoder type is out of supported range. */
  public static boolean isInvalidDecoder(int decoder) {
    return decoder < 0 || decoder > 2;
  }
  // endregion
}
