/*
 * One output for LogDispatcher, stored under getKey and skipped while isDisabled is true.
 */
package c.m.e.log;

/**
 * 日志输出
 */
public interface LogSink {
    /**
     * 唯一
     */
    String getKey();

    boolean isDisabled();

    /**
     * 具体logger 按级别打印
     */
    void log(LogLevel logLevel, String tag, String msg, Throwable throwable);
}
