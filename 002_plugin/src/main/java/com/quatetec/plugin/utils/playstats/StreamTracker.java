/*
 * Keeps at most one PlaybackStats for the current play attempt in a process-wide singleton. It
 * fills that object with channel, source and device data and passes buffering, decoder and error
 * events to it. When the attempt ends, it sets the end reason, reports the object as a
 * "Stream_play" event and drops it. Device data is read once, when the singleton is built, into
 * DeviceInfo statics, and each new stats object copies it. Call setChannel and setSwitchMode
 * before start or restart so the attempt carries them. Call stop or reset before starting again,
 * because start discards the current stats without reporting it.
 */
package com.quatetec.plugin.utils.playstats;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import api.live.Stream;

import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.VersionCompat;

import java.util.Map;

public class StreamTracker {
    private static StreamTracker instance;
    private PlaybackStats stats;
    private String channelName = "";
    private String categoryName = "";
    private String categoryId = "";
    /**
     * Read by createStats, so a change affects only attempts created afterwards; mode 1 and 2 pick
     * their labels and any other value restores the default.
     */
    public static String sourceMode = "启播频道";

    public static void setSwitchMode(int mode) {
        if (mode == 1) {
            sourceMode = "手动换源";
        } else if (mode == 2) {
            sourceMode = "自动换源";
        } else {
            sourceMode = "启播频道";
        }
    }

    public void setErrorUrl(String sourceId, String errorUrl) {
        // Events for any source other than the current one are ignored, so a late error from an
        // abandoned source cannot mark the new one; TextUtils.equals treats two nulls as equal.
        if (stats != null && TextUtils.equals(stats.sourceId, sourceId)) {
            stats.errorUrl = errorUrl;
        }
    }

    public void setDecodeType(int decoder) {
        if (stats == null) return;
        String decodeType;
        // Both branches map 1 and 2 alike but differ on other codes: decoder 3 gets the
        // system-decode label in compat mode, while otherwise only 0 does and 3 keeps the initial
        // label.
        if (VersionCompat.isCompatVersion()) {
            if (decoder == 1) {
                decodeType = "DSJ硬解";
            } else if (decoder == 2) {
                decodeType = "DSJ软解";
            } else {
                decodeType = "系统解码";
            }
        } else {
            decodeType = "智能解码";
            if (decoder == 0) {
                decodeType = "系统解码";
            } else if (decoder == 1) {
                decodeType = "DSJ硬解";
            } else if (decoder == 2) {
                decodeType = "DSJ软解";
            }
        }
        stats.decodeType = decodeType;
    }

    public void onSourceChanged(String newSourceId) {
        if (stats != null) {
            stats.getClass();
        }
    }

    private StreamTracker(Context context) {
        this.channelName = "";
        this.categoryName = "";
        this.categoryId = "";
        this.stats = null;
        collectDeviceInfo(context);
    }

