package core.lib.tv.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import api.app.Upgrade;

import app.api.JsonParser;
import app.util.Md5Util;

import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK jar file helper: finds each jar (vaci_plugin, vaci_epg, vaci_pp, vaci_tvcore) in the
 * app's files dir, extracts it there from the app's assets of the same name, and asks the server's
 * plugin-upgrade path about newer versions.
 */
public class UpgradeManager {

    private static final String PREFS = "sdk_jars";
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private boolean silent;
    private String baseApi;
    private Map<String, String> params = new HashMap<>();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setParams(String baseApi, Map<String, String> params) {
        this.baseApi = baseApi;
        if (params != null) {
            this.params = params;
        }
    }

    /**
     * The jar's place in the app's files dir; it may not exist yet.
     */
    public File getPluginFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    /**
     * Copies the asset of that name to the file; the installed version becomes 0 (the built-in one).
     */
    public boolean extractPlugin(Context context, File file, String name) {
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out);
        } catch (Exception e) {
            TvSDKLogger.e("UpgradeManager extract " + name, e);
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return false;
        }
        prefs(context).edit().putInt(name, 0).apply();
        return true;
    }

    /**
     * Version code of the installed jar (0 for the built-in asset or when none is installed).
     */
    public int getVersionCode(Context context, String name) {
        return prefs(context).getInt(name, 0);
    }

    /**
     * Asks the plugin-upgrade path for the jar's newest version. Returns null when there is none, and
     * installs a newer one that has a download address and whose jar matches its MD5.
     */
    public Upgrade.UpgradeInfo queryUpgrade(Context context, String name) {
        if (baseApi == null || baseApi.isEmpty()) {
            return null;
        }
        int current = getVersionCode(context, name);
        String url = Uri.parse(baseApi).buildUpon()
                .appendQueryParameter("name", name)
                .appendQueryParameter("versionCode", String.valueOf(current))
                .build().toString();
        try {
            byte[] body = get(url);
            if (body == null || body.length == 0) {
                return null;
            }
            Upgrade.UpgradeInfo info = JsonParser.parse(Upgrade.UpgradeInfo.class, body);
            if (info != null && info.getVersionCode() > current && !info.getDownloadUrl().isEmpty()) {
                install(context, name, info);
            }
            return info;
        } catch (Exception e) {
            if (!silent) {
                TvSDKLogger.e("UpgradeManager query " + name, e);
            }
            return null;
        }
    }

    private void install(Context context, String name, Upgrade.UpgradeInfo info) throws Exception {
        byte[] jar = get(info.getDownloadUrl());
        // A jar whose MD5 is not the one the answer gives is not installed.
        if (jar == null || jar.length == 0 || !info.getMd5().equalsIgnoreCase(Md5Util.md5Bytes(jar))) {
            return;
        }
        File file = getPluginFile(context, name);
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(jar);
        }
        if (tmp.renameTo(file)) {
            prefs(context).edit().putInt(name, info.getVersionCode()).apply();
        }
    }

    /**
     * Body of a 200 answer, else null.
     */
    private byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
