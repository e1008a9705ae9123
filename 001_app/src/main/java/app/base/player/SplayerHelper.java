package app.base.player;

import android.content.Context;

import app.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import splayer.SPlayerEngine;

/**
 * The app's access to the SPlayer engine, the local stream service that plays "Sce" addresses:
 * starts it, gives its port to the plugin, stops its streams.
 */
public class SplayerHelper {

    /**
     * Lets the engine fetch its own upgrade info through the app (UpgradeChecker.fetchPlayerUpgrade).
     */
    public interface UpgradeHook {
        JSONObject fetch(String url, Map<String, String> headers);
    }

    private static final SplayerHelper INSTANCE = new SplayerHelper();

    private final SPlayerEngine engine = new SPlayerEngine();

    public static SplayerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The engine's start options: app id, device id and market channel as JSON.
     */
    public static String buildConfig(String appId, String deviceId, String market) {
        JSONObject config = new JSONObject();
        try {
            config.put("appId", appId);
            config.put("deviceId", deviceId);
            config.put("market", market);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return config.toString();
    }

    /**
     * Starts the engine off the main thread; the listener gets its status.
     */
    public void init(final String config, final Context context, final String host,
                     final InitListener listener, final UpgradeHook upgradeHook) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long status = engine.init(config, context, host, upgradeHook);
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    public int getPort() {
        return engine.getPort();
    }

    public void stop(String url) {
        engine.stop(url);
    }

    public String getVersion() {
        return engine.getVersion();
    }
}
