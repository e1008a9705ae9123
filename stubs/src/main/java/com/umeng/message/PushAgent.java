// Stand-in for Umeng push (com.umeng.message.PushAgent): registration fails, no push service is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

/**
 * Unlike the real Umeng PushAgent, registration always fails at once and never gives a device
 * token.
 */
public class PushAgent {
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
