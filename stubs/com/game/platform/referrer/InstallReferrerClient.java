// Stand-in for the maker's services SDK's install-referrer client (com.game.platform.referrer): on
// setListener it asks the Play install referrer service; a referrer it gets is kept in ReferrerData
// and handed to the listener as ("install_referrer", value).
package com.game.platform.referrer;

import app.stage.core.referrer.ReferrerData;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.engine.services.App;

public class InstallReferrerClient {
    public static void setListener(final InstallReferrerCallback callback) {
        final com.android.installreferrer.api.InstallReferrerClient client =
                com.android.installreferrer.api.InstallReferrerClient.newBuilder(App.context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK) {
                    String referrer = client.getInstallReferrer().getInstallReferrer();
                    ReferrerData.getInstance().setReferrer(referrer);
                    callback.onReferrerReceived("install_referrer", referrer);
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
