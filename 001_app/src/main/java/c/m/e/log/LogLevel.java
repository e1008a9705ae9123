/*
 * Levels passed to each LogSink; LogcatLogger prints nothing for DISK.
 */
package c.m.e.log;

/**
 * 日志级别
 */
public enum LogLevel {
    MEMO_LOGCAT_VERBOSE,
    MEMO_LOGCAT_DEBUG,
    MEMO_LOGCAT_INFO,
    MEMO_LOGCAT_WARN,
    MEMO_LOGCAT_ERROR,
    DISK
}
