package com.game.assets.progress;

import app.game.progress.SaveManager;
import com.game.platform.services.remote.config.RemoteConfig;

/**
 * The progress settings remote config may change: the lives a player starts with and is refilled
 * to (SaveManager.startingLives, key "startingLives"). A key the config does not hold keeps the
 * game's own value.
 */
public final class ProgressSettings {
    private ProgressSettings() {
    }

    public static void applyRemoteConfig() {
        if (RemoteConfig.getValue("startingLives") != null) {
            SaveManager.startingLives = Integer.parseInt(RemoteConfig.getValue("startingLives"));
        }
    }
}
