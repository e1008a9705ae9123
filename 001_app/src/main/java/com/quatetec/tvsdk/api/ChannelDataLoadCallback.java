package com.quatetec.tvsdk.api;

/**
 * Receives the channel data that the plugin loads (serialized bytes) or the failure.
 */
public interface ChannelDataLoadCallback {
    void onSuccess(byte[] data);

    void onFailure(Throwable e);
}
