/*
 * Runs tasks on one shared cached thread pool reached through the static holder; each posted task
 * gets an idle or new thread at once.
 */
package com.quatetec.plugin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plugin's background executor.
 */
public class TaskRunner {
    public static final TaskRunner holder = new TaskRunner();

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public void post(Runnable task) {
        executor.execute(task);
    }
}
