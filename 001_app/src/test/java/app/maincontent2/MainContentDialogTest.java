/*
 * Drives the MENU dialog on home with remote keys and checks what each chosen row changes: the
 * decoder saved per channel and its marked item, the stream index and URL the host plays, the
 * video surface's aspect and the kept screen mode, and the dialog's closing when idle. setUp
 * launches home for each test, menu() presses MENU and finds the dialog by the settings fragment's
 * tag, and the key sequences then pick rows and items by position, so their counts depend on the
 * menu's layout.
 */
package app.maincontent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.player.LivePlayer;
import app.time.ServerClock;
import c.m.e.prefs.PrefsStore;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.norrovex.base.player.LiveHost;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;
import app.settings.menu.SettingsMenuFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The TV box's menu (MENU on home): decoder, stream and ratio rows, and its closing after 10 s without a key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainContentDialogTest {
    /**
     * Starts the local server around each test.
     */
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    /**
     * JUnit makes a new instance for each test, so each test gets its own emulated TV.
     */
    private final Tv tv = new Tv();

    @Before
    public void setUp() {
        tv.launchHome();
    }

    private MainContentDialog menu() {
        tv.key("MENU");
        // The 300 ms let the fragment transaction commit before the lookup below.
        tv.run(300);
        // The dialog is registered under SettingsMenuFragment's tag, so the cast fails if another
        // fragment type holds that tag.
        return (MainContentDialog) ((FragmentActivity) tv.current()).getSupportFragmentManager()
                .findFragmentByTag(SettingsMenuFragment.TAG);
    }

    private void keys(String... names) {
        for (String name : names) {
            tv.key(name);
        }
    }

    @Test
    public void softwareDecoderSwitchesThePlayerAndStaysMarked() {
        MainContentDialog menu = menu();
        // Two DOWNs reach the decoder row and three RIGHTs move from item 0 to item 3, which the
        // assertions expect to be the software decoder.
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        LivePlayer player = SSHomeActivity.getPlayerController();
        // The choice is stored per channel under decoder_ plus the channel's pid, read as -1 when
        // absent.
        int saved = new PrefsStore(tv.current(), "channel_settings")
                .getInt("decoder_" + player.getCurrentChannel().getPid(), -1);
        assertEquals(DecoderMode.DECODER_SOFTWARE, DecoderMode.valueOf(saved));
        assertTrue(((MainContentDetailData) menu.decoderAdapter.getItem(3)).isSelect());
        // the plugin replays the channel on its soft player, and the menu opened again marks 软解
        assertTrue(tv.runUntil(() -> player.getDecoderMode() == DecoderMode.DECODER_SOFTWARE, 3000));
        // Closing and opening again gives a new dialog, so its mark on 软解 has to come from the
        // saved choice and not from the old adapter.
        keys("BACK");
        tv.run(300);
        MainContentDialog again = menu();
        MainContentDetailData marked = (MainContentDetailData) again.decoderAdapter.getItem(3);
        assertTrue(again != menu && marked.getName().endsWith("软解") && marked.isSelect());
    }

    @Test
    public void secondStreamPlaysTheChannelsSecondAddress() {
        menu();
        // One RIGHT on the first row moves from stream 0 to stream 1.
        keys("DPAD_RIGHT", "DPAD_CENTER");
        // The host keeps its URL in a static field read by reflection; the cast to Object makes
        // String.valueOf give "null" when it is unset instead of picking the char[] overload and
        // throwing.
        assertTrue(tv.runUntil(() -> PluginManager.getCurrentStreamIndex() == 1 && String.valueOf(
                (Object) ReflectionHelpers.getStaticField(LiveHost.class, "currentUrl")).endsWith("/cctv1_uhd.m3u8"), 1000));
    }

    @Test
    public void fourToThreeSizesTheVideoAndIsKept() {
        menu();
        // One DOWN reaches the ratio row and three RIGHTs reach item 3, the 4:3 choice.
        keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        tv.run(200);
        View video = tv.current().findViewById(com.kklive.sun.R.id.main_playcontainer);
        // The SurfaceView may sit at any depth inside the play container, so it is searched for.
        SurfaceView surface = find(video);
        // Width over height must lie within 0.01 of 1.333.
        assertEquals(4f / 3f, (float) surface.getWidth() / surface.getHeight(), 0.01f);
        // The choice is also kept in ServerClock, as screen mode 2.
        assertEquals(2, ServerClock.getInstance().getScreenMode());
    }

    @Test
    public void closesTenSecondsAfterTheLastKey() {
        MainContentDialog dialog = menu();
        // 6 s idle, a key, then 6 s more: 12 s since opening but only 6 s since the key, so the
        // dialog stays open only if a key restarts its timer.
        tv.run(6000);
        keys("DPAD_RIGHT");
        tv.run(6000);
        assertTrue(dialog.isAdded());
        // 4.5 s more puts the last key 10.5 s back, past the 10 s limit.
        tv.run(4500);
        assertFalse(dialog.isAdded());
    }

    /**
     * Depth-first search giving the first SurfaceView met, or null when the tree has none.
     */
    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                SurfaceView s = find(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
