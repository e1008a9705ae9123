/*
 * Sends a tag and message at INFO level through LoggerRegistry.logToAll.
 */
package com.norrovex.base.log;

import app.log.LoggerRegistry;
import app.log.logger.LogLevel;

public class HostLogProxy {
    public HostLogProxy() {
    }

    public static void log(String tag, String message) {
        LoggerRegistry.getInstance().logToAll(LogLevel.INFO, tag, message);
    }
}
