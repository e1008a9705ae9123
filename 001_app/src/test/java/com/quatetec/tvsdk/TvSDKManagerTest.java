/*
 * Runs TvSDKManager.update, the plugin-jar upgrade query, against the local server, over a
 * vaci_tvcore file written with old content first. One test expects the server's version 1 jar to
 * replace the file and its version code to become 1; the other gives the server an MD5 the jar
 * doesn't match and expects the old file and version 0 to stay. update waits on a latch for the
 * callback's list of UpgradeInfo before returning the file.
 */
package com.quatetec.tvsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import api.app.Upgrade;
import com.kklive.sun.LocalServer;
import core.lib.tv.upgrade.UpgradeManager;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import lib.starry.base.codec.CodecUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's plugin-jar upgrade queries (vaci_plugin, vaci_epg, vaci_pp, vaci_tvcore). */
@RunWith(RobolectricTestRunner.class)
public class TvSDKManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void newerJarOnTheServerReplacesTheOlderExtractedFile() throws Exception {
        File tvcore = update();
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/upgrade/vaci_tvcore-1.jar").toPath()),
                Files.readAllBytes(tvcore.toPath()));
        assertEquals(1, UpgradeManager.getInstance().getVersionCode(app, "vaci_tvcore"));
    }

    @Test
    public void aJarThatDoesNotMatchItsMd5IsNotInstalled() throws Exception {
        // The server now sends an MD5 that differs from the served jar's, so the download must
        // fail its check.
        local.server.pluginUpgrades.put("vaci_tvcore",
                local.server.pluginUpgrades.get("vaci_tvcore").toBuilder().setMd5("0123456789abcdef0123456789abcdef").build());
        File tvcore = update();
        assertEquals("old extracted jar", new String(Files.readAllBytes(tvcore.toPath())));
        assertEquals(0, UpgradeManager.getInstance().getVersionCode(app, "vaci_tvcore"));
    }

    /** Runs the upgrade queries over an older extracted vaci_tvcore; the server has version 1 of it. */
    private File update() throws Exception {
        File tvcore = UpgradeManager.getInstance().getPluginFile(app, "vaci_tvcore");
        // The marker text lets the MD5 test tell that the file was left as it was.
        Files.write(tvcore.toPath(), "old extracted jar".getBytes());
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the callback, on another thread, hand its list back to the test
        // thread.
        Object[] result = new Object[1];
        String url = CodecUtils.decode("aHR0cDovLzQ3Ljk0LjEzLjcvYXBpL2FwcC92MS9wbHVnaW5fdXBncmFkZQ==");
        TvSDKManager.update(app, url, new HashMap<>(), false, list -> {
            result[0] = list;
            done.countDown();
        });
        // Waits up to 20 s for the callback; its result is read only after this.
        done.await(20, TimeUnit.SECONDS);
        @SuppressWarnings("unchecked")
        List<Upgrade.UpgradeInfo> infos = (List<Upgrade.UpgradeInfo>) result[0];
        // Exactly one entry has a version above 0, the server's vaci_tvcore; both tests expect
        // this, so the count shows what the server offered, not what was installed.
        assertEquals(1, infos.stream().filter(i -> i.getVersionCode() > 0).count());
        return tvcore;
    }
}
