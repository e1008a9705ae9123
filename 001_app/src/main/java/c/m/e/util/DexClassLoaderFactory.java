package c.m.e.util;

import android.content.Context;

import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Makes the class loader for an SDK jar. On this JVM host a jar of classes is loaded by a
 * URLClassLoader whose parent is the app's class loader, so the jar sees the app's classes.
 */
public class DexClassLoaderFactory {

    /**
     * Returns null when the loader can't be made.
     */
    public static ClassLoader create(Context context, File jarFile) {
        try {
            ClassLoader parent = context != null ? context.getClassLoader() : DexClassLoaderFactory.class.getClassLoader();
            return new URLClassLoader(new URL[]{jarFile.toURI().toURL()}, parent);
        } catch (Throwable e) {
            TvSDKLogger.e("DexClassLoaderFactory create", e);
            return null;
        }
    }
}
