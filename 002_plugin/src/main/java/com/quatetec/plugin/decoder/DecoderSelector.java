/*
 * Keeps an in-memory decoder and decoder type for one player, set by syncPlayerType or by the
 * switch and use methods. LegacyDecoderPrefs holds the saved global and per-channel values. Both
 * in-memory fields start at 0 and are never written to storage. Only setDecoderType and
 * setDecoderForChannel persist anything, and both skip values outside 0 to 2.
 */
package com.quatetec.plugin.decoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.decode.DeviceDecodeConfig;
import com.quatetec.plugin.playback.strategy.StreamCycleStrategy;
import com.quatetec.plugin.utils.PluginLogger;

/**
 * Decoder selector that reads persisted preference from {@link LegacyDecoderPrefs}.
 */
@Deprecated
public class DecoderSelector {
  // region Constants
  private static final String TAG = "c";
  public static final int DEFAULT_TYPE = 0;
  // endregion

  // region Preferences
  private final LegacyDecoderPrefs legacyPrefs;
  // endregion

  // region State
  private int currentDecoder = DEFAULT_TYPE;
  private int decoderType = DEFAULT_TYPE;
  // endregion

  // region Construction
  public DecoderSelector(Context context) {
    legacyPrefs = new LegacyDecoderPrefs(context);
  }

  // endregion
  // region Public API
  /** Loads the per-channel decoder mode snapshot. */
  public void loadDecoderType(String channelId) {
    if (!TextUtils.isEmpty(channelId)) {
      // A channel with no saved value gets the saved global decoder, or 0 if none is saved. An
      // empty id leaves the type unchanged.
      decoderType = legacyPrefs.getDecoderFor(channelId);
    }
  }

  public int getType() {
    return decoderType;
  }

  public int getDecoderIndex() {
    return legacyPrefs.getDecoder();
  }

  /** Toggles the in-memory decoder between 0 and 1. */
  public void switchDecoder() {
    // Any value other than 0, including 2, becomes 0, and decoderType is left untouched.
    if (currentDecoder == 0) {
      currentDecoder = 1;
    } else {
      currentDecoder = 0;
    }
    PluginLogger.d(TAG, "switchAnotherDecoder, decoder: " + currentDecoder + ", type: " + decoderType);
  }

  public void useSoftwareDecoder() {
    currentDecoder = 1;
    decoderType = 1;
  }

  public void useThirdDecoder() {
    currentDecoder = 2;
    decoderType = 2;
  }

  public void resetDecoder() {
    currentDecoder = 0;
    decoderType = 0;
  }

  public void setDecoderType(int value) {
    if (isInvalidType(value)) {
      return;
    }
    // Only the saved global decoder changes; the in-memory decoder and type keep their values.
    legacyPrefs.setDecoder(value);
  }

  public int getCurrentDecoder() {
    return currentDecoder;
  }

  public void setDecoderForChannel(String channelId, int value) {
    if (TextUtils.isEmpty(channelId)) {
      return;
    }
    if (isInvalidType(value)) {
      return;
    }
    legacyPrefs.setDecoderFor(channelId, value);
  }
  // endregion

  /**
   * Chooses decoder mode based on the given type, device overrides and channel.
   */
  public void syncPlayerType(String channelId, int specDecoderType, int ruleDecoderType) {
    PluginLogger.d(TAG, "syncPlayerType, cycleCount: " + StreamCycleStrategy.getCycleCount() + ", decoderType: " + specDecoderType + ", specDecoderType: " + ruleDecoderType);
    int specType = specDecoderType;
    // A device entry keyed by brand and model comes first, then MiTV2 or MiTV3S models (2), then
    // the caller's value. An out-of-range result becomes 0, and a soft-decode channel forces 1
    // over all of these.
    final int brandModelType = DeviceDecodeConfig.getDecodeType(Build.BRAND + "@@@" + Build.MODEL);
    if (brandModelType != -1) {
      specType = brandModelType;
    } else {
      if (Build.MODEL != null && (Build.MODEL.startsWith("MiTV2") || Build.MODEL.startsWith("MiTV3S"))) {
        specType = 2;
      }
    }
    if (isInvalidType(specType)) {
      specType = 0;
    }
    decoderType = specType;
    currentDecoder = specType;
    if (DeviceInfo.isSoftDecodeChannel(channelId)) {
      decoderType = 1;
      currentDecoder = 1;
    }
    PluginLogger.d(TAG, "syncPlayerType, decoder: " + currentDecoder + ", type: " + decoderType);
  }

  /** Validates whether a decoder type is out of supported range. */
  public static boolean isInvalidType(int value) {
    return value < 0 || value > 2;
  }
}
