package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsAgent;
import android.util.Base64;
import app.core.GameHarness;
import com.engine.services.EventLogger;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventLog;
import e.f.d.l.FirebaseCrashlytics;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hang (ANR) reports, as the services SDK's watchdog hands them to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AnrReportTest {

    private static JSONObject event(String name) throws Exception {
        AnalyticsAgent.logExecutor.submit(() -> { }).get();
        for (String line : AnalyticsAgent.buildPendingReport().split("\n")) {
            if (line.contains("\"" + name + "\"")) {
                return new JSONObject(line).getJSONObject("eventParameters");
            }
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void aHangIsReportedWithTheThreadsAndTheLatestEvents() throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(false); // as in a new process, until the SDK is ready
        GameHarness game = GameHarness.start();
        // onCreate's App.notifyReady: the launcher's onReady switched crash collection on
        assertTrue(crashlytics.collectionEnabled);
        crashlytics.customKeys.clear();
        for (int i = 0; i < 70; i++) {
            EventLogger.log("tap", "" + i);
        }
        int logs = crashlytics.logs.size();

        game.launcher.onAnrDetected(7);

        // the thread dump, gzipped and Base64-encoded, in the crash log
        byte[] zipped = Base64.decode(crashlytics.logs.get(logs), Base64.DEFAULT);
        String dump = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(dump.contains("tname:" + Thread.currentThread().getName()));
        assertTrue(dump.contains("AnrReportTest"));
        // the newest 64 events of the session as custom keys
        EventLog log = EventLogger.getLog();
        assertEquals(64, crashlytics.customKeys.size());
        assertEquals(log.get(log.size() - 1).toString(), crashlytics.customKeys.get("" + (log.size() - 1)));
        assertFalse(crashlytics.customKeys.containsKey("" + (log.size() - 65)));

        List<Throwable> errors = game.errors();
        assertTrue(errors.get(errors.size() - 1).getMessage().startsWith("App Not Responding for 7 seconds @tname:"));
        assertEquals("5", event("anrDetected").getString("report_time"));
    }

    @Test
    public void aCrashAfterAHangIsConfirmedOnTheNextLaunch() throws Exception {
        // the SDK's crash handler kept the crash time (onCrash: "anrCrashed"); the game has run before
        RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.PREFS_NAME, 0).edit().putString("anrCrashed", "30").commit();
        GameHarness.seed("launchCount", "1");
        GameHarness.start();

        assertEquals("30", event("anrCrashConfirmedFromStorage").getString("crash_time"));
        assertEquals("na", AppUtils.getStringPref("anrCrashed", "na"));
    }
}
