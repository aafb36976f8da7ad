// Stand-in for the maker's extension worker AnalyticsUploadWorker
// (com.taltavik.riextensions.analytics.analyticsri.workmanagerutils): it POSTs one analytics chunk
// (input DATA, encoded) with the request parameters to the input URL, as the uploader's own POST does.
// The chunk is its progress while it runs and its output when it succeeds; an error answer fails it.
package com.taltavik.riextensions.analytics.analyticsri.workmanagerutils;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AnalyticsUploadWorker extends Worker {
    public AnalyticsUploadWorker(Context context, Data inputData) {
        super(context, inputData);
    }

    @Override
    public Result doWork() {
        Data in = getInputData();
        String chunk = in.getString("DATA");
        Data data = new Data.Builder().putString("DATA", chunk).build();
        setProgressAsync(data);
        HttpURLConnection con = null;
        try {
            String params = in.getString("REQUEST_PARAMS");
            String body = (params == null ? "" : params) + "&data=" + URLEncoder.encode("" + chunk, "UTF-8")
                    + "&requestSource=worker&requestTime=" + System.currentTimeMillis()
                    + "&scheduleTime=" + in.getString("SCHEDULE_TIME");
            con = (HttpURLConnection) new URL(in.getString("URL")).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setConnectTimeout(in.getInt("CONNECTION_TIMEOUT", 10000));
            con.setReadTimeout(in.getInt("RESPONSE_READ_TIMEOUT", 10000));
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (con.getResponseCode() / 100 != 2) {
                return Result.failure(data);
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream is = con.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    response.write(buffer, 0, n);
                }
            }
            return response.toString("UTF-8").contains("error") ? Result.failure(data) : Result.success(data);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(data);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
