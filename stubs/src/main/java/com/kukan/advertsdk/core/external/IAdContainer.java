// Stand-in for the Kukan ad SDK's IAdContainer (com.kukan.advertsdk, not available).
package com.kukan.advertsdk.core.external;

import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;

public interface IAdContainer {
    void setAdStatusListener(OnAdStatusListener listener);

    void show();
}
