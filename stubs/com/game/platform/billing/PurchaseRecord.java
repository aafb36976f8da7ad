// Stand-in for the maker's services SDK's store record (com.game.platform.billing.PurchaseRecord): one
// product as the store reports it: its id (productName), type, purchase token (null when not owned)
// and its details as "title@id@title@price@currency" (null when the store gave none).
package com.game.platform.billing;

public class PurchaseRecord {
    public final String productName;
    public final String type;
    public final String token;
    private final String data;

    public PurchaseRecord(String productName, String type, String token, String data) {
        this.productName = productName;
        this.type = type;
        this.token = token;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return data + (token == null ? " (not owned)" : " (owned)");
    }
}
