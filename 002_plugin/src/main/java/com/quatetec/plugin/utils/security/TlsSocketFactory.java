/*
 * Builds an SSLSocketFactory that wraps one created from the platform's default X509 trust
 * manager. Every SSL socket it creates is limited to TLSv1.1 and TLSv1.2. The constructor runs in
 * order: trust managers first, then the TLS context that receives them, then the delegate. Each
 * createSocket overload calls the delegate and passes the result through enableModernProtocols.
 * Cipher suite queries pass straight through.
 */
package com.quatetec.plugin.utils.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Filled once by initTrustManagers during construction, before the context is initialised with
     * it.
     */
    private TrustManager[] trustManagers;
    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        initTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. A null SecureRandom lets the
        // provider choose its default.
        sslContext.init(null, trustManagers, null);

        delegate = sslContext.getSocketFactory();
    }

    private void initTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        // init with a null KeyStore loads the system's default trusted certificate authorities.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // 系统证书
        trustManagerFactory.init((KeyStore) null);

        TrustManager[] tms = trustManagerFactory.getTrustManagers();

        // Verifying that the default trusted managers are X509TrustManager before proceeding.
        if (tms.length != 1 || !(tms[0] instanceof X509TrustManager)) {
            // Thrown unless the factory yields exactly one X509TrustManager. The constructor lets
            // this unchecked exception propagate to its caller.
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(tms));
        }

        trustManagers = tms;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket is restricted too, so a later connect on it still offers only the
        // listed protocols.
        return enableModernProtocols(delegate.createSocket());
    }

    @Override public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket, for example a proxy tunnel. autoClose decides
     * whether closing the SSL socket also closes s.
     */
    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        return enableModernProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override public Socket createSocket(String host, int port) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port));
    }

    @Override public Socket createSocket(String host, int port, InetAddress localHost,
                                         int localPort) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port));
    }

    @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                                         int localPort) throws IOException {
        return enableModernProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets come back unchanged. setEnabledProtocols replaces the whole enabled list, so
     * older protocols such as TLSv1 are switched off. It throws IllegalArgumentException if the
     * platform doesn't support a named protocol.
     */
    private Socket enableModernProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            // Enable TLSv1.1 and TLSv1.2
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }
}
