/*
 * Holds one process-wide static counter that the playback strategies read to pick longer delays
 * and extra retries once it is above 0. isCycleExceeded turns true from the fourth increment after
 * a reset.
 */
package com.quatetec.plugin.playback.strategy;

import com.quatetec.plugin.utils.PluginLogger;

/**
 * Stream cycle count
 */
public class StreamCycleStrategy {
    public static final String TAG = "j";
    private static int cycleCount = 0;

    public static void incrementCycle() {
        cycleCount += 1;
        PluginLogger.i(TAG, "StreamsCycleStrategy, addCycleCount: " + cycleCount);
    }

    public static int getCycleCount() {
        return cycleCount;
    }

    public static boolean isCycleExceeded() {
        return cycleCount > 3;
    }

    public static void resetCycle() {
        cycleCount = 0;
    }
}
