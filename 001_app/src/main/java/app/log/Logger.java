package app.log;

import app.log.logger.LogLevel;

/**
 * Static entry of the app's logging: hands each line to every logger in LoggerRegistry.
 */
public class Logger {

    public static void error(String tag, String msg) {
        LoggerRegistry.getInstance().logToAll(LogLevel.ERROR, tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerRegistry.getInstance().logToAll(LogLevel.INFO, tag, msg);
    }
}
