/*
 * Forwards info messages to the Android log only while the static debugEnabled flag is set; it
 * stays false until setDebugEnabled turns it on.
 */
package app.util;

import android.util.Log;

public class LogUtils {
    public static boolean debugEnabled;

    /**
     * 设置是否输出日志
     *
     * @param debugEnabled 为true时输出日志
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        LogUtils.debugEnabled = debugEnabled;
    }

    public static void info(String tag, String content) {
        if (!debugEnabled) return;
        Log.i(tag, content);
    }
}
