/*
 * Connects cloud sync to StorageManager. register installs the singleton as the sync listener.
 * After a successful sync, each cloud key is written through StorageManager.writeValue, then all
 * values from global storage are merged into the static cloudData map and logged. A failed sync,
 * or a null data map, changes nothing.
 */
package app.core;

import app.debug.Debug;
import game.ext.cloud.CloudSyncListener;
import game.ext.cloud.CloudSyncManager;

import java.util.Iterator;
import java.util.Map;

public class CloudDataManager implements CloudSyncListener {

    public static Map<String, String> cloudData;

    /**
     * The constructor overwrites this, so the most recently built instance is the one getInstance
     * returns.
     */
    public static CloudDataManager instance;

    public static CloudDataManager getInstance() {
        if (instance == null) {
            instance = new CloudDataManager();
        }
        return instance;
    }

    public CloudDataManager() {
        instance = this;
    }

    /**
     * The storage argument is not read; only the listener is installed.
     */
    public static void register(e.b.a.o sharedPreferences) {
        CloudSyncManager.setListener(CloudDataManager.getInstance());
    }


    @Override
    public void onDataCommitComplete(boolean status) {
        Debug.log("onDataCommitComplete(" + status + ")");
    }


    @Override
    public void onCloudSyncComplete(boolean status) {
        try {
            Debug.log("onCloudSyncComplete(" + status + ")");

            if (!status) {
                return;
            }
            // Replaces the shared map on every successful sync, so printCloudData needs one
            // successful sync first.
            cloudData = CloudSyncManager.getData();

            if (cloudData == null) {
                Debug.log("Data object is not retrieved from extension manager");
                return;
            }

            Iterator<String> bIt = cloudData.keySet().iterator();
            while (bIt.hasNext()) {
                Debug.log("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
                String key = bIt.next();
                StorageManager.writeValue(key, cloudData.get(key));
            }
            Map<String, String> localData = StorageManager.readAll();
            // Stored values overwrite cloud ones for the same key; a null from readAll throws here
            // and is caught below.
            cloudData.putAll(localData);
            printCloudData();
        } catch (Exception e) {
            Debug.log("Cloud sync manager error applying synced data to storage: " + e);
        }
    }

    public static void printCloudData() {
        for (String key : cloudData.keySet()) {
            Debug.log(key + " = " + cloudData.get(key));
        }
    }

}
