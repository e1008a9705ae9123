package com.quatetec.tvsdk.epg;

/**
 * Receives one EPG query result: Base64 of the serialized programme list, or the failure.
 */
public interface EpgLoaderCallback {
    void onSuccess(String epg);

    void onFail(Throwable e);
}
