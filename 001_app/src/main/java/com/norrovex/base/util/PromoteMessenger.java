package com.norrovex.base.util;

import android.content.Context;
import android.net.Uri;

/**
 * Message channel between the app and the promote plugin: the content address that events are
 * inserted into, and the change notice that tells the plugin new settings are ready.
 */
public class PromoteMessenger {
    public static final String CONTENT_URI = "content://com.kklive.sun.promote/message";

    public static Context appContext;

    /**
     * Keeps the application context so that later sends need none.
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Notifies the observers of the promote address that a new message is there.
     */
    public static void send(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return;
        }
        try {
            ctx.getContentResolver().notifyChange(Uri.parse(CONTENT_URI), null);
        } catch (Exception ignored) {
        }
    }
}
