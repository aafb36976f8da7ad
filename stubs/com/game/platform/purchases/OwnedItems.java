// Stand-in for the maker's services SDK's owned-product list (com.game.platform.purchases): the product
// ids the store says are owned; empty unless a test's purchase went through BillingManager.
package com.game.platform.purchases;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OwnedItems {
    public static final Set<String> ownedIds = Collections.synchronizedSet(new HashSet<String>());
}
