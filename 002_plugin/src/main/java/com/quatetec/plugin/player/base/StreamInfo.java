package com.quatetec.plugin.player.base;

import java.util.List;
import java.util.Map;

/**
 * Implemented by AbstractStreamInfo, which adds the isTextEmpty helper on top of this contract.
 */
public interface StreamInfo {
  // region Identity and Headers
  String getUrl();

  /**
   * The stream addresses under "url" are played, in place of a load, by the next playChannel.
   */
  void setPendingStreams(Map<String, List<String>> streams);

  Map<String, List<String>> getCurrentStreams();
  // endregion

  // region Ranges
  int getCurrentStreamIndex();

  int getDefaultDecoder();

  boolean isCurrentSpiderKey(String key);

  boolean isCurrentCacheKey(String key);

  void reportPlayError(String msg);

  void stopChannel();

  void onCompletion();

  void playPreviousStream();

  @Deprecated
  void switchDecoder();

  void onError(int what, int extra);

  void toggleDecoder(int decoder, int speed, boolean toastDisable);

  boolean onInfo(int what, int extra);

  int changeStreamByIndex(int index);

  void onBufferingUpdate(int percent);

  @Deprecated
  void togglePlayerDecoding(int mode);

  // endregion
  // region Params and Metadata
  @Deprecated
  void saveDefaultDecoder(int decoder);

  @Deprecated
  void setChannelDecoder(int decoder);

  void setParams(Map<String, String> map);

  void playTimeShift(String channelId, long timeShift);

  void negativeNextStream(String reason, boolean isRealPlayFail);
  // endregion

  // region Synchronization
  void playChannel(String channelId);

  void resume();

  void pause();

  void clearPlayData();

  void sync();

  void onPrepared();

  void shutDown();

  void playNextStream();

  void markSwitchStart();

  int getLastDecoder();
  // endregion
}
