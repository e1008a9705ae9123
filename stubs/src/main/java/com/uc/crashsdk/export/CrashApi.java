// Stand-in for UC crash SDK (com.uc.crashsdk.export.CrashApi): keeps the custom info only.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi instance = new CrashApi();
    public final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return instance;
    }

    public void updateCustomInfo(Bundle bundle) {
        customInfo.putAll(bundle);
    }
}
