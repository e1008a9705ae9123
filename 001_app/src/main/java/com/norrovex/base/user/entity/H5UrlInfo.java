package com.norrovex.base.user.entity;

import com.norrovex.base.entity.BaseResp;

/**
 * Answer of the H5/pay-URL endpoints: the URL shown as a QR code.
 */
public class H5UrlInfo extends BaseResp {
    public H5Data data;

    public H5Data getData() {
        return data;
    }

    public static class H5Data {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
