/*
 * Shop item for permanent unlocks that is activated as soon as it is built. On purchase it runs
 * the base purchase step and then grants an effect chosen by item key: infinite lives, a maxed
 * tool count in Inventory, or a doubled score multiplier.
 */
package app.offers;

import app.game.progress.Inventory;
import app.game.progress.SaveManager;

public class InfiniteItem extends ShopItem {

	public InfiniteItem(final String itemKey, final int currencyType) {
		super(itemKey, currencyType);
		
		// activate this item immediately
		this.activate();
	}

	@Override
	public void markPurchased() {

		// The check uses the catalog entry from Shop, not this instance, and a consumable entry
		// skips even the base step.
		ShopItem shopItem = Shop.getItem(this.itemKey);
		
		// if this item is a consumable, return immediately
		if (shopItem.consumable) {
			return;
		}

		super.markPurchased();

		// Keys without a case get only the base purchase step.
		switch (this.itemKey) {
		case "infiniteLives":
			SaveManager.enableInfiniteLives();
			break;

		case "infiniteAxe":
			Inventory.grantMax("axe");
			break;

		case "infiniteStone":
			Inventory.grantMax("stone");
			break;

		case "infiniteFireAxe":
			Inventory.grantMax("fireAxe");
			break;

		case "infiniteIceAxe":
			Inventory.grantMax("iceAxe");
			break;

		case "infiniteBoomerang":
			Inventory.grantMax("boomerang");
			break;

		case "infiniteBolas":
			Inventory.grantMax("bolas");
			break;

		case "infiniteFireStone":
			Inventory.grantMax("fireStone");
			break;

		case "infiniteIceStone":
			Inventory.grantMax("iceStone");
			break;
			
		case "doubleFruit":
			Inventory.scoreMultiplier = 2;
			break;
		}
	}
}
