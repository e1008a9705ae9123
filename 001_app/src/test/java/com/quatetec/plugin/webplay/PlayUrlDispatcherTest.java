package com.quatetec.plugin.webplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.kklive.sun.LocalServer;
import com.kklive.sun.WebEngine;
import com.quatetec.plugin.utils.SpiderConfig;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.LocalApiServer;

/** The play URL sniffed from a web page (htmlplay://). */
@RunWith(RobolectricTestRunner.class)
public class PlayUrlDispatcherTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        SpiderConfig.setContext(RuntimeEnvironment.getApplication());
        WebEngine.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePageStreamIsSniffedWithThePageAsReferer() throws Exception {
        String page = server.getBaseUrl() + "/files/web/hunan.html";
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<Map<String, String>> headers = new AtomicReference<>();
        // The lambda can't assign locals and may run off the test thread, so it stores into
        // AtomicReferences that the polling loop reads.
        new PlayUrlDispatcher().dispatch("htmlplay://" + page + "@@filterStr=.m3u8@@", (playUrl, playHeaders) -> {
            url.set(playUrl);
            headers.set(playHeaders);
        });
        for (int i = 0; i < 500 && url.get() == null; i++) {
            Thread.sleep(10);
            // idle runs only messages already due and doesn't move the looper clock, so this test
            // passes only if the stream is found without any timeout firing.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.getBaseUrl() + "/files/live/hunan.m3u8", url.get());
        // The page's own address is sent as the Referer for the stream.
        assertEquals(page, headers.get().get("Referer"));
    }

    @Test
    public void aPageWithFewerStreamsThanTheMatchCountStillTimesOut() throws Exception {
        String page = server.getBaseUrl() + "/files/web/hunan.html";
        AtomicReference<String> url = new AtomicReference<>();
        // matchTime=2 waits for two matching streams on a page that has one; timeout=1000 ends the
        // wait, and the test expects a URL anyway.
        new PlayUrlDispatcher().dispatch("htmlplay://" + page + "@@filterStr=.m3u8@matchTime=2@timeout=1000@@",
                (playUrl, playHeaders) -> url.set(playUrl));
        for (int i = 0; i < 500 && url.get() == null; i++) {
            Thread.sleep(10);
            // Each round advances the looper by 10 ms, so 500 rounds give 5000 ms of looper time,
            // enough for the 1000 ms timeout to fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(url.get());
    }

    @Test
    public void theMatchCountOfAnEarlierPageIsNotKept() throws Exception {
        AtomicReference<String> first = new AtomicReference<>();
        // blank.html with matchTime=2 and timeout=500: the first dispatch finishes only through
        // its timeout.
        new PlayUrlDispatcher().dispatch("htmlplay://" + server.getBaseUrl() + "/files/web/blank.html@@matchTime=2@timeout=500@@",
                (playUrl, playHeaders) -> first.set(playUrl));
        for (int i = 0; i < 500 && first.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        String page = server.getBaseUrl() + "/files/web/hunan.html";
        AtomicReference<String> url = new AtomicReference<>();
        // The second dispatch gives no matchTime and only idles the looper, so it can finish only
        // if the count of 2 from the first page was not kept.
        new PlayUrlDispatcher().dispatch("htmlplay://" + page + "@@filterStr=.m3u8@@", (playUrl, playHeaders) -> url.set(playUrl));
        for (int i = 0; i < 500 && url.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.getBaseUrl() + "/files/live/hunan.m3u8", url.get());
    }
}
