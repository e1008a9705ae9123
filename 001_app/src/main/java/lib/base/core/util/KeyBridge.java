package lib.base.core.util;

import android.view.KeyEvent;

/**
 * Hands key codes injected from outside (the KeyCode broadcast) to the home screen's key handling.
 */
public class KeyBridge {

    /**
     * The key handler of the current home screen, as onKeyDown(int, KeyEvent).
     */
    public interface KeyListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    public static KeyListener keyListener;

    /**
     * Delivers keyCode as a key-down event; false when no screen listens.
     */
    public static boolean sendKey(int keyCode) {
        KeyListener listener = keyListener;
        return listener != null && listener.onKey(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
