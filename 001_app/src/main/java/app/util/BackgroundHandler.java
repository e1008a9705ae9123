/*
 * Runs Runnables on one background HandlerThread. start2 must be called first. Before that, and
 * until the thread's looper is ready, getHandler returns null and post drops the task without
 * running it.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundHandler {
    public static BackgroundHandler instance;

    public static BackgroundHandler getInstance() {
        if (instance == null) {
            synchronized (BackgroundHandler.class) {
                if (instance == null) {
                    instance = new BackgroundHandler();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        postDelayed(task, 0L);
    }

    /**
     * Any delay of zero or less, negative ones included, posts the task to run as soon as
     * possible.
     */
    public void postDelayed(Runnable task, long delayMs) {
        if (task == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        if (delayMs > 0L) {
            handler.postDelayed(task, delayMs);
        } else {
            handler.post(task);
        }
    }

    public final Handler getHandler() {
        WorkerThread thread = this.thread;
        if (thread != null) {
            // Null until start2 has run and the worker has created its handler.
            return thread.getHandler();
        }
        return null;
    }

    public static class WorkerThread extends HandlerThread {

        public Handler handler;

        public WorkerThread(String name) {
            super(name);
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public void onLooperPrepared() {
            // The handler is created on the worker thread once its looper exists, so a post made
            // just after start2 can still find it null.
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Object obj = msg.obj;
                    if (obj instanceof Runnable) {
                        ((Runnable) obj).run();
                    }
                }
            };
        }
    }

    public WorkerThread thread;

    /**
     * Each call starts a new thread and replaces the field; EventReporter.init calls it.
     */
    public void start2() {
        thread = new WorkerThread("moneyball");
        thread.start();
    }


}
