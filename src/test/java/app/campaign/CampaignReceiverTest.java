/*
 * Checks that CampaignReceiver.init, run with no install referrer, logs a campaign_referrer event
 * whose utm_source is "others".
 */
package app.campaign;

import static org.junit.Assert.assertEquals;

import analytics.AnalyticsAgent;
import analytics.AnalyticsFacade;
import com.engine.services.App;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.android.AndroidReportStore;

@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {

    @Test
    public void withoutAReferrerTheCampaignIsLoggedAsOthers() throws Exception {
        App.context = RuntimeEnvironment.getApplication();
        AnalyticsFacade.delegate = new AndroidReportStore(App.context);
        AnalyticsAgent.init();
        Analytics.enabled = true;

        CampaignReceiver.init();
        // The event is logged asynchronously, so the pending report is polled every 50 ms for up
        // to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!AnalyticsAgent.buildPendingReport().contains("campaign_referrer") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        // If the poll timed out, parsing this line or the event-name check fails here.
        JSONObject event = new JSONObject(AnalyticsAgent.buildPendingReport().split("\n")[0]);
        assertEquals("campaign_referrer", event.getString("eventName"));
        assertEquals("others", event.getJSONObject("eventParameters").getString("utm_source"));
    }
}
