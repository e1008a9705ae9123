/*
 * Pay URL response whose getUrl gives callers a non-null link without checking data first.
 */
package com.norrovex.base.entity;

import android.text.TextUtils;

public class PayUrlResp extends BaseResp {
    public PayUrlResult data;

    public PayUrlResp() {
    }

    public PayUrlResult getData() {
        return this.data;
    }

    public String getUrl() {
        // Returns "" instead of null when data is missing or its url is null or empty, so callers
        // can test the result with isEmpty.
        return this.data != null && !TextUtils.isEmpty(this.data.getUrl()) ? this.data.getUrl() : "";
    }

    public void setData(PayUrlResult data) {
        this.data = data;
    }

    public static class PayUrlResult {
        public String ticket;
        public String url;

        /**
         * Private, so classes outside PayUrlResp cannot call new PayUrlResult().
         */
        private PayUrlResult() {
        }

        public String getTicket() {
            return this.ticket;
        }

        public String getUrl() {
            return this.url;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
