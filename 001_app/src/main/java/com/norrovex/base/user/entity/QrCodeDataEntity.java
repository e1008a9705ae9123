package com.norrovex.base.user.entity;

import android.text.TextUtils;

import app.util.GsonUtil;

import com.norrovex.base.entity.BaseResp;

import okhttp3.Response;

/**
 * Answer of the login/pay QR-code endpoints: the QR page URL, its ticket and its lifetime in seconds.
 */
public class QrCodeDataEntity extends BaseResp {
    public QrData data;

    /** The code a QR answer holds, or null when it holds none (no answer, no JSON or no address). */
    public static QrCodeDataEntity from(Response response) {
        QrCodeDataEntity entity = null;
        try {
            entity = GsonUtil.fromJson(response.body().string(), QrCodeDataEntity.class);
        } catch (Exception ignored) {
        }
        return entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl()) ? null : entity;
    }

    public QrData getData() {
        return data;
    }

    public static class QrData {
        public String url;
        public String ticket;
        public long expire;

        public String getUrl() {
            return url;
        }

        public String getTicket() {
            return ticket;
        }

        public long getExpire() {
            return expire;
        }
    }
}
