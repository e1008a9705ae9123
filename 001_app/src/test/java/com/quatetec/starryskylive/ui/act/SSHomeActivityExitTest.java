/*
 * Checks the back key on home: a first press closes the open playback panel, a second opens the
 * exit dialog, and OK on its focused cancel button closes the dialog and leaves home running. The
 * app is launched normally and polled into home before any key is sent.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dialog.DialogManager;
import app.ui.dialog.ExitDialogFragment;
import com.kklive.sun.LocalServer;
import com.kklive.sun.Tv;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SSHomeActivityExitTest {
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void backClosesTheOpenPanelFirstThenAsksToExit() {
        Tv tv = new Tv();
        tv.launch();
        // Polls up to 100 rounds of 100 ms for home to come in front after the splash.
        for (int i = 0; i < 100 && !(tv.current() instanceof SSHomeActivity); i++) {
            tv.run(100);
        }
        SSHomeActivity home = (SSHomeActivity) tv.current();
        tv.run(500);
        // OK on home opens the playback panel, which the first BACK must close.
        tv.key("DPAD_CENTER");
        tv.run(200);
        assertTrue(home.isPlaybackFragmentActive());

        tv.key("BACK");
        tv.run(200);
        assertFalse(home.isPlaybackFragmentActive());
        // The first BACK closes the panel only; no exit dialog yet.
        assertFalse(DialogManager.isShowing(ExitDialogFragment.TAG));

        tv.key("BACK");
        tv.run(200);
        // The exit dialog is found through the screen dump, by its confirm button's id and text.
        assertTrue(tv.screen().contains("id=exit_sure text='退出'"));

        // "取消" (stay) has the focus: OK closes the dialog and home goes on.
        tv.key("DPAD_CENTER");
        tv.run(200);
        assertFalse(DialogManager.isShowing(ExitDialogFragment.TAG));
        assertFalse(home.isFinishing());
    }
}
