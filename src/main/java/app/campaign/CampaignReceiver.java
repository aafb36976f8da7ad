/*
 * Works out the app's install campaign and logs it as a campaign_referrer analytics event. init
 * resets the singleton and the executor, and then, on a new thread, setup connects the install
 * referrer client and, when isKochavaEnabled, configures the Tracker with a listener that stores
 * campaign fields. Referrer callbacks and attribution updates run one at a time on the shared
 * single-thread executor. There the install referrer is compared with, or stored as, the
 * campaignReferrer pref, and logCampaignReferrer builds utm_* params from live referrer data, that
 * pref, or "others". A disconnect reconnects while retryCount is above zero.
 */
package app.campaign;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import com.engine.services.App;
import app.stage.core.Strings;
import com.engine.services.remote.packs.config.RuntimeConfig;
import app.stage.core.referrer.ReferrerData;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;
import app.campaign.game.util.Prefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CampaignReceiver {
    /**
     * Built in setup and used by both listener callbacks to read the referrer and end the
     * connection.
     */
    private InstallReferrerClient referrerClient;
    /**
     * init clears it, so the next getInstance builds a fresh receiver, which also resets
     * retryCount and referrerReady.
     */
    private static CampaignReceiver instance;
    /**
     * Serialises all callback work; getExecutor returns null until init has run.
     */
    private static ExecutorService executor;
    /**
     * Static, so it is shared by every instance; starting at 1, it allows one reconnection after a
     * disconnect.
     */
    private static int retryCount=1;
    /**
     * Set after the setup-finished callback has been handled, so that the disconnect path does not
     * log the campaign a second time.
     */
    private static boolean referrerReady=false;
    /**
     * Fallback that getReferrer returns when ReferrerData has none; logCampaignReferrer may change
     * it to "others" or to the stored pref string.
     */
    private String referrer="NA";

    private CampaignReceiver(){
        retryCount=1;
        referrerReady=false;
    }

    public static CampaignReceiver getInstance(){
        if(instance==null){
            instance=new CampaignReceiver();
        }
        return instance;
    }

    public static void init(){
        try{
            instance=null;
            if(executor!=null){
                executor.shutdown();
            }
            executor= Executors.newSingleThreadExecutor();
            // setup runs on its own thread, so connecting and Tracker setup stay off the caller's
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("CampaignReceiver", "Init on non ui thread...,Is on main thread "+ AppUtils.isMainThread());
                    getInstance().setup();
                    Log.e("CampaignReceiver","Request Complete...,Is on main thread "+AppUtils.isMainThread());
                }
            }).start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void startConnection(){
        try{
            referrerClient.startConnection(createReferrerListener());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The live ReferrerData value wins; otherwise the field is returned, which is "NA" until
     * logCampaignReferrer sets it.
     */
    public String getReferrer() {
        return ReferrerData.getInstance().getReferrer() != null ? ReferrerData.getInstance().getReferrer() :
            referrer;
    }

    /**
     * Chooses one source in this order: a live referrer other than NA, no stored pref, or the
     * stored pref. The last case turns the pref into utm_* params. Logging then depends on
     * isKochavaEnabled and, when that is on, on hasAttribution.
     */
    private void logCampaignReferrer(){
        try{
            String refUrl=Prefs.getString("campaignReferrer",null);
            EventParams eventParams = new EventParams();
            String liveReferrer = ReferrerData.getInstance().getReferrer();
            if(liveReferrer!=null && !liveReferrer.equalsIgnoreCase("NA")){
                //referrer available, store and log it
                Prefs.putString("campaignReferrer", getReferrer());
                eventParams.put("referrerUrl",getReferrer());
            }else if(refUrl==null || refUrl.isEmpty()){
                //No attribution data received store as others
                eventParams.put("utm_source", "others");
                eventParams.put("utm_campaign", "others");
                eventParams.put("utm_medium", "others");
                eventParams.put("utm_term", "others");
                eventParams.put("referrerUrl", "null");
                referrer="others";
            }else{
                //send whatever parameters are present in the stored referrer
                String refUrls[];
                // The pref holds either an &-joined query string or the comma form written by
                // setup's listener; for example, campaign=spring,campaign_id=7,network_id=3 gives
                // utm_campaign spring, utm_term 7 and utm_source 3.
                if(refUrl.contains("&")){
                    refUrls = refUrl.split("&");
                }else{
                    refUrls = refUrl.split(",");
                }
                if(refUrls.length>0){
                    for(String u:refUrls){
                        String[] param = u.split("=");
                        // Pieces without exactly one '=' are skipped, as are keys outside the
                        // switch, so a value that itself contains '=' is dropped.
                        if(param.length==2){
                            String key = param[0];
                            String value = param[1];
                            if(key!=null&&value!=null){
                                switch (key){
                                    case "utm_source":
                                    case "network_id":
                                        eventParams.put("utm_source", value);

                                        break;
                                    case "utm_campaign":
                                    case "campaign":
                                        eventParams.put("utm_campaign", value);
                                        break;
                                    case "utm_term":
                                    case "campaign_id":
                                        eventParams.put("utm_term", value);
                                }
                            }
                        }
                        // Assigned for each piece, so referrer ends as the whole stored string
                        // whenever the split yields at least one piece.
                        referrer = refUrl;
                    }
                    eventParams.put("referrerUrl",refUrl);
                }
            }
            if(isKochavaEnabled()){
                //with Kochava enabled, log only once attribution is available
                if(hasAttribution()){
                    Log.e("CampaignReceiver", "Campaign_Referrer_Logged");
                    Analytics.logEvent("campaign_referrer", eventParams, false);
                }
            }else{
                Log.e("CampaignReceiver", "Campaign_Referrer_Logged");
                Analytics.logEvent("campaign_referrer", eventParams, false);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the count before the decrement; for example, 1 returns 1 and leaves 0.
     */
    private int decrementRetryCount(){
        return retryCount--;
    }
    /**
     * Both callbacks hand their work to the shared executor, so referrer handling and attribution
     * updates run one at a time.
     */
    private InstallReferrerStateListener createReferrerListener(){
        return new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode) {
                try{
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Only OK reads the install referrer; every other response code
                                // still ends the connection, logs the campaign from the other
                                // sources and marks the referrer ready.
                                switch (responseCode) {
                                    case InstallReferrerClient.InstallReferrerResponse.OK:
                                        // Connection established
                                        try{
                                            Log.e("CampaignReceiver", "Is on main thread "+AppUtils.isMainThread());
                                            readInstallReferrer(CampaignReceiver.this);
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                                referrerClient.endConnection();
                                logCampaignReferrer();
                                setReferrerReady(true);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });


                }catch(Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                try{

                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Log.e("CampaignReceiver", "Is on main thread.."+
                                        "disconneced"+AppUtils.isMainThread());
                                referrerClient.endConnection();
                                // With the initial retryCount of 1, the first disconnect
                                // reconnects once; later disconnects log the campaign only if the
                                // setup-finished path has not already done so.
                                if(getRetryCount()>0){
                                    decrementRetryCount();
                                    connectReferrerClient(CampaignReceiver.this);
                                }else if(!isReferrerReady()){
                                    logCampaignReferrer();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        };
    }
    public static boolean isReferrerReady() {
        return referrerReady;
    }

    public static boolean setReferrerReady(boolean referrerReady) {
        CampaignReceiver.referrerReady = referrerReady;
        return referrerReady;
    }
    /**
     * Starts a new connection on the existing client with a fresh listener.
     */
    public static void connectReferrerClient(CampaignReceiver receiver){
        receiver.startConnection();
    }

    public static int getRetryCount(){
        return retryCount;
    }
    public static ExecutorService getExecutor(){
        return executor;
    }

    /**
     * Reads the install referrer from the connected client. With no campaignReferrer pref it
     * stores this referrer there; otherwise it only logs whether the two match, ignoring case. The
     * local referrer hides the field, which stays unchanged.
     */
    private void compareInstallReferrer(){
        try{
            ReferrerDetails details=referrerClient.getInstallReferrer();
            String referrer=details.getInstallReferrer();
            if(referrer!=null){
                String campaignData=Prefs.getString("campaignReferrer",null);
                if(campaignData!=null && !campaignData.isEmpty()){
                    if(referrer.equalsIgnoreCase(campaignData)){
                        Log.e("CampaignReceiver", " Both Utilities successful");
                    }else{
                        //log difference
                        Log.e("CampaignReceiver", " Utility 1 : "+campaignData);
                        Log.e("CampaignReceiver", " Utility 2 : "+referrer);
                    }
                }else{
                    Prefs.putString("campaignReferrer", referrer);
                    Log.e("CampaignReceiver", "Utility 1 failed but playReferrer succeeded with campaign_data "+referrer);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void readInstallReferrer(CampaignReceiver receiver){
        receiver.compareInstallReferrer();
    }
    /**
     * True when the Tracker's attribution value is not empty.
     */
    public boolean hasAttribution(){
        return !Tracker.getAttribution().isEmpty();
    }
    /**
     * Connects the referrer client before the optional Tracker setup, so a Tracker failure, which
     * is swallowed, does not stop the referrer path.
     */
    private void setup() {
        referrerClient= InstallReferrerClient.newBuilder(App.context).build();
        startConnection();

        try{
            if(isKochavaEnabled()){
                Tracker.Configuration aConfiguration = new Tracker.Configuration(App.context)
                        .setAppGuid(App.context.getString(Strings.APP_GUID))
                        .setAttributionUpdateListener(new AttributionUpdateListener(){
                            @Override
                            public void onAttributionUpdated( @NonNull final String json ){
                                try{
                                    getExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                JSONObject jObj=new JSONObject(json);
                                                // Unless attribution is the string "false", a
                                                // non-empty campaign is stored in comma form; for
                                                // example, campaign=spring,network_id=3 when
                                                // campaign_id is empty. logCampaignReferrer runs in
                                                // both cases.
                                                if(!"false".equals(jObj.optString("attribution", ""))){
                                                    String campaign = jObj.optString("campaign");
                                                    String campaignId = jObj.optString("campaign_id");
                                                    String sourceId= jObj.optString("network_id");
                                                    if(!campaign.isEmpty()){
                                                        String campaignDetails = "campaign="+campaign;
                                                        if(!campaignId.isEmpty()){
                                                            campaignDetails+=",campaign_id="+campaignId;
                                                        }
                                                        if(!sourceId.isEmpty()){
                                                            campaignDetails+=",network_id="+sourceId;
                                                        }
                                                        Prefs.putString("campaignReferrer", campaignDetails);
                                                    }
                                                }
                                                logCampaignReferrer();
                                            }catch(Exception e){
                                            }
                                        }
                                    });
                                }catch(Exception e){
                                }
                            }
                        });
                Tracker.configure( aConfiguration );
            }
        }catch(Exception ex){

        }
    }
    /**
     * Returns false when APP_GUID equals "default" in any case, when the enableKochava flag is
     * absent or null, or on any exception; otherwise it returns the flag's boolean.
     */
    public boolean isKochavaEnabled(){
        boolean enabled=false;
        try{
            String appGuid=App.context.getString(Strings.APP_GUID);
            if(appGuid.equalsIgnoreCase("default")){
                Log.d("CampaignReceiver","Kochava No dev key ");
                return false;
            }
            JSONObject fflags= RuntimeConfig.getInstance().getFeatureFlags();
            if(fflags!=null && fflags.has("enableKochava") && !fflags.isNull("enableKochava")){
                Log.d("CampaignReceiver","Enable Kochava ");
                enabled=fflags.getBoolean("enableKochava");
                Log.d("CampaignReceiver.TAG","Flag status "+enabled);
            }
        }catch(Exception e){
            Log.d("CampaignReceiver","isEnabled Exception ");
            return false;
        }
        return enabled;
    }
}
