/*
 * Runs a task's doInBackground on a shared cached thread pool and posts the result, wrapped with
 * its task, as message 1 to a handler on the main looper. The pool and handler are static, so all
 * tasks share them. execute creates both on first use. cancel on any instance shuts the pool down
 * and clears pending messages for every task, until the next execute recreates them.
 */
package com.quatetec.plugin.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quatetec.plugin.utils.PluginLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeThreadTask<Result> implements Runnable {
    /**
     * Both are set together by execute and cleared together by cancel, though execute checks only
     * the executor.
     */
    private static Handler handler;
    private static ExecutorService executor;

    @SuppressWarnings("unused")
    public void cancel() {
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops tasks still waiting in the queue.
            executor.shutdownNow();
            executor = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void execute() {
        if (executor == null) {
            handler = new ResultHandler();
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(this);
    }

    @Override
    public void run() {
        try {
            // A task that starts after cancel finds the handler null and skips its work.
            if (handler != null) {
                Result result = doInBackground();
                handler.obtainMessage(1, new TaskResult<>(this, result)).sendToTarget();
                PluginLogger.i("MESSAGE_POST_RESULT msg sendToTarget...");
            }
        } catch (Throwable e) {
            PluginLogger.i("SafeThreadTask run exp:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Subclasses supply the work. This base version throws a NullPointerException, which run
     * catches and logs.
     */
    protected Result doInBackground() {
        throw null;
    }

    private static class TaskResult<Data> {
        final SafeThreadTask task;
        final Data data;

        TaskResult(SafeThreadTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class ResultHandler extends Handler {
        /**
         * Bound to the main looper, so messages are handled on the UI thread whichever thread sent
         * them.
         */
        ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        // the result is not delivered any further
                    } catch (Throwable e) {
                        PluginLogger.i("handleMessage exp:" + Log.getStackTraceString(e));
                    }
                    break;
            }
        }
    }
}
