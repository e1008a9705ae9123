/*
 * Reads device network identity and checks reachability. MAC addresses come from the eth0 or wlan0
 * interface, from WifiManager, or from the interface's sysfs address file read through a cat
 * process. Each source falls back to another when it gives nothing or 02:00:00:00:00:00, and
 * results are shown as uppercase hex without colons. getLocalIpAddress takes the first suitable
 * IPv4 address, and isNetworkConnected asks ConnectivityManager. pingHosts tries TCP connections
 * to host:port entries on a background task and reports one outcome to a listener.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.io.StreamUtils;
import common.task.BackgroundTask;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

public class NetworkUtils {
    /**
     * Each entry must be host:port with a single colon, because pingHosts splits on it and parses
     * the second part as the port.
     */
    public static final String[] PING_HOSTS = new String[]{
            "180.76.76.76:80",
            "119.29.29.29:80",
            "182.254.116.116:80",
            "8.8.8.8:53"
    };

    public static String formatMac(String address) {
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; an empty address gives "".
        return !BytesToHex.isEmpty(address) ? address.replace(":", "").toUpperCase() : "";

    }

    public static String getEthMacAddress() {
        String address = null;
        try {
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            if (eth0 != null) {
                address = BytesToHex.toHexString(eth0.getHardwareAddress(), ":");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // An empty result or 02:00:00:00:00:00 counts as no address, and the sysfs file is tried
        // instead; its first line is taken as read before formatting.
        if (BytesToHex.isEmpty(address) || "02:00:00:00:00:00".equals(address)) {
            Process process = null;
            LineNumberReader lnr = null;
            try {
                process = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
                lnr = new LineNumberReader(new InputStreamReader(process.getInputStream()));
                address = lnr.readLine();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                closeQuietly(lnr, process);
            }
        }

        return formatMac(address);
    }

    /**
     * 获取本机ip地址
     */
    public static String getLocalIpAddress() {
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    // 过滤掉127段的ip地址
                    if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress() && ia instanceof Inet4Address) {
                        // The first address that is IPv4, not loopback and not link-local wins, in
                        // interface enumeration order, so IPv6 addresses are skipped.
                        hostIp = ia.getHostAddress();
                        return hostIp;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only when no address qualified or the enumeration threw.
        return BytesToHex.orEmpty(hostIp);
    }

    public static String getDeviceMac(Context context) {
        String address;
        // The source depends on the API level. Below 23 it is WifiManager, falling back to the
        // shell read; at exactly 23 it is the shell read, falling back to the interface; above 23
        // it is the wlan0 interface alone.
        if (Build.VERSION.SDK_INT < 23) {
            address = NetworkUtils.getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT == 23) {
            address = NetworkUtils.getWlanMacFromShell();
        } else {
            address = NetworkUtils.getWlanMacAddress();
        }

        return formatMac(address);
    }

    public static String getWlanMacAddress() {
        String address = null;
        try {
            NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
            if (wlan0 != null) {
                address = BytesToHex.toHexString(wlan0.getHardwareAddress(), ":");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Null when there is no wlan0 interface or the lookup throws.
        return address;
    }

    public static String getWifiMacAddress(Context context) {
        String macAddress = null;
        try {
            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Falls back to getWlanMacFromShell, which may in turn fall back to getWlanMacAddress.
        if (BytesToHex.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            macAddress = getWlanMacFromShell();
        }

        return macAddress;
    }

    public static String getWlanMacFromShell() {
        String macAddress = null;
        Process process = null;
        LineNumberReader lnr = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            lnr = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            macAddress = lnr.readLine();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(lnr, process);
        }

        // Falls back to the interface lookup only; that lookup does not return to the shell.
        if (BytesToHex.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            macAddress = getWlanMacAddress();
        }

        return macAddress;
    }

    /**
     * Closes the reader and destroys the cat process so neither outlives the read; either may be
     * null.
     */
    private static void closeQuietly(LineNumberReader lnr, Process process) {
        StreamUtils.closeQuietly(lnr);
        if (process != null) {
            process.destroy();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Stays false when the service is missing, there is no active network, or the lookup
        // throws.
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                isConnected = networkInfo != null && networkInfo.isConnected();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    public static void pingHosts(final String[] hosts, final NetworkCheckListener listener) {
        // With no hosts, success is reported at once on the caller's thread, so a listener is
        // required in this case.
        if (hosts == null || hosts.length == 0) {
            listener.onNetworkSuccess();
            return;
        }

        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                // Hosts are tried in order with a 2000 ms connect timeout each, on the background
                // task's thread. The first connection reports success and stops the loop, and
                // error is reported only after the last host fails. With the four PING_HOSTS,
                // three failures and then a success give one onNetworkSuccess; four failures give
                // one onNetworkError.
                for (int i = 0; i < hosts.length; i++) {
                    String host = hosts[i];

                    String[] ary = host.split(":");
                    String hostName = ary[0];
                    int port = Integer.parseInt(ary[1]);

                    Socket socket = null;
                    try {
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(hostName, port), 2000);
                        if (listener != null) {
                            listener.onNetworkSuccess();
                        }

                        break;
                    } catch (Throwable e) {
                    } finally {
                        // Closes the socket whether or not it connected.
                        StreamUtils.closeQuietly(socket);
                    }

                    if (i >= hosts.length - 1) {
                        if (listener != null) {
                            listener.onNetworkError();
                        }
                    }
                }

                return null;
            }
        }.execute(new Void[0]);
    }

    public interface NetworkCheckListener {
        void onNetworkSuccess();

        void onNetworkError();
    }
}
