/*
 * Bridges to an HTTP helper class in the host app that is loaded by name through reflection.
 * init() has to run first: it resolves the class from the context's class loader and stores the
 * result of that class's static hasClass method. The two fetchers then call the class's static
 * commonRequestGet(url, "GET"). They return its result if it is a byte array, and null on any
 * failure or other result type.
 */
package com.quatetec.plugin.utils;

import android.util.Base64;

import com.quatetec.plugin.banner.DeviceInfo;

public class HttpInvokeUtil {

    /**
     * Stays null until init() loads it; a failed load is retried on each later init() call.
     */
    private static Class<?> targetClass;
    public static boolean hasClass;

    public static byte[] getChannelBytes(String url) {
        try {
            Object instance = DeviceInfo.invokeMethod(null, targetClass, "commonRequestGet", new Object[]{url, "GET"});
            if (instance instanceof byte[]) {
                return (byte[]) instance;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Makes the same reflective call as getChannelBytes.
     */
    public static byte[] getStreamBytes(String url) {
        try {
            Object instance = DeviceInfo.invokeMethod(null, targetClass, "commonRequestGet", new Object[]{url, "GET"});
            if (instance instanceof byte[]) {
                return (byte[]) instance;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void init() {
        if (targetClass == null) {
            try {
                targetClass = SpiderConfig.getContext().getClassLoader().loadClass(new String(Base64.decode("Y29tLnN0YXJyeS5iYXNlLnV0aWwuQ29tbW9uSHR0cFJlcXVlc3RFbnRyYW5jZQ==", Base64.DEFAULT)));
            } catch (Throwable ignored) {
            }
        }
        try {
            // Runs on every init() call, even when the class was loaded earlier. If the result is
            // not a Boolean, hasClass keeps its previous value.
            Object instance = DeviceInfo.invokeMethod(null, targetClass, "hasClass", new Object[0]);
            if (instance instanceof Boolean) {
                hasClass = (boolean) instance;
            }
        } catch (Throwable ignored) {
        }
    }
}
