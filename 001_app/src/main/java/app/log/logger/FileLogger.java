package app.log.logger;

import app.log.XLogInitializer;

import c.c.a.d_2;

public class FileLogger implements Logger {

    @Override
    public void log(LogLevel level, String tag, String msg, Throwable throwable) {
        d_2 logger = XLogInitializer.getLogger();
        if (logger == null) {
            return;
        }
        switch (level) {
            case VERBOSE:
                logger.g("tag: %s, msg: %s", tag, msg);
                break;
            case INFO:
                logger.d("tag: %s, msg: %s", tag, msg);
                break;
            case ERROR:
                logger.b("tag: %s, msg: %s", tag, msg);
                break;
            case WARN:
                logger.h("tag: %s, msg: %s", tag, msg);
                break;
            case DEBUG:
                logger.a("tag: %s, msg: %s", tag, msg);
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
