package common.task;

/**
 * A piece of work run once on its own background thread.
 *
 * @param <T> the result type of doInBackground
 */
public abstract class BackgroundTask<T> {

    public abstract T doInBackground();

    /** Starts doInBackground on a new thread; the parameters are not used. */
    public final void execute(Void... params) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
            }
        }, getClass().getName());
        thread.start();
    }
}
