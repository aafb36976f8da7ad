/*
 * Logs one event through the analytics agent, flushes its cache and checks three results: the
 * event reaches a local HTTP server, it is copied into the store's "analyticsReport_uploaded"
 * report, and nothing is left pending.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.engine.services.App;
import app.core.GameHarness;
import com.sun.net.httpserver.HttpServer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.android.AndroidReportStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploaderTest {

    @Test
    public void uploadedLinesLeaveTheCacheAndAreMarkedUploaded() throws Exception {
        // the analytics endpoint setting points at this machine's port 8080
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = GameHarness.analyticsServer(bodies);
        try {
            App.context = RuntimeEnvironment.getApplication();
            // The store is made the facade's delegate before AnalyticsAgent.init, the same order
            // the other analytics tests use.
            ReportStore store = new AndroidReportStore(App.context);
            AnalyticsFacade.delegate = store;
            AnalyticsAgent.init();
            AnalyticsAgent.logEvent("pack_click", Collections.singletonMap("place", "menu"));
            AnalyticsAgent.flushCache();

            // The upload finishes off the test thread, so the test polls the uploaded report every
            // 50 ms for up to 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (!store.loadReport("analyticsReport_uploaded").contains("pack_click") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The loop also ends on timeout, so this check is still needed.
            assertTrue(store.loadReport("analyticsReport_uploaded").contains("pack_click"));
            assertTrue(bodies.get(0).contains("data="));
            // An empty pending report shows the flushed line has left the cache.
            assertEquals("", AnalyticsAgent.buildPendingReport());
        } finally {
            // The server is stopped with no delay in finally, so its port is freed even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
