// Stand-in for the Kukan ad SDK's SdkInitListener (com.kukan.advertsdk, not available).
package com.kukan.advertsdk.core.external.listener;

public interface SdkInitListener {
    void onInitSuccess();

    void onInitFailed(Exception e);
}
