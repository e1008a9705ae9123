package lib.base.core.overlay;

import android.view.KeyEvent;

/**
 * Host of the on-screen tip overlays: says whether a blocking view is up (then no tip shows) and
 * takes back keys an overlay does not use.
 */
public interface OverlayListener {
    boolean isBlockingViewShowing();

    void dispatchKey(int keyCode, KeyEvent event);
}
