package app.base.core.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import api.live.Channel;
import app.api.ApiRequests;
import com.kklive.sun.LocalServer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import stub.server.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoaderTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ApiRequests.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheChannelListFromTheServer() throws Exception {
        AtomicReference<Channel.Plist> loaded = new AtomicReference<>();
        ChannelLoader.getInstance(RuntimeEnvironment.getApplication()).load(loaded::set);
        for (int i = 0; i < 500 && loaded.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Channel.Plist plist = loaded.get();
        assertEquals(3, plist.getGroupsCount());
        Channel.PGroup cctv = plist.getGroups(0);
        assertEquals("g_cctv", cctv.getGId());
        assertEquals("央视频道", cctv.getGName());
        assertEquals(4, cctv.getPsCount());
        assertEquals("cctv13", cctv.getPs(2).getPid());
        assertEquals(13, cctv.getPs(2).getPNumber());
        assertEquals("湖南卫视", plist.getGroups(1).getPs(0).getPName());
    }
}
