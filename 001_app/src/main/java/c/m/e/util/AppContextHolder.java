package c.m.e.util;

import android.content.Context;

import app.base.AppContext;

/**
 * Holds the application context for SDK code that has none at hand.
 */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The context given to init, else the app's own AppContext.appContext.
     */
    public static Context getContext() {
        return context != null ? context : AppContext.appContext;
    }
}
