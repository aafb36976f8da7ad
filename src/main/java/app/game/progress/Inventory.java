/*
 * Keeps the player's carried items as static state: bagCounts maps each item name to its count as
 * a decimal string, maxCounts holds per-item caps, and items lists the held names in selection
 * order, with currentIndex and currentItemName marking the selected one. load builds both maps
 * from ItemTable and reads each count from StorageManager under a "BAG_" key. collect, addCapped,
 * grantMax and consume change counts while keeping items and the selection in step, and save
 * writes every count back with the selected name. After reset both maps are null, so load must run
 * before any count is read or written.
 */
package app.game.progress;

import app.core.CustomMap;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.Debug;
import app.debug.ErrorReporter;
import app.hud.containers.BackpackHud;
import app.hud.containers.FruitsHud;
import app.hud.containers.WeaponHud;
import app.offers.Shop;
import app.game.pickup.Fruit;
import game.assets.AdManager;

public class Inventory {

    /**
     * Storage key under which save writes the selected item name and loadFromStorage reads it
     * back.
     */
    public static String currentWeaponKey = "CURRENT_WEAPON";
    /**
     * The string "null" marks no selection and goes with currentIndex -1; selectIndex sets both
     * when the list runs out.
     */
    public static String currentItemName = "null";
    public static int currentIndex = -1;

    /**
     * Counts are kept as strings and parsed with Integer.parseInt on each read; 9999 is the value
     * written by grantInfiniteAmmo and grantMax, and addCapped pins anything at or above it.
     */
    public static CustomMap<String, String> bagCounts;
    public static CustomMap<String, String> maxCounts;

    /**
     * addWeapon adds a name only if it is absent, but loadFromStorage and restore add without that
     * check.
     */
    public static ObjectList<String> items;
    public static int scoreMultiplier = 1;
    public static int bonusMultiplier = 1;
    public static int bonusLevel = 1;


    public static void clearWeaponHud() {
        WeaponHud.tickInstance();
        BackpackHud.refreshVisibility();
    }

    /**
     * Wraps by one list length only and leaves currentIndex alone when the index is in range, so
     * the caller must already have stored it there, as cycleWeapon does. With 3 items, 3 becomes 0
     * and -1 becomes 2.
     */
    public static void wrapIndex(int index) {
        if (items.size() > 0) {
            if (index >= items.size()) {
                currentIndex = index - items.size();
            } else if (index < 0) {
                currentIndex = items.size() + index;
            }

        }

    }

    public static void reset() {
        currentWeaponKey = "CURRENT_WEAPON";
        currentItemName = "null";
        currentIndex = -1;
        bagCounts = null;
        maxCounts = null;

        items = new ObjectList<>();
        scoreMultiplier = 1;
        bonusMultiplier = 1;
        bonusLevel = 1;
    }

    public static int count() {
        return items.size();
    }

    /**
     * The name joins items only for a positive amount, yet it is always selected, so the selection
     * follows items.indexOf for that name.
     */
    public static void addWeapon(String itemName, int itemAdded) {
        if (itemAdded > 0) {
            if (!items.contains(itemName)) {
                items.add(itemName);
            }
        }

        clearWeaponHud();
        selectWeapon(itemName);

    }


    /**
     * Writes 9999 straight to storage rather than to bagCounts, so it takes effect when
     * loadFromStorage reads the BAG_ keys right after calling it. The axe also gets it when
     * AdManager.infiniteAmmoAll is set.
     */
    public static void grantInfiniteAmmo() {
        if (AdManager.infiniteAmmoAll || Shop.isItemActive("infiniteAxe")) StorageManager.writeValue("BAG_axe", "" + 9999);
        if (Shop.isItemActive("infiniteIceAxe")) StorageManager.writeValue("BAG_iceAxe", "" + 9999);
        if (Shop.isItemActive("infiniteFireAxe")) StorageManager.writeValue("BAG_fireAxe", "" + 9999);
        if (Shop.isItemActive("infiniteBolas")) StorageManager.writeValue("BAG_bolas", "" + 9999);
        if (Shop.isItemActive("infiniteBoomerang")) StorageManager.writeValue("BAG_boomerang", "" + 9999);
        if (Shop.isItemActive("infiniteStone")) StorageManager.writeValue("BAG_stone", "" + 9999);
        if (Shop.isItemActive("infiniteFireStone")) StorageManager.writeValue("BAG_fireStone", "" + 9999);
        if (Shop.isItemActive("infiniteIceStone")) StorageManager.writeValue("BAG_iceStone", "" + 9999);
    }

    public static void consumeOne(String itemName) {
        consume(itemName, 1);
    }

