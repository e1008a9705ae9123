package com.quatetec.tvsdk.p2p;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.p2p.IP2PSpider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two P2P services share one engine: the second bind loads nothing more and keeps the process. */
@RunWith(RobolectricTestRunner.class)
public class P2PServiceTest {
    @Test
    public void bothServicesBoundResolveLinksThroughTheP2PJar() throws Exception {
        IP2PSpider spider = (IP2PSpider) Robolectric.buildService(P2PService.class).create().get().onBind(new Intent());
        for (int i = 0; i < 500 && spider.query("p2p://tb_1").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Bound off the main thread, the second service loads on the binding thread: done once join returns.
        P2PServiceCompat service = Robolectric.buildService(P2PServiceCompat.class).create().get();
        IP2PSpider[] compat = new IP2PSpider[1];
        Thread bind = new Thread(() -> compat[0] = (IP2PSpider) service.onBind(new Intent()));
        bind.start();
        bind.join();
        spider.setSource("tb");
        assertEquals("p2p://tb_1", spider.query("p2p://tb_1"));
        assertEquals("p2p://tb_1", compat[0].query("p2p://tb_1"));
    }
}
