/*
 * Wraps a plugin that is extracted to a file, loaded through PluginInvoker, and then driven by
 * named method calls such as crawl, setSource and stopPlay. load runs realLoadLib on a new thread
 * when called from the main thread, and inline otherwise. realLoadLib builds the invoker once
 * under a class-wide lock and then calls startUp. The invoker is static, so all instances in the
 * process share one plugin. Each public call logs and returns without effect, or returns "", until
 * loading has succeeded, and every plugin exception is caught and logged.
 */
package c.m.e.p2p;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import c.m.e.util.ThreadUtils;
import c.m.e.util.PluginInvoker;
import core.lib.tv.upgrade.UpgradeManager;
import lib.starry.base.codec.CodecUtils;

import java.io.File;

public class P2PServiceManager {

    /**
     * The class name is stored encoded and decoded once; it is handed to PluginInvoker together
     * with the plugin file.
     */
    public static final String PLUGIN_CLASS_NAME = CodecUtils.decode("Y29tLnZhY2kucDJwLnNwaWRlci5TcGlkZXJJbXBs");

    /**
     * Passed to the plugin in crawl and startUp, and used to locate and extract the plugin file.
     */
    public final Context context;

    public P2PServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Returns "" when there is no invoker, when TextUtils.isEmpty(link) holds, or when the
     * plugin call throws.
     */
    public String crawl(String link) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager crawl: invoker is null");
            return "";
        }
        if (TextUtils.isEmpty(link)) {
            Log.w("Plugin", "P2PServiceManager crawl: link is empty");
            return "";
        }
        try {
            // The plugin result is cast to String. A non-String result raises ClassCastException,
            // which the catch turns into "".
            return (String) invoker.invoke("crawl", context, link);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager crawl", t);
            return "";
        }
    }

    public void load() {
        // Keeps file extraction and class loading off the main thread. The caller returns before
        // loading finishes, so calls made right after may still find a null invoker.
        if (ThreadUtils.isMainThread()) {
            new Thread() {
                @Override
                public void run() {
                    runRealLoad(P2PServiceManager.this);
                }
            }.start();
        } else {
            realLoadLib();
        }
    }



    public void setTimeout(long seconds) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager setTimeout: invoker is null");
            return;
        }
        try {
            invoker.invoke("setTimeout", seconds);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager setTimeout", t);
        }
    }

    /**
     * Tells the spider which source to crawl from.
     */
    public void setSource(String source) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager setSource: invoker is null");
            return;
        }
        try {
            invoker.invoke("setSource", source);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager setSource", t);
        }
    }

    public void shutDown() {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager shutDown: invoker is null");
            return;
        }
        try {
            invoker.invoke("shutDown");
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager shutDown", t);
        }
    }

    public void stopPlay(String playUnit) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager stopPlay: invoker is null");
            return;
        }
        try {
            // A null or empty playUnit is sent as "", so the plugin always receives a non-null
            // string.
            invoker.invoke("stopPlay", TextUtils.isEmpty(playUnit) ? "" : playUnit);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager stopPlay", t);
        }
    }

    public static void runRealLoad(final P2PServiceManager manager){
        manager.realLoadLib();
    }

    public final void realLoadLib() {
        // Locks on the class rather than the instance, matching the static invoker, so two
        // managers cannot both build it.
        synchronized (P2PServiceManager.class) {
        // Loaded once per process: a second load (the other service's bind) keeps the invoker.
        if (invoker != null) {
            return;
        }
        try {
            UpgradeManager pluginLoader = UpgradeManager.getInstance();
            String libName = "vaci_pp";
            File jar = pluginLoader.getPluginFile(context, libName);
            // Extracts the plugin only when the file is missing; an existing file is reused as it
            // is.
            if (!jar.exists()) {
                pluginLoader.extractPlugin(context, jar, libName);
            }
            invoker = new PluginInvoker(context, PLUGIN_CLASS_NAME, jar);
        } catch (Throwable t) {
            Log.e("Plugin", "P2PServiceManager realLoadLib", t);
        }
        // Runs even when loading failed, and then startUp only logs that the invoker is null. The
        // early return above means later calls never repeat startUp.
        startUp();
        }
    }

    public final void startUp() {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager startUp: invoker is null");
            return;
        }
        try {
            invoker.invoke("startUp", context);
        } catch (Throwable t) {
            Log.e("Plugin", "P2PServiceManager startUp", t);
        }
    }

    /**
     * Being volatile, a value written inside the lock is seen by readers on other threads that
     * take no lock.
     */
    public static volatile PluginInvoker invoker;

}
