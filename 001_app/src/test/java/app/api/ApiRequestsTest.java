/*
 * Sends real requests to a LocalApiServer that is started for each test and checks what the app's
 * callers hand back: ChannelLoader's groups, EpgCache's programmes for a date, RemoteConfig
 * documents and UpgradeChecker's upgrade info. Each caller answers through a callback; await polls
 * for it while idling the main looper, where callbacks may be posted.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import api.app.Upgrade;
import api.live.Channel;
import api.live.ProgramOuterClass;
import app.util.EpgCache;
import com.quatetec.tvsdk.epg.EpgManager;
import app.base.core.util.ChannelLoader;
import app.player.tools.UpgradeChecker;
import app.util.RemoteConfig;
import com.kklive.sun.LocalServer;
import com.norrovex.base.entity.DocumentData;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import stub.server.LocalApiServer;

/** The app's requests to the local server, parsed by the callers that make them. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Each test starts a fresh server and initialises ApiRequests with the test application;
        // tearDown stops the server after each test.
        ApiRequests.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for a callback, running the main looper meanwhile. */
    private static <T> T await(CountDownLatch done, AtomicReference<T> result) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about 5 seconds, each followed by idling the main
        // looper so that posted callbacks run; a callback that never arrives fails with "no
        // callback" instead of hanging.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no callback", 0, done.getCount());
        return result.get();
    }

    /**
     * Fetches the SplashSwitchData document for the given codes through RemoteConfig; the result
     * is null when the callback passes null.
     */
    private static DocumentData.SplashSwitchData fetch(String... codes) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<DocumentData.SplashSwitchData> result = new AtomicReference<>();
        RemoteConfig.getInstance().fetchConfig(DocumentData.SplashSwitchData.class, new RemoteConfig.ConfigCallback() {
            @Override
            public <T> void onLoaded(T data) {
                result.set((DocumentData.SplashSwitchData) data);
                done.countDown();
            }
        }, codes);
        return await(done, result);
    }

    @Test
    public void channelLoaderGetsTheGroupsAndTheirChannels() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Channel.Plist> loaded = new AtomicReference<>();
        // load hands the parsed Plist to the lambda; the latch lets await stop as soon as it has
        // arrived.
        ChannelLoader.getInstance(RuntimeEnvironment.getApplication()).load(plist -> {
            loaded.set(plist);
            done.countDown();
        });
        Channel.Plist plist = await(done, loaded);
        // The group count is checked against what the server itself serves, not against a fixed
        // number.
        assertEquals(server.channels(null).getGroupsCount(), plist.getGroupsCount());
        Channel.PGroup cctv = plist.getGroups(0);
        assertEquals("g_cctv", cctv.getGId());
        assertEquals("央视频道", cctv.getGName());
        assertEquals(6, cctv.getPsCount());
        assertEquals("cctv13", cctv.getPs(2).getPid());
        assertEquals(13, cctv.getPs(2).getPNumber());
        assertEquals("湖南卫视", plist.getGroups(1).getPs(0).getPName());
    }

    @Test
    public void theGuideGetsAChannelsProgrammesForADate() throws Exception {
        // The guide's EpgManager is set up before EpgCache is asked for programmes.
        EpgManager.getInstance().init(RuntimeEnvironment.getApplication(), false, false, null);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ProgramOuterClass.Programs> result = new AtomicReference<>();
        Channel.PinDao cctv1 = Channel.PinDao.newBuilder().setPid("cctv1").build();
        EpgCache.getInstance().getProgramsForDate(cctv1, "20270101", programs -> {
            result.set(programs);
            done.countDown();
        });
        ProgramOuterClass.Programs programs = await(done, result);
        assertEquals(8, programs.getProgramsCount());
        ProgramOuterClass.Program special = programs.getPrograms(7);
        assertEquals("新年特别节目", special.getName());
        // Start times are in seconds: the local-time milliseconds of the programme's 20:00 start
        // on the requested date, divided by 1000.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd HH:mm").parse("20270101 20:00").getTime() / 1000,
                special.getStart());
        // The day's own programme cuts the daily one before it.
        assertEquals("黄金剧场", programs.getPrograms(6).getName());
        assertEquals(special.getStart(), programs.getPrograms(6).getEnd());
    }

    @Test
    public void configDocumentsAreParsedFieldByField() throws Exception {
        // Requests the "app" and "member" codes, and both parts must be filled in the parsed
        // document; the image URLs must come back absolute, on the server's base URL.
        DocumentData.SplashSwitchData data = fetch("app", "member");
        assertFalse(data.getApp().isLogin());
        assertFalse(data.getApp().isMember());
        assertTrue(data.getApp().lxLogin());
        assertTrue(data.getApp().lxMember());
        assertEquals("会员可观看全部高清频道", data.getMember().getTv_equity());
        assertEquals(server.getBaseUrl() + "/files/img/vip_bg.png", data.getMember().getTv_vipBackground());
        assertEquals("会员可观看全部高清频道", data.getMember().getTv_lxequity());
        assertEquals(server.getBaseUrl() + "/files/img/vip_bg.png", data.getMember().getTv_lxVipBackground());
    }

    @Test
    public void aRequestWithoutItsParameterIsRefusedAndTheCallerGetsNoDocument() throws Exception {
        // With no codes, the server refuses the request; the callback still arrives, but with
        // null.
        assertNull(fetch());
    }

    @Test
    public void upgradeInfoCarriesTheServedFileAndItsMd5() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Upgrade.UpgradeInfo> result = new AtomicReference<>();
        UpgradeChecker.checkAppUpgrade(info -> {
            result.set(info);
            done.countDown();
        });
        Upgrade.UpgradeInfo info = await(done, result);
        assertEquals(1, info.getVersionCode());
        assertEquals("1.0.1", info.getVersionName());
        assertEquals("示例升级包", info.getVersionDesc());
        assertEquals(server.getBaseUrl() + "/files/upgrade/app-1.0.1.apk", info.getDownloadUrl());
        assertEquals(server.appUpgrade.getMd5(), info.getMd5());
        // The MD5 must match the server's own upgrade record and be 32 characters long, the length
        // of an MD5 written in hex.
        assertEquals(32, info.getMd5().length());
    }
}
