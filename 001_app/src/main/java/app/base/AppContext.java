/*
 * Holds one static Context for code that is given none of its own.
 */
package app.base;

import android.content.Context;

/**
 * App上下文
 */
public class AppContext {
    public static Context appContext;
}
