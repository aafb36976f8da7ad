/*
 * A billing callback, registered as a lazily created shared instance. Each outcome is handled on a
 * new background thread. On success, the store product id is mapped to an internal product and
 * activated in the shop, the purchase is acknowledged only if the shop then reports it owned, and
 * a message is shown. On failure, only a message is shown. Messages are skipped while the current
 * scene is a GameplayScreen.
 */
package game.core;

import app.core.AnalyticsTracker;
import app.core.IapManager;
import app.gameplay.GameplayScreen;
import app.offers.Shop;
import com.game.platform.billing.BillingManager;
import com.game.platform.billing.PurchaseResult;
import com.engine.services.util.AppUtils;

public class PurchaseListener implements BillingManager.Callback {
	public static PurchaseListener instance = null;

	public static PurchaseListener getInstance() {
		if (instance == null)
			instance = new PurchaseListener();
		return instance;
	}

	public static void register() {
		BillingManager.setListener(getInstance());
	}

	@Override
	public void onSuccess(final String productId, final String productName, final PurchaseResult purchase) {
		final String PurchaseDetails = "Purchase of ";
		final String finalMessage = "Purchase Successful. Thank you!!";
		// Each callback starts its own thread, so work from two quick callbacks may interleave.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Map lookup yields null for an unknown store id, and that null is passed on to
				// Shop.
				String product = IapManager.storeIdToProduct.get(productId);

				Shop.activateItem(product);
				// A purchase the shop does not record as owned is left unacknowledged.
				if (Shop.isOwned(product)) {
					BillingManager.acknowledge(purchase);
				}

				if (!(GameManager.currentScene instanceof GameplayScreen)) {
					// The product name goes into the message only when it is non-null and
					// non-empty; otherwise a generic thank-you is shown.
					if (productName != null && !productName.isEmpty())
						AnalyticsTracker.showMessage(AppUtils.getAppName(), PurchaseDetails + productName + " was successful. Thank You!!");
					else
						AnalyticsTracker.showMessage(AppUtils.getAppName(), finalMessage);
				}
			}
		}).start();
	}

	@Override
	public void onFailure(final String productId, final String productName, final PurchaseResult purchase) {
		final String PurchaseFailed = "Purchase Failed, if this is an error, please contact us at support@gamestudio.example";
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!(GameManager.currentScene instanceof GameplayScreen))
					if (productName != null && !productName.isEmpty())
						AnalyticsTracker.showMessage(AppUtils.getAppName(), PurchaseFailed);
					else
						AnalyticsTracker.showMessage(AppUtils.getAppName(), PurchaseFailed);
			}
		}).start();
	}
}
