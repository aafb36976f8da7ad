/*
 * Keeps the static list of IAP offers for the current screen and fills it from pack callbacks.
 * PackManager calls onDynamicIAPReady with each pack, which builds an IapOffer, caches it by
 * product id in offerCache, and adds it to offers when it belongs on this screen; onPackPurchased
 * passes purchases to the offers with that product. Each frame paintOffers calls refreshOffers,
 * which empties the list when the scene layer changes and drops purchased offers, and then draws
 * the remaining offers. hitTest sends touches to the same offers. resetManager restores all static
 * state and registers a new instance as the pack callback.
 */
package app.iap;

import app.core.AnalyticsTracker;
import e.b.a.u.r.e_2;
import app.offers.RewardGranter;
import com.engine.services.util.EventParams;
import com.engine.services.remote.packs.PackManager;
import game.assets.AdManager;
import game.core.Scene;
import game.core.GameManager;
import iap.pack.DynamicPack;
import iap.pack.DynamicPack.PackState;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bridges dynamic IAP data from backend and local renderable offer objects.
 */
public class IapManager extends PackManager implements PackManager.PackCallback {

    /**
     * Offers attached to the current screen layer; refreshOffers empties the list whenever the
     * layer changes.
     */
    public static ArrayList<IapOffer> offers = new ArrayList<IapOffer>();
    /**
     * Offers keyed by product id, so a pack that is reported again can reuse the IapOffer already
     * built for it.
     */
    public static EventParams offerCache = new EventParams();
    /**
     * Set while hitTest walks the offers, so a nested hitTest call made from an offer's onTouch
     * skips the loop instead of sending the touch again.
     */
    public static boolean refreshing = false;
    /**
     * Spot name of the current layer, or null when the layer has none; onDynamicIAPReady matches
     * it against a pack's "spot" property.
     */
    public static String currentSpot;
    public static int lastScreenId = -1;



    /**
     * Returns true if any offer handled the touch at (x2, y2), and false when ads are hidden or
     * the current scene has listeners. The loop does not stop at the first hit, so every offer
     * gets onTouch for the same point.
     */
    public static boolean hitTest(int x2, int y2) {
        if (AdManager.adsHidden)
            return false;
        Scene currentCanvas = GameManager.currentScene;
        if (currentCanvas != null && currentCanvas.getListeners().size() >= 1)
            return false;

        boolean touched = false;
        if(!refreshing) {
            for (IapOffer offer : offers) {
                refreshing = true;
                if (offer.onTouch(x2, y2))
                    touched = true;
            }
        }
        // Cleared even when the loop was skipped, so the flag is false again once hitTest returns.
        refreshing = false;
        return touched;
    }

    /**
     * Skips drawing under the same conditions as hitTest and refreshes the list first. It then
     * draws every minimized icon before any expanded panel, so open panels and their screen
     * dimming cover the icons.
     */
    public static void paintOffers(e_2 batch) {
        if (AdManager.adsHidden)
            return;
        Scene currentCanvas = GameManager.currentScene;
        if (currentCanvas != null && currentCanvas.getListeners().size() >= 1)
            return;

        refreshOffers();
        if (!offers.isEmpty()) {
            for (IapOffer offer : offers) {
                offer.paintMinimized(batch);
            }
            for (IapOffer offer : offers) {
                IapOffer.current.onShow();
                offer.paintOffer(batch);
            }
        }
    }

    public static void refreshOffers() {
        // GameManager.currentScene must be non-null before this method is called.
        int currentScreenId = GameManager.currentScene.getLayer();
        // Layer -1 means there is no usable layer, so the active spot is reset and the list
        // emptied.
        if (currentScreenId != -1) {
            // Switching to another layer drops every offer from the previous screen.
            if (lastScreenId != currentScreenId) {
                lastScreenId = currentScreenId;
                offers.clear();
            }

            String currentScreenSpot = PackManager.getSpotForLayer(currentScreenId);

            // A layer without a spot leaves currentSpot null and skips the per-frame offer
            // updates.
            if (currentScreenSpot == null) {
                currentSpot = null;
                return;
            }
            currentSpot = currentScreenSpot;
            if (offers.isEmpty())
                return;

            // purchased offers are removed through the iterator while walking the list
            for (Iterator<IapOffer> iterator = offers.iterator(); iterator.hasNext(); ) {
                IapOffer offer = iterator.next();
                // updateOffer runs before the state check, so scaling and sprites advance every
                // frame until the pack turns PURCHASED.
                offer.updateOffer();
                if ((offer.getItem(true) != null ? offer.getItem(true).state : null) == PackState.PURCHASED)
                    iterator.remove();
            }
        }
        else {
            PackManager.activeSpot = -1;
            offers.clear();
        }
    }

