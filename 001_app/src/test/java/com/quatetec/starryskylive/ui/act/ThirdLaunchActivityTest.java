/*
 * Sends IntentService's change-channel-by-name intent, with a channel name and a caller package,
 * to the app and checks which channel home ends on. One test sends it to a running home, one to a
 * home launched straight, and one with the app not running, where the intent itself must bring
 * home up.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.console.IntentService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app starts a channel by name through ThirdLaunchActivity, with the app running and without. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ThirdLaunchActivityTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();

    private static Intent byName(String name) {
        // The "from" extra names the calling app.
        return new Intent(IntentService.changeChannelByNameAction).putExtra("channel_name", name)
                .putExtra("from", "com.other.app");
    }

    private boolean plays(String pid) {
        return tv.runUntil(() -> tv.current() instanceof SSHomeActivity
                && pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 40000);
    }

    @Test
    public void nameReachesTheRunningHome() {
        tv.launch();
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 40000));
        // The intent reaches the home already running and switches its channel.
        tv.start(byName("湖南卫视"));
        assertTrue(plays("hunan"));
    }

    @Test
    public void spokenNameFindsTheChannelItStandsFor() {
        tv.launchHome();
        // A full spoken name maps to the channel it stands for, here cctv13, as a short form later
        // maps to cctv1.
        tv.start(byName("中央电视台新闻频道"));
        assertTrue(plays("cctv13"));
        // home takes one command in 300 ms
        tv.run(300);
        tv.start(byName("中央一台"));
        assertTrue(plays("cctv1"));
    }

    @Test
    public void nameStartsTheAppOnThatChannel() {
        // No launch first: the intent alone starts the app on zhejiang.
        tv.start(byName("浙江卫视"));
        assertTrue(plays("zhejiang"));
    }
}
