package com.quatetec.plugin.utils.playstats;

import static org.junit.Assert.assertTrue;

import api.live.Stream;
import com.kklive.sun.LocalServer;
import com.quatetec.plugin.utils.SpiderConfig;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.LocalApiServer;

/** The channel play report that reaches the report path when a channel has played. */
@RunWith(RobolectricTestRunner.class)
public class PlayReporterTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        SpiderConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPlayedChannelIsReportedWithItsStream() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("channelName", "CCTV-1");
        params.put("categoryId", "g_cctv");
        String url = server.getBaseUrl() + "/files/live/cctv1.m3u8";
        Stream.Source source = Stream.Source.newBuilder().setSourceId("cctv1_hd").setUrl(url).setDefinition(2).build();
        PlayReporter reporter = PlayReporter.getInstance();
        reporter.setParams(params);
        reporter.setUrl("cctv1");
        reporter.addSource(source, 0);
        reporter.onPlayAddressSet(1, -1, -1, url);
        reporter.reportPlaySuccess(null, source);
        String report = null;
        for (int i = 0; i < 500 && report == null; i++) {
            Thread.sleep(10);
            for (String r : server.reports) {
                if (r.contains("event=Channel_play")) {
                    report = r;
                }
            }
        }
        assertTrue(String.valueOf(report), report.contains("channelId=cctv1"));
        assertTrue(report, report.contains("channelName=CCTV-1"));
        assertTrue(report, report.contains("channelgroupId=g_cctv"));
        assertTrue(report, report.contains("isSucess=true"));
        assertTrue(report, report.contains("cctv1_hd"));
    }
}
