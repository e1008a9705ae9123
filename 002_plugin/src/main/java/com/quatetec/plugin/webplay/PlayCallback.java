/*
 * Receives the final play address and its headers; either may be null.
 */
package com.quatetec.plugin.webplay;

import java.util.Map;

/**
 * 播放地址结果回调接口
 */
public interface PlayCallback {
    void onResult(String url, Map<String, String> headers);
}
