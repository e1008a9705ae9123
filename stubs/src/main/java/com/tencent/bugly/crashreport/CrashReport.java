// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport.CrashReport): no crash reports are sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public boolean uploadProcess;
        public String appChannel;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    /**
     * Empty here, so nothing is set up, unlike Bugly, which starts crash capture on this call.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }
}
