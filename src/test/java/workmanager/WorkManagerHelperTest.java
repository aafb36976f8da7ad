/*
 * Runs WorkManagerHelper's analytics uploads on the WorkManager stub, with an AndroidReportStore
 * as the analytics delegate and a local HTTP server from GameHarness recording request bodies. One
 * test follows a chunk from scheduleUpload through the worker's POST to collectResults and
 * pruneFinished, which records the chunk's lines in the uploaded report. The other fills every
 * slot allowed by RuntimeConfig's maximum and checks that cancelByTag frees them and clears the
 * saved chunks. setUp cancels tagged work first because the stub WorkManager keeps its work in one
 * static instance.
 */
package workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsAgent;
import analytics.AnalyticsFacade;
import analytics.ReportStore;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.campaign.game.util.Prefs;
import com.engine.services.App;
import com.engine.services.remote.packs.config.RuntimeConfig;
import app.core.GameHarness;
import com.sun.net.httpserver.HttpServer;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.android.AndroidReportStore;

/** Analytics upload workers (androidx.work), as the analytics agent schedules them. */
@RunWith(RobolectricTestRunner.class)
public class WorkManagerHelperTest {
    /**
     * One tag shared by scheduling, lookup and cancellation in both tests.
     */
    private static final String TAG = "ri_analytics";
    private ReportStore store;

    @Before
    public void setUp() {
        // App.context must be set before the store, Prefs and WorkManager.getInstance use it.
        App.context = RuntimeEnvironment.getApplication();
        store = new AndroidReportStore(App.context);
        AnalyticsFacade.delegate = store;
        AnalyticsAgent.init();
        WorkManagerHelper.cancelByTag(TAG); // none left from another test
    }

    @Test
    public void aWorkerPostsItsChunkAndItsLinesCountAsDelivered() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = GameHarness.analyticsServer(bodies);
        try {
            String line = "{\"eventName\":\"pack_click\",\"sessionTimestamp\":\"11\",\"eventOffset\":\"3\"}";
            // The chunk is the encoder's form of the line plus its newline, and the server body
            // should carry it URL-encoded.
            String chunk = AnalyticsAgent.encoder.encode(line + "\n");
            // A delay of 0 lets the worker start at once, and the endpoint is the one the harness
            // server records bodies for.
            assertTrue(WorkManagerHelper.scheduleUpload(chunk, "game=1", 0, RuntimeConfig.getInstance().getAnalyticsEndpoint(), TAG));

            // Polls every 50 ms for at most 10 seconds, so a worker that never succeeds fails the
            // asserts below instead of hanging the test.
            long end = System.currentTimeMillis() + 10000;
            while (!finished() && System.currentTimeMillis() < end) { // the worker runs on its own thread
                Thread.sleep(50);
            }
            // A result joins event name, session timestamp and offset with underscores:
            // pack_click, 11 and 3 give pack_click_11_3.
            assertEquals("pack_click_11_3", WorkManagerHelper.collectResults().get(0));
            // The body starts with the extra params given to scheduleUpload, then the URL-encoded
            // chunk, then requestSource=worker; startsWith allows more fields after them.
            assertTrue(bodies.get(0).startsWith("game=1&data=" + URLEncoder.encode(chunk, "UTF-8") + "&requestSource=worker"));

            // the next start prunes finished work and records its lines as delivered
            WorkManagerHelper.pruneFinished();
            assertTrue(store.loadReport("analyticsReport_uploaded").contains(line));
            // Once pruned, the finished work no longer yields results.
            assertEquals(0, WorkManagerHelper.collectResults().size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * True only when the first tagged work has succeeded, so a failed worker keeps the loop
     * polling until the timeout.
     */
    private static boolean finished() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(App.context).getWorkInfosByTag(TAG).get();
        return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
    }

    @Test
    public void queuedWorkersTakeSlotsUntilCancelled() throws Exception {
        // With nothing queued, every slot up to RuntimeConfig's maximum is free.
        int max = RuntimeConfig.getInstance().getMaxWorkers();
        assertEquals(max, WorkManagerHelper.getAvailableSlots());
        for (int i = 0; i < max; i++) {
            // A delay of 3600 keeps each request ENQUEUED for the rest of the test, so each holds
            // a slot and the localhost endpoint is never contacted.
            assertTrue(WorkManagerHelper.scheduleUpload("chunk" + i, "", 3600, "http://localhost:8080/analytics", TAG));
        }
        assertEquals(0, WorkManagerHelper.getAvailableSlots());
        // full: neither a probe (no id) nor a chunk gets in
        assertFalse(WorkManagerHelper.scheduleUpload(null, "", 3600, "http://localhost:8080/analytics", TAG));
        assertFalse(WorkManagerHelper.scheduleUpload("one more", "", 3600, "http://localhost:8080/analytics", TAG));

        String id = null;
        // Any ENQUEUED request will do, and the last one found is kept.
        for (WorkInfo info : WorkManager.getInstance(App.context).getWorkInfosByTag(TAG).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                id = info.getId().toString();
            }
        }
        // Each queued request's chunk is saved in Prefs under the request's id.
        assertTrue(Prefs.get(id, "").startsWith("chunk"));
        WorkManagerHelper.cancelByTag(TAG);
        assertEquals(max, WorkManagerHelper.getAvailableSlots());
        // Cancelling also removes the saved chunk.
        assertEquals("", Prefs.get(id, ""));
        // with slots free, a probe answers yes and queues nothing
        assertTrue(WorkManagerHelper.scheduleUpload(null, "", 3600, "http://localhost:8080/analytics", TAG));
        assertEquals(max, WorkManagerHelper.getAvailableSlots());
    }
}
