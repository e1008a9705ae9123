// Stand-in for the outside EPG jar (asset vaci_epg, loaded by class name through EpgJarInvoker): answers from the local server's programmes path.
package vaci.epg;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * getEpg(channelId, yyyyMMdd) asks the programmes address (settings key "vaci_epg.url") for the
 * channel's day and answers Base64 of the serialized programme list, "" when there is none.
 */
public class EpgJar {

    private static String url;

    public static void init(Context context) {
        Properties settings = new Properties();
        String file = System.getProperty("kklive.settings");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            } catch (Exception ignored) {
                // no settings: no programmes
            }
        }
        url = settings.getProperty("vaci_epg.url");
    }

    public static String getEpg(String channelId, String date) throws Exception {
        if (url == null) {
            return "";
        }
        String query = Uri.parse(url).buildUpon()
                .appendQueryParameter("pid", channelId)
                .appendQueryParameter("date", date)
                .build().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(query).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return out.size() == 0 ? "" : Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            conn.disconnect();
        }
    }

    public static void setDebug(boolean debug) {
    }

    public static void setProxyBlock(boolean block) {
    }
}
