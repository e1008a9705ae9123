package app.charge;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiRequests;
import app.api.HttpClient;
import app.user.common.QrCallback;

import com.norrovex.base.user.entity.QrCodeDataEntity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Payment-QR requests for charge ads and product cards: the pay code of a product from the order
 * service; paying itself happens on the phone that scans it.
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
     * the main thread through callback: onData with the code, or onError.
     */
    public void requestPayQr(String pcode, QrCallback callback, String params) {
        stop();
        this.callback = callback;
        HttpClient.enqueue(ApiRequests.getInstance().getWxPayRequest(pcode, params), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                deliver(callback, QrCodeDataEntity.from(response));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }
        });
    }

    /** Hands the answer to the callback still waiting for it; a stopped or replaced request gets none. */
    public final void deliver(final QrCallback cb, final QrCodeDataEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != AdChargeManager.this.callback) {
                    return;
                }
                AdChargeManager.this.callback = null;
                if (entity != null) {
                    cb.onData(entity);
                } else {
                    cb.onError();
                }
            }
        });
    }

    /**
     * Stops the pending request; no callback follows.
     */
    public void stop() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
