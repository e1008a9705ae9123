package app.user.common;

import com.norrovex.base.user.entity.QrCodeDataEntity;

/**
 * Listener of a login or pay QR code: the code, its failures, its expiry and the login result.
 */
public interface QrCallback {
    void onData(QrCodeDataEntity data);

    void onError();

    void onRefresh();

    void onLoadError(int code);

    void onLoginResult(boolean isSucc);

    default void onTimeout() {
    }

    default void onLoading(boolean isLoading) {
    }
}
