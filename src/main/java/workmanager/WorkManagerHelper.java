/*
 * Manages background analytics uploads through WorkManager under the "ri_analytics" tag.
 * scheduleUpload checks free slots against the RuntimeConfig worker limit, then enqueues an
 * AnalyticsUploadWorker that needs a network connection. It records the request id in Prefs under
 * the new work id. collectResults and pruneFinished read back the tagged work, drop the Prefs
 * records of finished work and hand the "DATA" values to AnalyticsAgent. pruneFinished creates the
 * static cache, and getOrCreateParams and forget use it directly, so pruneFinished must run before
 * them.
 */
package workmanager;


import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltavik.riextensions.analytics.analyticsri.workmanagerutils.AnalyticsUploadWorker;

import analytics.AnalyticsAgent;
import analytics.AnalyticsLog;
import collections.KeyValueStore;
import collections.ObjectList;
import com.engine.services.App;
import com.engine.services.remote.packs.config.RuntimeConfig;
import app.campaign.game.util.Prefs;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WorkManagerHelper {
    /**
     * scheduleUpload adds only the caller's tags, so callers must pass this tag for their work to
     * be counted, collected or pruned.
     */
    private static final String UPLOAD_TAG = "ri_analytics";
    /**
     * Maps each work id to its stored request id and is filled lazily from Prefs; it is null until
     * pruneFinished runs.
     */
    public static KeyValueStore<String, String> cache;

    /**
     * Cancels each matching item that is not running and drops its Prefs record in both cases, so
     * running work goes on but is no longer tracked. A failure on one item does not stop the rest.
     */
    public static void cancelByTag(String tag) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(App.context).getWorkInfosByTag(tag).get();

            for (int i = 0; i < infos.size(); i++) {
                try {
                    WorkInfo info = infos.get(i);
                    if (info.getState() != WorkInfo.State.RUNNING)
                        WorkManager.getInstance(App.context).cancelWorkById(info.getId());

                    forget(info.getId().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers request ids from the output data of succeeded work and the progress data of running
     * work, and passes them to AnalyticsAgent.removeCompleted. Each line of the returned text is
     * parsed as JSON to get an event id. Enqueued work is left alone, and work in any other state
     * only loses its Prefs record. Lines of one character or less are skipped, as are lines that
     * fail to parse, and an overall failure gives an empty list.
     */
    public static ObjectList<String> collectResults() {
        try {
            ObjectList<String> tmp = new ObjectList<>();
            List<WorkInfo> infos = WorkManager.getInstance(App.context).getWorkInfosByTag(UPLOAD_TAG).get();
            for (int i = 0; i < infos.size(); i++) {
                WorkInfo info = infos.get(i);


                if (info.getState() == WorkInfo.State.SUCCEEDED) {

                    forget(info.getId().toString());
                    AnalyticsLog.log("succeeded Worker, Data is " + info.getOutputData().getString("DATA"), "WorkManagerHelper");
                    tmp.add(info.getOutputData().getString("DATA"));
                } else if (info.getState() == WorkInfo.State.RUNNING) {

                    forget(info.getId().toString());
                    AnalyticsLog.log("Running Worker, Data is " + info.getProgress().getString("DATA"), "WorkManagerHelper");
                    tmp.add(info.getProgress().getString("DATA"));
                } else if (info.getState() != WorkInfo.State.ENQUEUED) {
                    forget(info.getId().toString());
                }
            }

            // The collected request ids are replaced by event ids read from the lines
            // AnalyticsAgent returns.
            String[] array = AnalyticsAgent.removeCompleted(tmp).split("\n");
            tmp = new ObjectList<>();

            for (String item :  array) {
                try {
                    if (item.length() > 1) {
                        AnalyticsLog.log("Adding Event to transit list = " + item, "WorkManagerHelper");
                        tmp.add(AnalyticsAgent.getEventId(new JSONObject(item)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ObjectList<>();
    }

    // Free worker slots left under the configured limit; enqueued and running workers both count
    public static int getAvailableSlots() {
        Future<List<WorkInfo>> infos = WorkManager.getInstance(App.context).getWorkInfosByTag(UPLOAD_TAG);

        int workers = 0, activeWorkers = 0, enQueued = 0;

        try {
            List<WorkInfo> work = infos.get();
            for (int i = 0; i < work.size(); i++) {
                WorkInfo info = work.get(i);
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    activeWorkers += 1;
                    enQueued += 1;
                } else if (info.getState() == WorkInfo.State.RUNNING) {
                    activeWorkers += 1;
                    workers += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsLog.log("Running Workers " + workers + " Enqueued Workers " + enQueued, "WorkManagerHelper");
        // With a limit of 5, two enqueued workers and one running worker leave 2 slots, and a
        // negative result is clamped to 0. If the query fails, the counts stay 0 and the full
        // limit is returned.
        return Math.max(0, RuntimeConfig.getInstance().getMaxWorkers() - activeWorkers);
    }

    /**
     * Starts a fresh cache and loads each tagged item's stored request id into it. It then forgets
     * the records of all work that is not enqueued. Output data from succeeded work goes to
     * AnalyticsAgent.saveCompleted before pruneWork asks WorkManager to drop finished work.
     */
    public static void pruneFinished() {
        cache = new KeyValueStore<>();
        ObjectList<String> tmp = new ObjectList<>();

        try {
            List<WorkInfo> infos = WorkManager.getInstance(App.context).getWorkInfosByTag(UPLOAD_TAG).get();
            for (int i = 0; i < infos.size(); i++) {
                try {
                    WorkInfo info = infos.get(i);
                    String value = getOrCreateParams(info.getId().toString());

                    if (info.getState() == WorkInfo.State.SUCCEEDED) {

                        forget(info.getId().toString());
                        tmp.add(info.getOutputData().getString("DATA"));
                    } else if (info.getState() != WorkInfo.State.ENQUEUED) {
                        forget(info.getId().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AnalyticsAgent.saveCompleted(tmp);
            WorkManager.getInstance(App.context).pruneWork();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads Prefs, defaulting to "", only when the cache holds no value for the key, and caches
     * what it reads.
     */
    public static String getOrCreateParams(String key) {
        String value;
        if (cache.get(key) == null) {
            value = Prefs.get(key, "");
            cache.put(key, value);
        } else {
            value = cache.get(key);
        }
        return value;
    }

    /**
     * Removes the key from both the cache and Prefs; it throws if the cache has not been created
     * yet.
     */
    public static void forget(String key) {
        cache.remove(key);
        Prefs.remove(key);
    }

    /**
     * Returns false only when no slot is free. With a free slot and a null requestID it returns
     * true without scheduling anything, which lets callers test capacity. Otherwise the work
     * carries the URL, params, id and configured timeouts, waits delayTime seconds and needs a
     * connection. Exceptions are printed, and the method still returns true.
     */
    public static boolean scheduleUpload(String requestID, String requestParams, int delayTime, String requestUrl, String... tags) {
        try {
            if (getAvailableSlots() > 0) {
                if (requestID == null) return true;
            } else {
                AnalyticsLog.log("Max Worker Limit Reached...", "WorkManagerHelper");
                return false;
            }

            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AnalyticsUploadWorker.class);
            builder.setInputData(new Data.Builder()
                    .putString("SCHEDULE_TIME", "" + System.currentTimeMillis())
                    .putString("URL", requestUrl)
                    .putString("DATA", "" + requestID)
                    .putString("REQUEST_PARAMS", requestParams)
                    .putInt("CONNECTION_TIMEOUT", RuntimeConfig.getInstance().getConnectionTimeout())
                    .putInt("RESPONSE_READ_TIMEOUT", RuntimeConfig.getInstance().getResponseReadTimeout())
                    .build());

            for (int i = 0; i < tags.length; i++) builder.addTag(tags[i]);
            OneTimeWorkRequest uploadWork = builder
                    .setConstraints(constraints)
                    .setInitialDelay(delayTime, TimeUnit.SECONDS)
                    .build();

            // The work id is known once build returns, so the record is written before the work is
            // handed to WorkManager.
            Prefs.put(uploadWork.getId().toString(), requestID);
            WorkManager.getInstance(App.context).enqueue(uploadWork);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
