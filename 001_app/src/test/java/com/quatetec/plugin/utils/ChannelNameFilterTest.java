/*
 * Checks ChannelNameFilter.isCurrentChannelListed, which takes no argument and reads the name from
 * the channelName request parameter, so listed stores the name first and then asks. The cases show
 * matching ignores spaces and letter case, needs the whole name ("TVB 明珠" is not enough), and
 * treats an empty name as listed.
 */
package com.quatetec.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatetec.plugin.vip.RequestParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which channel names the self-built channel block list matches. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNameFilterTest {

    private static boolean listed(String name) {
        // Each call overwrites the same parameter, so the cases in one test run in order without
        // carrying state over.
        RequestParams.putExtraParam("channelName", name);
        return ChannelNameFilter.isCurrentChannelListed();
    }

    @Test
    public void namesMatchIgnoringSpacesAndCase() {
        assertTrue(listed("TVB 明珠台"));
        assertTrue(listed("tvb明珠台"));
        assertTrue(listed(" viu tv "));
        assertFalse(listed("CCTV-1"));
        assertFalse(listed("TVB 明珠"));
        // no name given counts as listed
        assertTrue(listed(""));
    }
}
