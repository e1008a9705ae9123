/*
 * Fetches per-channel program guides from EpgManager, decodes them and keeps them in memory per
 * channel and day. getPrograms and getProgramsForDate build a key from the channel's pid and a
 * yyyyMMdd day. They answer from programCache when the key is present, and otherwise call
 * loadPrograms, which base64-decodes and parses the reply and posts the result to the main thread.
 * Only non-empty guides are cached, so failed or empty loads are retried on the next request. The
 * static helpers pick the current program from a list by the server clock, comparing times in
 * seconds.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.channel.ChannelUtil;
import app.time.ServerClock;

import com.google.protobuf.InvalidProtocolBufferException;
import com.quatetec.tvsdk.epg.EpgLoaderCallback;
import com.quatetec.tvsdk.epg.EpgManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EpgCache {

    public static EpgCache instance = null;
    public CacheDb cacheDb = null;

    public String currentDate = "";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed "<pid>[SEPARATOR]<yyyyMMdd>" and filled in loadPrograms' success path.
     */
    public Map<String, ProgramOuterClass.Programs> programCache = new HashMap<>();

    public EpgCache() {
        currentDate = formatDate(ServerClock.getInstance().getServerTime());
    }

    public static String formatDate(long msTime) {
        // A new formatter is made per call and uses the default time zone, so the day boundary
        // follows the device's zone.
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date(msTime));
    }

    public static EpgCache getInstance() {
        if (instance == null) {
            synchronized (EpgCache.class) {
                if (instance == null) {
                    instance = new EpgCache();
                }
            }
        }

        return instance;
    }

    public static boolean isAiring(ProgramOuterClass.Program program) {
        if (program == null) {
            return false;
        }

        long currentTime = ServerClock.getInstance().getServerTime();
        // Program start and end are in seconds, so the millisecond clock is divided by 1000; the
        // end second itself is outside the program.
        long curTimeSecond = currentTime / 1000L;
        return curTimeSecond >= program.getStart() && curTimeSecond < program.getEnd();
    }

    public static boolean isSameProgram(ProgramOuterClass.Program p1, ProgramOuterClass.Program p2) {
        return p1 != null && p2 != null &&
                TextUtils.equals(p1.getName(), p2.getName())
                && p1.getStart() == p2.getStart() &&
                p1.getEnd() == p2.getEnd();
    }

    /**
     * Returns the first program whose half-open range [start, end) holds the time, so overlaps
     * resolve in list order. A time of 0 means now by the server clock. For example, at 1,000,500
     * ms (1000 s), a program ending at 1000 is skipped and one starting at 1000 matches.
     */
    public synchronized ProgramOuterClass.Program findCurrentProgram(ProgramOuterClass.Programs psList, long currentTimeMs) {
        if (psList == null || psList.getProgramsList() == null || psList.getProgramsList().isEmpty()) {
            return null;
        }

        long timeMs = currentTimeMs != 0L ? currentTimeMs
                : ServerClock.getInstance().getServerTime();
        long timeSecond = timeMs / 1000;
        ProgramOuterClass.Program current = null;
        for (ProgramOuterClass.Program p : psList.getProgramsList()) {
            if (p.getStart() <= timeSecond && p.getEnd() > timeSecond) {
                current = p;
                break;
            }
        }

        return current;
    }

    /**
     * Same key shape as buildKey, but the day comes from a millisecond time, where 0 means now.
     * Without a pid the key is just the day.
     */
    public String buildCacheKey(Channel.PinDao ch, long time) {
        if (time == 0L) {
            time = ServerClock.getInstance().getServerTime();
        }

        String date = formatDate(time);
        if (ch == null || TextUtils.isEmpty(ch.getPid())) {
            return date;
        }

        return ch.getPid() + "[SEPARATOR]" + date;
    }

    /**
     * Produces the same keys as buildCacheKey only when date is given in yyyyMMdd form.
     */
    public String buildKey(Channel.PinDao ch, String date) {
        if (ch == null || TextUtils.isEmpty(ch.getPid())) {
            return date;
        }

        return ch.getPid() + "[SEPARATOR]" + date;
    }

    public void initDb(Context context) {
        // Repeat calls keep the first database.
        if (cacheDb != null) {
            return;
        }

        cacheDb = new CacheDb(context, "PG_CD");
    }

    public void loadPrograms(
            final String pid,
            final String cacheId,
            final String date,
            final ProgramsCallback callback) {
        // An empty pid answers null at once, on the caller's thread, without a request.
        if (TextUtils.isEmpty(pid)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        EpgManager.getInstance().getEpg(pid, date, new EpgLoaderCallback() {
            @Override
            public void onFail(Throwable e) {
                // Every outcome from EpgManager is delivered on the main thread, and exceptions
                // thrown by the callback are swallowed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) callback.onResult(null);
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String epg) {
                try {
                    // Bad base64 throws into the outer catch, and bad protobuf leaves ps null;
                    // either way the callback receives null.
                    byte[] content = Base64.decode(epg, Base64.DEFAULT);
                    ProgramOuterClass.Programs ps = null;
                    try {
                        ps = ProgramOuterClass.Programs.parseFrom(content);
                    } catch (InvalidProtocolBufferException ignore) {
                    }

                    // Empty or unparsed results are still passed on, but they are not cached.
                    if (ps != null && ps.getProgramsList().size() > 0) {
                        programCache.put(cacheId, ps);
                    }

                    // Copied into an effectively final local so the Runnable can capture it.
                    ProgramOuterClass.Programs finalPs = ps;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (callback != null) callback.onResult(finalPs);
                            } catch (Throwable ignore) {
                            }
                        }
                    });
                } catch (Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (callback != null) callback.onResult(null);
                            } catch (Throwable ignore) {
                            }
                        }
                    });
                }
            }
        });


    }

    public void getPrograms(
            final Channel.PinDao channel,
            long queryTime,
            final ProgramsCallback callback) {
        if (channel == null || callback == null) {
            return;
        }

        // Excluded channels answer null without any lookup.
        if (ChannelUtil.isExcluded(channel)) {
            callback.onResult(null);
            return;
        }

        String pid = channel.getPid();
        if (queryTime == 0L) {
            queryTime = ServerClock.getInstance().getServerTime();
        }

        // Key and request date both come from the same queryTime, so they name the same day.
        String cacheId = buildCacheKey(channel, queryTime);
        if (TextUtils.isEmpty(pid)) {
            callback.onResult(null);
            return;
        }

        // A cache hit calls back at once on the caller's thread, unlike loads, which call back on
        // the main thread.
        if (programCache.containsKey(cacheId)) {
            callback.onResult(programCache.get(cacheId));
            return;
        }

        loadPrograms(pid, cacheId, formatDate(queryTime), callback);
    }

    public void getProgramsForDate(
            Channel.PinDao channel,
            String targetDate,
            ProgramsCallback callback) {

        if (channel == null || callback == null) {
            return;
        }

        if (ChannelUtil.isExcluded(channel)) {
            callback.onResult(null);
            return;
        }

        // Without a date, the lookup uses today by the server clock, through getPrograms.
        if (TextUtils.isEmpty(targetDate)) {
            getPrograms(channel, 0L, callback);
            return;
        }

        String pid = channel.getPid();
        if (TextUtils.isEmpty(pid)) {
            callback.onResult(null);
            return;
        }

        String cacheId = buildKey(channel, targetDate);
        if (programCache.containsKey(cacheId)) {
            callback.onResult(programCache.get(cacheId));
            return;
        }

        loadPrograms(pid, cacheId, targetDate, callback);
    }

    /**
     * psList is null when nothing could be loaded, and it may hold an empty list when a load
     * parsed but had no programs.
     */
    public interface ProgramsCallback {
        void onResult(ProgramOuterClass.Programs psList);
    }
}
