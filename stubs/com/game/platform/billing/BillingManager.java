// Stand-in for the maker's services SDK's billing (com.game.platform.billing.BillingManager). There is
// no store here, so it answers unpaid: nothing is owned, prices are unknown, and a purchase fails
// (105) unless a test's own call to setTestPurchase made that product purchasable; the listener hears
// only purchases the store completes on its own (a test's completeTestPurchase). Response codes:
// 101 ok, 103 already owned, 104 not owned, 105 failed. purchaseItem/lastResultCode/consume are the
// same calls under the names other callers use.
package com.game.platform.billing;

import com.engine.services.EventLogger;
import com.game.platform.purchases.OwnedItems;
import com.game.platform.report.PurchaseReporter;
import com.game.platform.store.billing.PurchaseState;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingManager {
    /** The game's purchase listener. */
    public interface Callback {
        void onSuccess(String productId, String productName, PurchaseResult purchase);

        void onFailure(String productId, String productName, PurchaseResult purchase);
    }

    /** The store's details of products, as a test gave them. */
    private static final Map<String, String> testDetails = Collections.synchronizedMap(new HashMap<String, String>());
    /** Products a test said the user may buy. */
    private static final Set<String> testPurchases = Collections.synchronizedSet(new HashSet<String>());
    private static volatile Callback listener;
    private static volatile int responseCode = 104;

    /** For tests only: the next purchases of this product go through as if paid. */
    public static void setTestPurchase(String productId) {
        testPurchases.add(productId);
    }

    /**
     * For tests only: the store completes a purchase outside purchase() (a pending one clearing):
     * when paid the product is owned and the listener hears onSuccess, else onFailure.
     */
    public static void completeTestPurchase(String productId, boolean paid) {
        Callback cb = listener;
        if (paid) {
            OwnedItems.ownedIds.add(productId);
            cb.onSuccess(productId, "", new PurchaseResult(productId, UUID.randomUUID().toString(), ""));
        } else {
            cb.onFailure(productId, "", null);
        }
    }

    /** For tests only: the store's details of a product: its title ("10 Fruits (Game)"), price ("$0.99")
     *  and currency code, as "title@id@title@price@currency". */
    public static void setTestDetails(String productId, String title, String price, String currency) {
        testDetails.put(productId, title + "@" + productId + "@" + title + "@" + price + "@" + currency);
    }

    /** For tests only: a fresh store account, nothing purchasable or owned, no details. */
    public static void clearTestPurchases() {
        testDetails.clear();
        testPurchases.clear();
        OwnedItems.ownedIds.clear();
    }

    public static void setListener(Callback callback) {
        listener = callback;
    }

    /** 0 = one-time product ("inapp"), 1 = subscription ("subs"). */
    public static String typeName(int type) {
        return type == 1 ? "subs" : "inapp";
    }

    public static int getResponseCode() {
        return responseCode;
    }

    public static int lastResultCode() {
        return responseCode;
    }

    /** Buys the product; null unless a test made it purchasable. */
    public static synchronized PurchaseResult purchase(String productId, String payload, boolean consumable) {
        PurchaseState.purchaseInProgress = true;
        try {
            PurchaseResult result = null;
            if (OwnedItems.ownedIds.contains(productId)) {
                responseCode = 103;
                result = new PurchaseResult(productId, "owned-" + productId, payload);
            } else if (testPurchases.contains(productId)) {
                responseCode = 101;
                result = new PurchaseResult(productId, UUID.randomUUID().toString(), payload);
                OwnedItems.ownedIds.add(productId);
                PurchaseReporter.add(productId);
            } else {
                responseCode = 105;
            }
            // The caller gets the result; the listener hears only what the store completes on its own.
            EventLogger.log("purchase", productId + ":" + responseCode);
            return result;
        } finally {
            PurchaseState.purchaseInProgress = false;
        }
    }

    public static PurchaseResult purchaseItem(String productId, String payload, boolean consumable) {
        return purchase(productId, payload, consumable);
    }

    /** The owned purchase of the product (101), or null when it isn't owned (104). A subscription
     *  (IapManager.processPurchase's "subs" type) comes this way: a test-set one becomes owned. */
    public static synchronized PurchaseResult restore(String productId, String payload) {
        if (OwnedItems.ownedIds.contains(productId) || testPurchases.contains(productId)) {
            OwnedItems.ownedIds.add(productId);
            responseCode = 101;
            return new PurchaseResult(productId, "owned-" + productId, payload);
        }
        responseCode = 104;
        return null;
    }

    public static void acknowledge(PurchaseResult purchase) {
        if (purchase != null) {
            purchase.acknowledged = true;
        }
    }

    /** Uses up a consumable purchase: the product is no longer owned and can be bought again. */
    public static void consumePurchase(PurchaseResult purchase) {
        if (purchase != null) {
            purchase.consumed = true;
            OwnedItems.ownedIds.remove(purchase.productId);
        }
    }

    public static void consume(PurchaseResult purchase) {
        consumePurchase(purchase);
    }

    /** One record per product id: owned ones carry a token; the details (title, price) are only
     *  known when a test gave them (setTestDetails), else null. */
    public static PurchaseRecord[] queryPurchases(String[] productIds) {
        PurchaseRecord[] records = new PurchaseRecord[productIds == null ? 0 : productIds.length];
        for (int i = 0; i < records.length; i++) {
            String id = productIds[i];
            records[i] = new PurchaseRecord(id, typeName(0), OwnedItems.ownedIds.contains(id) ? "owned-" + id : null,
                    testDetails.get(id));
        }
        return records;
    }
}
