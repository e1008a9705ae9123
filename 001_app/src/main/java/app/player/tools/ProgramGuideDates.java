/*
 * Builds the date tabs for the program guide: a server-supplied list when it parses, otherwise
 * seven days computed around the server clock. Each item carries a weekday label, a zero-padded
 * month-and-day label and the epoch millis for that day.
 */
package app.player.tools;

import app.time.ServerClock;
import app.ui.leanback.presenter.DateRowAdapter;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramGuideDates {
    public static List<DateRowAdapter.DateItem> getWeekDates() {
        List<DateRowAdapter.DateItem> dates = new ArrayList<>();
        long now = ServerClock.getInstance().getServerTime();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String[] weekNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日", "昨天", "今天"};

        // Three days back through three days ahead of today.
        for (int i = 0; i < 7; i++) {
            // Days step from the server's current instant, so each item keeps now's time of day:
            // i=0 is now minus three days and i=6 is now plus three days.
            long dateTime = now + (i - 3) * 24 * 60 * 60 * 1000L;
            calendar.setTimeInMillis(dateTime);
            int weekDay = calendar.get(7);

            String weekName;
            if (i == 2) {
                weekName = weekNames[7];
            } else if (i == 3) {
                weekName = weekNames[8];
            } else {
                // Field 7 is DAY_OF_WEEK (Sunday=1 to Saturday=7), so (weekDay + 5) % 7 maps
                // Monday (2) to index 0 and Sunday (1) to index 6, matching the Monday-first order
                // of weekNames.
                weekName = weekNames[(weekDay + 5) % 7];
            }

            // Field 2 is the zero-based MONTH and field 5 is DAY_OF_MONTH; March 7 gives the parts
            // 03 and 07.
            int month = calendar.get(2) + 1;
            String monthStr = month < 10 ? "0" + month : month + "";
            int day = calendar.get(5);
            String dayStr = day < 10 ? "0" + day : day + "";

            DateRowAdapter.DateItem item = new DateRowAdapter.DateItem(
                    weekName,
                    monthStr + "月" + dayStr + "日",
                    dateTime
            );
            dates.add(item);
        }

        return dates;
    }

    public static List<DateRowAdapter.DateItem> getProgramDates(String url) {
        List<DateRowAdapter.DateItem> items = null;

        try {
            String json = PluginManager.getProgramDateData(url);
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String week = obj.getString("week");
                String date = obj.getString("date");
                long time = obj.getLong("time");

                if (items == null) {
                    items = new ArrayList<>();
                }

                items.add(new DateRowAdapter.DateItem(week, date, time));
            }
        } catch (Throwable ignored) {
        }

        // A failure partway keeps the items parsed before it; only a null or empty result falls
        // back to the computed week.
        if (items == null || items.isEmpty()) {
            items = getWeekDates();
        }

        return items;
    }
}
