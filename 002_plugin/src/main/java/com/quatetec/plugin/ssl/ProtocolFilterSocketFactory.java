/*
 * Wraps another SSLSocketFactory so that on every SSLSocket it creates, protocols whose names
 * contain "SSL" are disabled and the other supported protocols are enabled. Each createSocket
 * overload lets the delegate build the socket, then filters it only when the result is an
 * SSLSocket. Cipher-suite queries pass straight through to the delegate.
 */
package com.quatetec.plugin.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ProtocolFilterSocketFactory extends SSLSocketFactory {

    /**
     * All sockets come from this factory; the wrapper only adjusts their enabled protocols
     * afterwards.
     */
    private final SSLSocketFactory delegate;

    /**
     * Overwritten with the computed list each time a socket is filtered.
     */
    private String[] enabledProtocols = null;

    public ProtocolFilterSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the list from the socket's supported protocols rather than its enabled ones, so a
     * supported protocol that was off by default becomes enabled if its name lacks "SSL". Example:
     * supported [SSLv3, TLSv1, TLSv1.2] gives enabled [TLSv1, TLSv1.2].
     */
    private void filterProtocols(SSLSocket socket) {
        final List<String> enabledProtocols = new LinkedList<>();
        final String[] supportedProtocols = socket.getSupportedProtocols();
        for (String protocol : supportedProtocols) {
            // Upper-casing makes the match case-insensitive, so "SSLv3" and "sslv3" are both
            // dropped.
            if (!protocol.toUpperCase(Locale.getDefault()).contains("SSL")) {
                enabledProtocols.add(protocol);
            }
        }
        this.enabledProtocols = enabledProtocols.toArray(new String[enabledProtocols.size()]);
        socket.setEnabledProtocols(this.enabledProtocols);
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        // Plain sockets, if the delegate returns them, pass through unchanged.
        if (socket instanceof SSLSocket) {
            filterProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        final Socket socket = delegate.createSocket(host, port, localHost, localPort);
        if (socket instanceof SSLSocket) {
            filterProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            filterProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        final Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        if (socket instanceof SSLSocket) {
            filterProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        final Socket socket = delegate.createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            filterProtocols((SSLSocket) socket);
        }
        return socket;
    }
}
