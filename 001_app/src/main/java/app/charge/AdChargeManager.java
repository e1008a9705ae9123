package app.charge;

import android.os.Handler;
import android.os.Looper;

import app.user.common.QrCallback;

/**
 * Payment-QR requests for charge ads and product cards. The payment service can't be had on this
 * build: no pay code is ever issued, so every request answers with an error (unpaid).
 */
public class AdChargeManager {
    public static AdChargeManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public QrCallback callback;

    public static synchronized AdChargeManager getInstance() {
        if (instance == null) {
            instance = new AdChargeManager();
        }
        return instance;
    }

    /**
     * Asks for the pay QR of product pcode; params carries the source key. The answer comes on
     * the main thread through callback: without a payment service it is always onError.
     */
    public void requestPayQr(String pcode, QrCallback callback, String params) {
        stop();
        this.callback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                QrCallback cb = AdChargeManager.this.callback;
                AdChargeManager.this.callback = null;
                if (cb != null) {
                    cb.onError();
                }
            }
        });
    }

    /**
     * Stops the pending request and its payment polling; no callback follows.
     */
    public void stop() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
