/*
 * Sends the voice helper's "voicehelp.tvlive.event" broadcast to a running home and checks which
 * channel then plays. The "action" extra picks how the channel is named: 3 with a channelNum, 2
 * with a channelCode. startHome launches home and dials 0001 so each test starts from cctv1.
 */
package com.quatetec.starryskylive.thridaccess;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice helper's broadcast "voicehelp.tvlive.event" while home plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class XiaoJiuReceiverTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();

    @Before
    public void startHome() {
        tv.launchHome();
        // Home starts on the channel played last; four digits play number 1 at once.
        for (String digit : new String[] {"0", "0", "0", "1"}) {
            tv.key(digit);
        }
        assertTrue(plays("cctv1"));
    }

    private boolean plays(String pid) {
        // Polls up to 20000 ms and, unlike other tests, only checks the pid, since home is already
        // in front.
        return tv.runUntil(() -> pid.equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 20000);
    }

    @Test
    public void channelNumberPlaysThatChannel() {
        // Action 3 with number 12 should land on cctv12.
        tv.broadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 3).putExtra("channelNum", 12));
        assertTrue(plays("cctv12"));
    }

    @Test
    public void channelCodeOfTheDefaultMapPlaysThatChannel() {
        // Action 2 with the code "hunan" resolves through the default map to the channel of that
        // pid.
        tv.broadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 2).putExtra("channelCode", "hunan"));
        assertTrue(plays("hunan"));
    }
}
