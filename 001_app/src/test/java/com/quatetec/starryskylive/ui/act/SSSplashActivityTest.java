package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.kklive.sun.R;
import com.kklive.sun.Tv;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SSSplashActivityTest {
    @Test
    public void launcherShowsTheSplashWithItsProgress() {
        Activity splash = new Tv().launch();
        assertTrue(splash instanceof SSSplashActivity);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_pregress).getVisibility());
    }
}
