package app.player.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.ui.dialog.TipDialogFragment;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tips timer: a minute after a channel starts the catch-up tip (channels with review only), two minutes the menu tip. */
@RunWith(RobolectricTestRunner.class)
public class TipTimerTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    /** Lets home's main thread run for the given seconds at once; the type of the tip then on screen, 0 for none. */
    private static int tipAfter(Tv tv, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        tv.run(50);
        Fragment tip = ((SSHomeActivity) tv.current()).getSupportFragmentManager().findFragmentByTag(TipDialogFragment.TAG);
        return tip == null ? 0 : tip.requireArguments().getInt("KEY_TYPE_COMMONDIALOG");
    }

    @Test
    public void theTipsComeAtTheirSecondsAndStartOverOnTheNextChannel() {
        Tv tv = new Tv();
        tv.launchHome();
        assertEquals(0, tipAfter(tv, 55));
        assertEquals(TipManager.TIP_TIMESHIFT, tipAfter(tv, 6));
        assertEquals(TipManager.TIP_MENU, tipAfter(tv, 60));
        assertEquals(0, tipAfter(tv, 5));

        // CCTV-13 has no review: a new build's slots start from its own playback, with the menu tip only.
        tv.key("1");
        tv.key("3");
        assertTrue(tv.runUntil(() -> "cctv13".equals(SSHomeActivity.getPlayerController().getCurrentChannel().getPid()), 3000));
        tv.run(1000);
        assertEquals(0, tipAfter(tv, 60));
        assertEquals(TipManager.TIP_MENU, tipAfter(tv, 60));
    }
}
