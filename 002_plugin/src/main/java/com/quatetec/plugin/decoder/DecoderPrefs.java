/*
 * Saves the global decoder under the key "decoder" and each channel's decoder under its channel id
 * in the "DECODE_CONFIG" store. An unset channel reads as -1.
 */
package com.quatetec.plugin.decoder;

import android.content.Context;

import com.quatetec.plugin.storage.PrefsStore2;

class DecoderPrefs {
  // region Preferences
  private final PrefsStore2 prefs;
  // endregion

  // region Construction
  DecoderPrefs(Context context) {
    this.prefs = new PrefsStore2(context, "DECODE_CONFIG");
  }
  // endregion

  // region Public API
  int getDecoderFor(String channelId) {
    return prefs.getInt(channelId, -1);
  }

  void setDecoder(int decoder) {
    prefs.putInt("decoder", decoder);
  }

  int getDecoder(int defaultValue) {
    return prefs.getInt("decoder", defaultValue);
  }

  void setDecoderFor(String channelId, int decoder) {
    // A channel decoder equal to the global one is removed rather than stored, so that channel
    // follows later global changes.
    if (decoder == getDecoder(-1)) {
      prefs.remove(channelId);
    } else {
      prefs.putInt(channelId, decoder);
    }
  }
  // endregion
}
