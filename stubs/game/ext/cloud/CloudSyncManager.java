// Stand-in for the maker's cloud-save extension (game.ext.cloud.CloudSyncManager): cloud save needs a
// signed-in player, and sign-in stays signed out here, so every sync completes unsuccessfully and no
// cloud data is ever fetched (getData stays null).
package game.ext.cloud;

import java.util.Map;

public class CloudSyncManager {
    private static volatile CloudSyncListener listener;
    private static volatile Map<String, String> data;

    public static void setListener(CloudSyncListener l) {
        listener = l;
    }

    /** The data the last successful sync fetched; null before one. */
    public static Map<String, String> getData() {
        return data;
    }

    public static void sync() {
        CloudSyncListener l = listener;
        if (l != null) {
            l.onCloudSyncComplete(false);
        }
    }
}
