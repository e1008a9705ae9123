package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.StarrySkyLiveApplication;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy consent screen: agreeing goes on to the splash, and the start asks no more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class EquityActivityTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void consentAgreedOnceIsNotAskedAgain() {
        Tv tv = new Tv();
        tv.start(new Intent(RuntimeEnvironment.getApplication(), EquityActivity.class));
        tv.key("DPAD_DOWN");
        tv.key("DPAD_CENTER");
        tv.run(500);
        assertTrue(tv.current() instanceof SSSplashActivity);
        // Asked again, the start answers "no consent screen" at once, on its own thread, without the switch's fetch.
        AtomicBoolean agreed = new AtomicBoolean();
        Thread start = Thread.currentThread();
        StarrySkyLiveApplication.checkEquityAndFetch(RuntimeEnvironment.getApplication(),
                ask -> agreed.set(!ask && Thread.currentThread() == start));
        assertTrue(agreed.get());
    }
}
