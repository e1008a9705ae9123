/*
 * Maps each LogLevel to the matching android.util.Log method and passes the throwable along; it is
 * never disabled.
 */
package c.m.e.log;

import android.util.Log;

/**
 * Logcat 输出
 */
public class LogcatLogger implements LogSink {

    @Override
    public String getKey() {
        // The key is the class simple name, so only one instance at a time stays registered in
        // LogDispatcher.
        return LogcatLogger.class.getSimpleName();
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void log(LogLevel logLevel, String tag, String msg, Throwable throwable) {
        // DISK matches no case and is dropped without output.
        switch (logLevel) {
            case MEMO_LOGCAT_DEBUG:
                Log.d(tag, msg, throwable);
                break;
            case MEMO_LOGCAT_INFO:
                Log.i(tag, msg, throwable);
                break;
            case MEMO_LOGCAT_ERROR:
                Log.e(tag, msg, throwable);
                break;
            case MEMO_LOGCAT_WARN:
                Log.w(tag, msg, throwable);
                break;
            case MEMO_LOGCAT_VERBOSE:
                Log.v(tag, msg, throwable);
                break;
        }

    }
}
