/*
 * Holds one shop entry's prices, build times, upgrade rows and purchase progress, and derives its
 * shown price and purchase state from them. populate fills everything from two parsed nodes: the
 * first node's children become the rows of levels, skipping one named ItemInfo, and the second
 * supplies item-wide flags, costs and times. Progress is a '|'-separated list of level indices
 * stored under itemName: loadProgress reads it, markPurchased and incrementLevel write it, and
 * resetPurchase removes it. populate must run before any level accessor, since levels and
 * levelIndices are created there. In the price, time and state methods, 101 selects coinCost, 100
 * selects gemCost, and other types index a level row.
 */
package app.offers;

import app.core.AnalyticsTracker;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.Debug;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import game.assets.AdManager;
import game.assets.Ids;
import game.assets.SoundBank;

public class ShopItem {

    /**
     * Set from the constructor's screenType. loadProgress leaves purchased unset for tier 4.
     */
    public int tier;
    /**
     * Name of the populated node. It is the storage key for progress, unlike itemKey.
     */
    public String itemName;
    public String displayName;

    public boolean isLocked() {
        return false;
    }

    public int level;
    public String description;
    /**
     * Percent discounts applied by getPriceText: coinDiscount to coinCost (type 101), goldDiscount
     * to gemCost (type 100).
     */
    public float coinDiscount;
    public float goldDiscount;
    public boolean consumable;
    /**
     * Constructor tag. It keys the build queue, the cached store info and the purchase listener
     * notification.
     */
    public final String itemKey;
    public String productBitmap;
    public String productAnimation;
    public String packQuantity;
    public String packQuantityExtra;
    public String note;
    /**
     * Parsed from unlockCost; the price source for type 101.
     */
    public Triplet coinCost;
    /**
     * Parsed from buildCost; the price source for type 100.
     */
    public Triplet gemCost;


    public long buildTime, goldBuildTime, unlockBuildTime;
    public String currencySymbol;
    /**
     * One row of upgrade products per level child; levelIndices[i] is the current position in
     * levels[i].
     */
    public Product[][] levels;
    public boolean purchased;
    public boolean active;
    public boolean enabled;
    public int[] levelIndices;

    public ShopItem(String tag, int screenType) {
        this.note = "";
        this.itemKey = tag;
        this.tier = screenType;
    }

    /**
     * type 0 clears the subscription marker and marks purchased, and 2 activates and marks
     * purchased. Type 1 raises row channel's level and, for pack buttons, also activates and marks
     * purchased. Other types change nothing, but the purchase sound still plays.
     */
    public void applyPurchase(int type, int channel, int btnType) {
        final boolean isAnyPack = Shop.isPackType(btnType);
        switch (type) {
            case 0: {
                StorageManager.removeValue("purchasedBySubscription_" + this.itemName);
                this.markPurchased();
                break;
            }
            case 2: {
                this.activate();
                this.markPurchased();
                break;
            }
            case 1: {
                this.incrementLevel(channel, this.itemName);
                if (isAnyPack) {
                    this.activate();
                    this.markPurchased();
                }
                break;
            }
        }
        SoundBank.playInBackground(Ids.Sounds.purchase, false);
    }

    public boolean hasMoreLevels(final int idx) {
        // True until the row's index reaches its last entry: with three products it is true at
        // index 1 and false at index 2.
        return this.levelIndices[idx] != this.levels[idx].length - 1;
    }

    public final void loadProgress(final e.b.a.y.n jsonValue) {
        // Default progress is one '0|' per row, e.g. '0|0|' for two rows.
        final StringBuilder builder = new StringBuilder();
        for (final int levelIndex : this.levelIndices) {
            builder.append(0).append("|");
        }
        final String readValue = StorageManager.readValue(jsonValue.name, null);
        String[] array;
        // A stored value means the item was bought earlier: it is activated, and also marked
        // purchased unless tier is 4.
        if (readValue != null) {
            array = readValue.split("\\|");
            if (this.tier != 4) {
                this.purchased = true;
            }
            this.activate();
        } else {
            array = builder.toString().split("\\|");
            this.purchased = false;
        }
        if (this.levelIndices.length == 0) {
            return;
        }
        // String.split drops the trailing empty field, so '2|1|' yields two indices. The loop
        // stops at the shorter array, leaving any extra indices unchanged.
        for (int i = 0; i < array.length && i < this.levelIndices.length; ++i) {
            this.levelIndices[i] = Integer.parseInt(array[i]);
        }
    }

