/*
 * Keeps an in-memory, newline-separated log of JSON analytics events, mirrors it to storage
 * through AnalyticsFacade, and hands pending lines to AnalyticsUploader for delivery. init must
 * run first: it reads the counter and timestamps from storage, creates the single-thread executors
 * and the uploader, and then calls loadCache. loadCache restores the stored report and strips the
 * lines already recorded as uploaded. logEvent appends each event line through appendToCache.
 * buildPendingReport and the split methods turn the cache into chunks encoded with encoder.
 * markUploaded or saveCompleted record delivered lines so they leave the cache now and again after
 * the next loadCache.
 */
package analytics;

import androidx.annotation.NonNull;

import app.campaign.Analytics;
import codec.Base64GzipCodec;
import codec.Codec;
import collections.ObjectList;
import workmanager.WorkManagerHelper;
import com.engine.services.App;
import com.engine.services.remote.packs.config.RuntimeConfig;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AnalyticsAgent {
    /**
     * Set in init to a yyyy_MM_dd pattern in UTC; stays null if init returns early.
     */
    public static DateFormat dateFormat;
    /**
     * Single-thread executor that init recreates, shutting down the previous one first.
     */
    public static ExecutorService logExecutor;
    /**
     * Runs the saves of whole-report snapshots one at a time in submission order, so the last
     * submitted snapshot is the one left in storage.
     */
    private static ExecutorService saveExecutor;
    /**
     * Last event id handed out; it is persisted under EVENT_COUNTER after every increment, so ids
     * keep rising across restarts.
     */
    private static int eventCounter;
    /**
     * Pending events, one JSON object per line, each line ending in a newline; null until
     * loadCache runs.
     */
    private static String cachedReport;
    public static Codec encoder;
    /**
     * Time of the latest init, while firstSessionTime below is the time of the first init ever and
     * is persisted.
     */
    private static long sessionStartTime;
    private static long firstSessionTime;
    /**
     * Gates logEvent and flushCache; init sets it only as its last step and shutdown clears it.
     */
    private static boolean initialized=false;
    private static AnalyticsUploader uploader;


    public static void init() {
        // When the flag is off nothing is set up and initialized stays false, so logEvent and
        // flushCache do nothing.
        if(!RuntimeConfig.getInstance().isAnalyticsEnabled()){
            //feature flag not enabled
            return;
        }
        if (AnalyticsFacade.getDelegate() == null) {
            // without a delegate no analytics events can be logged
            if (App.getInstallSource().equals("UnknownSource")) {
                String errorMsg = "RI ANALYTICS ERROR, Analytics Helper Client not set...";
                AppUtils.showMessage(errorMsg, 10000);
            }
            return;
        }


        if (RuntimeConfig.getInstance().isAnalyticsLoggingEnabled()) {
            AnalyticsLog.enable();
        }

        dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        encoder = new Base64GzipCodec();

        WorkManagerHelper.pruneFinished();

        // A stored counter of "12" makes the next logEvent use id 13; with nothing stored the
        // first id is 1.
        eventCounter = Integer.parseInt(AnalyticsFacade.getStoredValue("EVENT_COUNTER", "0"));
        sessionStartTime = System.currentTimeMillis();
        firstSessionTime = Long.parseLong(AnalyticsFacade.getStoredValue("firstSessionTimeStamp", "-1"));
        // -1 means no stored value, so the first init ever stamps and stores the current time and
        // later inits keep that value.
        if (firstSessionTime == -1) {
            firstSessionTime = System.currentTimeMillis();
            AnalyticsFacade.storeValue("firstSessionTimeStamp", firstSessionTime + "");
        }
        // A repeated init replaces the old executors and uploader; shutdown still lets tasks
        // already queued on them finish.
        if (logExecutor != null) {
            logExecutor.shutdown();
        }
        if (saveExecutor != null) {
            saveExecutor.shutdown();
        }
        if (uploader != null) {
            uploader.shutdown();
        }
        logExecutor=Executors.newSingleThreadExecutor();
        saveExecutor=Executors.newSingleThreadExecutor();
        // The uploader must exist before loadCache, because loadCache may call
        // uploader.uploadInBackground.
        uploader=new AnalyticsUploader();
        loadCache();
        initialized=true;

    }

    private static String getCachedReport(){
        return cachedReport;
    }

    private static  String setCachedReport(String value){
        cachedReport=value;
        return cachedReport;
    }
    /**
     * Restores cachedReport from storage and removes the lines already recorded under
     * analyticsReport_uploaded. It then empties that record, writes the trimmed report back, and
     * starts an upload when anything is still pending.
     */
    public static void loadCache() {


        // Seeds both keys with empty strings so that the reads below find a value on the first
        // run.
        if (!AnalyticsFacade.containsItem("analyticsReport_cached")) {
            AnalyticsFacade.putValue("analyticsReport_cached", "");
        }
        if (!AnalyticsFacade.containsItem("analyticsReport_uploaded")) {
            AnalyticsFacade.putValue("analyticsReport_uploaded", "");
        }
        try {
            //load results from cache
            cachedReport = AnalyticsFacade.encodeValue("analyticsReport_cached");
            // For example, cached lines A, B, C with uploaded lines A, C leave cachedReport as B.
            // The uploaded record is then emptied because the stored cache is rewritten without
            // those lines.
            removeFromCache(AnalyticsFacade.encodeValue("analyticsReport_uploaded"));
            AnalyticsFacade.putValue("analyticsReport_uploaded", "");
            AnalyticsFacade.putValue("analyticsReport_cached", cachedReport);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A length above 1 means at least one real line, so an empty report or a lone newline
            // does not trigger an upload.
            if (cachedReport.length() > 1) {
                uploader.uploadInBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assigns the next event id, persists the counter, and appends the event's JSON payload as one
     * cache line. A null params map is replaced by {params: passed null}, so the event is still
     * recorded.
     */
    public static void logEvent(String eventName, Map<String, String> eventParams) {

        if(!initialized){
            AnalyticsLog.log("Agent not initialized, unable to log event", "RIAnalyticsAgent");
            return;
        }
        if(eventName==null){
            AnalyticsLog.log("Event Name is null, unable to log event", "RIAnalyticsAgent");
            return;
        }
        if (eventParams == null) {
            eventParams = new HashMap<>();
            eventParams.put("params", "passed null");
            AnalyticsLog.log("parameters passed to log event were null", "RIAnalyticsAgent");
        }

        try {

            // The counter is saved at once, so an id is not handed out again after a restart even
            // when a later step fails.
            int eventId = (++eventCounter);
            AnalyticsEvent riEvent = new AnalyticsEvent(eventId, eventName, eventParams);
            AnalyticsFacade.storeValue("EVENT_COUNTER", eventCounter + "");
            JSONObject details = riEvent.getPayload();
            AnalyticsLog.log("Logging Event " + details, "RIAnalyticsAgent");

            appendToCache(details.toString());



        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Asks for an upload when the agent is initialized and the cache holds more than one
     * character; the upload runs on the uploader's thread and may still be deferred by its
     * throttle.
     */
    public static void flushCache() {
        if(!initialized){
            return;
        }
        try {
            if (cachedReport.length() > 1) {
                uploader.uploadInBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the cache as newline-terminated JSON lines and skips events whose id is among the
     * results from WorkManagerHelper.collectResults(). If any line remains, it appends an
     * uploadData_ri event that carries the common params from Analytics.addCommonParams.
     */
    public static String buildPendingReport() {
        String[] results = cachedReport.split("\n");
        ObjectList<String> completed = WorkManagerHelper.collectResults();

        StringBuilder resultReport = new StringBuilder();
        for (int i = 0; i < results.length; i++) {
            String current = results[i];
            try {
                JSONObject json = new JSONObject(results[i]);
                String eventId = getEventId(json);
                if(completed!=null && completed.contains(eventId)){
                    AnalyticsLog.log("Data already in transit.."+eventId, "RIAnalyticsAgent");
                    continue;
                }
                // A parsed line is re-serialised through JSONObject. A line that fails to parse is
                // kept in its raw form if it is longer than one character.
                current = json.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (current.length() > 1) {
                resultReport.append(current).append("\n");
            }

        }
        // The uploadData_ri event has id -1 and is never appended to the cache, so it exists only
        // in the text to upload.
        if(resultReport.length()>1){
            // append an uploadData event after the pending events
            EventParams evtParams = new EventParams();
            Analytics.addCommonParams(evtParams);
            HashMap<String,String> evtParamsMap = new HashMap<String, String>();
            Object[] arr = evtParams.keys();
            for(int i =0;i<arr.length;i++){
                evtParamsMap.put(arr[i].toString(),evtParams.get(arr[i]).toString());
            }
            AnalyticsEvent evt = new AnalyticsEvent(-1,"uploadData_ri",evtParamsMap);
            JSONObject evtJson = evt.getPayload();
            resultReport.append(evtJson.toString());
            resultReport.append("\n");
        }
        return resultReport.toString();
    }

    /**
     * Drops lines of length 0 or 1 and ends each kept line with a newline; for example,
     * "ab\n\nc\n" gives "ab\n". An exception such as a null input is logged and yields an empty
     * string.
     */
    public static String trimEmptyLines(String rawStr) {
        try {
            String splits[] = rawStr.split("\n");
            StringBuilder trimmed = new StringBuilder();
            for (int i = 0; i < splits.length; i++) {
                if (splits[i].length() > 1) {
                    trimmed.append(splits[i]).append("\n");
                }
            }
            return trimmed.toString();
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLog.log("Error in formatting string " + rawStr, "Error");
        }
        return "";


    }

    public static long getFirstSessionTime() {
        return firstSessionTime;
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Decodes the encoded chunk of each finished worker with encoder and joins their lines longer
     * than one character. A chunk that fails to decode is logged and skipped, and the rest are
     * still collected.
     */
    public static String removeCompleted(ObjectList<String> completed) {
        StringBuilder cachedResult = new StringBuilder();
        for (int i = 0; i < completed.size(); i++) {
            try {
                String stringData = AnalyticsAgent.encoder.decode(completed.get(i));
                String splits[] = stringData.split("\n");
                for (int j = 0; j < splits.length; j++) {
                    if (splits[j].length() > 1) {
                        cachedResult.append(splits[j]).append("\n");
                        System.out.println("Completed Work.." + splits[j]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsLog.log("Error in decoding data while setting completed work..." + completed.get(i), "RIAnalyticsAgent", "Error");
            }
        }
        return trimEmptyLines(cachedResult.toString());
    }

    /**
     * Builds eventName_sessionTimestamp_eventOffset; for example, login, 1700 and 3 give
     * login_1700_3. It returns an empty string when any of the three fields is missing.
     */
    public static String getEventId(JSONObject evt) {
        try {
            String sessionTime = evt.getString("sessionTimestamp");
            String id = evt.getString("eventName") + "_" + sessionTime + "_" + evt.getString("eventOffset");
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLog.log("Error in getting Event ID for event for json " + evt.toString(), "RIAnalyticsAgent", "Error");
        }
        return "";

    }

    /**
     * Packs lines greedily: each line longer than one character is appended, the accumulated text
     * is encoded again and stored in the current slot, and once that encoded size reaches
     * split_size the next line starts a new slot. A slot can therefore exceed split_size by its
     * last line, and slots never reached stay null.
     */
    public static String[] splitIntoChunks(String rawData, long split_size, int split_count) {
        String[] result = new String[split_count];

        String splits[] = rawData.split("\n");
        StringBuilder currentStr = new StringBuilder();
        int currentSplit = 0;
        for (int i = 0; i < splits.length; i++) {
            try {
                if (splits[i].length() > 1) {
                    currentStr.append(splits[i]).append("\n");
                    String currentData = encoder.encode(currentStr.toString());
                    // The size tested is the byte length of the encoded text, not of the raw
                    // lines.
                    long currentDataLength = currentData.getBytes().length;
                    result[currentSplit] = currentData;
                    if (currentDataLength >= split_size) {
                        currentStr = new StringBuilder();
                        currentSplit++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the same packing as splitIntoChunks on buildPendingReport(). With split_count 1, as
     * AnalyticsUploader calls it, result[0] holds the encoded lines up to the one whose encoding
     * first reaches split_size, or null when nothing is pending.
     */
    public static String[] splitPendingReport(long split_size, int split_count) {
        String[] result = new String[split_count];
        String pending = buildPendingReport();
        String splits[] = pending.split("\n");
        StringBuilder currentStr = new StringBuilder();
        int currentSplit = 0;
        for (int i = 0; i < splits.length; i++) {
            try {
                if (splits[i].length() > 1) {
                    currentStr.append(splits[i]).append("\n");
                    String currentData = encoder.encode(currentStr.toString());
                    long currentDataLength = currentData.getBytes().length;
                    result[currentSplit] = currentData;
                    if (currentDataLength >= split_size) {
                        currentStr = new StringBuilder();
                        currentSplit++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Adds one event line to the cache; the whole cache is then saved on the save thread.
     */
    public static synchronized void appendToCache(String line) {
        cachedReport = cachedReport + line + "\n";
        // report captures this snapshot, so the save task writes what the cache held right after
        // this append and not a later value.
        final String report = cachedReport;
        saveExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AnalyticsFacade.putValue("analyticsReport_cached", report);
            }
        });
    }

    /**
     * Drops from the cache in memory each line that appears in completed (newline-separated).
     */
    public static synchronized void removeFromCache(String completed) {
        // Lines are matched by their exact text, and lines of length 1 or less are dropped as
        // well. Only memory changes here; storage catches up on the next appendToCache save or
        // through the uploaded record in loadCache.
        HashSet<String> done = new HashSet<>(Arrays.asList(completed.split("\n")));
        StringBuilder kept = new StringBuilder();
        for (String line : cachedReport.split("\n")) {
            if (line.length() > 1 && !done.contains(line)) {
                kept.append(line).append("\n");
            }
        }
        cachedReport = kept.toString();
    }

    /**
     * Adds the lines to those stored under "analyticsReport_uploaded".
     */
    public static synchronized void writeUploadedReport(String completed, boolean inSync) throws IOException {
        // Appends to the existing record, so repeated calls add up until loadCache empties it;
        // inSync is passed on to AnalyticsFacade.logEvent.
        String uploaded = AnalyticsFacade.encodeValue("analyticsReport_uploaded") + trimEmptyLines(completed);
        AnalyticsFacade.logEvent("analyticsReport_uploaded", uploaded, inSync);
    }

    /**
     * Records the data of finished upload workers (encoded chunks) as delivered, for loadCache to
     * strip from the stored cache.
     */
    public static void saveCompleted(ObjectList<String> completed) {
        try {
            writeUploadedReport(removeCompleted(completed), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clears the flag and disables logging; the executors and the uploader are left as they
     * are until the next init replaces them.
     */
    public static void shutdown() {
        initialized=false;
        AnalyticsLog.disable();


    }

    /**
     * Removes the delivered lines from memory first and then adds them to the uploaded record, so
     * loadCache also strips them from the stored copy. Exceptions from either step are printed and
     * swallowed.
     */
    public static void markUploaded(String completed, boolean inSync) {
        try {
            removeFromCache(completed);
            writeUploadedReport(completed, inSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
