package lib.starry.base.service;

import android.content.Context;

/**
 * Holds the application context that the app's background services are started with.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    private Context context;

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
