package com.quatetec.plugin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import api.live.Channel;
import app.player.LivePlayer;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.kklive.sun.WebEngine;
import com.quatetec.tvsdk.plugin.PluginManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stub.server.LocalApiServer;

/** The plugin's play controller as the app plays a channel: stream choice on a load timeout, web play-URL sniffing, stats. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayControllerTest {
    private LocalApiServer server;
    private LivePlayer player;
    private final List<ShadowMediaPlayer> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        new Tv();
        WebEngine.install();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger code = new AtomicInteger(1);
        PluginManager.init(app, false, false, "com.norrovex.base.player.LiveHost", (c, msg) -> code.set(c));
        waitFor(() -> code.get() == 0, 10000);
        player = new LivePlayer(app, new FrameLayout(app));
    }

    @After
    public void tearDown() {
        PluginManager.stopPlay();
        server.stop();
    }

    private static Channel.PinDao channel(String pid, String name) {
        return Channel.PinDao.newBuilder().setPid(pid).setPName(name).build();
    }

    @Test
    public void aWebPageChannelMovesOnFromAPageThatTimesOutAndPlaysTheStreamSniffedFromTheNext() {
        player.playInGroup(channel("webtv", "网页直播"), null);
        waitFor(player::isPlaying, 20000);
        assertEquals(1, PluginManager.getCurrentStreamIndex());
        assertEquals(DataSource.toDataSource(server.getBaseUrl() + "/files/live/hunan.m3u8"), created.get(created.size() - 1).getDataSource());
    }

    @Test
    public void theChannelPlayIsReportedWhenTheChannelChanges() {
        player.playInGroup(channel("cctv2", "CCTV-2 财经"), null);
        waitFor(player::isPlaying, 10000);
        player.playInGroup(channel("cctv13", "CCTV-13 新闻"), null);
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("event=Channel_play") && r.contains("channelId=cctv2")), 10000);
        String report = server.reports.stream().filter(r -> r.contains("event=Channel_play")).findFirst().get();
        assertTrue(report, report.contains("channelName=CCTV-2 财经"));
        assertTrue(report, report.contains("isSucess=true"));
        assertTrue(report, report.contains("cctv2_hd"));
    }

    /** Runs the main looper (and its clock) along with the plugin's threads until the condition holds. */
    private static void waitFor(BooleanSupplier condition, long ms) {
        for (int i = 0; i < ms / 10 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
