/*
 * Keeps the game's booster state in static fields and applies or reverts each booster's effect on
 * the hero, inventory and player stats. initPools resets the fields and builds the random-pick
 * pools. loadBoosters must run before activate, deactivate or the lookups, since it creates the
 * maps and reads booster.json and the counts config. assignLevelBoosters gives each Mission its
 * booster list, either from config or by drawing from loaded names. The spawn methods build magnet
 * or genie power-up actors at the hero's position and register them with the map.
 */
package app.booster;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.i;
import e.b.a.y.m;
import e.b.a.y.n;
import game.core.Actor;
import game.core.ArrayPool;
import game.core.PooledActor;
import game.core.MapManager;
import game.assets.EntityData;
import game.assets.Mission;
import game.hud.StateManager;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.offers.Shop;
import app.offers.Triplet;
import app.powerup.GeniePowerUp;
import app.powerup.MagnetPowerUp;
import app.powerup.PowerUp;

import java.util.HashSet;

public class BoosterManager {
    public static int boosterCount;
    public static n boosterConfig;
    public static CustomMap<Mission, String[]> levelBoosterMap;
    /**
     * Holds every loaded booster name as a key (loadBoosters stores each one as false), so its key
     * set also serves as the pool of candidates in assignLevelBoosters.
     */
    public static CustomMap<String, Boolean> activeBoosters;
    public static CustomMap<String, Triplet> boosterDefinitions;
    public static CustomMap<String, String> boosterIcons;
    /**
     * Counts activate calls since the last loadBoosters or deactivateAll, including repeats for an
     * already active booster.
     */
    public static int activatedCount;
    public static ArrayPool<String> boosterPool;
    public static ArrayPool<String> safeBoosterPool;
    public static HashSet<String> excludedBoosters;

    /**
     * Leaves the four maps null, so any later call that reads them before loadBoosters throws
     * NullPointerException.
     */
    public static void initPools() {
        boosterPool = new ArrayPool<>(new String[]{"infiniteStone", "infiniteIceStone", "infiniteFireStone", "infiniteIceAxe", "infiniteFireAxe", "doubleFruit", "infiniteLives", "doubledamage", "ghostjump", "doubledamage", "ghostjump", "deadlyJump"});
        safeBoosterPool = new ArrayPool<>(new String[]{"infiniteIceStone", "infiniteFireStone", "infiniteLives", "doubledamage", "infiniteIceAxe", "infiniteFireAxe"});

        boosterCount = 0;
        boosterConfig = null;
        levelBoosterMap = null;
        activeBoosters = null;
        boosterDefinitions = null;
        boosterIcons = null;
        activatedCount = 0;

        excludedBoosters = new HashSet<>();
        excludedBoosters.add("infiniteStone");
        excludedBoosters.add("infiniteIceStone");
        excludedBoosters.add("infiniteFireStone");
        excludedBoosters.add("infiniteIceAxe");
        excludedBoosters.add("infiniteFireAxe");
        excludedBoosters.add("doubleFruit");
        excludedBoosters.add("infiniteLives");
        excludedBoosters.add("doubledamage");
        excludedBoosters.add("ghostjump");
        excludedBoosters.add("doubledamage");
        excludedBoosters.add("ghostjump");
        excludedBoosters.add("deadlyJump");
    }

    /**
     * The name is stored as active and counted before its effect is applied. Names that match no
     * case still count. Weapon boosters add the configured count from getBoosterValue through
     * Inventory.addCapped.
     */
    public static void activate(String boosterName) {
        activeBoosters.put(boosterName, true);
        activatedCount++;

        switch (boosterName) {
            case "highDamage":
                PlayerEntity.highDamageMultiplier = 1.0f;
                break;
            case "extraHealth":
                GameplayScreen.hero.velocityX += 2.0f;
                break;
            case "deadlyJump":
                GameplayScreen.hero.deadlyJump = true;
                break;
            case "highJump":
                PlayerEntity.increaseJumpHeight();
                break;
            case "doubleApples":
                Inventory.bonusLevel = 2;
                break;
            case "doubleFruits":
                Inventory.bonusMultiplier = 2;
                break;
            case "iceAxe":
            case "iceStone":
            case "fireAxe":
            case "fireStone":
            case "axe":
            case "bolas":
            case "stone":
            case "boomerang":
                StateManager.setOverlay1();
                Inventory.addCapped(boosterName, getBoosterValue(boosterName));
                break;
            default:
                break;
        }
    }

    public static EntityData newBoosterContext() {
        EntityData config = new EntityData();
        config.resetDefaults();
        return config;
    }

