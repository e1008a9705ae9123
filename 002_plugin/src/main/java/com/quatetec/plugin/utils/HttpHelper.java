/*
 * Fetches text over HTTP or HTTPS with fixed timeouts and optional gzip decoding, and builds
 * loopback URLs. httpGet opens its connection through openConnection. For HTTPS, openConnection
 * first installs a newly initialised TLS socket factory as the process-wide default, then
 * connects.
 */
package com.quatetec.plugin.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import com.quatetec.plugin.ssl.ProtocolFilterSocketFactory;
import com.quatetec.plugin.ssl.TrustAllHostnameVerifier;
import com.quatetec.plugin.ssl.TrustAllManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpHelper {

    /**
     * Static instances created once when the class loads and shared by all callers.
     */
    public static final HostnameVerifier allowAllHostnames = new TrustAllHostnameVerifier();
    public static final TrustManager[] trustAllManagers = new TrustManager[]{new TrustAllManager()};

    /**
     * Returns the body as one string, or "" when anything fails, because every Throwable is
     * caught. A null headers map throws inside the try block and so also yields "".
     */
    public static String httpGet(String url, Map<String, String> headers) {
        String result = "";
        InputStream input = null;
        GZIPInputStream gzinput = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;

        try {
            StringBuilder sb = new StringBuilder();
            conn = openConnection(url);
            // The connect and the read each wait at most 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");

            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
            conn.connect();

            String encoding = conn.getContentEncoding();
            input = conn.getInputStream();

            // Only an exact, lowercase "gzip" Content-Encoding is decompressed. The body is always
            // decoded as UTF-8.
            if (encoding != null && "gzip".equals(encoding)) {
                gzinput = new GZIPInputStream(input);
                reader = new BufferedReader(new InputStreamReader(gzinput, "UTF-8"));
            } else {
                reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            }

            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line);
            }

            input.close();
            conn.disconnect();
            result = sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the streams it wraps. The raw input is closed
            // directly only when no reader was built.
            CodecUtils.closeQuietly(reader != null ? reader : input);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @SuppressLint("TrulyRandom")
    public static HttpURLConnection openConnection(String address) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = new URL(address.trim());
        HttpURLConnection conn;
        // HTTPS gets its own branch; every other protocol opens a plain connection.
        if (!url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
            conn = (HttpURLConnection) url.openConnection();
        } else {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            // Below API 21 the factory is wrapped before it is installed. The default factory is
            // static, so it affects every HttpsURLConnection opened afterwards in the process.
            if (Build.VERSION.SDK_INT < 21) {
                HttpsURLConnection.setDefaultSSLSocketFactory(new ProtocolFilterSocketFactory(sc.getSocketFactory()));
            } else {
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            conn = (HttpsURLConnection) url.openConnection();
        }
        return conn;
    }

    public static String localServerUrl(int port) {
        return "http://127.0.0.1:" + port;
    }

}