    public String getNextName(final int categoryIndex) {
        // Precondition: hasMoreLevels(categoryIndex), otherwise the +1 index runs past the row.
        return this.levels[categoryIndex][this.levelIndices[categoryIndex] + 1].getCode();
    }

    public long getBuildTime(final int categoryIndex, final boolean isNextLevel, final int costType) {
        // Cost type 2 never takes time. 101 and 100 read item-wide times, with 100 picking
        // goldBuildTime only for cost type 0. Other indices read the current product in that row,
        // or the next one when isNextLevel is set.
        if (costType == 2) {
            return 0L;
        }
        if (categoryIndex == 101) {
            return this.unlockBuildTime;
        }
        if (categoryIndex == 100) {
            if (costType == 0) {
                return this.goldBuildTime;
            }
            return this.buildTime;
        } else {
            if (isNextLevel) {
                return this.levels[categoryIndex][1 + this.levelIndices[categoryIndex]].getTime(costType);
            }
            return this.levels[categoryIndex][this.levelIndices[categoryIndex]].getTime(costType);
        }
    }

    public String getValueText(final int type, final int categoryIndex) {
        if (type == 101) {
            return "" + this.coinCost.getValue(categoryIndex);
        }
        if (type == 100) {
            return "" + this.gemCost.getValue(categoryIndex);
        }
        // At the last level there is no next product to price, so "0" is returned.
        if (this.getLevel(type) + 1 >= this.levels[type].length) {
            return "0";
        }
        return "" + this.levels[type][this.levelIndices[type] + 1].getBasePrice(categoryIndex);
    }

    public int getLevel(final int type) {
        return this.levelIndices[type];
    }

    public String getCurrentName(final int type) {
        return this.levels[type][this.levelIndices[type]].getName();
    }

    public String getPackQuantityExtra() {
        return this.packQuantityExtra;
    }

    public String getMaxLevelName(final int type) {
        return this.levels[type][this.levels[type].length - 1].getName();
    }

    public String getValue(final int type) {
        return this.getCurrentName(type);
    }

    public String getMaxValue(final int type) {
        return this.getMaxLevelName(type);
    }

    public String getAmount(final int type, final int categoryIndex) {
        return this.getLevelName(type, categoryIndex);
    }

    public String getPrice(final int type, final int categoryIndex) {
        return this.getPriceText(type, categoryIndex);
    }

    public String getPriceText(final int type, final int categoryIndex) {
        if (type == 101) {
            // The discount is a percentage: cost 200 with coinDiscount 25 gives 200 - 200 * 25 /
            // 100 = 150.0, returned as the float's string "150.0".
            return "" + (this.coinCost.getValue(categoryIndex) - this.coinCost.getValue(categoryIndex) * this.coinDiscount / 100.0f);
        }
        if (type == 100) {
            return "" + (this.gemCost.getValue(categoryIndex) - this.gemCost.getValue(categoryIndex) * this.goldDiscount / 100.0f);
        }
        // A row at its last level shows "Purchased" instead of a number.
        if (this.getLevel(type) + 1 >= this.levels[type].length) {
            return "Purchased";
        }
        return "" + this.levels[type][this.getLevel(type) + 1].getDiscountedPrice(categoryIndex);
    }

