package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.StarrySkyLiveApplication;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stub.server.LocalApiServer;

/**
 * The privacy consent screen at the start with the switch on: it stays until 同意, which goes on to the splash and
 * home playing the start channel, and the start asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class EquityActivityTest {
    /** The local server with the example data, its privacy switch on for the app's key, before the app's process. */
    @BeforeClass
    public static void switchOn() throws Exception {
        new LocalApiServer(new File("stubs/data"), LocalServer.port("http://203.0.113.1")) {
            @Override
            public void sendFile(HttpExchange ex, String name) throws IOException {
                if (name.equals("app/consent.json")) {
                    send(ex, 200, "application/json", "{\"5\":1}".getBytes(StandardCharsets.UTF_8));
                } else {
                    super.sendFile(ex, name);
                }
            }
        }.start();
    }

    @Test
    public void consentWaitsForAgreementThenHomePlaysAndIsNotAskedAgain() {
        Tv tv = new Tv();
        tv.launch();
        tv.run(15000);
        assertTrue(tv.current() instanceof EquityActivity);
        tv.key("DPAD_DOWN");
        tv.key("DPAD_CENTER");
        tv.run(500);
        assertTrue(tv.current() instanceof SSSplashActivity);
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 20000));
        tv.run(2000);
        assertEquals("cctv1", SSHomeActivity.getPlayerController().getCurrentChannel().getPid());
        // Asked again, the start answers "no consent screen" at once, on its own thread, without the switch's fetch.
        AtomicBoolean agreed = new AtomicBoolean();
        Thread start = Thread.currentThread();
        StarrySkyLiveApplication.checkEquityAndFetch(RuntimeEnvironment.getApplication(),
                ask -> agreed.set(!ask && Thread.currentThread() == start));
        assertTrue(agreed.get());
    }
}