    /**
     * Clamps at 0. At 0 the name leaves items and selectIndex gets its old position, which now
     * holds the following item, or the last one if the removed item was at the end. Example: items
     * [axe, stone] with stone at 1 and a count of 1, so removal leaves [axe] and selectIndex(1)
     * sees index == size and selects axe at 0. The zero count is still stored, so save writes it.
     */
    public static void consume(String itemName, int count) {
        checkExists(itemName);
        int itemCount = Integer.parseInt(bagCounts.get(itemName));

        itemCount -= count;

        if (itemCount <= 0) {
            itemCount = 0;
            int index = items.indexOf(itemName);
            items.remove(itemName);
            selectIndex(index);
        }

        bagCounts.put(itemName, itemCount + "");
    }

    public static String getCurrentItemName() {
        return currentItemName;
    }
    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Snapshot of held items and their counts, in the shape restore takes back; the destination is
     * cleared first.
     */
    public static void fillCounts(CustomMap<String, Integer> destinationMap) {
        destinationMap.clear();
        for (int i = 0; i < items.size(); i++) {
            String itemName = items.get(i);
            destinationMap.put(itemName, getCount(itemName));
        }
    }

    /**
     * Returns the fruit total from FruitCounter; the number of held items is count().
     */
    public static int size() {
        return FruitCounter.getFruits();
    }

    public static int getCount(String itemName) {
        // With nothing selected, a name not in items (such as "null") reads as 0; an owned item
        // still reads its stored count.
        if (currentIndex == -1 && !items.contains(itemName)) return 0;
        checkExists(itemName);
        return Integer.parseInt(bagCounts.get(itemName));
    }

    /**
     * A missing key reads as "0", so an item never saved loads with count 0.
     */
    public static String readBag(String key) {
        return StorageManager.readValue(key, "0");
    }

    public static int getMax(String itemName) {
        return Integer.parseInt(maxCounts.get(itemName));
    }

    /**
     * The first group adds to the bag count with no cap and then lists and selects the item.
     * Fruits go to FruitCounter with 1 as the second argument, and golden fruits with 0. The up
     * names add lives times 1, 2 or 3. Unknown names change nothing, but every call still ends in
     * save.
     */
    public static void collect(String itemName, int itemAdded, String treeKey) {
        switch (itemName) {
            case "bobo":
            case "eva":
            case "torch":
            case "magnet":
            case "iceAxe":
            case "fireAxe":
            case "axe":
            case "bolas":
            case "boomerang":
            case "stone":
            case "fireStone":
            case "iceStone": {
                checkExists(itemName);
                int count = getCount(itemName);
                count += itemAdded;
                bagCounts.put(itemName, count + "");
                addWeapon(itemName, itemAdded);
            }
            break;

            case "fruits":
                FruitCounter.add(itemAdded, 1, treeKey);
                break;
            case "goldenFruits":
                FruitCounter.add(itemAdded, 0, treeKey);
                break;
            case "1up":
            case "1UP":
                SaveManager.addLives(itemAdded);
                break;
            case "2up":
            case "2UP":
                SaveManager.addLives(itemAdded * 2);
                break;
            case "3up":
            case "3UP":
                SaveManager.addLives(itemAdded * 3);
                break;
            case "sumi":
                Shop.activateItem("sumi");
                break;
            default:
                break;
        }
        save();
    }


    /**
     * The score is multiplied by both multipliers before it is added to Fruit.pendingCount and to
     * FruitCounter: 5 with multipliers 2 and 3 adds 30. The HUD then shows the new fruit total.
     */
    public static void addScore(int relativeScore, String treeKey) {
        Fruit.pendingCount += scoreMultiplier * relativeScore * bonusMultiplier;
        FruitCounter.add(relativeScore * scoreMultiplier * bonusMultiplier, 1, treeKey);

        FruitsHud.setFruit(FruitCounter.getFruits());
    }


    /**
     * An item at 9999 or more is pinned to 9999 and the whole count is returned. Otherwise the new
     * count is min(current + count, max), and the result is count minus the room that was left.
     * With current 3 and max 10, adding 5 stores 8 and returns -2, while adding 9 stores 10 and
     * returns 2, the part that did not fit.
     */
    public static int addCapped(String key, int count) {
        checkExists(key);
        if (getCount(key) >= 9999) {
            bagCounts.put(key, 9999 + "");
            return count;
        }
        int currentCount = Integer.parseInt(bagCounts.get(key));
        int max = getMax(key);
        int differenceCount = max - currentCount;
        int newCount = currentCount + count;
        newCount = (newCount < max) ? newCount : max;

        addWeapon(key, newCount);

        bagCounts.put(key, newCount + "");
        return count - differenceCount;
    }

