/*
 * Writes each message through the XLog file logger at the matching level, formatted as "tag:
 * <tag>, msg: <msg>". The throwable is not written, and calls made before the logger exists are
 * dropped.
 */
package app.log.logger;

import app.log.XLogInitializer;

public class FileLogger implements Logger {

    @Override
    public void log(LogLevel level, String tag, String msg, Throwable throwable) {
        // The logger is looked up on every call, so messages reach the file as soon as initLogger
        // has run, with no need to re-register.
        com.elvishew.xlog.Logger logger = XLogInitializer.getLogger();
        if (logger == null) {
            return;
        }
        switch (level) {
            case VERBOSE:
                logger.v("tag: %s, msg: %s", tag, msg);
                break;
            case INFO:
                logger.i("tag: %s, msg: %s", tag, msg);
                break;
            case ERROR:
                logger.e("tag: %s, msg: %s", tag, msg);
                break;
            case WARN:
                logger.w("tag: %s, msg: %s", tag, msg);
                break;
            case DEBUG:
                logger.d("tag: %s, msg: %s", tag, msg);
                break;
        }
    }

    @Override
    public String getKey() {
        // LoggerRegistry.logToAll writes to the logger under this key only.
        return "XLogLogger";
    }

    @Override
    public boolean shouldStop() {
        return false;
    }

}
