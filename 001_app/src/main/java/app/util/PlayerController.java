package app.util;

import app.base.BaseFragment;
import app.player.LivePlayer;

/**
 * Ties the channel-guide panel to the live picture behind it: hides the panel after a spell
 * without selection changes, and stops the live stream while a page (membership, self-built
 * channels) covers it, playing the channel again afterwards.
 */
public class PlayerController {
    /** The panel hides itself after this long without a selection change. */
    public static final long AUTO_HIDE_MS = 30_000L;

    private static PlayerController instance;

    private BaseFragment<?> panel;
    private boolean previewPaused;
    private final Runnable autoHide = () -> {
        if (panel != null && panel.isShown()) {
            panel.hideSelf();
        }
    };

    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    /** The panel now in use; its player is the one paused and resumed. */
    public void register(BaseFragment<?> fragment) {
        this.panel = fragment;
    }

    /** The panel became visible: the inactivity timer starts. */
    public void onShow() {
        resetTimer();
    }

    /** The panel was hidden: no auto-hide pending, and a paused picture plays again. */
    public void onHide() {
        MainHandler.getInstance().removeCallbacks(autoHide);
        resumePreview();
    }

    /** A selection changed in the panel: the inactivity timer starts over. */
    public void resetTimer() {
        MainHandler.getInstance().removeCallbacks(autoHide);
        MainHandler.getInstance().postDelayed(autoHide, AUTO_HIDE_MS);
    }

    /** A page covers the picture: the live stream stops. */
    public void pausePreview() {
        LivePlayer player = player();
        if (player != null && !previewPaused) {
            previewPaused = true;
            player.stopAll();
        }
    }

    /** The page is gone: the current channel plays again if it was stopped here. */
    public void resumePreview() {
        LivePlayer player = player();
        if (player != null && previewPaused) {
            previewPaused = false;
            player.startCurrentPlay(false);
        }
    }

    private LivePlayer player() {
        return panel == null ? null : panel.state;
    }
}
