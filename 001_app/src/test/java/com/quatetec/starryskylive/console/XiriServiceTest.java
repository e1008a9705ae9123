/*
 * Sends voice commands into the tvLiveListener of a XiriService that Robolectric builds, and
 * checks by the current channel's pid what home plays. The LocalServer rule serves the data and Tv
 * launches and runs the app. Tests either start home first through startHome or send a command
 * while the app isn't running, expecting the command itself to bring home up on that channel.
 */
package com.quatetec.starryskylive.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.xiri.AppService;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Voice commands as the Xiri assistant gives them to XiriService, which hands them to IntentService and its channel
 * commands, while home plays and before the app runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class XiriServiceTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();
    private AppService.ITVLiveListener voice;

    @Before
    public void setUp() {
        // The listener comes from a service built before any activity exists, which is what lets a
        // command arrive before the app runs.
        voice = Robolectric.buildService(XiriService.class).create().get().tvLiveListener;
    }

    private void startHome() {
        tv.launch();
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 40000));
        // Home starts on the channel played last.
        voice.onChangeChannel(1);
        assertTrue(plays("cctv1"));
        // Waits past the player's 300 ms repeat guard, so the test's own command right after this
        // isn't dropped.
        tv.run(350);
    }

    private boolean plays(String pid) {
        // Needs both home in front and the pid matching, within 40000 ms of run time.
        return tv.runUntil(() -> tv.current() instanceof SSHomeActivity
                && pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 40000);
    }

    @Test
    public void spokenNumberPlaysThatChannel() {
        startHome();
        voice.onChangeChannel(12);
        assertTrue(plays("cctv12"));
    }

    @Test
    public void spokenNumberStartsTheAppOnThatChannel() {
        voice.onChangeChannel(21);
        assertTrue(plays("hunan"));
    }

    @Test
    public void nextChannel() {
        startHome();
        voice.onNextChannel();
        assertTrue(plays("cctv2"));
    }

    @Test
    public void previousChannel() {
        startHome();
        voice.onChangeChannel(13);
        assertTrue(plays("cctv13"));
        tv.run(350);
        // Previous from cctv13 lands on cctv2, the list order (cctv1, cctv2, cctv13), not channel
        // number 12.
        voice.onPrevChannel();
        assertTrue(plays("cctv2"));
    }

    @Test
    public void spokenNameIsWrittenAsTheListNamesIt() {
        startHome();
        // The spoken "CCTV12" resolves to the entry the list names "CCTV-12".
        voice.onChangeChannel("CCTV12", "0");
        assertTrue(plays("cctv12"));
        assertEquals("CCTV-12", SSHomeActivity.getPlayerController().getCurrentChannel().getPName());
    }
}
