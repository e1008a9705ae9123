package lib.starry.base.util;

import android.content.Context;

/**
 * Holds the API host this process talks to, as given at start-up.
 */
public class HostManager {
    private static final HostManager instance = new HostManager();

    private Context context;
    private volatile String host;

    public static HostManager getInstance() {
        return instance;
    }

    public void init(Context context, String host) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
