/*
 * Loads a class from a given jar through a dex class loader and then reaches it only by
 * reflection, calling its static methods with a null receiver. loadJar must run first: it stores
 * the loaded class in epgClass. queryEpg, setDebugMode and setProxyBlocked each return early while
 * that field is null. Every reflective failure is caught and logged, so callers get an empty
 * string or a status code instead of an exception.
 */
package c.m.e.epg;

import android.content.Context;
import android.util.Log;

import c.m.e.util.DexClassLoaderFactory;
import lib.starry.base.codec.CodecUtils;
import c.m.e.util.ReflectInvoker;

import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;

/*
 Epg的jar包
 */
public class EpgJarInvoker {
    public static final String TAG = "a";
    /**
     * The class name is stored encoded and decoded once when the class initializes; loadJar passes
     * it to loadClass.
     */
    public static final String CLASS_NAME = CodecUtils.decode("Y29tLnZhY2kuZXBnLkVwZ0FkbWlu");
    /**
     * Stays null until loadClass succeeds. It is set before init is invoked, so it remains
     * non-null even if init then throws.
     */
    public Class epgClass;

    public String queryEpg(String name, String epgUrl) {
        TvSDKLogger.i(TAG, "getEpg mClazz====> " + epgClass);
        if (null == epgClass) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, epgClass, "getEpg", new Object[]{name, epgUrl});
        } catch (Throwable e) {
            TvSDKLogger.i(TAG, "getEpg exp:" + Log.getStackTraceString(e));
        }
        return "";
    }

    public int loadJar(Context cx, File jarFile) {
        if (jarFile != null && jarFile.exists()) {
            // -2 means the jar exists but the class could not be loaded or its init threw. It
            // becomes 0 only after init returns normally. -1 below means the file is null or
            // missing.
            int status = -2;
            ClassLoader classLoader = DexClassLoaderFactory.create(cx, jarFile);
            TvSDKLogger.i("EpgJarInvoker init classLoader:" + classLoader);
            if (classLoader != null) {
                try {
                    TvSDKLogger.i("EpgJarInvoker init  load class:" + CLASS_NAME);
                    epgClass = classLoader.loadClass(CLASS_NAME);
                    if (epgClass != null) {
                        // The plugin gets the Context through init before any other call reaches
                        // it.
                        ReflectInvoker.invoke(null, epgClass, "init", new Object[]{cx});
                        status = 0;
                    }
                    TvSDKLogger.i("EpgJarInvoker init clz:" + epgClass);
                } catch (Throwable throwable) {
                    TvSDKLogger.i("EpgJarInvoker init  load class exp:" + Log.getStackTraceString(throwable));
                }
            }
            return status;
        }
        return -1;
    }

    public void setDebugMode(boolean isInDebugMode) {
        if (null == epgClass) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, epgClass, "setDebug", new Object[]{isInDebugMode});
        } catch (Throwable throwable) {
            TvSDKLogger.e(TAG, "", throwable);
        }
    }

    public void setProxyBlocked(boolean isBlocked) {
        if (null == epgClass) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, epgClass, "setProxyBlock", new Object[]{isBlocked});
        } catch (Throwable throwable) {
            TvSDKLogger.e(TAG, "", throwable);
        }
    }
}
