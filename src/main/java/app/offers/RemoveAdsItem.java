/*
 * Activated on construction. After the base purchase step, the "removeAds" key also sets
 * AdManager.adsShownNow and calls AdsRemover.removeAds.
 */
package app.offers;

import game.core.AdsRemover;
import game.assets.AdManager;

public class RemoveAdsItem extends ShopItem {

	public RemoveAdsItem(final String itemToBuy, final int buyWithWhichCurrency) {
		super(itemToBuy, buyWithWhichCurrency);

		// activate this item immediately
		this.activate();
	}

	@Override
	public void markPurchased() {

		super.markPurchased();

		if (this.itemKey.equals("removeAds")) {
			
			AdManager.adsShownNow = true;
			AdsRemover.removeAds();
		}
	}
}