    /**
     * Replaces the static collections instead of clearing them, and registers a fresh IapManager
     * with PackManager to receive pack callbacks.
     */
    public static void resetManager() {
        offers = new ArrayList<IapOffer>();
        offerCache = new EventParams();
        currentSpot = null;
        refreshing = false;
        lastScreenId = -1;
        PackManager.registerCallback(new IapManager());
    }

    /**
     * Every offer whose pack has the purchased product id gets onPurchased with the receipt, and
     * skipNextPrompt is cleared. A null item changes nothing.
     */
    @Override
    public void onPackPurchased(DynamicPack item, String receipt) {
        if (item != null)
            for (IapOffer offer : offers) {
                if (offer.item.productId.equals(item.productId)) {
                    offer.onPurchased(receipt);
                    IapOffer.skipNextPrompt = false;
                }
            }
    }

    /**
     * A failure while granting is printed and not passed back to PackManager.
     */
    @Override
    public void onRewardsGranted(EventParams map) {
        try {
            RewardGranter.grantRewards(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three paths by cache and purchase flag. A cached product re-adds its existing
     * offer. An uncached, unpurchased pack gets a new offer that is added at once. An uncached
     * purchased pack gets a new offer that is cached and added only when its spot list contains
     * currentSpot. Any exception is printed and the call ends.
     */
    @Override
    public void onDynamicIAPReady(DynamicPack item, boolean purchased) {
        try {
            System.out.println("<<Dynamic_IAP>>  onDynamicIAPReady");
            if (item != null)
                try {
                    // A pack whose only output is removeAds is marked PURCHASED while
                    // AdManager.adsShownNow is set, so refreshOffers later removes its offer.
                    if (item.outputIds.size() == 1)
                        if(item.outputIds.containsKey("removeAds"))
                            if(AdManager.adsShownNow)
                                item.state = PackState.PURCHASED;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (offerCache.containsKey(item.productId)) {
                IapOffer offer = (IapOffer) offerCache.get(item.productId);
                offers.add(offer);
                boolean force = false;
                try {
                    // forcePopUp maps a layer id to a Boolean. For example, {3: true} on layer 3
                    // opens the panel at once by setting SHOWING.
                    if (offer.item.forcePopUp != null)
                        if (offer.item.forcePopUp.containsKey(GameManager.currentScene.getLayer()))
                            force = (Boolean) offer.item.forcePopUp.get(GameManager.currentScene.getLayer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (force)
                    offer.item.state = PackState.SHOWING;
            } else if (!purchased && !offerCache.containsKey(item.productId)) {

                IapOffer offer = new IapOffer(item);
                offers.add(offer);
                boolean force = false;

                if (offer.item.forcePopUp.containsKey(GameManager.currentScene.getLayer())) {
                    force = (Boolean) offer.item.forcePopUp.get(GameManager.currentScene.getLayer());
                }

                if (force)
                    offer.item.state = PackState.SHOWING;


            } else {
                IapOffer offer = new IapOffer(item);
                offerCache.put(item.productId, offer);
                // Example: with the spot property {"menu", "shop"} and currentSpot "shop", the
                // offer is added. With currentSpot null nothing matches, and the offer stays only
                // in the cache.
                if (item.properties != null && item.properties.get("spot") != null) {
                    String[] spots = (String[]) item.properties.get("spot");
                    for (int i = 0; i < spots.length; i++) {
                        if (spots[i].equals(currentSpot)) {
                            offers.add(offer);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigLoaded(JSONObject obj) {}

    @Override
    public void onPackUpdated(DynamicPack item) {
        AnalyticsTracker.refresh();
    }




}
