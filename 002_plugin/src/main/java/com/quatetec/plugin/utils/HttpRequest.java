/*
 * Each object makes one GET. The builder calls only record headers, timeouts and TLS options, and
 * prepare opens the HttpURLConnection once with whatever was recorded by then. The execute method
 * reads the whole answer into memory once; body, bytes and header all go through execute, so later
 * calls reuse the stored bytes and the same connection. I/O errors are rethrown as the unchecked
 * HttpRequestException, while TLS setup errors keep their checked types.
 */
package com.quatetec.plugin.utils;

import com.quatetec.plugin.utils.security.SslUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The plugin's HTTP GET builder over HttpURLConnection: set headers and timeouts, then read the
 * body, the bytes or a response header.
 */
public class HttpRequest {
    private final String url;
    private final boolean followRedirects;
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Both timeouts are in milliseconds, default to ten seconds, and take effect only if set
     * before the connection opens.
     */
    private int connectTimeout = 10_000;
    private int readTimeout = 10_000;
    private boolean trustAllCerts;
    private boolean trustAllHosts;
    /**
     * Created lazily by open and then kept, so options set after prepare or execute are ignored.
     */
    private HttpURLConnection connection;
    /**
     * Null until execute has read the answer. An empty body gives an empty array, not null.
     */
    private byte[] content;

    /** When set (the app's proxy block), requests bypass any system proxy. */
    private static volatile boolean noProxy;

    public static void setNoProxy(boolean block) {
        noProxy = block;
    }

    private HttpRequest(String url, boolean followRedirects) {
        this.url = url;
        this.followRedirects = followRedirects;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, true);
    }

    /**
     * Calls toString on the argument, so a null url throws here at once instead of when the
     * connection opens.
     */
    public static HttpRequest open(CharSequence url) {
        return new HttpRequest(url.toString(), true);
    }

    public static HttpRequest open(String url, boolean followRedirects) {
        return new HttpRequest(url, followRedirects);
    }

    public HttpRequest headers(Map<String, String> values) {
        if (values != null) {
            // Copies the entries. A later header with the same name replaces an earlier one, and
            // null keys or values are skipped when the connection opens.
            headers.putAll(values);
        }
        return this;
    }

    public HttpRequest userAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
        return this;
    }

    public HttpRequest connectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public HttpRequest readTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    /** Accepts any server certificate on an https connection. */
    public HttpRequest trustAllCerts() {
        this.trustAllCerts = true;
        return this;
    }

    /** Accepts any host name on an https connection. */
    public HttpRequest trustAllHosts() {
        this.trustAllHosts = true;
        return this;
    }

    /** Opens the connection with the headers and timeouts set so far. */
    public HttpRequest prepare() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        try {
            open();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    private void open() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        if (connection == null) {
            // The static noProxy flag is read when the connection opens, not when the request is
            // built.
            HttpURLConnection conn = (HttpURLConnection) (noProxy ? new URL(url).openConnection(java.net.Proxy.NO_PROXY) : new URL(url).openConnection());
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                if (trustAllCerts) {
                    // Each request gets a new TLS context, built from HttpHelper's trust managers
                    // with the default key managers and random source.
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, HttpHelper.trustAllManagers, null);
                    https.setSSLSocketFactory(context.getSocketFactory());
                } else {
                    SslUtils.applyTlsSocketFactory(https);
                }
                if (trustAllHosts) {
                    https.setHostnameVerifier(HttpHelper.allowAllHostnames);
                }
            }
            // Follows the flag given at creation, which is true for get and for
            // open(CharSequence).
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection = conn;
        }
    }

    /** Sends the request and reads the whole answer. */
    public HttpRequest execute() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        prepare();
        // The content field guards against a second read. Once content is filled, execute only
        // re-runs prepare, which does nothing when the connection is already open.
        if (content == null) try {
            // A status of 400 or above reads the error stream, so a failed request still returns
            // its body instead of throwing. A null error stream leaves the content empty.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // Closed even when a read fails partway. The exception then leaves content
                    // null, so the partial bytes are dropped.
                    CodecUtils.closeQuietly(in);
                }
            }
            content = out.toByteArray();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public byte[] bytes() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        return execute().content;
    }

    public String body() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        // Decodes as UTF-8 whatever charset the response declares.
        return new String(bytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    public String header(String name) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        execute();
        // Read after execute so the response has arrived. A header that is absent gives null.
        return connection.getHeaderField(name);
    }

    /** An I/O failure of the request. */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }
}
