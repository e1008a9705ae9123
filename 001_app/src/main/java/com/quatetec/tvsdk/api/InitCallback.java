package com.quatetec.tvsdk.api;

/**
 * Result of loading an SDK jar (plugin or EPG): code 0 means started, any other code failed.
 */
public interface InitCallback {
    void onResult(int code, String msg);
}
