/*
 * Runs one named function from a JavaScript source with Rhino and returns its result as a string,
 * or null on any error.
 */
package com.norrovex.base.js;

import android.util.Log;

import app.util.LogUtils;

import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class JSEngineManager {
    private static final String TAG = JSEngineManager.class.getSimpleName() + "_tag";

    public JSEngineManager() {
    }

    public static String execStringJS(String script, String functionName, List<Object> list) {
        try {
            Context cx = Context.enter();
            // -1 selects Rhino's interpreter instead of generating JVM bytecode, which Android
            // cannot load.
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, null, 1, null);
            // If the name is missing or is not a function, the cast or call throws, and the method
            // logs and returns null. A null list also ends there.
            Function f = (Function)scope.get(functionName, scope);
            Object result;
            result = f.call(cx, scope, scope, list.toArray());
            if(result instanceof String) {
                return (String)result;
            }else if (result instanceof NativeJavaObject) {
                NativeJavaObject nativeJavaObject = (NativeJavaObject) result;
                return (String) nativeJavaObject.getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                NativeObject nativeObject = (NativeObject) result;
                return (String) nativeObject.getDefaultValue(String.class);
            } else {
                // Other values use toString, so a JS undefined comes back as "undefined". A JS
                // null throws here and gives null.
                return result.toString();
            }

        } catch (Throwable e) {
            LogUtils.info(TAG, "execStringJS exp:" + Log.getStackTraceString(e));
        } finally {
            Context.exit();
        }

        return null;
    }
}
