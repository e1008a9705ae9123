package com.quatetec.plugin;

/**
 * Build-time switches of the plugin.
 */
public class PluginConstants {
    /** Greater than 0 only in builds that skip the app check; 0 keeps the check in force. */
    public static final int ZERO = 0;
}
