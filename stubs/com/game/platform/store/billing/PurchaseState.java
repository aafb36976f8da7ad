// Stand-in for the maker's services SDK's purchase flag (com.game.platform.store.billing): true while
// BillingManager runs a purchase.
package com.game.platform.store.billing;

public class PurchaseState {
    public static volatile boolean purchaseInProgress;
}
