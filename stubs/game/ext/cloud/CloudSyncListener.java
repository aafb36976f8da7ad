// Stand-in for the maker's cloud-save extension listener (game.ext.cloud.CloudSyncListener).
package game.ext.cloud;

public interface CloudSyncListener {
    void onDataCommitComplete(boolean status);

    void onCloudSyncComplete(boolean status);
}
