package com.quatetec.plugin.decoder;

import static org.junit.Assert.assertEquals;

import com.kklive.sun.LocalServer;
import com.quatetec.plugin.decode.PlayerDecoderRules;
import com.quatetec.plugin.utils.SpiderConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.LocalApiServer;

/** The decoder chosen for this device (brand and model "robolectric") by the rules the CDN serves. */
@RunWith(RobolectricTestRunner.class)
public class DecoderManagerTest {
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
    public void decoderFollowsTheDeviceAndUrlRules() {
        PlayerDecoderRules.loadRules();
        DecoderManager decoders = new DecoderManager(RuntimeEnvironment.getApplication());
        String base = server.getBaseUrl() + "/files/live/";
        // the device's default rule: the hard decoder
        assertEquals(1, decoders.chooseDecoder("cctv1", -1, -1, base + "cctv1.m3u8"));
        // a URL rule: the system decoder
        assertEquals(0, decoders.chooseDecoder("cctv13", -1, -1, base + "cctv13.m3u8"));
        // the soft decoder is barred on this device: a forced soft decoder gives the next one
        assertEquals(0, decoders.chooseDecoder("cctv1", 2, -1, base + "cctv1.m3u8"));
        assertEquals(1, decoders.chooseDecoder("cctv1", 1, -1, base + "cctv1.m3u8"));
    }
}
