package com.quatetec.plugin.player.base;

import android.text.TextUtils;

/** Base stream info holder with convenience text methods. */
public abstract class AbstractStreamInfo implements StreamInfo {
  // region Identity and Core Fields
  protected String text;
  // endregion

  // region Utility Methods
  public boolean isTextEmpty() {
    // Treats both a null and a zero-length text as empty.
    return TextUtils.isEmpty(text);
  }
  // endregion
}
