/*
 * Lists the outcomes of the app verification in verifyApp, each paired with an integer code: zero
 * for a pass and a distinct negative value for each failure kind.
 */
package com.quatetec.plugin.detect;

public enum  CheckResult {
    /**
     * 合法
     */
    GREEN(0),
    /**
     * 未知的环境
     */
    RED_UNKNOWN_CONTEXT(-1),
    /**
     * 包名错误
     */
    RED_ERROR_PKG_NAME(-2),
    /**
     * 包名签名错误
     */
    RED_ERROR_PKG_SIGN(-3),
    /**
     * 应用被破解
     */
    RED_ERROR_HACKED(-4),
    /**
     * 设备指纹错误
     */
    RED_ERROR_DEVICE_FINGERPRINT(-5);

    CheckResult(int code) {
    }
}
