package com.quatetec.plugin.logging;

/** Log priorities of the plugin's logger. */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
