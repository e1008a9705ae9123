/*
 * Covers bookings: one made two seconds ahead fires its alarm, home shows the reminder with the
 * programme's name, the booking is no longer held, and OK on the reminder plays the booked
 * channel. A second test seeds the appointments preferences with a booking that already started,
 * stored as Base64 of a serialised ProgramChannel, and checks that init drops it, leaving no alarm
 * and an empty stored string.
 */
package app.player.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.util.Base64;
import api.live.Channel;
import api.live.ProgramOuterClass;
import app.appointment.dialog.AppointmentReminderDialog;
import app.base.core.channel.ChannelRepository;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookings: the alarm at a booked programme's start shows home's reminder, whose OK plays that channel. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentManagerTest {
    /**
     * Starts the local server around each test.
     */
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A 30-minute programme, 1800 s, from the given epoch second; both tests compare bookings by a
     * programme built this same way.
     */
    private static ProgramOuterClass.Program programAt(long startSec) {
        return ProgramOuterClass.Program.newBuilder().setName("中国蓝剧场").setStart(startSec).setEnd(startSec + 1800).build();
    }

    @Test
    public void theReminderFiresAndOkPlaysTheChannel() {
        Tv tv = new Tv();
        tv.launch();
        tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 10000);
        SSHomeActivity home = (SSHomeActivity) tv.current();
        tv.run(500);
        Channel.PinDao channel = ChannelRepository.getInstance().findById("zhejiang");
        // Two seconds ahead, in epoch seconds as the programme's start field takes them.
        long start = System.currentTimeMillis() / 1000L + 2;
        // The toggle adds the new booking, which the assertion expects to return true.
        assertTrue(AppointmentManager.getInstance().toggle(channel.getPid(), channel.getBuildId(), programAt(start)));
        tv.run(100);
        // 100 ms later the start is still ahead, so no reminder is shown yet.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(AppointmentReminderDialog.TAG));

        // 2.5 s more pass the start, so the alarm fires and the reminder appears.
        tv.run(2500);
        AppointmentReminderDialog reminder =
                (AppointmentReminderDialog) home.getSupportFragmentManager().findFragmentByTag(AppointmentReminderDialog.TAG);
        assertEquals("您预约的中国蓝剧场即将开始，是否前往观看？", reminder.binding.appointmentTitle.getText().toString());
        // The fired booking is removed, so the same programme is no longer booked.
        assertFalse(AppointmentManager.getInstance().isBookedFor(channel.getPid(), channel.getBuildId(), programAt(start)));
        tv.key("DPAD_CENTER");
        assertFalse(reminder.isAdded());
        assertEquals("zhejiang", SSHomeActivity.getPlayerController().getCurrentChannel().getPid());
    }

    @Test
    public void anOutdatedBookingIsDroppedAtStartWithoutAnAlarm() {
        // A programme that started a minute before now.
        ProgramOuterClass.ProgramChannel past = ProgramOuterClass.ProgramChannel.newBuilder()
                .setChannelID("zhejiang").setProgram(programAt(System.currentTimeMillis() / 1000L - 60)).build();
        // Seeded as the store init reads: Base64 without line breaks of the ProgramChannel bytes,
        // committed synchronously before init runs.
        app.getSharedPreferences("appointments", 0).edit()
                .putString("bookings", Base64.encodeToString(past.toByteArray(), Base64.NO_WRAP)).commit();
        AppointmentManager.init(app);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // Dropping leaves an empty string, not a missing key, which would read as null here.
        assertEquals("", app.getSharedPreferences("appointments", 0).getString("bookings", null));
    }
}
