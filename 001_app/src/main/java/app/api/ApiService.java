package app.api;

import okhttp3.Request;

/**
 * The H5 QR-code requests of the pop-up ads: a pay page for a signed-in user, a sign-in code
 * otherwise.
 */
public class ApiService {

    /**
     * Pay page of the product named by the ad code; answered as H5UrlInfo.
     */
    public Request requestH5Url(String code, String params, String source) {
        return ApiRequests.getInstance().getWechatPayRequest(code, source, params);
    }

    /**
     * Sign-in QR code for the ticket (the user's token); answered as QrCodeDataEntity.
     */
    public Request requestH5QrCode(String token, String code, String params, String source) {
        return ApiRequests.getInstance().getWxQrCodeRequest(token, code, source, params);
    }
}
