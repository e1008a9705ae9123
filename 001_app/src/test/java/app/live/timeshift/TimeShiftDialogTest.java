package app.live.timeshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.player.LivePlayer;
import app.time.ServerClock;
import app.util.AppState;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import com.quatetec.starryskylive.ui.fragment.timeshift.seekbar.SeekView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import stub.server.LocalApiServer;

/** Time-shift from home's LEFT key: a seek plays the channel at that time; BACK twice returns to live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class TimeShiftDialogTest {

    @Test
    public void seekPlaysAtThatTimeAndBackTwiceReturnsToLive() throws Exception {
        LocalApiServer server = LocalServer.start();
        try {
            seekAndReturn();
        } finally {
            server.stop();
        }
    }

    private void seekAndReturn() {
        // Every stream plays, the shifted ones too; the plugin logs as in a debug build.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        AppState.liveEnabled = true;
        Tv tv = new Tv();
        tv.launch();
        for (int i = 0; i < 100 && !(tv.current() instanceof SSHomeActivity); i++) {
            tv.run(100);
        }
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
        for (int i = 0; i < 3; i++) {
            tv.key("DPAD_LEFT");
        }
        // Three steps of 10 s back: the bar's label and the plugin's shift time are that time.
        long chosen = seekView.progressToMillis(seekView.progress);
        long ago = ServerClock.getInstance().getServerTime() - chosen;
        assertTrue(ago >= 29000 && ago < 40000);
        tv.run(1000);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.contains("playTimeShift channelId:cctv1,playTime:" + chosen)));
        assertTrue(player.getElapsedTime() >= chosen);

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
}
