/*
 * Checks that analytics events passed to DataUploader.uploadUm reach the local server as posted
 * JSON arrays. Each entry in local.server.reports is one post. The upload runs off the test
 * thread, so the tests poll with short sleeps instead of asserting at once. setUp waits for the
 * start-up event and then clears ReportQueue. tearDown waits for the queue to drain.
 */
package com.norrovex.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.util.ReportQueue;
import com.kklive.sun.LocalServer;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics events: DataUploader hands them to EventReporter, which posts them in batches of five. */
@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalServer.Rule local = new LocalServer.Rule();

    /** Start-up reports its push registration ("um_push") on a thread of its own: that event first, then a clear queue. */
    @Before
    public void setUp() throws Exception {
        // Waits at most 1000 × 10 ms for "um_push" to be pending; if it never appears, the loop
        // just ends and the queue is cleared anyway.
        for (int i = 0; i < 1000 && !ReportQueue.getInstance().getPending().contains("um_push"); i++) {
            Thread.sleep(10);
        }
        // Clearing drops "um_push", so the first batch holds only this test's events.
        ReportQueue.getInstance().clear();
    }

    /** The last batch's upload ends before the server stops, so that it is not sent again in the next test. */
    @After
    public void tearDown() throws Exception {
        // Waits at most 500 × 10 ms for the queue to empty.
        for (int i = 0; i < 500 && ReportQueue.getInstance().size() > 0; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void fifthEventPostsTheBatchToTheReportPath() throws Exception {
        // Four events are one short of a batch, and the 300 ms wait confirms that nothing is
        // posted early.
        for (int i = 1; i <= 4; i++) {
            DataUploader.uploadUm(app, "fPlay", Collections.singletonMap("channel", "c" + i));
        }
        Thread.sleep(300);
        assertTrue(local.server.reports.isEmpty());

        // The fifth event fills the batch; the loop then polls for up to 5 s for the post.
        DataUploader.uploadUm(app, "fPlay", Collections.singletonMap("channel", "c5"));
        for (int i = 0; i < 500 && local.server.reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        JSONArray batch = new JSONArray(local.server.reports.get(0));
        assertEquals(5, batch.length());
        // Index 4 is the fifth event: the map's "channel" entry, with "id" and "tm" added
        // alongside it.
        JSONObject last = batch.getJSONObject(4);
        assertEquals("fPlay", last.getString("id"));
        assertEquals("c5", last.getString("channel"));
        assertTrue(last.has("tm"));
    }

    @Test
    public void anEventReportedWhileABatchIsSentGoesOutInTheNextBatch() throws Exception {
        // Replaces the /events handler. During the first post, while reports is still empty, it
        // queues c6 and then passes the exchange on, so c6 arrives while a batch is being sent.
        local.server.server.createContext("/events", exchange -> {
            if (local.server.reports.isEmpty()) {
                DataUploader.uploadUm(app, "fPlay", Collections.singletonMap("channel", "c6"));
            }
            local.server.handle(exchange);
        });
        for (int i = 1; i <= 5; i++) {
            DataUploader.uploadUm(app, "fPlay", Collections.singletonMap("channel", "c" + i));
        }
        for (int i = 0; i < 500 && local.server.reports.size() < 2; i++) {
            Thread.sleep(10);
        }
        // c6 goes out on its own, as a second post with one entry.
        assertEquals(2, local.server.reports.size());
        JSONArray next = new JSONArray(local.server.reports.get(1));
        assertEquals(1, next.length());
        assertEquals("c6", next.getJSONObject(0).getString("channel"));
    }
}
