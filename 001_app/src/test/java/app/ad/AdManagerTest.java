/*
 * Drives the app from launch through the splash to the home screen, checks that the splash ad
 * container receives an ImageView, then shows the "ad_jump" pop-up from the loaded ad list and
 * checks that confirming it switches playback to channel "cctv2".
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import api.live.Advertisement;
import app.ad2.AdDialogFragment;
import app.dialog.DialogManager;
import com.kklive.sun.LocalServer;
import com.kklive.sun.R;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start's ads from the data set: the app's own splash ad when the ad SDK has none, then a pop-up ad's jump. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AdManagerTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void theSplashFallsBackToItsOwnAdAndAJumpAdPlaysItsChannel() {
        Tv tv = new Tv();
        Activity splash = tv.launch();
        ViewGroup container = splash.findViewById(R.id.splash_adcontainer);
        // Polls in up to 100 rounds of tv.run(50), 5000 in all, and stops as soon as the container
        // has a child.
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            tv.run(50);
        }
        assertTrue(container.getChildAt(0) instanceof ImageView);
        tv.run(1000);
        // The splash does not leave on its own during this run; the DPAD_RIGHT press that follows
        // is what brings up SSHomeActivity, and the cast below fails if it did not.
        assertFalse(tv.current() instanceof SSHomeActivity);
        tv.key("DPAD_RIGHT");
        tv.run(1000);
        SSHomeActivity home = (SSHomeActivity) tv.current();

        Advertisement.Ad jump = null;
        // Keeps the last ad whose code is "ad_jump"; if the list has none, jump stays null.
        for (Advertisement.Ad ad : AdManager.getInstance(home).adList) {
            jump = "ad_jump".equals(ad.getCode()) ? ad : jump;
        }
        DialogManager.show(new AdDialogFragment(jump, home), home.getSupportFragmentManager(), AdDialogFragment.TAG);
        tv.run(300);
        tv.key("DPAD_RIGHT");
        tv.run(300);
        assertEquals("cctv2", SSHomeActivity.getPlayerController().getCurrentChannel().getPid());
    }
}
