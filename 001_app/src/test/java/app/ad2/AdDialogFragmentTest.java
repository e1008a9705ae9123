/*
 * Tests AdManager and AdDialogFragment on a bare FragmentActivity. It checks that only the ad
 * aimed at the playing channel is shown and that an ad built with setClose(false) stays up after
 * BACK. It also checks that in MediaPlayerManager a completion from an earlier audio does not
 * replace the player of the audio playing now.
 */
package app.ad2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import androidx.fragment.app.FragmentActivity;
import api.live.Advertisement;
import api.live.Channel;
import app.ad.AdManager;
import app.dialog.DialogManager;
import app.player.listener.AdEventListener;
import app.util.MediaPlayerManager;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Pop-up ads on a screen that hosts them: channel targeting and the BACK key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AdDialogFragmentTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private FragmentActivity host;
    private AdManager ads;
    private final Tv tv = new Tv();
    /**
     * Listener given to the fragments: it reports ready at once and ignores keys and shown ads, so
     * the tests see only what the fragment and DialogManager do.
     */
    private final AdEventListener home = new AdEventListener() {
        public boolean isReady() {
            return true;
        }

        public void onKeyEvent(int keyCode, KeyEvent event) {
        }

        public void onAdShown(Advertisement.Ad ad) {
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ads = AdManager.getInstance(host);
        // Lets AdManager finish its first load before each test, in up to 400 rounds of
        // tv.run(10); the loop ends early once adsLoaded is true.
        for (int i = 0; i < 400 && !ads.adsLoaded; i++) {
            tv.run(10);
        }
    }

    /**
     * Builds an ad for a single channel number at the DownRight position, with a given close flag;
     * the other fields get fixed values, and the image URL points at the local host.
     */
    static Advertisement.Ad ad(String code, int channel, boolean close) {
        return Advertisement.Ad.newBuilder().setCode(code).setName(code).setStartTime(0).setEndTime(4102444800L)
                .setWide(480).setHigh(270).setUrl("http://127.0.0.1/none.png").setDuration(30).setNub(1).setClose(close)
                .setPos(Advertisement.Pos.newBuilder().setPos(Advertisement.PosType.DownRight).addPindaos(channel)
                        .addAllTimes(Arrays.asList("00:00,23:59", "23:59,00:00")))
                .build();
    }

    @Test
    public void onlyTheAdForThePlayingChannelIsShown() {
        ads.setAdList(Advertisement.AdList.newBuilder().addList(ad("ad301", 301, true)).addList(ad("ad302", 302, true)).build());
        // The playing channel has pid "302", so of the two ads only ad302, whose channel list
        // holds 302, matches.
        ads.showAd(host.getSupportFragmentManager(), Channel.PinDao.newBuilder().setPid("302").build(), home);
        tv.run(300);
        AdDialogFragment shown = (AdDialogFragment) host.getSupportFragmentManager().findFragmentByTag(AdDialogFragment.TAG);
        assertEquals("ad302", shown.ad.getCode());
    }

    @Test
    public void aNonClosableAdSwallowsBack() {
        DialogManager.show(new AdDialogFragment(ad("ad_fixed", 302, false), home), host.getSupportFragmentManager(), AdDialogFragment.TAG);
        tv.run(300);
        // The ad was built with close false, so BACK must not dismiss it.
        tv.key("BACK");
        assertTrue(DialogManager.isShowing(AdDialogFragment.TAG));
    }

    @Test
    public void theEndOfAnAdsAudioLeavesTheNextAudioPlaying() throws Exception {
        String base = "http://127.0.0.1:" + LocalServer.port("http://203.0.113.1") + "/files/live/";
        MediaPlayerManager audio = MediaPlayerManager.getInstance();
        audio.play(base + "cctv1.m3u8");
        // get() on an empty task blocks until the executor has run it; the test relies on this
        // meaning the play call queued before it has been handled too.
        audio.executor.submit(() -> { }).get();
        // Reaches the MediaPlayer inside the first player through its "player" field, to take the
        // completion listener that Robolectric's shadow holds for it.
        MediaPlayer first = ReflectionHelpers.getField(audio.player, "player");
        MediaPlayer.OnCompletionListener firstEnded = shadowOf(first).getOnCompletionListener();
        audio.play(base + "cctv2.m3u8");
        audio.executor.submit(() -> { }).get();
        IjkMediaPlayer next = audio.player;
        // The first audio's end arrives after the next audio has started.
        firstEnded.onCompletion(first);
        // audio.player must still be the cctv2 player.
        assertSame(next, audio.player);
        audio.destroy();
    }
}
