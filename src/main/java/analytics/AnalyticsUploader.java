/*
 * Throttles and sends analytics data. uploadInBackground queues upload on a private single-thread
 * executor, and upload takes the first encoded chunk of the pending report. It defers when the
 * last upload was recent and the chunk is small; otherwise it schedules WorkManagerHelper uploads
 * tagged ri_analytics and also posts the chunk directly. A successful post cancels those workers
 * and marks the decoded lines as uploaded through AnalyticsAgent.markUploaded. The last upload
 * time is persisted, so throttling holds across restarts.
 */
package analytics;

import workmanager.WorkManagerHelper;
import com.engine.services.remote.packs.config.RuntimeConfig;
import com.engine.services.util.EventParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AnalyticsUploader {
    /**
     * Runs uploads one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Milliseconds since the epoch; 0 when nothing is stored, so the first timeDiff is far past
     * any throttle.
     */
    private long lastUploadTime;

    public AnalyticsUploader() {
        lastUploadTime = Long.parseLong(AnalyticsFacade.getStoredValue("lastUploadTimeForAnalytics", "0"));
    }

    public void uploadInBackground() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    upload();
                } catch (Exception e) {
                    AnalyticsLog.log("Exception in sending Analytics Report.." + e.getCause(), "ExecutorUploader", "Error");
                }
            }
        });
    }

    public void shutdown() {
        executor.shutdown();
    }

    public String getEndpoint() {
        return RuntimeConfig.getInstance().getAnalyticsEndpoint();
    }


    /**
     * Called after the workers are scheduled and before the direct post, so a failed post still
     * counts for throttling.
     */
    private void recordUploadTime() {
        this.lastUploadTime = System.currentTimeMillis();
        AnalyticsFacade.storeValue("lastUploadTimeForAnalytics", "" + this.lastUploadTime);
    }

    synchronized private void upload() {
        long currentTime = System.currentTimeMillis();
        // For example, a last upload 30000 ms ago gives 30 s; with a 60 s throttle and a chunk
        // below the size limit, upload returns and logs that 30 s remain.
        long timeDiff = currentTime - lastUploadTime;
        timeDiff = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
        long throttleTime = RuntimeConfig.getInstance().getUploadThrottleSeconds();
        if (timeDiff < 0) {
            // negative difference: fall back to the throttle time
            timeDiff = throttleTime;
        }
        // Only the first chunk is fetched; the lines beyond it stay in the cache for a later call.
        String[] currentReport = AnalyticsAgent.splitPendingReport(RuntimeConfig.getInstance().getUploadSizeLimit(), 1);
        EventParams params = AnalyticsFacade.createParams();
        String postParams = AnalyticsFacade.encodeParams(params);
        String dataToUpload = currentReport[0];
        if (dataToUpload == null) {
            AnalyticsLog.log("No Data to upload...", "ExecutorUploader");
            return;
        }
        try {
            int init = RuntimeConfig.getInstance().getInitialUploadDelay();
            int increm = RuntimeConfig.getInstance().getUploadDelayStep();
            // The throttle is skipped when the chunk has reached the size limit, so a full chunk
            // is sent at once.
            if (timeDiff < throttleTime) {
                long size = dataToUpload.getBytes().length;
                if (size < RuntimeConfig.getInstance().getUploadSizeLimit()) {
                    AnalyticsLog.log("Can Schedule Upload after " + (throttleTime - timeDiff) + "s, dataToUpload is :" + dataToUpload, "RIAnalyticsAgent");
                    return;
                }
            }
            // Cancels the workers from earlier schedules before new ones are queued under the same
            // tag.
            WorkManagerHelper.cancelByTag("ri_analytics");

            try {
                long size = dataToUpload.getBytes().length;
                // Above 8 KiB the encoded chunk is re-split by splitIntoChunks into up to
                // getMaxUploadChunks pieces. Worker i is scheduled with delay init + i * increm;
                // for example, init 10 and step 5 give 10, 15, 20.
                if (size > 8 * 1024) {
                    String str[] = AnalyticsAgent.splitIntoChunks(dataToUpload, 8 * 1024, RuntimeConfig.getInstance().getMaxUploadChunks());
                    for (int i = 0; i < str.length; i++) {
                        WorkManagerHelper.scheduleUpload(str[i], postParams, init + i * increm, getEndpoint(), "ri_analytics");
                    }
                } else {
                    WorkManagerHelper.scheduleUpload(dataToUpload, postParams, init, getEndpoint(), "ri_analytics");
                }

            } catch (Exception e) {
                AnalyticsLog.log("Exception in scheduling workers...", "ExecutorUploader", "Error");
                e.printStackTrace();
            }
            recordUploadTime();
            AnalyticsLog.log("Uploading :-" + dataToUpload.getBytes().length + " Bytes Starting at " + System.currentTimeMillis(), "ExecutorUploader");
            params.put("data", dataToUpload);
            params.put("requestSource", "executor");
            params.put("requestTime", "" + System.currentTimeMillis());
            params.put("scheduleTime", "" + System.currentTimeMillis());
            postParams = AnalyticsFacade.encodeParams(params);
            String response = AnalyticsFacade.sendPost(getEndpoint(), RuntimeConfig.getInstance().getRequestTimeout(),
                RuntimeConfig.getInstance().getRequestTimeout(), postParams, "POST");
            AnalyticsLog.log("Received Response:-" + response, "ExecutorUploader");
            // A null response, or one containing "error", leaves the scheduled workers and the
            // cache as they are.
            if (response == null || response.contains("error")) {
                return;
            }
            // After a good response the workers are cancelled, since the same chunk has just been
            // sent, and its decoded lines are removed from the cache.
            WorkManagerHelper.cancelByTag("ri_analytics");
            markReportUploaded(AnalyticsAgent.encoder.decode(dataToUpload), false);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLog.log("Exception in Uploading Data...", "ExecutorUploader", "Error");
        }
    }

    public void markReportUploaded(String decodedData, boolean async) {
        AnalyticsAgent.markUploaded(decodedData, async);
    }

}
