package com.quatetec.starryskylive.thridaccess;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.LocalApiServer;

/** The voice helper's broadcast "voicehelp.tvlive.event" while home plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class XiaoJiuReceiverTest {
    private LocalApiServer server;
    private final Tv tv = new Tv();

    @Before
    public void startHome() throws Exception {
        server = LocalServer.start();
        tv.launch();
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 40000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean plays(String pid) {
        return tv.runUntil(() -> pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 5000);
    }

    @Test
    public void channelNumberPlaysThatChannel() {
        tv.broadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 3).putExtra("channelNum", 12));
        assertTrue(plays("cctv12"));
    }

    @Test
    public void channelCodeOfTheDefaultMapPlaysThatChannel() {
        tv.broadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 2).putExtra("channelCode", "hunan"));
        assertTrue(plays("hunan"));
    }
}
