// Stand-in for the maker's cloud-save trigger (com.game.core.sync.CloudSync): starts a sync through
// CloudSyncManager, which stays signed out.
package com.game.core.sync;

import game.ext.cloud.CloudSyncManager;

public class CloudSync {
    public static void sync() {
        CloudSyncManager.sync();
    }

    public static void syncSaves() {
        sync();
    }
}
