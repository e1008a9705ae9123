/*
 * Forwards each call to android.util.Log at the matching priority, passing the throwable along.
 * Its key is "AndroidLogger", the class's simple name, so LoggerRegistry.logToAll never writes to
 * it.
 */
package app.log.logger;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void log(LogLevel level, String tag, String msg, Throwable throwable) {
        switch (level) {
            case VERBOSE:
                Log.v(tag, msg, throwable);
                break;
            case INFO:
                Log.i(tag, msg, throwable);
                break;
            case ERROR:
                Log.e(tag, msg, throwable);
                break;
            case WARN:
                Log.w(tag, msg, throwable);
                break;
            case DEBUG:
                Log.d(tag, msg, throwable);
                break;
        }
    }

    @Override
    public String getKey() {
        return AndroidLogger.class.getSimpleName();
    }

    @Override
    public boolean shouldStop() {
        return false;
    }
}
