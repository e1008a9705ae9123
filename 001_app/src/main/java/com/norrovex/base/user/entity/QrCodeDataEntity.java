package com.norrovex.base.user.entity;

import com.norrovex.base.entity.BaseResp;

/**
 * Answer of the login/pay QR-code endpoints: the QR page URL, its ticket and its lifetime in seconds.
 */
public class QrCodeDataEntity extends BaseResp {
    public QrData data;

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