    public static int addItem(String key, int count) {
        return addCapped(key, count);
    }

    /**
     * The maps must exist before loadFromStorage, which walks the keys of bagCounts. Before the
     * prologue has been played, the player also gets up to 5 axes through addCapped.
     */
    public static void load() {
        bagCounts = ItemTable.createStartingItems();
        maxCounts = ItemTable.createItemPrices();

        items = new ObjectList<>();

        loadFromStorage();
        if (!SaveManager.prologuePlayed) {
            addCapped("axe", 5);
        }
    }

    /**
     * grantInfiniteAmmo runs before the reads so its 9999 values are picked up. Each key with a
     * positive stored count joins items in key order.
     */
    public static void loadFromStorage() {
        Object[] keys = bagCounts.keyArray();
        grantInfiniteAmmo();
        for (Object key : keys) {
            int count = Integer.parseInt(readBag("BAG_" + key));
            bagCounts.put((String) key, count + "");
            if (count > 0 || count == 9999) {
                items.add((String) key);
            }
        }

        // The saved name is selected if it is still held, otherwise the first item is. With no
        // items the selection is left as it was.
        if (items.size() > 0) {
            String selectedWeapon = StorageManager.readValue(currentWeaponKey, null);
            if (selectedWeapon == null) {
                currentItemName = items.get(0);
                currentIndex = 0;
            } else {
                if (items.contains(selectedWeapon)) {
                    currentIndex = items.indexOf(selectedWeapon);
                    currentItemName = items.get(currentIndex);
                } else {
                    currentItemName = items.get(0);
                    currentIndex = 0;
                }

            }
        }


        Debug.log("BREAK_POINT");
    }

    /**
     * Zeroes every existing count, then rebuilds items and counts from the snapshot in its key
     * order, adding any name missing from bagCounts. The selection fields are left unchanged.
     */
    public static void restore(CustomMap<String, Integer> counts) {
        Object[] keys = bagCounts.keyArray();
        for (Object key : keys) {
            bagCounts.put((String) key, 0 + "");
        }

        keys = counts.keyArray();

        items.clear();

        for (Object key : keys) {
            String itemName = (String) key;
            int count = counts.get(itemName);
            bagCounts.put(itemName, count + "");
            items.add(itemName);
        }

        Debug.log("BREAK-POINT");
    }

    /**
     * Writes every count, zeros included, then the selected name, which is "null" when nothing is
     * selected.
     */
    public static void save() {
        Object[] keys = bagCounts.keyArray();

        for (Object key : keys) {
            StorageManager.writeValue("BAG_" + key, bagCounts.get((String) key));
        }

        StorageManager.writeValue(currentWeaponKey, currentItemName);
    }

    /**
     * Only -1 and 1 move the selection; other values just re-read the current item. Example: 3
     * items at index 2, where cycleWeapon(1) gives 3, which wraps to 0.
     */
    public static void cycleWeapon(int cycleCount) {
        if (currentIndex == -1) return;

        switch (cycleCount) {
            case -1:
                currentIndex--;
                break;
            case 1:
                currentIndex++;
                break;
        }
        wrapIndex(currentIndex);
        if (items.size() > 0) {
            currentItemName = items.get(currentIndex);
        }

    }

    /**
     * An index equal to the list size is pulled back to the last item. A negative index, including
     * the -1 this gives for an empty list, clears the selection and auto-hides both HUDs.
     */
    public static void selectIndex(int index) {
        if (index == items.size()) index = items.size() - 1;
        currentIndex = index;
        if (index >= 0) {
            currentItemName = items.get(currentIndex);
        } else {
            currentItemName = "null";
            WeaponHud.getInstance().onAutoHide();
            BackpackHud.getInstance().onAutoHide();
        }

    }

    public static void setCurrent(String itemName, int listIndex) {
        currentItemName = itemName;
        currentIndex = listIndex;
    }

    /**
     * Sets 9999 whatever maxCounts says; addWeapon runs first, so the item is listed and selected.
     */
    public static void grantMax(String itemName) {
        checkExists(itemName);
        int max = 9999;

        addWeapon(itemName, max);

        bagCounts.put(itemName, max + "");
    }

    /**
     * Only reports a missing name at level 0 and returns; callers go on to read the map
     * afterwards.
     */
    public static void checkExists(String itemName) {
        if (bagCounts.get(itemName) == null) {
            ErrorReporter.reportWithLevel("Item Does not exist !! " + itemName, 0);
        }
    }

    public static void selectWeapon(String itemName) {
        currentItemName = itemName;
        currentIndex = items.indexOf(itemName);
    }
}
