/*
 * Tests the upgrade download: the served APK saved under the files directory and an install intent
 * started, a wrong MD5 giving the failure toast with no file and no installer, and a body sent
 * chunked without a length still saved whole. The first two go through UpgradeChecker with the
 * upgrade info the local server provides; the last calls Downloader directly against a throwaway
 * JDK HttpServer.
 */
package app.player.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import api.app.Upgrade;
import app.download.Downloader;
import com.kklive.sun.LocalServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app upgrade after OK in the upgrade prompt: download from the server, MD5 check, installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    @Test
    public void downloadsTheServedApkAndStartsTheInstaller() {
        // The file ends up as pull/1.0.1.apk under the files directory, and its length is compared
        // below with the served file's.
        UpgradeChecker.downloadUpgrade(local.server.appUpgrade, app);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(app.getFilesDir(), "pull/1.0.1.apk").length(),
                new File("stubs/data/files/upgrade/app-1.0.1.apk").length());
    }

    @Test
    public void wrongMd5ShowsTheFailureAndInstallsNothing() {
        // Only the MD5 is changed, so the download succeeds and the check alone rejects it.
        Upgrade.UpgradeInfo wrong = local.server.appUpgrade.toBuilder().setMd5("00000000000000000000000000000000").build();
        UpgradeChecker.downloadUpgrade(wrong, app);
        // Idling lets the toast posted to the main thread show.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // No file may remain at the target path after the failed check.
        assertFalse(new File(app.getFilesDir(), "pull/1.0.1.apk").exists());
        assertEquals("升级包校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkServedWithoutALengthIsDownloadedWhole() throws Exception {
        File served = new File("stubs/data/files/upgrade/app-1.0.1.apk");
        byte[] apk = Files.readAllBytes(served.toPath());
        // A length of 0 makes the server send the body chunked, with no Content-Length.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(apk);
            // Closing the exchange ends the chunked body.
            ex.close();
        });
        cdn.start();
        // The target path comes from getApkPath for the name "chunked".
        String path = Downloader.getApkPath(app, "chunked");
        try {
            // The length check right after the call expects the file to be fully written when it
            // returns.
            Downloader.downloadFile("http://127.0.0.1:" + cdn.getAddress().getPort() + "/app.apk",
                    local.server.appUpgrade.getMd5(), path, null);
        } finally {
            // The server stops at once, even when the download throws.
            cdn.stop(0);
        }
        assertEquals(served.length(), new File(path).length());
    }
}