    public static void deactivateAll() {
        // Each key is passed to deactivate, which reverts only boosters that are currently active
        // and then stores false for every key.
        IterCursor<String> cursor = activeBoosters.keyIterator();
        while (cursor.advance()) {
            deactivate(cursor.getCurrent());
        }
        activatedCount = 0;
    }

    public static void deactivate(String boosterName) {
        // Effects are reverted only for an active booster, but false is written below in every
        // case, so an unknown or inactive name is simply recorded as inactive.
        if (isActive(boosterName)) {
            switch (boosterName) {
                case "highDamage":
                    PlayerEntity.highDamageMultiplier = 0.0f;
                    break;
                case "extraHealth":
                    Actor player = GameplayScreen.hero;
                    float vx = player.velocityX;
                    float accel = player.accelerationX;
                    // Caps horizontal velocity at the acceleration value, e.g. velocityX 7 with
                    // accelerationX 5 becomes 5, while 3 stays 3.
                    player.velocityX = (vx > accel) ? accel : vx;
                    break;
                case "deadlyJump":
                    GameplayScreen.hero.deadlyJump = false;
                    // Turning off deadlyJump also resets bonusLevel to 1 unless doubleApples is active.
                    if (!isActive("doubleApples")) Inventory.bonusLevel = 1;
                    break;
                case "highJump":
                    PlayerEntity.loadJumpHeights();
                    break;
                case "doubleApples":
                    Inventory.bonusLevel = 1;
                    break;
                case "doubleFruits":
                    Inventory.bonusMultiplier = 1;
                    break;
            }
        }
        activeBoosters.put(boosterName, false);
    }

    public static Triplet getDefinition(String boosterName) {
        return boosterDefinitions.get(boosterName);
    }

    public static String getIcon(String boosterName) {
        return boosterIcons.get(boosterName);
    }

    public static String[] getLevelBoosters(Mission mission) {
        return levelBoosterMap.get(mission);
    }

    public static int getBoosterValue(String boosterName) {
        // Reads the count from the counts config, using 0 when the name has no entry. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(PowerUp.countsConfig.properties.getOrDefault(boosterName, "0"));
    }

    public static boolean isHiddenBooster(String boosterName) {
        // Returns false for every name.
        return false;
    }

    public static String pickRandomBooster(boolean safeOnly) {
        // Draws from the pool until it finds a booster the shop does not report as active.
        // deadlyJump is returned at once without that check. If every drawn booster is active, the
        // loop stops when the pool is empty and the initial empty result is returned.
        ArrayPool<String> pool = safeOnly ? safeBoosterPool : boosterPool;
        String picked = "";
        while (pool.size() >= 1) {
            String booster = pool.takeAndMaybeRefill(false);
            if (booster.equals("deadlyJump")) {
                return booster;
            }
            if (!Shop.isItemActive(booster)) {
                picked = booster;
                break;
            }

            if (pool.size() == 0) {
                break;
            }
        }

        // An emptied pool is refilled before returning, so the next call has candidates again.
        if (pool.size() == 0) pool.refill();

        return picked;
    }

    public static boolean isLockedBooster(String boosterName) {
        // Returns false for every name.
        return false;
    }

    public static String getDisplayName(String boosterName) {
        // A few boosters have fixed labels. Magnet, weapon and infinite boosters use the shop
        // item's display name, and any other name gives "---".
        switch (boosterName) {
            case "doubleApples":
                return "Double Gold";
            case "doubleFruits":
                return "Double Fruits";
            case "highDamage":
                return "High Damage";
            case "extraHealth":
                return "Extra Health";
            case "highJump":
                return "High Jump";
            case "deadlyJump":
                return "Deadly Jump!";
            case "genieBobo":
                return "Bobo";
            case "genieEva":
                return "Eva";
            case "magnet":
                return Shop.getItem(boosterName).getDisplayName();
            case "doubledamage":
            case "ghostjump":
            case "doubleFruit":
            case "infiniteFireAxe":
            case "infiniteIceAxe":
            case "infiniteAxe":
            case "infiniteStone":
            case "infiniteIceStone":
            case "infiniteFireStone":
            case "infiniteLives":
            case "iceAxe":
            case "iceStone":
            case "fireAxe":
            case "fireStone":
            case "axe":
            case "bolas":
            case "stone":
            case "boomerang":
                return Shop.getItem(boosterName).getDisplayName();
            default:
                return "---";
        }
    }

    public static String getValueText(String boosterName) {
        // Only the throwable weapon boosters show a count, taken as the raw config string with "0"
        // as the default. All others show "---".
        switch (boosterName) {
            case "iceAxe":
            case "iceStone":
            case "fireAxe":
            case "fireStone":
            case "axe":
            case "bolas":
            case "stone":
            case "boomerang":
                return PowerUp.countsConfig.properties.getOrDefault(boosterName, "0");
            default:
                return "---";
        }
    }

