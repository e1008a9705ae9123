package lib.base.core.util;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Channel-number entry with the digit keys: shows the digits as typed and plays the number after a
 * short pause or when four digits are in.
 */
public class DigitKeyHandler {
    private static final long INPUT_TIMEOUT_MS = 2000L;
    private static final int MAX_DIGITS = 4;
    private static final DigitKeyHandler INSTANCE = new DigitKeyHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder digits = new StringBuilder();
    private Listener listener;

    private final Runnable commit = new Runnable() {
        @Override
        public void run() {
            String number = digits.toString();
            digits.setLength(0);
            if (listener != null) {
                listener.onInput("");
                if (number.length() > 0) {
                    listener.onNumber(Integer.parseInt(number));
                }
            }
        }
    };

    /**
     * Receives the typed digits and the number entered.
     */
    public interface Listener {
        void onNumber(int number);

        void onInput(String input);
    }

    public static DigitKeyHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Takes a digit key; false for any other key.
     */
    public boolean onKey(int keyCode) {
        int digit;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            digit = keyCode - KeyEvent.KEYCODE_0;
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            digit = keyCode - KeyEvent.KEYCODE_NUMPAD_0;
        } else {
            return false;
        }
        handler.removeCallbacks(commit);
        digits.append(digit);
        if (listener != null) {
            listener.onInput(digits.toString());
        }
        if (digits.length() >= MAX_DIGITS) {
            commit.run();
        } else {
            handler.postDelayed(commit, INPUT_TIMEOUT_MS);
        }
        return true;
    }

    /**
     * Drops any digits typed so far.
     */
    public void reset() {
        handler.removeCallbacks(commit);
        digits.setLength(0);
        if (listener != null) {
            listener.onInput("");
        }
    }
}
