/*
 * Holds loggers in a concurrent map keyed by Logger.getKey, so registering a logger with an
 * existing key replaces the earlier one. registerDefaultLoggers adds the Logcat logger and the
 * file logger. logToAll writes only to the logger keyed "XLogLogger", which is FileLogger. reset
 * clears the map and calls XLogInitializer.release.
 */
package app.log;

import android.text.TextUtils;

import app.log.logger.AndroidLogger;
import app.log.logger.FileLogger;
import app.log.logger.LogLevel;
import app.log.logger.Logger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logger 注册中心
 * 使用ConcurrentHashMap保证线程安全。
 */
public class LoggerRegistry {

    public final Map<String, Logger> loggers = new ConcurrentHashMap<>();

    /**
     * 单例模式
     */
    public static class InstanceHolder {

        /**
         * The holder class loads on the first getInstance call, so the instance is created lazily,
         * once.
         */
        public final static LoggerRegistry INSTANCE = new LoggerRegistry();

        public static LoggerRegistry get() {
            return INSTANCE;
        }
    }

    public static LoggerRegistry getInstance() {
        return InstanceHolder.get();
    }

    public LoggerRegistry() {}

    /**
     * 停止所有日志
     */
    public void stopAll() {
        this.loggers.clear();
    }

    /**
     * 注册所有默认日志
     */
    public void registerDefaultLoggers() {
        registerLogger(new AndroidLogger());
        registerLogger(new FileLogger());
    }

    /**
     * 注册日志
     */
    public void registerLogger(Logger logger) {
        if (logger == null) {
            return;
        }
        loggers.put(logger.getKey(), logger);
    }

    /**
     * 重置日志
     */
    public void reset() {
        stopAll();
        XLogInitializer.release();
    }

    /**
     * 只输出到键为 XLogLogger 的日志
     */
    public void logToAll(LogLevel level, String tag, String msg) {
        final Collection<Logger> values = this.loggers.values();

        // Map iteration order is unspecified, so a logger whose shouldStop returns true may end
        // the loop before the file logger is reached. Neither of the default loggers ever asks to
        // stop.
        for (Logger logger : values) {
            if (logger.shouldStop()) {
                break;
            }

            if (TextUtils.equals("XLogLogger", logger.getKey())) {
                try {
                    logger.log(level, tag, msg, null);
                } catch (Throwable ignored) {}
            }
        }
    }

}
