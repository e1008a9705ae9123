/*
 * Checks three paths of the app's logging: the log upload from "about us", mailed to a local SMTP
 * receiver or failing when none listens, and a line written through the plugin's own logger class
 * reaching the app's log file. Each test first waits until start-up has registered two loggers,
 * polling with real sleeps while idling the main looper so work posted there runs. The upload
 * reports its outcome only by toast, so the tests reset the toasts and then read the latest one's
 * text.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import app.util.AppState;
import com.kklive.sun.LocalServer;
import com.quatetec.tvsdk.plugin.PluginManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import stub.server.SmtpReceiver;

/** The loggers start-up registers, the log upload of "about us" and plugin lines reaching the log file. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadHelperTest {
    /**
     * The application Robolectric builds for the test, passed to the plugin's init.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Waits for start-up's initLogging (after the Application's equity fetch), then idles the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 1000 times at 10 ms, about 10 s, and returns without failing when the time
        // runs out; the callers' assertions then fail instead.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // A paused Robolectric main looper holds back posted work, so each round idles it to
            // let such work, the toasts included, run.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Debug mode (unlocked in the settings) is the one in which "about us" really uploads. */
    private String upload() throws Exception {
        // The upload waits for both loggers, so it never runs before start-up's logging is in
        // place.
        waitFor(() -> LoggerRegistry.getInstance().loggers.size() == 2);
        AppState.setRestarting(true);
        // Clearing old toasts lets the wait below end only on the toast this upload shows.
        ShadowToast.reset();
        LogUploadHelper.uploadLogs();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadMailsTheLogFileAndThenTellsSuccess() throws Exception {
        // The receiver listens on the local port that LocalServer gives the upload's mail host and
        // keeps what it receives under target/mail-test.
        SmtpReceiver smtp = new SmtpReceiver(new File("target/mail-test"), LocalServer.port("smtp.163.com")).start();
        try {
            assertEquals("上传成功02", upload());
            // Exactly one mail is expected, and its text must name the zipped log attachment.
            assertEquals(1, smtp.getMessages().size());
            String mail = smtp.getMessages().get(0);
            assertTrue(mail.contains("vaci_email_log.zip"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            smtp.stop();
        }
    }

    @Test
    public void uploadWithTheMailServerDownTellsFailure() throws Exception {
        // No receiver is started here, so the mail cannot be delivered and the failure toast is
        // expected.
        assertEquals("上传失败", upload());
    }

    @Test
    public void pluginLogLineReachesTheAppLogFile() throws Exception {
        // An array so the callback lambda can set it; it is true only when the init callback
        // reports code 0.
        boolean[] started = {false};
        PluginManager.init(app, true, false, "com.norrovex.base.player.LiveHost", (code, msg) -> started[0] = code == 0);
        waitFor(() -> started[0] && LoggerRegistry.getInstance().loggers.size() == 2);
        assertTrue(started[0]);
        // The logger class is loaded through the plugin's own class loader and called by
        // reflection, so the line takes the plugin's route into the log and not the app's logger
        // directly.
        ClassLoader plugin = PluginManager.getPluginEngine().pluginClass.getClassLoader();
        plugin.loadClass("com.quatetec.plugin.utils.PluginLogger")
                .getMethod("i", String.class, String.class).invoke(null, "PluginTag", "plugin line 42");
        // xLog's FilePrinter writes on a thread of its own: the line comes a moment later.
        String[] log = {""};
        // Each poll rereads the whole file and keeps the text, so the assertion below can print it
        // on failure.
        waitFor(() -> (log[0] = readLog()).contains("tag: PluginTag, msg: plugin line 42"));
        assertTrue(log[0], log[0].contains("tag: PluginTag, msg: plugin line 42"));
    }

    /**
     * Gives an empty string when the file cannot be read, such as before its first write, so the
     * poll keeps waiting instead of throwing.
     */
    private static String readLog() {
        try {
            return new String(Files.readAllBytes(new File(XLogInitializer.getLogFilePath()).toPath()),
                    StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
