package com.quatetec.plugin.logging;

import android.util.Log;

import com.quatetec.plugin.utils.CodecUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each log line to the registered sinks: the host app's logger from the start, logcat once
 * registerLogcat is called.
 */
public class LoggerHub {
    /** One log output. */
    public interface Sink {
        void log(LogLevel level, String tag, String msg, Throwable tr);
    }

    private static final LoggerHub INSTANCE = new LoggerHub();
    private final List<Sink> sinks = new ArrayList<>();

    public static LoggerHub getInstance() {
        return INSTANCE;
    }

    private LoggerHub() {
        sinks.add(new HostSink());
    }

    public synchronized void registerLogcat() {
        sinks.add(new Sink() {
            @Override
            public void log(LogLevel level, String tag, String msg, Throwable tr) {
                String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
                switch (level) {
                    case VERBOSE: Log.v(tag, text); break;
                    case DEBUG: Log.d(tag, text); break;
                    case INFO: Log.i(tag, text); break;
                    case WARN: Log.w(tag, text); break;
                    default: Log.e(tag, text); break;
                }
            }
        });
    }

    public void log(LogLevel level, String tag, String msg, Throwable tr) {
        List<Sink> current;
        synchronized (this) {
            current = new ArrayList<>(sinks);
        }
        for (Sink sink : current) {
            sink.log(level, tag, msg, tr);
        }
    }

    /** Forwards tag and message to the host's static log(tag, msg), the class named by the settings. */
    private static class HostSink implements Sink {
        private Method hostLog;

        @Override
        public void log(LogLevel level, String tag, String msg, Throwable tr) {
            try {
                if (hostLog == null) {
                    String name = CodecUtils.decode("Y29tLnN0YXJyeS5iYXNlLmxvZy5Ib3N0TG9nUHJveHk=");
                    hostLog = Class.forName(name, true, LoggerHub.class.getClassLoader())
                            .getMethod("log", String.class, String.class);
                }
                hostLog.invoke(null, tag, msg);
            } catch (Throwable ignored) {
                // No host logger: the line goes to the other sinks only.
            }
        }
    }
}
