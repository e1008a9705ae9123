/*
 * Drives the home screen's menu dialog under Robolectric at a landscape tablet size, using only
 * remote keys sent through the Tv harness. Each test gets a fresh local server from the rule and a
 * launched home screen. open presses MENU, finds the dialog by the settings fragment's tag, steps
 * down the category list to the wanted type and moves left into its options. choose then counts
 * DPAD_DOWN presses from wherever focus already is and presses center. Results are read back from
 * the player, the server clock's settings, the channel stores or the dialog's option adapter.
 */
package app.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import api.live.Channel;
import app.player.LivePlayer;
import app.util.ChannelListStore;
import c.m.e.prefs.PrefsStore;
import lib.base.core.custom.CustomChannelStore;
import androidx.fragment.app.FragmentActivity;
import app.menu.model.MenuItem;
import app.menu.model.MenuItemTag;
import app.menu.model.MenuType;
import app.settings.menu.SettingsMenuFragment;
import app.time.ServerClock;
import com.kklive.sun.LocalServer;
import com.kklive.sun.R;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import com.quatetec.tvsdk.plugin.DecoderMode;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tablet's menu (MENU on home): a category list at the right edge and the options beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuDialogTest {
    /**
     * Starts a LocalApiServer with the example data before each test and stops it after, so home's
     * fetches have data to load.
     */
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();

    @Before
    public void setUp() {
        // The package manager reports a touch screen, as the tablet qualifiers above imply.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        // Waits up to 40 s for the home activity, then runs one more second; it throws
        // AssertionError if home never opens.
        tv.launchHome();
    }

    /** Opens the menu and moves to the category's options. */
    private MenuDialog open(MenuType type) {
        tv.key("MENU");
        // Lets the dialog appear before its fragment is looked up by tag.
        tv.run(300);
        MenuDialog menu = (MenuDialog) ((FragmentActivity) tv.current()).getSupportFragmentManager()
                .findFragmentByTag(SettingsMenuFragment.TAG);
        // One DPAD_DOWN for each category ahead of the wanted type: if the type is third in items,
        // focus moves down twice.
        for (MenuItemTag tag : menu.items) {
            if (tag.getType() == type) {
                break;
            }
            tv.key("DPAD_DOWN");
        }
        // Moves from the category list at the right edge into the options beside it.
        tv.key("DPAD_LEFT");
        return menu;
    }

    /**
     * Counts from the row that has focus now, so choose(0) presses the focused row and a later
     * choose(1) presses the row below it.
     */
    private void choose(int option) {
        for (int i = 0; i < option; i++) {
            tv.key("DPAD_DOWN");
        }
        tv.key("DPAD_CENTER");
    }

    @Test
    public void reverseKeysAndScreenClockActWhereTheyAreRead() {
        LivePlayer player = SSHomeActivity.getPlayerController();
        // Before the change, DPAD_DOWN moves from the first channel to cctv2.
        tv.key("DPAD_DOWN");
        assertEquals("cctv2", player.getCurrentChannel().getPid());
        open(MenuType.TYPE_other);
        choose(0);
        // Counting from row 0, this presses the next row, which hides the screen clock.
        choose(1);
        assertEquals(View.GONE, tv.current().findViewById(R.id.main_screentime).getVisibility());
        tv.key("BACK");
        // Gives the closing menu time to go before keys reach home again.
        tv.run(350);
        // With the keys reversed, the same DPAD_DOWN now goes back to cctv1.
        tv.key("DPAD_DOWN");
        assertEquals("cctv1", player.getCurrentChannel().getPid());
    }

    @Test
    public void upgradePolicyIsSavedAndShownOnReopen() {
        MenuDialog menu = open(MenuType.TYPE_update);
        choose(2);
        assertEquals(1007, ServerClock.getInstance().getUpgradeMode());
        tv.key("BACK");
        // Reopening builds the menu again, so the locked third row shows that the choice was
        // saved.
        menu = open(MenuType.TYPE_update);
        assertTrue(((MenuItem) menu.optionAdapter.getItem(2)).isLocked());
    }

    @Test
    public void favouriteRowAddsThePlayingChannelToTheFavourites() {
        MenuDialog menu = open(MenuType.TYPE_collect);
        choose(0);
        assertTrue(ChannelListStore.getInstance().isFavorite(SSHomeActivity.getPlayerController().getCurrentChannel()));
        assertEquals("已收藏频道", ((MenuItem) menu.optionAdapter.getItem(0)).getKey());
    }

    @Test
    public void decoderRowSavesTheDefaultAndReplaysOnIt() {
        LivePlayer player = SSHomeActivity.getPlayerController();
        open(MenuType.TYPE_decode);
        choose(3);
        // The decoder changes as the channel replays, so this polls for up to 3 s instead of
        // checking once.
        assertTrue(tv.runUntil(() -> player.getDecoderMode() == DecoderMode.DECODER_SOFTWARE, 3000));
    }

    @Test
    public void ratioRowSetsTheScreenMode() {
        open(MenuType.TYPE_proportion);
        choose(3);
        assertEquals(2, ServerClock.getInstance().getScreenMode());
    }

    @Test
    public void clearingSelfBuiltChannelsAsksThenEmptiesTheStore() {
        // Stores one self-built channel as a Base64 group under "channels" in the "channel_custom"
        // prefs, where CustomChannelStore reads it, as the size of 1 confirms.
        Channel.PGroup built = Channel.PGroup.newBuilder()
                .addPs(Channel.PinDao.newBuilder().setPid("self1").setPName("自建1").setSelfBuildIcon(1)).build();
        new PrefsStore(tv.current(), "channel_custom")
                .putString("channels", Base64.encodeToString(built.toByteArray(), Base64.DEFAULT));
        CustomChannelStore store = CustomChannelStore.getInstance(tv.current());
        assertEquals(1, store.getChannels().size());
        MenuDialog menu = open(MenuType.TYPE_selfbuild);
        assertEquals(View.VISIBLE, menu.binding.selfBuildView.getVisibility());
        // The first center only asks for confirmation and leaves the store unchanged; the second
        // confirms, and the store empties.
        tv.key("DPAD_CENTER");
        tv.run(300);
        assertEquals(1, store.getChannels().size());
        tv.key("DPAD_CENTER");
        assertTrue(store.getChannels().isEmpty());
    }
}