    private void collectDeviceInfo(Context context) {
        String netType;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                netType = "unknown";
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    netType = "unknown";
                } else {
                    // Network type 1 wins only while it is connected or connecting; otherwise the
                    // mobile type from TelephonyManager decides.
                    NetworkInfo wifiInfo = cm.getNetworkInfo(1);
                    NetworkInfo.State wifiState;
                    if (wifiInfo == null || (wifiState = wifiInfo.getState()) == null || !(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                        // Example: mobile type 20 gives 5g, 13 gives 4g, 2 gives 2g, 8 gives 3g,
                        // and any unlisted code gives unknown.
                        if (networkType != 20) {
                            if (networkType != 13) {
                                switch (networkType) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 7:
                                    case 11:
                                        netType = "2g";
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 14:
                                    case 15:
                                        netType = "3g";
                                        break;
                                    default:
                                        netType = "unknown";
                                        break;
                                }
                            } else {
                                netType = "4g";
                            }
                        } else {
                            netType = "5g";
                        }
                    } else {
                        netType = "wifi";
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during detection, including one from the telephony lookup, yields
            // unknown instead of failing construction.
            netType = "unknown";
        }
        DeviceInfo.netType = netType;
        DeviceInfo.operate = SpiderConfig.getIspName();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            DeviceInfo.memoryLeft = Formatter.formatFileSize(context, mi.availMem);
            DeviceInfo.memoryMax = DeviceInfo.getTotalMemory(context);
        } catch (Exception e) {
        }
        // If the memory lookup failed, the DeviceInfo memory fields keep their earlier values; the
        // disk fields work the same way below.
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                DeviceInfo.diskMax = Formatter.formatFileSize(context, statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                DeviceInfo.diskAvailable = Formatter.formatFileSize(context, statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
                return;
            }
            // Older APIs return int counts and sizes, so each is cast to long before multiplying;
            // 1,000,000 blocks of 4096 bytes is about 4.1 billion, beyond the int range.
            StatFs statFs2 = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            DeviceInfo.diskMax = Formatter.formatFileSize(context, ((long) statFs2.getBlockCount()) * ((long) statFs2.getBlockSize()));
            DeviceInfo.diskAvailable = Formatter.formatFileSize(context, ((long) statFs2.getAvailableBlocks()) * ((long) statFs2.getBlockSize()));
        } catch (Exception e2) {
        }
    }

    public static StreamTracker getInstance(Context context) {
        // Only the call that builds the instance uses its context; contexts passed by later
        // callers are ignored.
        if (instance == null) {
            synchronized (StreamTracker.class) {
                if (instance == null) {
                    instance = new StreamTracker(context);
                }
            }
        }
        return instance;
    }

    private void createStats(Context context) {
        // Copies the shared device values and switch mode, so later changes to them do not alter
        // an attempt already under way.
        String netType = DeviceInfo.netType;
        String operate = DeviceInfo.operate;
        String memMax = DeviceInfo.memoryMax;
        String memLeft = DeviceInfo.memoryLeft;
        String switchMode = sourceMode;
        PlaybackStats s = new PlaybackStats();
        s.triggerTime = SpiderConfig.getServerTimeMillis();
        s.memoryMax = memMax;
        s.memoryLeft = memLeft;
        s.netType = netType;
        s.operate = operate;
        s.changeSource = switchMode;
        this.stats = s;
    }

    public void setChannel(Map<String, String> channelInfo) {
        // channelName is cleared on every call, but categoryId and categoryName keep their earlier
        // values when the map lacks those keys.
        this.channelName = "";
        if (channelInfo != null && channelInfo.containsKey("channelName")) {
            this.channelName = channelInfo.get("channelName");
        }
        if (channelInfo != null && channelInfo.containsKey("categoryId")) {
            this.categoryId = channelInfo.get("categoryId");
        }
        if (channelInfo != null && channelInfo.containsKey("categoryName")) {
            this.categoryName = channelInfo.get("categoryName");
        }
    }

    public void restartStats(String url) {
        if (this.stats != null) {
            this.stats.switchReason = null;
            PlaybackStats playbackStats = this.stats;
            playbackStats.getClass();
            // Marks the attempt successful; after the first time, PlaybackStats.start leaves the
            // start time unchanged.
            this.stats.start();
        }
    }

    private void report() {
        if (this.stats != null) {
            try {
                Map<String, Object> data = this.stats.toMap();
                // An empty map is not sent, and any exception from converting or sending is
                // swallowed.
                if (!data.isEmpty()) {
                    SpiderConfig.reportEvent("Stream_play", data);
                }
            } catch (Exception e) {
            }
        }
    }

    public void endBuffering() {
        if (this.stats != null) {
            this.stats.endBuffering();
        }
    }

    private synchronized void finishStats(boolean isSwitch) {
        try {
            if (this.stats != null) {
                // A default reason is filled in only for an attempt that never started playing and
                // has no reason yet; isSwitch picks which of the two labels it gets.
                if (TextUtils.isEmpty(this.stats.switchReason) && !this.stats.succeeded) {
                    this.stats.switchReason = isSwitch ? "换台" : "退出应用";
                }
                report();
                // Clearing stats after the report makes a second finishStats or report call do
                // nothing.
                this.stats = null;
            }
        } catch (Exception e) {
        }
    }

    public void start(Context context, String channelId, Stream.Source sourceInfo) {
        this.stats = null;

        // Without a channel id and a source, stats stays null and every forwarded event and report
        // is a no-op until the next start.
        if (!TextUtils.isEmpty(channelId) && sourceInfo != null) {
            createStats(context);
            if (this.stats != null) {
                String channel = this.channelName;
                String cateName = this.categoryName;
                String cateId = this.categoryId;
                PlaybackStats playbackStats = this.stats;
                playbackStats.getClass();
                if (!TextUtils.isEmpty(channelId)) {
                    playbackStats.channelId = channelId;
                    playbackStats.channelName = channel;
                    playbackStats.streamRate = sourceInfo.getRate();
                    playbackStats.channelGroupName = cateName;
                    playbackStats.channelGroupId = cateId;
                    // setSource records sourceSetTime, which takes priority over the creation time
                    // as the startup baseline.
                    playbackStats.setSource(sourceInfo.getSourceId(), sourceInfo.getUrl());
                }
            }
        }
    }

    public synchronized void stop(String reason) {
        try {
            if (this.stats != null) {
                // A null reason is stored as "", which finishStats still treats as empty. So
                // stop(null) on an attempt that never played gets the isSwitch=true label, while
                // stop("timeout") keeps "timeout".
                if (TextUtils.isEmpty(reason)) {
                    this.stats.switchReason = "";
                } else {
                    this.stats.switchReason = reason;
                }
            }
            finishStats(true);
        } catch (Throwable th) {
        }
    }

    public void restart(Context context, String channelId, Stream.Source sourceInfo) {
        // Same steps as start: the current stats is dropped unreported and a fresh one is built
        // for the new source.
        this.stats = null;
        if (!TextUtils.isEmpty(channelId) && sourceInfo != null) {
            createStats(context);
            if (this.stats != null) {
                String channel = this.channelName;
                String cate = this.categoryName;
                String id = this.categoryId;
                PlaybackStats playbackStats = this.stats;
                playbackStats.getClass();
                if (!TextUtils.isEmpty(channelId)) {
                    playbackStats.channelId = channelId;
                    playbackStats.channelName = channel;
                    playbackStats.streamRate = sourceInfo.getRate();
                    playbackStats.channelGroupName = cate;
                    playbackStats.channelGroupId = id;
                    playbackStats.setSource(sourceInfo.getSourceId(), sourceInfo.getUrl());
                }

            }
        }
    }

    public void reset(String switchReason) {
        if (TextUtils.isEmpty(switchReason)) {
            // Reports the current attempt as a switch and leaves stats null.
            finishStats(true);
        } else {
            finishStats(true);
        }
        this.stats = null;
    }

    public void release() {
        // With isSwitch false, an attempt that never played and has no reason gets the other
        // default label.
        finishStats(false);
        report();
    }

    public void startBuffering() {
        if (this.stats != null) {
            this.stats.startBuffering();
        }
    }

}
