package app.offers;

/**
 * Applies a changed Shop.discountMultiplier to what the shop shows.
 */
public class SaleManager {

	/**
	 * Shop.getCost reads the multiplier on every call, so only the price labels of an open shop
	 * need rebuilding; with no shop open there is nothing to redraw.
	 */
	public static void applyDiscount() {
		if (ShopScreen.utilitiesView != null) {
			ShopScreen.pauseViews();
		}
	}
}
