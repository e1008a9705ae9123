package com.norrovex.base.entity;

/**
 * Common envelope of the server's JSON answers: a result code (0 is success) and a message.
 */
public class BaseResp {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
