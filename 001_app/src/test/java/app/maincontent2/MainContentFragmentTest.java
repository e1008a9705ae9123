/*
 * Drives the channel-guide panel that OK opens on home with remote keys and checks its selections:
 * the group and channel it opens on, the group and province lists, programme clicks that play
 * live, start a time-shift or toggle a reminder, and long OK toggling a favourite. setUp starts
 * the local API server, makes every media source report one hour of length so shifted streams play
 * as well, launches to home and waits for a playing channel, then clears the splash ad so the
 * guide opens on the playing group. The helpers read the selected group id and channel name from
 * the panel's bindings.
 */
package app.maincontent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import api.live.Channel;
import app.ad.SplashAdStore;
import app.base.core.channel.ChannelGroupItem;
import app.time.ServerClock;
import app.util.AppState;
import app.util.ChannelListStore;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import stub.server.LocalApiServer;

/** The channel-guide panel that OK opens on home (the TV skin), driven by remote keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainContentFragmentTest {
    /**
     * Kept to stop in tearDown and to read its channel list in an assertion.
     */
    private LocalApiServer server;
    private Tv tv;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Every stream plays, the shifted ones too; the plugin logs as in a debug build.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        AppState.liveEnabled = true;
        tv = new Tv();
        tv.launch();
        // Up to 20 s are allowed for the launch, splash and the first channel to start.
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity
                && SSHomeActivity.playerController.getCurrentChannel() != null, 20000));
        // The first opening after the splash ad shows the member group; these tests open the guide as left.
        SplashAdStore.getInstance(tv.current()).clearSplashAd();
    }

    @After
    public void tearDown() {
        // Stops the server setUp started, one per test.
        server.stop();
    }

    private MainContentFragment panel() {
        // Home's playbackFragment field holds the guide; the cast takes it to be this panel.
        return (MainContentFragment) ((SSHomeActivity) tv.current()).playbackFragment;
    }

    private String group() {
        MainContentFragment panel = panel();
        // The group id of the item at the group grid's selected position.
        return ((ChannelGroupItem) panel.groupAdapter.getItem(panel.binding.typeGrid.getSelectedPosition())).getGroup().getGId();
    }

    private String channel() {
        return panel().binding.channelView.getSelectChannel().getPName();
    }

    private void keys(String... names) {
        for (String name : names) {
            tv.key(name);
        }
        // One 300 ms wait after the whole batch, so the keys of a batch are sent back to back.
        tv.run(300);
    }

    @Test
    public void opensOnThePlayingGroupAndListsTheChosenGroupOrProvince() {
        // A playChannel broadcast for hunan in g_ws makes these the playing channel and group
        // before the guide opens.
        Intent play = new Intent("playChannel").putExtra("channelId", "hunan").putExtra("categoryId", "g_ws");
        tv.broadcast(play.setPackage(tv.current().getPackageName()));
        keys("DPAD_CENTER");
        assertTrue(panel().isShowing());
        assertEquals("g_ws", group());
        assertEquals("湖南卫视", channel());
        // Focus starts on the channel list, so the next LEFT moves to the group grid.
        assertTrue(panel().binding.channelView.hasFocus());

        // LEFT to the groups, then two UPs from g_ws reach g_cctv.
        keys("DPAD_LEFT", "DPAD_UP", "DPAD_UP");
        assertEquals("g_cctv", group());
        // The listed count must equal the channel count of the first group in the server's list.
        assertEquals(server.channels(null).getGroups(0).getPsCount(), panel().binding.channelView.getItemSize());
        assertEquals("CCTV-1 综合", channel());

        // Three DOWNs from g_cctv reach the all-local group, which shows the province list and
        // lists the first province's channels.
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        assertEquals("ID_GROUP_alllocal", group());
        assertEquals(View.VISIBLE, panel().binding.regionContainer.getVisibility());
        String screen = tv.screen();
        assertTrue(screen, screen.contains("text='北京'") && screen.contains("text='上海'"));
        assertEquals("北京新闻", channel());
        // RIGHT moves into the province list and DOWN to the second province, whose first channel
        // is then selected.
        keys("DPAD_RIGHT", "DPAD_DOWN");
        assertEquals("上海新闻综合", channel());

        keys("BACK");
        assertFalse(panel().isShowing());
    }

    @Test
    public void programmeClickPlaysLiveCatchesUpOrTogglesTheReminder() {
        // Server time is fixed at 12:30 today, so which programmes are past, on air or to come
        // does not depend on when the test runs.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        ServerClock.getInstance().setServerTime(noon.getTimeInMillis());
        // OK opens the guide, DOWN selects the second channel and RIGHT moves to its programmes,
        // where the empty view shows it has none.
        keys("DPAD_CENTER", "DPAD_DOWN", "DPAD_RIGHT");
        assertEquals("CCTV-2 财经", channel());
        assertEquals(View.VISIBLE, panel().binding.programEmpty.getVisibility());

        // Back to the channel list, UP to the first channel and two RIGHTs into its programmes,
        // landing on the one named below.
        keys("DPAD_LEFT", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT");
        assertEquals("新闻30分", panel().binding.programView.getProgram().getName());
        // DOWN to the following programme: its OK books a reminder and a second OK cancels it,
        // each confirmed by a toast.
        keys("DPAD_DOWN", "DPAD_CENTER");
        assertEquals("预约成功~", ShadowToast.getTextOfLatestToast());
        keys("DPAD_CENTER");
        assertEquals("取消预约成功~", ShadowToast.getTextOfLatestToast());

        keys("DPAD_UP", "DPAD_UP");
        // Two UPs reach a programme that started before 12:30; its start in seconds is made
        // milliseconds to match the log line.
        long start = panel().binding.programView.getProgram().getStart() * 1000L;
        keys("DPAD_CENTER");
        assertFalse(panel().isShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.contains("playTimeShift channelId:cctv1,playTime:" + start)));
        // The elapsed time must lie within a minute after that start, so playback began at the
        // programme and not live.
        long at = SSHomeActivity.playerController.getElapsedTime();
        assertTrue("plays from " + at, at >= start && at < start + 60_000L);

        // Opened again, two RIGHTs and a DOWN land on the programme on air, whose OK plays live,
        // with elapsed time 0.
        keys("DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN");
        assertEquals("新闻30分", panel().binding.programView.getProgram().getName());
        keys("DPAD_CENTER");
        assertFalse(panel().isShowing());
        assertEquals(0, SSHomeActivity.playerController.getElapsedTime());
    }

    @Test
    public void longOkOnAChannelTogglesItsFavourite() {
        keys("DPAD_CENTER", "DPAD_DOWN");
        Channel.PinDao cctv2 = panel().binding.channelView.getSelectChannel();
        // The second argument makes a long press: one long OK adds the channel to the favourites
        // with the panel still open, a second removes it.
        tv.key("DPAD_CENTER", true);
        assertTrue(ChannelListStore.getInstance().isFavorite(cctv2));
        assertTrue(panel().isShowing());
        tv.key("DPAD_CENTER", true);
        assertFalse(ChannelListStore.getInstance().isFavorite(cctv2));
    }
}
