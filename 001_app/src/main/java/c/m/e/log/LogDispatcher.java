/*
 * Fans one log call out to every registered LogSink through a single shared instance. init
 * registers a Logcat sink and then a reflection-based sink, and dispatch walks the sinks in that
 * insertion order.
 */
package c.m.e.log;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可以配置多个输出,通过 register 注册 LogSink
 */
public class LogDispatcher {

    /** 日志输出 */
    public final Map<String, LogSink> loggers = new LinkedHashMap<>();

    public LogDispatcher() {
    }

    /**
     * The holder creates the instance the first time InstanceHolder is accessed.
     */
    public static class InstanceHolder {
        public final static LogDispatcher INSTANCE = new LogDispatcher();

        public static LogDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static LogDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Calling init again replaces each sink under its key instead of adding duplicates, because
     * the keys are class simple names.
     */
    public void init(Context context) {
        register(new LogcatLogger());
        ReflectionLogger logger = new ReflectionLogger();
        logger.init(context);
        register(logger);
    }

    public void dispatch(LogLevel logLevel, String tag, String msg, Throwable throwable) {
        if (loggers.isEmpty()){
            return;
        }
        // A disabled sink is skipped. A sink that throws does not stop the others.
        for (LogSink sink : loggers.values()) {
            if (sink.isDisabled()) {
                continue;
            }
            try {
                //分发到不同的输出
                sink.log(logLevel, tag, msg, throwable);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void register(LogSink sink) {
        if (sink == null) return;
        // A sink whose key already exists replaces the earlier one but keeps its original place in
        // the LinkedHashMap iteration order.
        loggers.put(sink.getKey(), sink);
    }

}
