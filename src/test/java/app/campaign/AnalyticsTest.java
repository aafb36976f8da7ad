/*
 * Tests the analytics agent backed by the Android report store. An event logged through Analytics
 * becomes the first line of the pending report, and calling init a second time shuts down the
 * executors made by the first call.
 */
package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsAgent;
import analytics.AnalyticsFacade;
import com.engine.services.App;
import com.engine.services.util.EventParams;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.android.AndroidReportStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void loggedEventReachesTheAgentsCache() throws Exception {
        App.context = RuntimeEnvironment.getApplication();
        AnalyticsFacade.delegate = new AndroidReportStore(App.context);
        AnalyticsAgent.init();
        // Analytics is switched on before the event is logged, since the test expects the event to
        // reach the cache.
        Analytics.enabled = true;

        EventParams params = new EventParams();
        params.put("place", "shop");
        Analytics.logEvent("rewarded_ad", params, false);
        // The test waits on an empty task submitted after the event, which holds it until
        // logExecutor reaches that task, before the report is read.
        AnalyticsAgent.logExecutor.submit(() -> { }).get();

        // The pending report holds one JSON object per line, and the first line is parsed.
        JSONObject event = new JSONObject(AnalyticsAgent.buildPendingReport().split("\n")[0]);
        assertEquals("rewarded_ad", event.getString("eventName"));
        assertEquals("shop", event.getJSONObject("eventParameters").getString("place"));
    }

    @Test
    public void initAgainShutsDownTheEarlierExecutors() throws Exception {
        App.context = RuntimeEnvironment.getApplication();
        AnalyticsFacade.delegate = new AndroidReportStore(App.context);
        AnalyticsAgent.init();
        // The first executor is kept so it can be checked after the second init.
        ExecutorService first = AnalyticsAgent.logExecutor;
        AnalyticsAgent.init(); // the launcher's onCreate runs it again when the activity is made again
        assertTrue(first.isShutdown());
        assertTrue(!AnalyticsAgent.logExecutor.isShutdown());
    }
}