    public int getPurchaseState(int type, int currency, final int mode) {
        // The first matching check decides the result, so an item already building for this type
        // returns 9 before any cost or flag is read.
        if (BuildQueue.isBuilding(this.itemKey, type)) {
            return 9;
        }
        if (!this.active) {
            switch (type) {
                case 101: {
                    // For an inactive item only type 101 is priced, from coinCost in the given
                    // currency; every other type returns 8.
                    if (this.coinCost.isAllZero()) {
                        return 15;
                    }
                    if (this.coinCost.isZeroAt(currency)) {
                        return 11;
                    }
                    return (FruitCounter.canAfford(this.coinCost.getValue(currency), currency)) ?
                            3 : 4;
                }
                default: {
                    return 8;
                }
            }
        } else {
            if (type == 101) {
                return 10;
            }
            if (!this.purchased) {
                switch (type) {
                    case 100: {
                        if (!FruitCounter.canAfford(this.gemCost.getValue(currency), currency)) {
                            return 4;
                        }
                        // life packs are keyed by their count, e.g. "3UP"
                        switch (this.itemKey) {
                            case "1UP":
                            case "2UP":
                            case "3UP":
                            case "5UP":
                                // The count comes from the key's first digit, e.g. "3UP" gives 3.
                                // When SaveManager does not report lives low for that count, 15 is
                                // returned instead of 2.
                                if (!SaveManager.isLowOnLives(Character.getNumericValue(this.itemKey.charAt(0)))) {
                                    return 15;
                                }
                                break;
                            default:
                                break;
                        }
                        return 2;
                    }
                    default: {
                        return 7;
                    }
                }
            } else {
                if (type == 100) {
                    return 5;
                }

                if (!this.hasMoreLevels(type)) {
                    return 12;
                }
                // Affordability uses the next level's discounted price in the given currency, the
                // same price getPriceText shows.
                if (FruitCounter.canAfford(this.levels[type][this.levelIndices[type] + 1].getDiscountedPrice(currency), currency)) {
                    return 1;
                } else {
                    return 4;
                }
            }
        }
    }

