package com.quatetec.plugin.media;

import java.util.Map;

/**
 * Carrier for stream URL, headers, timing values and decoders.
 */
public class MediaInfo {
  // region Fields
  private long seekTo;
  private long endTime;
  private long duration;
  /**
   * urlSpecDecoder and forceDecoder start at -1 rather than 0, so an unset value can be told apart from a
   * real 0.
   */
  private int urlSpecDecoder = -1;
  private int forceDecoder = -1;
  private String url;
  /**
   * Headers hold one value per name and stay null until setHeaders is called.
   */
  private Map<String,String> headers;
  // endregion

  // region Construction
  public MediaInfo(String url) {
    // url is set only here because there is no setter.
    this.url = url;
  }
  // endregion

  // region Accessors
  public void setForceDecoder(int forceDecoder) {
    this.forceDecoder = forceDecoder;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getForceDecoder() {
    return forceDecoder;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public int getUrlSpecDecoder() {
    return urlSpecDecoder;
  }

  public long getSeekTo() {
    return seekTo;
  }

  public String getUrl() {
    return url;
  }

  public long getDuration() {
    return duration;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setSeekTo(long seekTo) {
    this.seekTo = seekTo;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setUrlSpecDecoder(int urlSpecDecoder) {
    this.urlSpecDecoder = urlSpecDecoder;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }
  // endregion
}
