/*
 * Holds one stream URL with its request headers, start and end times, total bytes, error code and
 * retry count, which callers set and read through plain accessors.
 */
package com.quatetec.plugin.media;

import java.util.Map;

/**
 * Media metadata holder: stream URL, headers, timing values and counters.
 */
@Deprecated
public class LegacyMediaInfo {
  // region Fields
  private int errorCode;
  private long endTime;
  private long startTime;
  /**
   * The retry count starts at 0 and changes only through setRetryCount; the other numbers start at
   * zero.
   */
  private int retryCount = 0;
  private long totalBytes;
  /**
   * The headers map is kept and returned as the same reference passed to setHeaders, and is null
   * until set.
   */
  private Map<String,String> headers;

  /**
   * The URL is set once in the constructor and has no setter.
   */
  private String url;
  // endregion

  // region Construction
  public LegacyMediaInfo(String url) {
    this.url = url;
  }

  // endregion
  // region Accessors
  public long getTotalBytes() {
    return totalBytes;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public long getStartTime() {
    return startTime;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public String getUrl() {
    return url;
  }

  public void setTotalBytes(long totalBytes) {
    this.totalBytes = totalBytes;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }
  // endregion
}
