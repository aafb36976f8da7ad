package platform.android;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.ReportStore;

/**
 * The Android store of the analytics reports (AnalyticsFacade.delegate): each report is a value in
 * the app's "analyticsReports" preferences.
 */
public class AndroidReportStore implements ReportStore {
    public SharedPreferences prefs;

    public AndroidReportStore(Context context) {
        prefs = context.getSharedPreferences("analyticsReports", Context.MODE_PRIVATE);
    }

    @Override
    public String loadReport(String reportKey) {
        return prefs.getString(reportKey, "");
    }

    /**
     * An async save is written in the background, any other before this returns.
     */
    @Override
    public void saveReport(String reportKey, String data, boolean async) {
        SharedPreferences.Editor editor = prefs.edit().putString(reportKey, data);
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @Override
    public boolean isInTransit(String key) {
        return prefs.contains(key);
    }

    @Override
    public void saveValue(String key, String value) {
        saveReport(key, value, false);
    }

    @Override
    public String readAll() {
        StringBuilder all = new StringBuilder();
        for (Object report : prefs.getAll().values()) {
            all.append(report);
        }
        return all.toString();
    }

    @Override
    public String getPlatformName() {
        return "android";
    }
}