    public String getLevelName(final int type, final int categoryIndex) {
        // Unlike getCurrentName, categoryIndex picks the product position in row type directly
        // rather than the current level.
        return this.levels[type][categoryIndex].getName();
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasLevels(final int type) {
        return this.levels[type].length > 1;
    }

    public boolean isConsumable() {
        return this.consumable;
    }

    public void loadCachedInfo() {
        // Cached store info is '@'-separated, and fields 0, 3 and 4 give title, price and
        // currency. A missing, "null" or empty value leaves the item unchanged.
        final String readValue = StorageManager.readValue("cachedInfo_" + this.itemKey, null);
        if (readValue != null && !readValue.equals("null") && !readValue.equals("")) {
            // Old values are saved first because displayName is overwritten before the price is
            // parsed. Any exception, including a string with fewer than five fields, restores all
            // four.
            final String name = this.displayName;
            final float priceDollars = this.coinCost.values[2];
            final float iapPriceCoins = this.gemCost.values[2];
            final String oldCurrency = this.currencySymbol;
            try {
                final String[] split = readValue.split("@");
                final String cachedTitle = split[0];
                final String price = split[3];
                final String baseName = Shop.getBaseName(cachedTitle);
                final String priceText = Shop.formatPrice(price);
                final String currency = split[4];
                this.displayName = baseName;
                // The same cached price replaces slot 2 of both coinCost and gemCost.
                this.coinCost.values[2] = Float.parseFloat(priceText);
                this.gemCost.values[2] = Float.parseFloat(priceText);
                this.currencySymbol = currency;
            } catch (NumberFormatException ex) {
                AnalyticsTracker.logError("IAPStringCacheFail : " + readValue, ex);
                this.displayName = name;
                this.coinCost.values[2] = priceDollars;
                this.gemCost.values[2] = iapPriceCoins;
                this.currencySymbol = oldCurrency;
            } catch (Exception ex2) {
                AnalyticsTracker.logError("IAPStringCacheFailByOtherException : " + readValue, ex2);
                this.displayName = name;
                this.coinCost.values[2] = priceDollars;
                this.gemCost.values[2] = iapPriceCoins;
                this.currencySymbol = oldCurrency;
            }
        }
    }

    public void populate(final e.b.a.y.n jsonValue, final int screenType, final e.b.a.y.n jsonValue2) {
        Debug.log("POPULATE INFORMATION FOR " + jsonValue.name);
        this.itemName = jsonValue.name;
        final boolean hasItemInfo = jsonValue2 != null;
        final int size = jsonValue.size;
        // With an item-info node, one child is that ItemInfo entry, so there is one row fewer than
        // children. levelIndices matches the row count and starts at zero.
        this.levelIndices = new int[(this.levels = new Product[hasItemInfo ? (size - 1) : size][]).length];
        this.consumable = (jsonValue2.has("consumable") && jsonValue2.getString("consumable").equals("true"));
        // Screen types 2 and 3 are consumable whatever the flag says.
        if (screenType == 2 || screenType == 3) {
            this.consumable = true;
        }
        final boolean equipable = jsonValue2.has("equipable");
        final boolean realMoney = jsonValue2.has("realMoney");
        final boolean cantBeUpgraded = jsonValue2.has("cannotBeUpgraded");
        final String unlockCost = jsonValue2.getString("unlockCost");
        final String buildCost = jsonValue2.getString("buildCost");
        final String s2 = "1,0,0";
        this.coinCost = new Triplet(unlockCost);
        this.gemCost = new Triplet(buildCost);
        final Triplet triplet = new Triplet(s2);
        // goldBuildTime defaults to the normal purchase time and is replaced only when
        // purchaseBuildTimeGold is given.
        this.goldBuildTime = (this.buildTime = DurationUtil.parseDuration(jsonValue2.getString("purchaseBuildTime")));
        if (jsonValue2.has("purchaseBuildTimeGold")) {
            final String string2 = jsonValue2.getString("purchaseBuildTimeGold");
            this.goldBuildTime = DurationUtil.parseDuration(string2);
        }
        this.unlockBuildTime = DurationUtil.parseDuration(jsonValue2.getString("unlockBuildTime"));
        // Runs before the rows are filled, since it only needs levelIndices, already sized above.
        this.loadProgress(jsonValue);
        this.description = (jsonValue2.has("description") ? jsonValue2.getString("description") : "No description");
        Integer.parseInt(jsonValue2.has("maxCountAllowed") ? jsonValue2.getString("maxCountAllowed") : "9999999");
        this.currencySymbol = "$";
        if (jsonValue2.has("productBitmap")) {
            this.productBitmap = jsonValue2.getString("productBitmap");
        }
        if (jsonValue2.has("productAnimation")) {
            this.productAnimation = jsonValue2.getString("productAnimation");
        }
        if (jsonValue2.has("displayName")) {
            this.displayName = jsonValue2.getString("displayName");
        }
        if (jsonValue2.has("packQuantity")) {
            // e.g. "10,+2" sets packQuantity "10" and packQuantityExtra "+2"; a single value
            // leaves the extra as it was.
            String[] array = jsonValue2.getString("packQuantity").split(",");
            if (array.length > 1) {
                this.packQuantity = array[0];
                this.packQuantityExtra = array[1];
            } else if (array.length == 1) {
                this.packQuantity = array[0];
            }
        }
        int n = 0;
        final int size2 = jsonValue.size;
        // Walks the level children by position n. One labelled break skips a child (the ItemInfo
        // entry, followed by ++n at the bottom). The other runs the post-processing once after the
        // last child and leaves the loop.
        while (true) {
            final int n2 = 0;
            skipEntry:
            {
                int i = n2;
                readEntries:
                {
                    if (n >= size2) {
                        break readEntries;
                    }
                    final e.b.a.y.n value = jsonValue.get(n);
                    // the "ItemInfo" child holds no upgrade levels
                    if (value.name.equalsIgnoreCase("ItemInfo")) {
                        break skipEntry;
                    }
                    // Rows are stored at the child's own position, so with the size - 1 row array
                    // the ItemInfo child has to be the last child.
                    this.levels[n] = new Product[value.size];
                    while (i < value.size) {
                        final e.b.a.y.n value2 = value.get(i);
                        final String s3 = value.get(i).getString("value");
                        final long duration = DurationUtil.parseDuration(value2.getString("buildTime"));

                        // Each product's gold time falls back to its normal build time.
                        long goldBuildTime = duration;

                        if (value2.has("buildTimeInMilliSecondsGold")) {
                            final String temp = value2.getString("buildTimeInMilliSecondsGold");
                            goldBuildTime = DurationUtil.parseDuration(temp);
                        }

                        final String upgradeCost = value2.getString("upgradeCost");
                        final String instantBuildCost = value2.getString("instantBuildCost");
                        final String speedUpCost = value2.getString("speedUPCost");
                        final Triplet triplet2 = new Triplet(upgradeCost);
                        final Triplet triplet3 = new Triplet(instantBuildCost);
                        final Triplet triplet4 = new Triplet(speedUpCost);
                        final Product upgradeLevel = new Product(triplet2, triplet3, triplet4, s3, duration, goldBuildTime);
                        if (value2.has("description")) {
                            // The description becomes the product code that getNextName returns.
                            upgradeLevel.setCode(value2.getString("description"));
                        }
                        this.levels[n][i] = upgradeLevel;
                        ++i;
                    }
                    ++n;
                    continue;
                }
                // More than one product in the first row marks the item purchased whatever the
                // stored progress says.
                if (this.levels[0].length > 1) {
                    this.purchased = true;
                }
                if (jsonValue2.has("expiryTime")) {
                    Float.parseFloat(jsonValue2.getString("expiryTime"));
                }
                this.loadCachedInfo();
                try {
                    // Once any item sets adsBlocked, later items skip this check, so the flag
                    // stays on.
                    if (!AdManager.adsBlocked) {
                        boolean decision = false;
                        int categoryIndex = 0;
                        // The price checked is the next upgrade in row 0 when one remains, and
                        // nothing when row 0 is maxed. A single-level item not yet purchased is
                        // checked against its gem cost (type 100).
                        if (this.hasLevels(0)) {
                            if (this.hasMoreLevels(0)) {
                                decision = false;
                                categoryIndex = 0;
                            } else {
                                decision = true;
                                categoryIndex = 0;
                            }
                        } else {
                            decision = this.purchased;
                            categoryIndex = 100;
                        }
                        if (!decision) {
                            final float parsedPrice2 = Float.parseFloat(this.getPriceText(categoryIndex, 1));
                            final float parsedPrice3 = Float.parseFloat(this.getPriceText(categoryIndex, 0));
                            // Currency 1 is checked before currency 0: a positive price of 50
                            // against a balance of 80 in that currency sets adsBlocked.
                            if (parsedPrice2 > 0.0f && parsedPrice2 <= FruitCounter.getCurrency(1)) {
                                AdManager.adsBlocked = true;
                            } else if (parsedPrice3 > 0.0f && parsedPrice3 <= FruitCounter.getCurrency(0)) {
                                AdManager.adsBlocked = true;
                            } else {
                                AdManager.adsBlocked = false;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            ++n;
        }
    }

    public void markPurchased() {
        this.purchased = true;
        // The purchase listener, when set, hears about every item marked purchased, keyed by
        // itemKey.
        if (InsufficientFruitsDialog.listener != null) {
            InsufficientFruitsDialog.listener.onSelected(this.itemKey);
        }
        final StringBuilder sb = new StringBuilder();
        for (final int newLength : this.levelIndices) {
            sb.append(newLength).append("|");
        }
        // Same format loadProgress reads: indices {2, 0} are stored as "2|0|". The entry's
        // presence makes the item purchased and active on the next load.
        StorageManager.writeValue(this.itemName, sb.toString());
    }


    public void setLevel(final int levelIndex) {
        // Only signals the build queue; levelIndices is not changed here.
        BuildQueue.markReady(itemKey, levelIndex);
    }


    public void resetPurchase() {
        this.purchased = false;
        // With the entry gone, the next loadProgress falls back to zero indices and purchased
        // false.
        StorageManager.removeValue(this.itemName);
    }

    public void activate() {
        this.active = true;
    }

    /**
     * apply and unlock both just mark the item purchased.
     */
    public void apply() {
        this.markPurchased();
    }

    public void unlock() {
        this.markPurchased();
    }

    public void incrementLevel(final int levelIndex, final String itemName) {
        final int[] levelIndices = this.levelIndices;
        // Raises the row's level and saves all indices under this.itemName without touching
        // purchased. The stored entry alone still makes the next load mark the item purchased.
        ++levelIndices[levelIndex];
        final StringBuilder sb = new StringBuilder();
        for (final int newLength : this.levelIndices) {
            sb.append(newLength).append("|");
        }
        StorageManager.writeValue(this.itemName, sb.toString());
    }


    public ObjectList<String> getPackIds() {
        return null;
    }

    public String getPackQuantity() {
        return this.packQuantity;
    }
}
