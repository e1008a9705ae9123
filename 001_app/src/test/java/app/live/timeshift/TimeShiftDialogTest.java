package app.live.timeshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.player.LivePlayer;
import app.util.AppState;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import com.quatetec.starryskylive.ui.fragment.timeshift.seekbar.SeekView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Time-shift from home's LEFT key: a seek step plays the channel at that time; BACK twice returns to live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class TimeShiftDialogTest {

    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void seekPlaysAtThatTimeAndBackTwiceReturnsToLive() {
        // The plugin logs as in a debug build.
        AppState.liveEnabled = true;
        Tv tv = new Tv();
        tv.launch();
        tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 10000);
        SSHomeActivity home = (SSHomeActivity) tv.current();
        tv.run(1000);
        LivePlayer player = SSHomeActivity.getPlayerController();
        assertEquals(0, player.getElapsedTime());

        tv.key("DPAD_LEFT");
        tv.run(1000);
        TimeShiftDialog dialog = home.timeshiftFragment;
        tv.key("DPAD_DOWN");
        SeekView seekView = dialog.seekBar.seekView;
        assertTrue(seekView.isFocused());
        long live = seekView.progressToMillis(seekView.progress);
        tv.key("DPAD_LEFT");
        // A step of 10 s back from live: the bar's label and the plugin's shift time are that time.
        long chosen = seekView.progressToMillis(seekView.progress);
        assertTrue(live - chosen + " ms back", live - chosen >= 5000 && live - chosen <= 10000);
        tv.run(1000);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.contains("playTimeShift channelId:cctv1,playTime:" + chosen)));
        assertTrue(player.getElapsedTime() >= chosen);
        // The play start reloads the panel; the seek bar keeps the focus for the next step.
        assertTrue(seekView.isFocused());

        tv.key("DPAD_UP");
        tv.key("BACK");
        assertEquals("回看中", dialog.binding.centerTipText.getText().toString());
        tv.run(2100);
        assertFalse(dialog.isAdded());
        tv.key("BACK");
        assertEquals("再按一次退出回到直播", ShadowToast.getTextOfLatestToast());
        assertTrue(player.getElapsedTime() > 0);
        tv.key("BACK");
        assertEquals("已回到直播", ShadowToast.getTextOfLatestToast());
        assertEquals(0, player.getElapsedTime());
    }

    /** The shift time of the plugin's latest start, from its log. */
    private static long lastShiftTime() {
        String msg = ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(m -> m != null && m.contains(",mPlayTsTime: ")).reduce((a, b) -> b).get();
        return Long.parseLong(msg.substring(msg.lastIndexOf(' ') + 1));
    }

    /** Home, its time-shift dialog open and playing 10 s back from live (the plugin logs as in a debug build). */
    private static SSHomeActivity shiftedBack(Tv tv) {
        AppState.liveEnabled = true;
        tv.launch();
        tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 10000);
        tv.run(1000);
        tv.key("DPAD_LEFT");
        tv.run(1000);
        tv.key("DPAD_DOWN");
        tv.key("DPAD_LEFT");
        tv.run(1000);
        return (SSHomeActivity) tv.current();
    }

    @Test
    public void lineSwitchAfterTheShiftedFileEndedKeepsThePosition() {
        Tv tv = new Tv();
        shiftedBack(tv);
        // The shifted file ends and plays on from where it stopped; a switch of line then keeps that time.
        PluginManager.onCompletion();
        tv.run(1000);
        long restarted = lastShiftTime();
        assertEquals(0, PluginManager.changeStreamByIndex(0));
        tv.run(1000);
        assertEquals(restarted, lastShiftTime());
    }

    @Test
    public void okOnThePauseTipResumesOnceWithoutTheBackToPlayToast() {
        Tv tv = new Tv();
        TimeShiftDialog dialog = shiftedBack(tv).timeshiftFragment;
        // OK on the seek bar pauses at the shifted time; BACK shows the pause tip, OK there resumes.
        tv.key("DPAD_CENTER");
        assertTrue(dialog.isPaused && dialog.savedPosition > 0);
        tv.key("BACK");
        ShadowLog.reset();
        ShadowToast.reset();
        tv.key("DPAD_CENTER");
        tv.run(1000);
        assertFalse(dialog.isAdded());
        assertFalse(ShadowToast.showedToast("返回播放"));
        assertEquals(1, ShadowLog.getLogs().stream().filter(
                log -> log.msg.contains("playTimeShift channelId:cctv1,playTime:" + dialog.savedPosition)).count());
    }
}
