// Stand-in for the maker's services SDK's purchase reporter (com.game.platform.report): purchases
// waiting to be reported; sendPending records each in the SDK event log (there is no report server)
// and keeps it in the sent list.
package com.game.platform.report;

import com.engine.services.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReporter {
    private static final List<String> pending = new ArrayList<>();
    public static final List<String> sent = new ArrayList<>();

    public static synchronized void add(String productId) {
        pending.add(productId);
    }

    public static synchronized void sendPending() {
        for (String productId : pending) {
            EventLogger.log("purchase_report", productId);
            sent.add(productId);
        }
        pending.clear();
    }
}
