/*
 * Hostname verifier that defers every check to the platform default verifier, captured when the
 * class loads, so it accepts exactly what HttpsURLConnection's default would.
 */
package com.quatetec.plugin.ssl;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @SuppressLint({"BadHostnameVerifier"})
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
