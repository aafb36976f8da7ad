/*
 * Grants the rewards named by the keys of an EventParams map, in the order its keys() array gives,
 * and matches each key without regard to case. A key that names an item is wrapped in a new
 * ItemRequest set up with the Shop instance, then handed to RequestDispatcher.respond with code
 * 101. A count key takes the map's value for that key and parses it as an integer quantity.
 * Inventory.save() runs after every key, whether it matched or not, so each grant is stored before
 * the next key is handled. Loading the class also registers two analytics event names.
 */
package app.offers;

import app.core.AnalyticsTracker;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import com.engine.services.util.EventParams;

/**
 * Turns a set of reward keys into grants. Most keys answer a one-item ItemRequest through RequestDispatcher. The
 * no_ keys, eva, bobo and magnet go straight into the inventory or lives.
 */
public abstract class RewardGranter extends BaseScreen {
    static {
        // This static block runs once when the class is first initialised, so both names are
        // registered before any method of the class runs.
        AnalyticsTracker.registerEvent("buyPress");
        AnalyticsTracker.registerEvent("cancelPress");
    }

    /**
     * Calling this always ends in a NullPointerException, because Java raises one when the value
     * thrown is null.
     */
    public void notSupported() {
        throw null;
    }

    /**
     * Grants are handled one key at a time, each followed by a save. Nothing is returned, so a
     * failure shows only as an exception thrown out of this call.
     */
    public static void grantRewards(EventParams eventParams) {
        // All keys are copied before any reward is granted, so a key that is not a String throws
        // ClassCastException here and nothing is granted or saved.
        Object[] keys = eventParams.keys();
        // The length comes from this single snapshot, so both loops cover exactly the same keys.
        int length = keys.length;
        String[] strArr = new String[length];
        for (int i = 0; i < keys.length; i++) {
            strArr[i] = (String) keys[i];
        }
        for (int i2 = 0; i2 < length; i2++) {
            // The value is fetched for every key, but only the count branches further down use it.
            // Item keys ignore it, so {"axe": "7"} still sends a single request.
            String str = (String) eventParams.get(strArr[i2]);
            // A fresh stack for each key, so two queued rewards never share one ItemRequest.
            ItemRequest itemStack = new ItemRequest(1);
            // Because matching ignores case, "1up" and "1Up" also land here, and the request
            // always carries the spelling written in the call.
            if (strArr[i2].equalsIgnoreCase("1UP")) {
                // Every item branch passes the same arguments apart from the key: 100, 0, 1, the
                // Shop instance and 0.0f.
                itemStack.configure("1UP", 100, 0, 1, Shop.getInstance(), 0.0f);
                // The request is handed over right after it is configured, so this key's grant is
                // dispatched before the next key is read.
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("2UP")) {
                itemStack.configure("2UP", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("3UP")) {
                itemStack.configure("3UP", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("5UP")) {
                itemStack.configure("5UP", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("removeAds")) {
                itemStack.configure("removeAds", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("axe")) {
                itemStack.configure("axe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fireAxe")) {
                itemStack.configure("fireAxe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("iceAxe")) {
                itemStack.configure("iceAxe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("bolas")) {
                itemStack.configure("bolas", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("boomerang")) {
                itemStack.configure("boomerang", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("stone")) {
                itemStack.configure("stone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fireStone")) {
                itemStack.configure("fireStone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("iceStone")) {
                itemStack.configure("iceStone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("bonusTimes")) {
                itemStack.configure("bonusTimes", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("50%Off")) {
                itemStack.configure("50%Off", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("doubledamage")) {
                itemStack.configure("doubledamage", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("throwPlus")) {
                itemStack.configure("throwPlus", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("ghostjump")) {
                itemStack.configure("ghostjump", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("bossrush")) {
                itemStack.configure("bossrush", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("health")) {
                itemStack.configure("health", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("checkPointHealth")) {
                itemStack.configure("checkPointHealth", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteAxe")) {
                itemStack.configure("infiniteAxe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteIceAxe")) {
                itemStack.configure("infiniteIceAxe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteFireAxe")) {
                itemStack.configure("infiniteFireAxe", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteStone")) {
                itemStack.configure("infiniteStone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteFireStone")) {
                itemStack.configure("infiniteFireStone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteIceStone")) {
                itemStack.configure("infiniteIceStone", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteBolas")) {
                itemStack.configure("infiniteBolas", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteBoomerang")) {
                itemStack.configure("infiniteBoomerang", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("doubleFruit")) {
                itemStack.configure("doubleFruit", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("infiniteLives")) {
                // "infiniteLives" goes out as an item request, unlike "no_lives" further down,
                // which adds a parsed count straight to lives.
                itemStack.configure("infiniteLives", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("invisible")) {
                itemStack.configure("invisible", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("parachute")) {
                itemStack.configure("parachute", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("frog")) {
                itemStack.configure("frog", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("ostrich")) {
                itemStack.configure("ostrich", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("dolphin")) {
                itemStack.configure("dolphin", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("bear")) {
                itemStack.configure("bear", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("ironLeg")) {
                itemStack.configure("ironLeg", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("beginnerPack")) {
                itemStack.configure("beginnerPack", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("adventurerPack")) {
                itemStack.configure("adventurerPack", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("explorerPack")) {
                itemStack.configure("explorerPack", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack1")) {
                // Each numbered pack needs its own branch because the whole key is compared, so a
                // number outside 1 to 6 matches nothing and only leads to the save.
                itemStack.configure("fruitPack1", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack2")) {
                itemStack.configure("fruitPack2", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack3")) {
                itemStack.configure("fruitPack3", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack4")) {
                itemStack.configure("fruitPack4", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack5")) {
                itemStack.configure("fruitPack5", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("fruitPack6")) {
                itemStack.configure("fruitPack6", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("dailyFruitPack")) {
                itemStack.configure("dailyFruitPack", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack1")) {
                itemStack.configure("goldenFruitPack1", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack2")) {
                itemStack.configure("goldenFruitPack2", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack3")) {
                itemStack.configure("goldenFruitPack3", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack4")) {
                itemStack.configure("goldenFruitPack4", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack5")) {
                itemStack.configure("goldenFruitPack5", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("goldenFruitPack6")) {
                itemStack.configure("goldenFruitPack6", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("dailyGoldenFruitPack")) {
                itemStack.configure("dailyGoldenFruitPack", 100, 0, 1, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("no_axe")) {
                // A count key's value must be a whole number. For example, {"no_axe": "4"} adds 4
                // to "axe" through addCapped, with the no_ prefix dropped from the inventory name.
                // A null or non-numeric value makes parseInt throw NumberFormatException and ends
                // the loop. Later keys then get nothing and this key's save is skipped, while
                // earlier keys have already been saved.
                Inventory.addCapped("axe", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_fireAxe")) {
                Inventory.addCapped("fireAxe", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_iceAxe")) {
                Inventory.addCapped("iceAxe", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_bolas")) {
                Inventory.addCapped("bolas", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_boomerang")) {
                Inventory.addCapped("boomerang", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_stone")) {
                Inventory.addCapped("stone", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_fireStone")) {
                Inventory.addCapped("fireStone", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_iceStone")) {
                Inventory.addCapped("iceStone", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_lives")) {
                // "no_lives" is the only count key routed to lives rather than to the inventory,
                // and it uses the same parsed value.
                SaveManager.addLives(Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("no_fruits")) {
                // Fruit counts go through collect rather than addCapped, with "dynamicPack" as the
                // third argument.
                Inventory.collect("fruits", Integer.parseInt(str), "dynamicPack");
            } else if (strArr[i2].equalsIgnoreCase("no_gold_fruits")) {
                // The inventory name here is "goldenFruits", which differs from the key by more
                // than the dropped prefix.
                Inventory.collect("goldenFruits", Integer.parseInt(str), "dynamicPack");
            } else if (strArr[i2].equalsIgnoreCase("eva")) {
                // "eva", "bobo" and "magnet" keep their key as the inventory name, since there is
                // no prefix to drop.
                Inventory.addCapped("eva", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("bobo")) {
                Inventory.addCapped("bobo", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("magnet")) {
                Inventory.addCapped("magnet", Integer.parseInt(str));
            } else if (strArr[i2].equalsIgnoreCase("paddu")) {
                // "paddu" and "sumi" are the only item requests configured with 0 instead of 1 as
                // the fourth argument, and the rest of the call matches the other item branches.
                itemStack.configure("paddu", 100, 0, 0, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            } else if (strArr[i2].equalsIgnoreCase("sumi")) {
                itemStack.configure("sumi", 100, 0, 0, Shop.getInstance(), 0.0f);
                RequestDispatcher.respond(itemStack, 101);
            }
            // This runs for every key, including one that matched no branch, so a map with n keys
            // saves n times. An empty map skips both loops and saves nothing.
            Inventory.save();
        }
    }
}
