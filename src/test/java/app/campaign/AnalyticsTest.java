package app.campaign;

import static org.junit.Assert.assertEquals;

import analytics.AnalyticsAgent;
import analytics.AnalyticsFacade;
import com.engine.services.App;
import com.engine.services.util.EventParams;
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
        Analytics.enabled = true;

        EventParams params = new EventParams();
        params.put("place", "shop");
        Analytics.logEvent("rewarded_ad", params, false);
        AnalyticsAgent.logExecutor.submit(() -> { }).get();

        JSONObject event = new JSONObject(AnalyticsAgent.buildPendingReport().split("\n")[0]);
        assertEquals("rewarded_ad", event.getString("eventName"));
        assertEquals("shop", event.getJSONObject("eventParameters").getString("place"));
    }
}
