/*
 * Builds one analytics record as a JSON payload at construction time. The event number, name and
 * parameters are combined with session timing from AnalyticsAgent and, outside debug mode, with
 * device and carrier details from AnalyticsFacade. paramsToJson turns the parameter map into
 * string values. The no-argument constructor leaves payload null.
 */
package analytics;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import com.engine.services.util.AppUtils;

public class AnalyticsEvent {
    public JSONObject payload;
    public String eventName;
    public long timestamp;

    public AnalyticsEvent() {}

    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Copies each entry with its value turned into a string, so a null value becomes the text
     * "null". An exception stops the copy and is logged with eventName, and the partly filled
     * object is still returned; a null map ends in that path and yields an empty object.
     */
    public final JSONObject paramsToJson(Map<String, String> eventParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : eventParams.keySet()) {
                key = "" + key;
                jsonObject.put(key, "" + eventParams.get(key));
            }

        } catch (Exception ignored) {
            AnalyticsLog.log("Error in converting parameters to json for event " + eventName, "RIAnalyticsAgent", "Error");
        }
        return jsonObject;
    }

    @SuppressWarnings("NewApi")
    public AnalyticsEvent(int evNum, String eventName, Map<String, String> eventParams) {
        this();

        this.eventName = eventName;
        // eventOffset below is this time minus the session start: created at 1500 ms in a session
        // that started at 1000 ms gives "500".
        timestamp = System.currentTimeMillis();
        Date date = new Date(AnalyticsAgent.getSessionStartTime());
        String UTCTime = AnalyticsAgent.dateFormat.format(date);

        JSONObject obj = new JSONObject();
        try {
            // Debug mode leaves out carrier, device identifier, model, sub-model and country.
            if (AnalyticsLog.isDebugEnabled()) {

                obj.put("eventNum", "" + evNum);
                obj.put("eventName", eventName);
                obj.put("eventParameters", paramsToJson(eventParams));
                obj.put("sessionTimestamp", "" + AnalyticsAgent.getSessionStartTime());
                obj.put("sessionDate_UTC", "" + UTCTime);
                obj.put("eventOffset", "" + (timestamp - AnalyticsAgent.getSessionStartTime()));
                obj.put("firstSessionTimestamp", "" + AnalyticsAgent.getFirstSessionTime());
                obj.put("appVersion", AppUtils.getAppVersion());
            } else {

                obj.put("eventNum", "" + evNum);
                obj.put("eventName", eventName);
                obj.put("sessionTimestamp", "" + AnalyticsAgent.getSessionStartTime());
                obj.put("eventOffset", "" + (timestamp - AnalyticsAgent.getSessionStartTime()));
                obj.put("firstSessionTimestamp", "" + AnalyticsAgent.getFirstSessionTime());
                obj.put("sessionDate_UTC", "" + UTCTime);
                obj.put("eventParameters", paramsToJson(eventParams));
                obj.put("carrier", AnalyticsFacade.getCarrier());
                obj.put("deviceIdentifier", AnalyticsFacade.getDeviceIdentifier());
                obj.put("deviceModel", AnalyticsFacade.getDeviceModel());
                obj.put("deviceSubModel", AnalyticsFacade.getDeviceSubModel());
                obj.put("countryISO", AnalyticsFacade.getCountryIso());
                obj.put("appVersion", AppUtils.getAppVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put throws, payload keeps only the keys added before the exception.
        payload = obj;
    }
}
