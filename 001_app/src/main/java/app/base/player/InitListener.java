package app.base.player;

/**
 * Result of starting the SPlayer engine; status 2 means it started.
 */
public interface InitListener {
    void onInit(long status);
}
