package c.m.e.util;

import android.content.Context;

import java.io.File;

/**
 * One class of an SDK jar, loaded once, whose static members are called by name.
 */
public class PluginInvoker {

    private final Class pluginClass;

    /**
     * @throws ClassNotFoundException when the jar can't be loaded or lacks the class
     */
    public PluginInvoker(Context context, String className, File jar) throws ClassNotFoundException {
        ClassLoader classLoader = DexClassLoaderFactory.create(context, jar);
        if (classLoader == null) {
            throw new ClassNotFoundException(className);
        }
        pluginClass = classLoader.loadClass(className);
    }

    public Object invoke(String name, Object... args) throws Throwable {
        return ReflectInvoker.invoke(null, pluginClass, name, args);
    }
}
