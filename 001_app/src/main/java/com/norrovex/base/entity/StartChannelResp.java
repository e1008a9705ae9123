package com.norrovex.base.entity;

/**
 * Answer of the start-ad endpoint (API_STARTCN): the ids it hands out, the first being the
 * start-ad session id.
 */
public class StartChannelResp extends BaseResp {
    public String[] data;

    public String[] getData() {
        return data;
    }
}
