package app.util;

import android.text.TextUtils;

import app.time.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers in the device time zone: formatting, day starts, day-part ranges
 * ("HH:mm" or "HH:mm:ss") checked against the server clock.
 */
public class TimeUtil {

    /**
     * Formats epoch milliseconds with pattern, e.g. "yyyyMMdd" or "HH:mm".
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Clock time ("HH:mm") of epoch milliseconds.
     */
    public static String format(long timeMillis) {
        return format(timeMillis, "HH:mm");
    }

    /**
     * Day ("yyyyMMdd") of epoch milliseconds.
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, "yyyyMMdd");
    }

    /**
     * Epoch milliseconds of 00:00 on the day of timeMillis.
     */
    public static long getDayStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A stored time as milliseconds: a value below 10^11 is taken as seconds. Empty or unreadable
     * text gives 0.
     */
    public static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            long value = Long.parseLong(time.trim());
            return value < 100000000000L ? value * 1000L : value;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * True when the server's time of day lies in [start, end]; a range whose end is before its
     * start runs over midnight. A malformed time throws.
     */
    public static boolean isNowInRange(String start, String end) {
        int from = secondsOfDay(start);
        int to = secondsOfDay(end);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerClock.getInstance().getServerTime());
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        if (from <= to) {
            return now >= from && now <= to;
        }
        return now >= from || now <= to;
    }

    public static int secondsOfDay(String time) {
        String[] parts = time.trim().split(":");
        int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
        if (parts.length > 2) {
            seconds += Integer.parseInt(parts[2]);
        }
        return seconds;
    }
}
