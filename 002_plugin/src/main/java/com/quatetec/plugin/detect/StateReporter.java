package com.quatetec.plugin.detect;

/**
 * Runs the app check, whose result EmulatorDetector reports once.
 */
public class StateReporter implements Runnable {

    @Override
    public void run() {
        EmulatorDetector.verifyApp();
    }
}
