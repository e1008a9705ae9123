/*
 * Contract for log sinks held by LoggerRegistry, keyed by getKey.
 */
package app.log.logger;

public interface Logger {

    /**
     * 是否停止打印日志
     */
    boolean shouldStop();

    void log(LogLevel level, String tag, String msg, Throwable throwable);

    /**
     * 用于存储在MAP中的key值
     */
    String getKey();

}
