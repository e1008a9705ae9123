/*
 * Puts home on channel 301, which the local data marks VIP, and checks the paywall background
 * VipBackgroundView. The first test checks its QR image, that the "ACTION_REFRESHVIPBG" broadcast
 * loads the image again, and that once the server reports a VIP login, replaying 301 shows no
 * background. The second checks that the view's own Runnable leaves no callback queued on the main
 * handler after hide.
 */
package com.quatetec.starryskylive.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.account.AccountManager;
import app.util.MainHandler;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A VIP channel (301 in the data set) behind the paywall background, and the background's refresh broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VipBackgroundViewTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();
    private final Tv tv = new Tv();

    private void dial(String number) {
        // Each character is sent as its own digit key, and 3000 ms then lets home act on the
        // number.
        for (char c : number.toCharArray()) {
            tv.key(String.valueOf(c));
        }
        tv.run(3000);
    }

    /** Home after the splash ad is skipped (RIGHT), on the VIP channel 301. */
    private SSHomeActivity homeOnVipChannel() {
        tv.launch();
        tv.run(1500);
        // RIGHT skips the splash ad so home comes up sooner.
        tv.key("DPAD_RIGHT");
        for (int i = 0; i < 100 && !(tv.current() instanceof SSHomeActivity); i++) {
            tv.run(100);
        }
        SSHomeActivity home = (SSHomeActivity) tv.current();
        dial("301");
        return home;
    }

    @Test
    public void blockedUntilTheUserIsVipAndRefreshedByTheBroadcast() {
        SSHomeActivity home = homeOnVipChannel();
        VipBackgroundView vip = home.vipBackgroundView;
        assertTrue(vip.isVisibleNow());
        assertNotNull(vip.qrImage.getDrawable());

        // The image is cleared first so a drawable afterwards can only come from the broadcast.
        vip.clearQrImage();
        tv.broadcast(new Intent("ACTION_REFRESHVIPBG"));
        tv.run(1000);
        assertNotNull(vip.qrImage.getDrawable());

        // The server now answers with a logged-in VIP user, and the account is refreshed so the
        // app learns it.
        local.server.setLoggedIn(true, true);
        AccountManager.getInstance().refresh();
        tv.run(1000);
        // Dialing 1 then 301 leaves and replays the VIP channel, so the check runs again with the
        // new account.
        dial("1");
        dial("301");
        assertEquals("301", SSHomeActivity.getPlayerController().getCurrentChannel().getPid());
        assertFalse(home.isVipOrLoginBackgroundShowing());
    }

    @Test
    public void aCodeArrivingAfterHideSchedulesNoRefresh() {
        SSHomeActivity home = homeOnVipChannel();
        VipBackgroundView vip = home.vipBackgroundView;
        assertTrue(vip.isVisibleNow());

        // run() acts as if a code arrived; hide() straight after must cancel any refresh that run
        // scheduled on the main handler.
        vip.run();
        vip.hide();
        tv.run(1000);
        assertFalse(MainHandler.getInstance().getHandler().hasCallbacks(vip));
    }
}
