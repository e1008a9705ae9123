package lib.live.app.tasks;

import app.util.BackgroundHandler;

/**
 * Starts the app's background task thread (BackgroundHandler) unless it is already running.
 */
public class TaskScheduler {

    public static synchronized void start() {
        BackgroundHandler handler = BackgroundHandler.getInstance();
        if (handler.thread == null || !handler.thread.isAlive()) {
            handler.start2();
        }
    }
}
