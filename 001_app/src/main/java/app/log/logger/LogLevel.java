package app.log.logger;

/**
 * 定义日志级别
 */
public enum LogLevel {

    /**
     * 日志级别 详细
     */
    VERBOSE,

    /**
     * 日志级别 普通
     */
    DEBUG,

    /**
     * 日志级别 信息
     */
    INFO,

    /**
     * 日志级别 提示
     */
    WARN,

    /**
     * 日志级别 错误
     */
    ERROR,

}
