/*
 * Reads and writes the same "DECODE_CONFIG" name and keys as DecoderPrefs. Unset reads here fall
 * back to the global decoder and then to 0, not to -1.
 */
package com.quatetec.plugin.decoder;

import android.content.Context;

import com.quatetec.plugin.storage.PrefsStore2;

@Deprecated
class LegacyDecoderPrefs {
  // region Preferences
  private final PrefsStore2 prefs;
  // endregion

  // region Construction
  LegacyDecoderPrefs(Context context) {
    this.prefs = new PrefsStore2(context, "DECODE_CONFIG");
  }
  // endregion

  // region Public API
  int getDecoderFor(String channelId) {
    return prefs.getInt(channelId, getDecoder());
  }

  int getDecoder() {
    return prefs.getInt("decoder", 0);
  }

  void setDecoder(int decoder) {
    prefs.putInt("decoder", decoder);
  }

  void setDecoderFor(String channelId, int decoder) {
    // A value matching the global decoder deletes the channel entry, so later reads fall back to
    // the global value.
    if (decoder == getDecoder()) {
      prefs.remove(channelId);
    } else {
      prefs.putInt(channelId, decoder);
    }
  }
  // endregion
}
