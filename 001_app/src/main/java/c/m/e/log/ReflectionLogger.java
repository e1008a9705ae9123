/*
 * Forwards the tag and message to a static log method of a class loaded by name from the app class
 * loader. The level and throwable are not passed on.
 */
package c.m.e.log;

import android.content.Context;

import c.m.e.util.ReflectInvoker;

import lib.starry.base.codec.CodecUtils;

/**
 * 通过反射输出日志
 */
public class ReflectionLogger implements LogSink {

    public Class<?> loggerClass;

    @Override
    public void log(LogLevel logLevel, String tag, String msg, Throwable throwable) {
        try {
            // Any Throwable from this call is swallowed, including one caused by a missing class,
            // so this sink never interrupts the dispatcher.
            ReflectInvoker.invoke(null, loggerClass, "log", new Object[]{tag, msg});
        } catch (Throwable e) {
            // 输出失败时忽略
        }
    }

    public void init(Context applicationContext) {
        // Loads only once. A failed load leaves loggerClass null, so a later init call tries
        // again.
        if (loggerClass == null) {
            try {
                String className = CodecUtils.decode("Y29tLnN0YXJyeS5iYXNlLmxvZy5Ib3N0TG9nUHJveHk=");
                loggerClass = applicationContext.getClassLoader().loadClass(className);
            } catch (Throwable e) {
                // 类不存在时不输出
            }
        }
    }

    @Override
    public String getKey() {
        return ReflectionLogger.class.getSimpleName();
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

}
