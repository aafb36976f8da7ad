package app.offers;

import game.core.GeometryUtils;
import app.core.AnalyticsTracker;

// shows offer to player whenever they
// have insufficient number of fruits
// to buy shop items

public class InsufficientFruitsDialog {

	public static int pendingCount;
	public static String pendingLabel;
	public static StringCallback listener;

	/**
	 * The last argument is 3 for currency 2 and 1 otherwise.
	 */
	public static int calculateCost(final String shopItem, final int pricePerUnit, final int currencyType) {

		return Shop.buyItem(shopItem, pricePerUnit, currencyType, currencyType == 2 ? 3 : 1);
	}

	public static int calculateCostFallback(final String shopItem, final int pricePerUnit,
			final int currencyType) {

		int cost;

		// When the formatted value is "0" or "Instant", the item is bought through calculateCost
		// (last argument 1). Otherwise other currencies pass 0; currency 2 passes 3 either way.
		if (Shop.getFormattedValue(shopItem, pricePerUnit, currencyType).equals("0")
				|| Shop.getFormattedValue(shopItem, pricePerUnit, currencyType).equals("Instant")) {

			cost = calculateCost(shopItem, pricePerUnit, currencyType);

		} else {
			cost = Shop.buyItem(shopItem, pricePerUnit, currencyType, currencyType == 2 ? 3 : 0);
		}

		return cost;
	}

	public static void resetState() {
		pendingCount = 0;
		pendingLabel = null;
		listener = null;
	}

	public static void reset() {
		resetState();
	}

	/*
	 * Resets the state by setting pendingCount, pendingLabel & listener vars to their initial state
	 */
	public static void clearAll() {

		pendingCount = 0;
		pendingLabel = null;
		setListener(null);
	}

	/*
	 * Sets the listener for callback event upon result selection
	 */
	public static void setListener(final StringCallback callback) {
		listener = callback;
	}

	/*
	 * Sets the pendingCount, pendingLabel & listener vars to arguments passed in
	 */
	public static void setPending(final String label, final int count, final StringCallback callback) {
		
		pendingCount = count;
		pendingLabel = label;
		setListener(callback);
	}
	
	/*
	 * Shows the insufficient dialog prompt based on the passed in amount
	 */
	public static void showInsufficientDialog(int amtTypeIndex, float amount) {
		
		// amtTypeIndex 0 shows the golden-apple dialog (2035) and 1 shows the fruits dialog
		// (2034); any other index shows nothing.
		String selectedFruitPack = FruitPack.selectPack(amount, amtTypeIndex);
		String price = Shop.getPriceFor(0, selectedFruitPack, 0);
		String currencyCode = Shop.getCurrencySymbol(selectedFruitPack);

		// The button price uses the same getCost arguments as the pack offer, so both show
		// matching amounts.
		float packPrice = Shop.getCost(selectedFruitPack, 100, 2);
		
		switch (amtTypeIndex) {
		case 0:
			AnalyticsTracker.showDialogWithData(2035, "Insufficient Golden Apples",
					"Add " + price + " ~?", new String[] { currencyCode + " "
					+ GeometryUtils.formatTrimmed(packPrice + "") },
					new String[] { selectedFruitPack, "insufficientFruits" });
			break;
		case 1:
			AnalyticsTracker.showDialogWithData(2034,
					"Insufficient Fruits", "Add " + price + " |?",
					new String[] { currencyCode + " "
							+ GeometryUtils.formatTrimmed(packPrice + "") },
							new String[] { selectedFruitPack, "insufficientFruits" });
			break;
		}
	}
}
