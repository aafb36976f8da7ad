// Stand-in for the maker's services SDK's purchase result (com.game.platform.billing.PurchaseResult):
// what BillingManager hands back for a purchase that went through.
package com.game.platform.billing;

public class PurchaseResult {
    public final String productId;
    public final String token;
    public final String payload;
    public boolean pending;
    public boolean acknowledged;
    public boolean consumed;

    public PurchaseResult(String productId, String token, String payload) {
        this.productId = productId;
        this.token = token;
        this.payload = payload;
    }
}
