package lib.live.app.callback;

/**
 * One-shot yes/no answer of an asynchronous check.
 */
public interface ResultCallback {
    void onResult(boolean result);
}
