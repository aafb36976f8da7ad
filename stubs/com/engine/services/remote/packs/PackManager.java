// Stand-in for the maker's services SDK's dynamic-pack manager (com.engine.services.remote.packs):
// it keeps the game's pack callback, maps screen layers to pack spots, and passes pack purchases and
// refreshes on to the callback. No pack server is contacted: once the SDK has started (App.init), the
// packs listed in the app's assets file dynamic_packs.json are served as the server's, each handed to
// the callback's onDynamicIAPReady when the game asks for a spot the pack lists. The file maps each
// product id to {"pack": the pack's JSON as the server sends it, "iap_details": its store details
// (iap_item_name, iap_item_price, iap_item_currency)}.
package com.engine.services.remote.packs;

import com.engine.services.App;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;

import iap.pack.DynamicPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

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

    /** The assets file listing the packs served. */
    public static final String FILE = "dynamic_packs.json";

    private static volatile boolean enabled;
    private static volatile PackCallback callback;
    /** The packs the file lists, by product id; null until the SDK has started. */
    private static volatile JSONObject served;
    /** The layer whose spot the packs were last served for. */
    private static int servedLayer = -1;
    /** The packs built from the file so far, by product id. */
    private static final java.util.Map<String, DynamicPack> built = new java.util.HashMap<>();

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void registerCallback(PackCallback cb) {
        callback = cb;
    }

    /** The SDK's start (App.init): reads the pack file and turns packs on. */
    public static void start() {
        JSONObject packs = new JSONObject();
        try (InputStream in = App.openAsset(FILE)) {
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                packs = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        servedLayer = -1;
        built.clear();
        served = packs;
        enabled = true;
    }

    /** The spot shown on a screen layer; null for a layer without one, or while packs are disabled. */
    public static String getSpotForLayer(int layer) {
        activeSpot = layer;
        currentSpot = enabled && layer >= 0 && layer < SPOTS.length ? SPOTS[layer] : null;
        if (currentSpot != null && layer != servedLayer) {
            servedLayer = layer;
            serve(currentSpot);
        }
        return currentSpot;
    }

    /** Hands the callback each listed pack, not yet purchased, that the spot shows. */
    private static void serve(String spot) {
        JSONObject packs = served;
        PackCallback cb = callback;
        if (packs == null || cb == null) {
            return;
        }
        for (Iterator<String> ids = packs.keys(); ids.hasNext(); ) {
            String productId = ids.next();
            try {
                JSONObject entry = packs.getJSONObject(productId);
                JSONObject json = entry.getJSONObject("pack");
                JSONArray spots = json.getJSONObject("attributes").getJSONArray("spot");
                boolean inSpot = false;
                for (int i = 0; i < spots.length(); i++) {
                    inSpot |= spot.equals(spots.getString(i));
                }
                if (!inSpot || "true".equals(AppUtils.getStringPref("pack_purchased_" + productId, null))) {
                    continue;
                }
                DynamicPack pack = built.get(productId);
                if (pack == null) {
                    pack = new DynamicPack(json, productId);
                    JSONObject details = entry.getJSONObject("iap_details");
                    EventParams detailParams = new EventParams();
                    for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        detailParams.put(key, details.getString(key));
                    }
                    pack.loadIapDetails(detailParams);
                    built.put(productId, pack);
                }
                cb.onDynamicIAPReady(pack, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
