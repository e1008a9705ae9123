package com.quatetec.plugin.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each log line to the registered sinks (logcat once registerLogcat is called).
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
}
