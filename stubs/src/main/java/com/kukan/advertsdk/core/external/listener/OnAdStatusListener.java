// Stand-in for the Kukan ad SDK's OnAdStatusListener (com.kukan.advertsdk, not available).
package com.kukan.advertsdk.core.external.listener;

public interface OnAdStatusListener {
    void onDisplaying();

    void onClosed();

    void onTerminated();

    void onSkipped();

    void onCountdownEnd();

    void onFetch();

    void onTriggered();

    void onFinished();

    void onFailed(Throwable e);
}
