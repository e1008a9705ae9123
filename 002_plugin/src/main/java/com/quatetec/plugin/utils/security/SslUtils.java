/*
 * Sets up TLS for HTTPS connections according to the API level. Below 21, TlsSocketFactory becomes
 * both the process-wide default and the factory of the given connection. From 21 on, only the
 * process-wide default is replaced, and the passed connection keeps its own factory.
 */
package com.quatetec.plugin.utils.security;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SslUtils {
    public static void applyTlsSocketFactory(HttpsURLConnection conn)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        // A new default applies only to HttpsURLConnection instances created afterwards.
        if (Build.VERSION.SDK_INT < 21) {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            conn.setSSLSocketFactory(new TlsSocketFactory());
        } else {
            // Use the platform's default trust managers so certificate chains are validated
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
    }
}
