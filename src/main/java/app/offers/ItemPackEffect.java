package app.offers;

import app.game.progress.SaveManager;

/**
 * A pack whose purchase grants every entry listed in its price text.
 */
public class ItemPackEffect extends ShopItem {
    /**
     * Left empty so a pack's level never changes.
     */
    @Override
    public void incrementLevel(int levelIndex, String itemName) {
    }

    public ItemPackEffect(String tag, int screenType) {
        super(tag, screenType);
        activate();
    }

    @Override
    public void markPurchased() {
        super.markPurchased();
        // Entries are comma-separated, e.g. "a,b|3". A shop key such as a is activated. Any other
        // entry must be name|value, here applyMiracleItem("b", "3", itemKey), or split2[1] throws.
        String[] split = Shop.getPriceText(0, this.itemKey).split(",");
        for (int i = 0; i < split.length; i++) {
            if (Shop.hasItem(split[i])) {
                Shop.activateItem(split[i]);
            } else {
                String[] split2 = split[i].split("\\|");
                SaveManager.applyMiracleItem(split2[0], split2[1], this.itemKey);
            }
        }
        // The pack's offers end only after every entry is granted, so an exception in the loop skips it.
        PackManager.removePacksFor(this.itemKey);
    }
}
