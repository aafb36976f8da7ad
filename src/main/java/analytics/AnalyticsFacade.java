/*
 * Static bridge between the analytics code and the platform, covering device facts, HTTP posting,
 * preference storage and report persistence. The ReportStore in delegate decides the platform.
 * While it is null the platform counts as android, so device facts come from AppUtils and App, and
 * report calls do nothing or return false or an empty string. Other platforms get fixed desktop
 * values. sendPost is the network path, and encodeParams builds a query-style string.
 */
package analytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import com.engine.services.App;
import com.engine.services.util.AppUtils;
import com.game.platform.util.DebugLog;
import com.engine.services.util.EventParams;
import app.campaign.game.util.Prefs;

public class AnalyticsFacade {
    /**
     * Set from outside; nothing in this class assigns it.
     */
    public static ReportStore delegate;

    public static ReportStore getDelegate() {
        return delegate;
    }

    /**
     * A null delegate means android; the name returned here steers every platform branch below.
     */
    public static String getPlatformName() {
        if (delegate == null) {
            return "android";
        } else {
            return delegate.getPlatformName();
        }
    }

    public static String getCarrier() {
        if (getPlatformName().equals("android")) {
            return AppUtils.getCarrier();
        } else {
            return "NA";
        }
    }

    public static String getCountryIso() {
        if (getPlatformName().equals("android")) {
            return App.countryCode;
        } else {
            return "IN";
        }
    }

    /**
     * Returns JSON text such as {"AndroidId": ...} on android or {"deviceID":"Desktop"} elsewhere.
     * If building it throws, the text "{}" is returned.
     */
    public static String getDeviceIdentifier() {
        try {
            if (getPlatformName().equals("android")) {
                JSONObject deviceId = new JSONObject();
                deviceId.put("AndroidId", AppUtils.getAndroidId());

                return deviceId.toString();
            } else {
                return new JSONObject().put("deviceID", "Desktop").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    public static String getDeviceModel() {
        if (getPlatformName().equals("android")) {
            return AppUtils.getDeviceModel();
        } else {
            return "Desktop";
        }

    }
    public static String getDeviceSubModel() {
        if (getPlatformName().equals("android")) {
            return AppUtils.getDeviceSubModel();
        } else {
            return "Desktop";
        }
    }

    /**
     * Each key and value is URL-encoded as UTF-8 and appended as &key=value, so the result starts
     * with "&". For example, a=1 and b="x y" give "&a=1&b=x+y", and empty params give "". A pair
     * whose encoding throws is left out.
     */
    public static String encodeParams(EventParams params) {
        String url = "";
        Object[] keys = params.keys();
        for(int i = 0; i < keys.length; i++) {
            try {
                url = url + "&" + URLEncoder.encode((String)keys[i], "UTF-8")
                        + "=" + URLEncoder.encode("" + params.get((String)keys[i]), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static EventParams createParams() {
        if (getPlatformName().equals("android")) {
            return AppUtils.newEventParams(false);
        } else {
            return new EventParams();
        }
    }

    /**
     * Writes requestParams as a UTF-8 body using the given method and timeouts, then reads the
     * whole response into one string with line breaks dropped. It returns null on a 301 or 302
     * reply or on any exception. The reader and connection are closed in finally in every case.
     */
    public static String sendPost(String url, int connTimeout, int readTimeout, String requestParams, String requestMethod) {
        DebugLog.log("connection server: " + url);
        String didSendServer = null;
        HttpURLConnection con = null;
        BufferedReader br = null;
        try {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod(requestMethod);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setConnectTimeout(connTimeout);
            con.setReadTimeout(readTimeout);

            // This loop only logs each key ==> value pair of the body. A piece without "=" or
            // without a value, such as "a=", is not logged.
            String[] urlParams = requestParams.split("&");
            for(int i = 0; i < urlParams.length; i++) {
                if(urlParams[i].contains("=")) {
                    String[] keyName = urlParams[i].split("=");
                    if(keyName.length >= 2) {
                        DebugLog.log(keyName[0] + " ==> " + keyName[1]);
                    }
                }
            }

            byte[] outputInBytes = requestParams.getBytes(StandardCharsets.UTF_8);
            OutputStream os = con.getOutputStream();
            os.write(outputInBytes);
            os.flush();
            os.close();
            con.connect();
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                return null;
            } else {
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer content = new StringBuffer();
                while ((inputLine = br.readLine()) != null) {
                    content.append(inputLine);
                }
                br.close();
                br = null;
                DebugLog.log("Server response: " + content.toString());
                didSendServer = content.toString();
            }
        } catch (Exception e) {
            System.out.println("error in conn1:"+e);
            e.printStackTrace();
            didSendServer = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return didSendServer;
    }

    public static boolean containsItem(String key) {
        if (delegate != null)
            return delegate.isInTransit(key);

        return false;
    }

    /**
     * Loads the stored report for fileName through the delegate; with no delegate it returns an
     * empty string.
     */
    public static String encodeValue(String fileName) throws IOException {
        if (delegate == null)
            return "";

        return delegate.loadReport(fileName);
    }

    /**
     * These reads and writes go straight to Prefs, whether or not a delegate is set.
     */
    public static String getStoredValue(String key, String value) {
        return Prefs.get(key, value);
    }

    public static void storeValue(String key, String value) {
        Prefs.put(key, value);
    }

    public static void putValue(String key, String reportList) {
        if (delegate == null)
            return;

        delegate.saveValue(key, reportList);
    }

    public static void logEvent(String eventName, String data, boolean doFlush) {
        if (delegate != null) {
            delegate.saveReport(eventName, data, doFlush);
        }
    }
}
