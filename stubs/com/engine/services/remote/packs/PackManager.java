// Stand-in for the maker's services SDK's dynamic-pack manager (com.engine.services.remote.packs):
// it keeps the game's pack callback, maps screen layers to pack spots, and passes pack purchases and
// refreshes on to the callback. No pack server is contacted, so no packs arrive from one.
package com.engine.services.remote.packs;

import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;

import iap.pack.DynamicPack;

import org.json.JSONObject;

public class PackManager {
    /** The game's side of the pack system. */
    public interface PackCallback {
        void onPackPurchased(DynamicPack item, String receipt);

        void onRewardsGranted(EventParams rewards);

        void onDynamicIAPReady(DynamicPack item, boolean purchased);

        void onConfigLoaded(JSONObject config);

        void onPackUpdated(DynamicPack item);
    }

    /** Spot names by screen layer. */
    private static final String[] SPOTS = {"menu", "level_select", "character_select", "level_loading",
            "level_pause", "level_complete", "level_over", "help", "credits", "shop", "dynamic_iap"};

    public static PackManager instance = new PackManager();
    /** The spot of the layer last asked for, or null. */
    public static String currentSpot;
    /** The layer last asked for; -1 for none. */
    public static int activeSpot = -1;

    private static volatile boolean enabled;
    private static volatile PackCallback callback;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void registerCallback(PackCallback cb) {
        callback = cb;
    }

    /** The spot shown on a screen layer; null for a layer without one, or while packs are disabled. */
    public static String getSpotForLayer(int layer) {
        activeSpot = layer;
        currentSpot = enabled && layer >= 0 && layer < SPOTS.length ? SPOTS[layer] : null;
        return currentSpot;
    }

    public void refresh(DynamicPack pack) {
        PackCallback cb = callback;
        if (cb != null) {
            cb.onPackUpdated(pack);
        }
    }

    /** Remembers the purchase and tells the callback. */
    public void recordPurchase(DynamicPack pack, String productId) {
        AppUtils.setFlag("pack_purchased_" + productId, "true");
        PackCallback cb = callback;
        if (cb != null) {
            cb.onPackPurchased(pack, productId);
        }
    }
}
