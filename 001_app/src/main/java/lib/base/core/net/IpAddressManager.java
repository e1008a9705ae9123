package lib.base.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Finds the box's address on the local network, shown (as text and QR code) on the self-built
 * channel pages so that a computer on the same network can reach the box.
 */
public class IpAddressManager {

    /** Told the local address once it is known. */
    public interface IpAddressCallback {
        void onIpAddress(String ipAddr);
    }

    private static volatile IpAddressManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Bumped by stop(), so an answer to an earlier request is dropped. */
    private volatile int generation;

    public static IpAddressManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IpAddressManager.class) {
                if (instance == null) {
                    instance = new IpAddressManager();
                }
            }
        }
        return instance;
    }

    /** Called at start-up: creates the manager. */
    public static void init(Context context) {
        getInstance(context);
    }

    /** Looks the address up again and hands it to the callback on the main thread. */
    public void requestIpAddress(final IpAddressCallback callback) {
        final int request = generation;
        new Thread(() -> {
            String found = findAddress();
            mainHandler.post(() -> {
                if (request == generation && callback != null) {
                    callback.onIpAddress(found);
                }
            });
        }, "ip-address").start();
    }

    /** The page was closed: pending answers are dropped. */
    public void stop() {
        generation++;
    }

    /** The first site-local IPv4 address of an interface that is up, else "127.0.0.1". */
    private static String findAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }
}
