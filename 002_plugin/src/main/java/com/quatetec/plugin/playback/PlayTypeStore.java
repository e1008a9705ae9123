/*
 * Keeps one play type and a text time for it in the "PLAY" store; savePlayType writes both values
 * together.
 */
package com.quatetec.plugin.playback;

import android.content.Context;

import com.quatetec.plugin.storage.PrefsStore2;

/** Stores the play type preference. */
public class PlayTypeStore {
  // region State
  private PrefsStore2 store;
  // endregion

  // region Construction
  public PlayTypeStore(Context context) {
    store = new PrefsStore2(context, "PLAY");
  }
  // endregion

  // region Public API
  public void savePlayType(int i, String str) {
    // When the store is null, writes are skipped and reads return 0 or an empty string.
    if (store != null) {
      store.putInt("play_type", i);
      store.putString("play_type_time", str);
    }
  }

  public int getPlayType() {
    if (store != null) {
      return store.getInt("play_type");
    }
    return 0;
  }

  public String getPlayTypeTime() {
    if (store != null) {
      // A time that was never saved reads as an empty string.
      return store.getString("play_type_time", "");
    }
    return "";
  }

  public void clear() {
    store.clear();
  }
  // endregion
}
