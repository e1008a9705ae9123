/*
 * Checks channel changes on home from the remote's up and down keys, from a vertical fling and
 * from typed digits. startHome launches home and types 0001, which plays cctv1 at once, so every
 * test starts from the same channel in the group's order cctv1, cctv2, cctv13. The key-reversal
 * flag is stored through ServerClock, so tearDown turns it off again for the tests that follow.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.time.ServerClock;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Channel up/down by the remote's keys and by fling, and channel numbers by the digit keys, on home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SSHomeActivityChannelKeysTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();

    @Before
    public void startHome() {
        tv.launchHome();
        // Home starts on the channel played last; four digits play number 1 at once.
        for (String digit : new String[] {"0", "0", "0", "1"}) {
            tv.key(digit);
        }
        // No wait is needed here: four digits play the number without the pause that shorter input
        // waits for.
        assertEquals("cctv1", playing());
    }

    @After
    public void tearDown() {
        // The flag is stored, not held by this test, so leaving it on would reverse the keys of
        // every later test.
        ServerClock.getInstance().putBoolean("KEY_Turn_Key", false);
    }

    static String playing() {
        return SSHomeActivity.getPlayerController().getCurrentChannel().getPid();
    }

    /** Presses a key after the player's 300 ms guard against repeats. */
    private void press(String key) {
        tv.run(350);
        tv.key(key);
    }

    @Test
    public void downMovesToTheNextChannelsOfTheGroupAndUpBack() {
        // DOWN steps forward in the group, cctv1 to cctv2 to cctv13, and UP steps back.
        press("DPAD_DOWN");
        assertEquals("cctv2", playing());
        press("DPAD_DOWN");
        assertEquals("cctv13", playing());
        press("DPAD_UP");
        assertEquals("cctv2", playing());
    }

    @Test
    public void reverseKeysMakesUpTheNextChannel() {
        // With the keys reversed, UP takes the step DOWN took before, cctv1 to cctv2.
        ServerClock.getInstance().putBoolean("KEY_Turn_Key", true);
        press("DPAD_UP");
        assertEquals("cctv2", playing());
    }

    @Test
    public void flingUpPlaysTheNextChannel() {
        tv.run(350);
        Activity home = tv.current();
        long t = SystemClock.uptimeMillis();
        // A 40 ms swipe at x 480 from y 450 up to y 150 counts as an upward fling and plays the
        // next channel.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 480, 450, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 480, 300, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 480, 150, 0));
        assertEquals("cctv2", playing());
    }

    @Test
    public void digitsPlayTheTypedNumber() {
        // Two digits don't play at once; runUntil gives home up to 3000 ms to act on the typed 12.
        tv.key("1");
        tv.key("2");
        assertTrue(tv.runUntil(() -> "cctv12".equals(playing()), 3000));
    }

    @Test
    public void aNumberNoChannelHasShowsNotFoundAndKeepsTheChannel() {
        tv.key("9");
        tv.key("9");
        // 99 matches no channel: a toast tells so and cctv1 keeps playing.
        assertTrue(tv.runUntil(() -> "没有找到频道~".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("cctv1", playing());
    }
}
