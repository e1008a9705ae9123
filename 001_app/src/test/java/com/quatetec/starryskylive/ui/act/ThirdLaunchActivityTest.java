package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.console.IntentService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.LocalApiServer;

/** Another app starts a channel by name through ThirdLaunchActivity, with the app running and without. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ThirdLaunchActivityTest {
    private LocalApiServer server;
    private final Tv tv = new Tv();
    private final Intent byName = new Intent(IntentService.changeChannelByNameAction)
            .putExtra("channel_name", "浙江卫视").putExtra("from", "com.other.app");

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean plays(String pid) {
        return tv.runUntil(() -> tv.current() instanceof SSHomeActivity
                && pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 40000);
    }

    @Test
    public void nameReachesTheRunningHome() {
        tv.launch();
        assertTrue(plays("cctv1"));
        tv.start(byName);
        assertTrue(plays("zhejiang"));
    }

    @Test
    public void nameStartsTheAppOnThatChannel() {
        tv.start(byName);
        assertTrue(plays("zhejiang"));
    }
}
