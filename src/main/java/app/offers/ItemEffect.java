/*
 * Applies what a bought shop item does once its purchase is marked. The consumable flag on the
 * item that Shop holds under the same key picks the branch. Non-consumables also run the base
 * purchase marking and then switch on a lasting game setting. Consumables add a count to the
 * inventory or to lives, and that count is the text from getLevelName(0, 0) parsed as an integer.
 * Every key except "1UP" first goes through SaveManager.buyUtility.
 */
package app.offers;

import game.assets.AdManager;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import game.core.AdsRemover;

public class ItemEffect extends ShopItem {
    public ItemEffect(String id, int levelIndex) {
        super(id, levelIndex);
        // The base constructor runs first with the id and level index, and only then is activate()
        // called on the built item.
        activate();
    }

    @Override
    public void markPurchased() {
        // The item registered in Shop decides the branch through its consumable flag, while both
        // switches below match on this instance's own key.
        ShopItem item = Shop.getItem(this.itemKey);
        // The match is exact and case-sensitive, so only "1UP" skips buyUtility, and "2UP", "3UP"
        // and "5UP" still call it.
        if (!item.itemKey.equals("1UP")) {
            SaveManager.buyUtility();
        }
        if (!item.consumable) {
            super.markPurchased();
            String key = this.itemKey;
            switch (key) {
                case "ghostjump":
                    SaveManager.ghostJumpEnabled = true;
                    break;
                case "removeAds":
                    // The flag is set before AdsRemover.removeAds() runs, so it already holds
                    // during that call.
                    AdManager.adsShownNow = true;
                    AdsRemover.removeAds();
                    break;
                case "doubledamage":
                    SaveManager.damageMultiplier = 2.0f;
                    break;
                case "50%Off":
                    // The multiplier is stored first, so it is already in place when
                    // SaleManager.applyDiscount() runs.
                    Shop.discountMultiplier = 0.5f;
                    SaleManager.applyDiscount();
                    break;
                case "bossrush":
                    SaveManager.bossRushEnabled = true;
                    break;
                default:
                    break;
            }
        } else {
            String key2 = this.itemKey;
            switch (key2) {
                case "throwPlus":
                    SaveManager.throwPlusEnabled = true;
                    break;
                case "iceAxe":
                    // If getLevelName(0, 0) returns "3", then 3 is passed to addCapped for
                    // "iceAxe". Text that is not a whole number makes parseInt throw
                    // NumberFormatException, and nothing is added.
                    Inventory.addCapped("iceAxe", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "iceStone":
                    Inventory.addCapped("iceStone", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "fireAxe":
                    Inventory.addCapped("fireAxe", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "fireStone":
                    Inventory.addCapped("fireStone", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "1UP":
                    // All four life keys take this same call, so the lives added come from the
                    // level text, not from the digit in the key.
                    SaveManager.addLives(Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "2UP":
                    SaveManager.addLives(Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "3UP":
                    SaveManager.addLives(Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "5UP":
                    SaveManager.addLives(Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "axe":
                    Inventory.addCapped("axe", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "bolas":
                    Inventory.addCapped("bolas", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "stone":
                    Inventory.addCapped("stone", Integer.parseInt(getLevelName(0, 0)));
                    break;
                case "boomerang":
                    Inventory.addCapped("boomerang", Integer.parseInt(getLevelName(0, 0)));
                    break;
                default:
                    break;
            }
        }
    }
}
