/*
 * Registers regular and golden fruit packs in static lookups, picks the pack that best covers a
 * fruit shortfall, and credits fruits on purchase. Construction files each non-daily pack with
 * screenType 2 as golden and any other as regular; selectPack reads those lookups until
 * resetRegistries replaces them. After crediting, a purchase settles a pending spend from
 * InsufficientFruitsDialog, either through its listener or by retrying the pending buy.
 */
package app.offers;

import app.core.CustomMap;
import app.game.progress.FruitCounter;
import game.core.Scene;
import game.core.GameManager;

public class FruitPack extends ShopItem {
    public static CustomMap<String, FruitPack> goldenPacks = new CustomMap<>();
    public static CustomMap<String, FruitPack> fruitPacks = new CustomMap<>();

    public FruitPack(String itemKey, int screenType) {
        super(itemKey, screenType);
        activate();
        // The two daily pack keys stay out of both lookups, so selectPack can never return them.
        switch (itemKey) {
            case "dailyGoldenFruitPack":
            case "dailyFruitPack":
                break;
            default:
                if (screenType == 2) {
                    goldenPacks.put(itemKey, this);
                } else {
                    fruitPacks.put(itemKey, this);
                }
                break;
        }
    }

    @Override
    public void incrementLevel(int levelIndex, String itemName) {
    }

    public final void onPrepare() {
    }

    public static void resetRegistries() {
        goldenPacks = new CustomMap<>();
        fruitPacks = new CustomMap<>();
    }

    /**
     * Picks the pack whose integer level name is the smallest one above the shortfall: needed minus
     * owned fruits. With packs 10, 50 and 100 and a shortfall of 30, it returns the 50 pack.
     * Throws if the chosen registry is empty.
     */
    public static String selectPack(float needed, int currency) {
        Object[] packs;
        int fruits;
        // Currency 0 selects golden packs and golden fruit; any other value selects regular ones,
        // matching the 0 and 1 flags passed to FruitCounter in markPurchased.
        if (currency != 0) {
            packs = fruitPacks.valueArray();
            fruits = FruitCounter.getFruits();
        } else {
            packs = goldenPacks.valueArray();
            fruits = FruitCounter.getGoldenFruits();
        }
        float shortfall = needed - ((float) fruits);
        FruitPack chosen = (FruitPack) packs[0];
        // The first test replaces a chosen pack that falls short with the current one whatever its
        // size; the second moves to a smaller pack that still exceeds the shortfall. With order
        // 100, 50, 10 and a shortfall of 30, 50 replaces 100, then 10 is not above 30, so 50 is
        // returned.
        for (int i2 = 1; i2 < packs.length; i2++) {
            FruitPack pack = (FruitPack) packs[i2];
            int packSize = Integer.parseInt(pack.getLevelName(0, 0));
            if (((float) Integer.parseInt(chosen.getLevelName(0, 0))) < shortfall) {
                chosen = pack;
            }
            if (packSize < Integer.parseInt(chosen.getLevelName(0, 0)) && ((float) packSize) > shortfall) {
                chosen = pack;
            }
        }
        return chosen.itemKey;
    }

    @Override
    public String getDisplayName() {
        Scene baseScene2 = GameManager.currentScene;
        if (baseScene2 == null || baseScene2.sceneId != 500) {
            return super.getDisplayName();
        }
        if (2 == tier) {
            return "Golden Fruit Pack";
        }
        return "Fruit Pack";
    }

    @Override
    public void markPurchased() {
        onPrepare();
        // Both branches run the same steps and differ only in the currency flag: 1 for any tier
        // other than 2, 0 for tier 2. The fruit count credited is the price text at index 0 parsed
        // as an integer.
        if (tier != 2) {
            FruitCounter.add(Integer.parseInt(Shop.getPriceText(0, itemKey)), 1, itemKey);
            // A waiting listener gets the pending count spent and is then cleared, so it fires at
            // most once; with no listener the pending item is bought again, at level 0 if it has
            // levels, else 100.
            if (InsufficientFruitsDialog.listener != null) {
                FruitCounter.spend(InsufficientFruitsDialog.pendingCount, 1, InsufficientFruitsDialog.pendingLabel);
                InsufficientFruitsDialog.listener.onCancelled(InsufficientFruitsDialog.pendingLabel);
                InsufficientFruitsDialog.listener = null;
            } else {
                String pending = InsufficientFruitsDialog.pendingLabel;
                if (pending != null) {
                    if (Shop.getItem(pending).hasLevels(0)) {
                        Shop.buyItem(InsufficientFruitsDialog.pendingLabel, 0, 1, 1);
                    } else {
                        Shop.buyItem(InsufficientFruitsDialog.pendingLabel, 100, 1, 1);
                    }
                }
            }
            // Clearing the label keeps a later pack purchase from repeating this pending buy.
            InsufficientFruitsDialog.pendingLabel = null;
            return;
        }
        FruitCounter.add(Integer.parseInt(Shop.getPriceText(0, itemKey)), 0, itemKey);
        if (InsufficientFruitsDialog.listener != null) {
            FruitCounter.spend(InsufficientFruitsDialog.pendingCount, 0, InsufficientFruitsDialog.pendingLabel);
            InsufficientFruitsDialog.listener.onCancelled(InsufficientFruitsDialog.pendingLabel);
            InsufficientFruitsDialog.listener = null;
        } else {
            String pending = InsufficientFruitsDialog.pendingLabel;
            if (pending != null) {
                if (Shop.getItem(pending).hasLevels(0)) {
                    Shop.buyItem(InsufficientFruitsDialog.pendingLabel, 0, 0, 1);
                } else {
                    Shop.buyItem(InsufficientFruitsDialog.pendingLabel, 100, 0, 1);
                }
            }
        }
        InsufficientFruitsDialog.pendingLabel = null;
    }
}
