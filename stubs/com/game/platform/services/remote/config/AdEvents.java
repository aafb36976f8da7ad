// Stand-in for the maker's services SDK's remote-config events (com.game.platform.services.remote.config):
// a registered listener hears, on the main thread, whether the config (RemoteConfig's settings file)
// could be fetched.
package com.game.platform.services.remote.config;

import android.os.Handler;
import android.os.Looper;

public class AdEvents {
    public interface Listener {
        void onRemoteConfigFetched();

        void onRemoteConfigFetchFailed();
    }

    public static void register(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (RemoteConfig.load()) {
                    listener.onRemoteConfigFetched();
                } else {
                    listener.onRemoteConfigFetchFailed();
                }
            }
        });
    }
}
