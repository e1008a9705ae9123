package lib.live.app.util;

/**
 * Counts the play attempts since the last stream that started; reset on each start.
 */
public class PlayCounter {
    private static final PlayCounter INSTANCE = new PlayCounter();
    private int count;

    public static PlayCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void setCount(int count) {
        this.count = count;
    }

    /**
     * Stops counting when the home screen goes away.
     */
    public synchronized void stop() {
        count = 0;
    }
}
