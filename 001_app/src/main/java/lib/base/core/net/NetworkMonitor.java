package lib.base.core.net;

import android.content.Context;

import app.util.NetworkUtils;

/**
 * Follows the network state while the home screen runs and tells its listener when the
 * connection comes or goes.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private Context context;
    private Listener listener;
    private boolean connected;

    /**
     * Told of each change of the connection state.
     */
    public interface Listener {
        void onNetworkChanged(boolean connected);
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        connected = NetworkUtils.isNetworkConnected(this.context);
    }

    /**
     * Called on each connectivity broadcast: checks the state and reports a change.
     */
    public synchronized void onNetworkChanged() {
        if (context == null) {
            return;
        }
        boolean now = NetworkUtils.isNetworkConnected(context);
        if (now != connected) {
            connected = now;
            if (listener != null) {
                listener.onNetworkChanged(now);
            }
        }
    }

    public synchronized void stop() {
        context = null;
        listener = null;
    }
}