    public static boolean isActive(String boosterName) {
        // Names never loaded count as inactive.
        return activeBoosters.getOrDefault(boosterName, false);
    }

    public static void loadBoosters() {
        levelBoosterMap = new CustomMap<>();
        activeBoosters = new CustomMap<>();
        boosterDefinitions = new CustomMap<>();
        boosterIcons = new CustomMap<>();
        // The maps are created first because deactivate and the load helpers write into them
        // inside the loop below.
        boosterConfig = new m().o(i.e.a("jsonFiles/booster.json"));
        n entries = boosterConfig.m("boosters");
        boosterCount = boosterConfig.m("boosters").j;

        // The counts config is loaded here so getBoosterValue and getValueText can read it after
        // loading.
        PowerUp.loadCountsConfig();

        for (int idx = 0; idx < boosterCount; ++idx) {
            n entry = entries.l(idx);
            // Because activeBoosters is empty at this point, deactivate skips every effect and
            // only registers the name as inactive.
            deactivate(entry.e_4);
            loadDefinition(entry);
            loadIcon(entry);
        }
        activatedCount = 0;
    }

    public static void assignLevelBoosters(Mission mission) {
        // Looks up a config node keyed "chapter-stage", e.g. chapter 2 stage 5 gives "2-5".
        // Without such a node, four names are chosen from the loaded boosters.
        n boosterListNode = boosterConfig.m("levelBooster").m(mission.getChapter() + "-" + mission.getStage());
        String[] boosterNames;
        if (boosterListNode == null) {
            Object[] availableBoosters = activeBoosters.sortedKeyArray();
            ArrayPool<Object> pool = new ArrayPool<>(availableBoosters);
            ObjectList<String> selected = new ObjectList<>();
            int count = 0;
            while (pool.size() != 0) {
                String candidate = String.valueOf(pool.take());
                // The limit is checked after a take, so once four names are chosen the loop ends
                // on the next draw.
                if (count >= 4) break;
                if (!excludedBoosters.contains(candidate)) {
                    selected.add(candidate);
                    ++count;
                }
            }
            // If fewer than four non-excluded names were found, the refilled pool tops up the list
            // with any names, excluded ones included, until it holds four.
            pool.refill();
            while (count < 4) {
                selected.add(String.valueOf(pool.take()));
                ++count;
            }
            boosterNames = selected.toArray();
        } else {
            String raw = boosterListNode.x("boosterList");
            // Configured lists are comma-separated names, split without trimming spaces.
            boosterNames = raw.split(",");
        }
        levelBoosterMap.put(mission, boosterNames);
    }

    public static void loadDefinition(n entry) {
        // Both helpers key on the entry's e_4 field: w(0) builds the Triplet definition and w(1)
        // is the icon string.
        boosterDefinitions.put(entry.e_4, new Triplet(entry.w(0)));
    }

    public static void loadIcon(n entry) {
        boosterIcons.put(entry.e_4, entry.w(1));
    }

    public static void spawnGenie(int type) {
        EntityData config = newBoosterContext();
        GeniePowerUp genie = new GeniePowerUp(config, type);
        genie.name = "Genie." + genie.getUid();
        addEntity(genie);
    }

    public static void spawnMagnet() {
        EntityData config = newBoosterContext();
        // Magnet reach is set through string attributes before construction, 500 horizontally and
        // 300 vertically.
        config.attributes.put("range", "500");
        config.attributes.put("rangeY", "300");
        MagnetPowerUp magnet = new MagnetPowerUp(config);
        magnet.name = "Magnet." + magnet.uid;
        addEntity(magnet);
    }

    public static void addEntity(PooledActor actor) {
        // Position is set before the actor receives message 603 and is added to the map, so both
        // see it at the hero's location.
        actor.position.set(GameplayScreen.hero.position);
        actor.onMessage(603, null);
        EntityCreatorJA3.addToList(MapManager.getInstance(), actor, actor.name);
        MapManager.getInstance().registerEntity(actor);
    }

    public static void spawnBoosterEntity(String boosterName) {
        // Only magnet and the two genies spawn an actor. Bobo uses genie type 1 and Eva uses type
        // 2. Other names do nothing.
        switch (boosterName) {
            case "magnet":
                spawnMagnet();
                break;
            case "genieBobo":
                spawnGenie(1);
                break;
            case "genieEva":
                spawnGenie(2);
                break;
        }
    }
}
