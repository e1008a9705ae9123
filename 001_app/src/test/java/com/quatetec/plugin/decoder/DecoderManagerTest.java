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
import org.robolectric.shadows.ShadowBuild;
import stub.server.LocalApiServer;

/** The decoder chosen for a device (brand TestBrand, model TestBox) by the rules the CDN serves. */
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
        ShadowBuild.setBrand("TestBrand");
        ShadowBuild.setModel("TestBox");
        PlayerDecoderRules.loadRules();
        DecoderManager decoders = new DecoderManager(RuntimeEnvironment.getApplication());
        String base = server.getBaseUrl() + "/files/live/";
        // the device's default rule: the system decoder
        assertEquals(0, decoders.chooseDecoder("cctv1", -1, -1, base + "cctv1.m3u8"));
        // a URL rule: the hard decoder
        assertEquals(1, decoders.chooseDecoder("cctv13", -1, -1, base + "cctv13.m3u8"));
        // the device is barred from the soft decoder: a forced soft decoder gives the next one
        assertEquals(0, decoders.chooseDecoder("cctv1", 2, -1, base + "cctv1.m3u8"));
        assertEquals(1, decoders.chooseDecoder("cctv1", 1, -1, base + "cctv1.m3u8"));
    }
}
