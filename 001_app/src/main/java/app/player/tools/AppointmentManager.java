/*
 * Keeps programme bookings in an in-memory list, mirrors them into a PrefsStore as a comma-joined
 * string of Base64-encoded ProgramChannel bytes, and sets one wake-up alarm per booking. init must
 * run first: until load has set context and prefs, toggle only changes the list, and setAlarm,
 * cancelAlarm and save do nothing. A booking is identified by channel id, build id, programme
 * start and programme name. Every method that touches the list is synchronized on the single
 * shared instance.
 */
package app.player.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import api.live.ProgramOuterClass;

import app.time.ServerClock;

import c.m.e.prefs.PrefsStore;

import com.quatetec.starryskylive.receiver.AppointmentReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Programme bookings: each booked programme is kept in a PrefsStore and gets an alarm that fires
 * AppointmentReceiver ("ACTION_Appointment", extra "program" = Base64 of the ProgramChannel) at its start.
 */
public class AppointmentManager {

    private static final String PREFS = "appointments";
    private static final String KEY_BOOKINGS = "bookings";
    private static final String ACTION_APPOINTMENT = "ACTION_Appointment";

    private static final AppointmentManager instance = new AppointmentManager();

    private Context context;
    private PrefsStore prefs;
    private final List<ProgramOuterClass.ProgramChannel> bookings = new ArrayList<>();

    public static AppointmentManager getInstance() {
        return instance;
    }

    /** Reads the stored bookings, drops the past ones and sets the alarms of the others again. */
    public static void init(Context context) {
        instance.load(context.getApplicationContext());
    }

    /**
     * Rebuilding the list from the store here means bookings survive a restart, and their alarms
     * are set again.
     */
    private synchronized void load(Context ctx) {
        context = ctx;
        prefs = new PrefsStore(ctx, PREFS);
        bookings.clear();
        String stored = prefs.getString(KEY_BOOKINGS, "");
        long now = ServerClock.getInstance().getServerTime();
        // Base64 output never contains a comma, so splitting on commas gives back each entry; an
        // empty stored string yields no entries.
        for (String value : TextUtils.split(stored, ",")) {
            try {
                ProgramOuterClass.ProgramChannel pc =
                        ProgramOuterClass.ProgramChannel.parseFrom(Base64.decode(value, Base64.DEFAULT));
                // The programme start is in seconds and server time is in ms, hence the factor
                // 1000: a start of 100 is 100,000 ms and is kept only while server time is below
                // that.
                if (pc.getProgram().getStart() * 1000L > now) {
                    bookings.add(pc);
                    setAlarm(pc);
                }
            } catch (Exception ignored) {
            }
        }
        save();
    }

    public synchronized boolean isBookedFor(String pid, String buildId, ProgramOuterClass.Program program) {
        return indexOf(pid, buildId, program) >= 0;
    }

    /** Books the programme, or cancels its booking; true when a booking was added. */
    public synchronized boolean toggle(String pid, String buildId, ProgramOuterClass.Program program) {
        int index = indexOf(pid, buildId, program);
        if (index >= 0) {
            // The alarm is cancelled as well as the entry removed, so a cancelled booking does not
            // fire later.
            ProgramOuterClass.ProgramChannel removed = bookings.remove(index);
            cancelAlarm(removed);
            save();
            return false;
        }
        ProgramOuterClass.ProgramChannel pc = ProgramOuterClass.ProgramChannel.newBuilder()
                .setProgram(program)
                .setChannelID(pid == null ? "" : pid)
                .setChannelBId(buildId == null ? "" : buildId)
                .build();
        bookings.add(pc);
        setAlarm(pc);
        save();
        return true;
    }

    /** A booking's alarm fired: the booking is done. */
    public synchronized void handleAppointment(ProgramOuterClass.ProgramChannel pc) {
        if (pc == null) {
            return;
        }
        // The alarm has already fired, so only the entry is removed and no alarm is cancelled.
        int index = indexOf(pc.getChannelID(), pc.getChannelBId(), pc.getProgram());
        if (index >= 0) {
            bookings.remove(index);
            save();
        }
    }

    private int indexOf(String pid, String buildId, ProgramOuterClass.Program program) {
        if (program == null) {
            return -1;
        }
        for (int i = 0; i < bookings.size(); i++) {
            ProgramOuterClass.ProgramChannel pc = bookings.get(i);
            // A null pid or buildId is compared as "", the same form toggle stores, so a lookup
            // with null finds a booking made with null.
            if (TextUtils.equals(pc.getChannelID(), pid == null ? "" : pid)
                    && TextUtils.equals(pc.getChannelBId(), buildId == null ? "" : buildId)
                    && pc.getProgram().getStart() == program.getStart()
                    && TextUtils.equals(pc.getProgram().getName(), program.getName())) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        List<String> values = new ArrayList<>();
        for (ProgramOuterClass.ProgramChannel pc : bookings) {
            values.add(encode(pc));
        }
        prefs.putString(KEY_BOOKINGS, TextUtils.join(",", values));
    }

    private static String encode(ProgramOuterClass.ProgramChannel pc) {
        return Base64.encodeToString(pc.toByteArray(), Base64.NO_WRAP);
    }

    private PendingIntent alarmIntent(ProgramOuterClass.ProgramChannel pc) {
        String value = encode(pc);
        Intent intent = new Intent(ACTION_APPOINTMENT);
        intent.setClass(context, AppointmentReceiver.class);
        intent.putExtra("program", value);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is the hash of the encoded booking, so each booking gets its own
        // PendingIntent, and cancelAlarm rebuilds one that matches the one setAlarm used.
        return PendingIntent.getBroadcast(context, value.hashCode(), intent, flags);
    }

    private void setAlarm(ProgramOuterClass.ProgramChannel pc) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The programme's start is server time; the alarm counts in device time.
            long at = pc.getProgram().getStart() * 1000L - ServerClock.getInstance().getServerTime() + System.currentTimeMillis();
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, alarmIntent(pc));
        }
    }

    private void cancelAlarm(ProgramOuterClass.ProgramChannel pc) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(pc));
        }
    }
}
