/*
 * Launches the app as the TV launcher would and follows it from the splash to home. Each test
 * starts its own stub server and stops it after. The first test checks that the splash shows its
 * progress view, that home comes up on cctv1, and that playback starts and the loading view goes;
 * the second makes the server offer a newer app version and checks that the upgrade dialog holds
 * the splash until it is closed.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.maincontent2.UpgradeDialog;
import com.kklive.sun.LocalServer;
import com.kklive.sun.R;
import com.kklive.sun.Tv;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.LocalApiServer;

/** The start as the TV runs it: the launcher opens the splash, whose start-up tasks open home on the start channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SSSplashActivityTest {
    private LocalApiServer server;
    private final Tv tv = new Tv();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The upgrade dialog is a support fragment, so it is looked for among the fragment manager's
     * fragments and not in the views.
     */
    private static boolean upgradeShown(Activity activity) {
        return activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof UpgradeDialog);
    }

    @Test
    public void launcherShowsTheSplashThenHomePlaysTheStartChannel() {
        Activity splash = tv.launch();
        assertTrue(splash instanceof SSSplashActivity);
        // The progress view is visible right after launch, before any start-up task finishes.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_pregress).getVisibility());
        // Home follows the start ad (5 s).
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 20000));
        assertEquals("cctv1", SSHomeActivity.getPlayerController().getCurrentChannel().getPid());
        // The plugin plays its first stream; the playing event reaches the player and the loading view goes.
        assertTrue(tv.runUntil(() -> SSHomeActivity.getPlayerController().isPlaying(), 10000));
        // The loading view's id must no longer appear in the screen dump once the player reports
        // it plays.
        assertFalse(tv.screen().contains("play_loading_channel"));
    }

    @Test
    public void aHigherVersionShowsTheUpgradeDialogAndClosingItGoesOnToHome() {
        // Version code 100000 on the server is higher than the app's, which makes the splash show
        // the upgrade dialog.
        server.appUpgrade = server.appUpgrade.toBuilder().setVersionCode(100000).build();
        tv.launch();
        assertTrue(tv.runUntil(() -> upgradeShown(tv.current()), 20000));
        // While the dialog shows, the splash stays in front and home doesn't open.
        assertTrue(tv.current() instanceof SSSplashActivity);
        // RIGHT then OK closes the dialog, after which the splash goes on to home.
        tv.key("DPAD_RIGHT");
        tv.key("DPAD_CENTER");
        assertTrue(tv.runUntil(() -> tv.current() instanceof SSHomeActivity, 20000));
    }
}
