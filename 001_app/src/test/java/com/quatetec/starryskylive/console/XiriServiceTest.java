package com.quatetec.starryskylive.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.xiri.AppService;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.LocalApiServer;

/**
 * Voice commands as the Xiri assistant gives them to XiriService, which hands them to IntentService and its channel
 * commands, while home plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class XiriServiceTest {
    private LocalApiServer server;
    private final Tv tv = new Tv();
    private AppService.ITVLiveListener voice;

    @Before
    public void startHome() throws Exception {
        server = LocalServer.start();
        tv.launch();
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 20000));
        voice = Robolectric.buildService(XiriService.class).create().get().tvLiveListener;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean plays(String pid) {
        return tv.runUntil(() -> pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 2000);
    }

    @Test
    public void spokenNumberPlaysThatChannel() {
        voice.onChangeChannel(12);
        assertTrue(plays("cctv12"));
    }

    @Test
    public void nextChannel() {
        voice.onNextChannel();
        assertTrue(plays("cctv2"));
    }

    @Test
    public void previousChannel() {
        voice.onChangeChannel(13);
        assertTrue(plays("cctv13"));
        tv.run(350);
        voice.onPrevChannel();
        assertTrue(plays("cctv2"));
    }

    @Test
    public void spokenNameIsWrittenAsTheListNamesIt() {
        voice.onChangeChannel("CCTV12", "0");
        assertTrue(plays("cctv12"));
        assertEquals("CCTV-12", SSHomeActivity.getPlayerController().getCurrentChannel().getPName());
    }
}
