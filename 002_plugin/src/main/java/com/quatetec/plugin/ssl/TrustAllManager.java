/*
 * X509 trust manager that forwards issuer queries and client and server certificate checks to the
 * platform's default X509TrustManager. A chain therefore passes or throws CertificateException
 * exactly as it would under the system trust store.
 */
package com.quatetec.plugin.ssl;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
public class TrustAllManager implements TrustManager, X509TrustManager {

    // Loaded once per instance at construction, so any loading failure surfaces from the
    // constructor.
    private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

    // Initialising the factory with a null KeyStore selects the system default trust anchors, and
    // the first X509TrustManager returned is used.
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Setup failures are rethrown unchecked, and the absence of any X509 manager also
            // throws IllegalStateException below.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // delegate to the platform trust store
        platformTrustManager.checkClientTrusted(certs, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // delegate to the platform trust store
        platformTrustManager.checkServerTrusted(certs, authType);
    }
}
