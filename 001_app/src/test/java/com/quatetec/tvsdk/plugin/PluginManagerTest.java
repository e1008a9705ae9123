/*
 * Starts the plugin through PluginManager.init with LiveHost as its host class, then plays
 * channels through PluginManager or through a LivePlayer attached to a FrameLayout, and checks
 * what the Robolectric media players receive. setUp starts the stub server, creates the Tv and
 * records every ShadowMediaPlayer in order, so the last one created is the one playing. The plugin
 * works on its own threads, so waitFor sleeps and advances the main looper in turns. Tests cover
 * the first stream, moving on after a failing stream, switching streams by index, a channel whose
 * streams all fail, web-page channels, and the Channel_play report.
 */
package com.quatetec.tvsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import api.live.Channel;
import app.player.LivePlayer;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.kklive.sun.WebEngine;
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

/** The plugin as the app joins it: started by PluginManager, playing through LiveHost into LivePlayer's view. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private LocalApiServer server;
    private LivePlayer player;
    /** Every media player the video view creates, in order. */
    private final List<ShadowMediaPlayer> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        new Tv(); // the TV whose player plays the local server's live files
        // Registered before any player exists, so no media player escapes the list.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        // 1 means no answer yet; init's callback replaces it with its code, and 0 means the plugin
        // started.
        AtomicInteger code = new AtomicInteger(1);
        PluginManager.init(app, false, false, "com.norrovex.base.player.LiveHost", (c, msg) -> code.set(c));
        waitFor(() -> code.get() != 1);
        assertEquals(0, code.get());
        player = new LivePlayer(app, new FrameLayout(app));
    }

    @After
    public void tearDown() {
        // Stops the plugin's playback before the server goes, so one test's stream doesn't run
        // into the next.
        PluginManager.stopPlay();
        server.stop();
    }

    @Test
    public void playsTheChannelsFirstStreamThroughLiveHost() {
        PluginManager.playChannel("cctv2");
        waitFor(player::isPlaying);
        assertPlaying("cctv2.m3u8");
    }

    @Test
    public void aFailingStreamGivesWayToTheNextAndTheMenuSwitchesStreams() {
        PluginManager.playChannel("cctv4");
        // Waits until a media player exists, so the 3000 ms wait below starts after the first
        // stream is tried.
        waitFor(() -> !created.isEmpty());
        // The error moves on at once, well before the 5 s load timeout would.
        waitFor(player::isPlaying, 3000);
        assertPlaying("cctv4.m3u8");
        // Index 1 is the stream after the failed first, index 0.
        assertEquals(1, PluginManager.getCurrentStreamIndex());

        // changeStreamByIndex returns 0 when it accepts the switch; it then creates a new media
        // player on the SD stream, which becomes last().
        assertEquals(0, PluginManager.changeStreamByIndex(2));
        waitFor(() -> last().getDataSource().equals(source("cctv4_sd.m3u8")) && last().isReallyPlaying());
        assertEquals(2, PluginManager.getCurrentStreamIndex());
    }

    @Test
    public void aChannelWhoseStreamsAllFailIsReportedInvalidToThePlayer() {
        PluginManager.playChannel("cctv7");
        // When every stream fails, the player gets a non-empty invalid reason and doesn't play.
        waitFor(() -> !player.getInvalidReason().isEmpty());
        assertEquals("当前频道信号源失效，请切换其他频道", player.getInvalidReason());
        assertFalse(player.isPlaying());
    }

    private void assertPlaying(String file) {
        assertEquals(source(file), last().getDataSource());
        assertTrue(last().isReallyPlaying());
    }

    private ShadowMediaPlayer last() {
        return created.get(created.size() - 1);
    }

    private DataSource source(String file) {
        return DataSource.toDataSource(server.getBaseUrl() + "/files/live/" + file);
    }

    private static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper along with the plugin's threads until the condition holds (ms of looper time at most). */
    private static void waitFor(BooleanSupplier condition, long ms) {
        // ms/10 rounds of a 10 ms sleep plus 10 ms of looper time; with 3000 that is 300 rounds,
        // 3000 ms of looper time.
        for (int i = 0; i < ms / 10 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption isn't lost.
                Thread.currentThread().interrupt();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        // Fails with "timed out" if the rounds ran out and the condition still doesn't hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aWebPageChannelMovesOnFromAPageThatTimesOutAndPlaysTheStreamSniffedFromTheNext() {
        WebEngine.install();
        // The webtv channel's first page times out, so the plugin moves to stream 1, whose page
        // yields hunan.m3u8.
        player.playInGroup(Channel.PinDao.newBuilder().setPid("webtv").setPName("网页直播").build(), null);
        waitFor(player::isPlaying, 20000);
        assertPlaying("hunan.m3u8");
        assertEquals(1, PluginManager.getCurrentStreamIndex());
    }

    @Test
    public void theChannelPlayIsReportedWhenTheChannelChanges() {
        player.playInGroup(Channel.PinDao.newBuilder().setPid("cctv2").setPName("CCTV-2 财经").build(), null);
        waitFor(player::isPlaying);
        // Changing channel is what sends the Channel_play report for the channel just left, cctv2.
        player.playInGroup(Channel.PinDao.newBuilder().setPid("cctv13").setPName("CCTV-13 新闻").build(), null);
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("event=Channel_play") && r.contains("channelId=cctv2")));
        String report = server.reports.stream().filter(r -> r.contains("event=Channel_play")).findFirst().get();
        assertTrue(report, report.contains("channelName=CCTV-2 财经"));
        assertTrue(report, report.contains("isSucess=true"));
        // The report names the stream that played, cctv2_hd, and gives the success flag as true.
        assertTrue(report, report.contains("cctv2_hd"));
    }
}
