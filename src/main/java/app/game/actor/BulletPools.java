/*
 * Holds one pool-size setting per bullet class as static ints read from a CSV config.
 * loadBulletPools fills them all, and ActorBase's register methods pass each value to
 * PooledActor.createPool. The load must therefore come before registering, or every pool receives
 * 0. resetSpaceGrabberPool zeroes one setting alone.
 */
package app.game.actor;

import app.core.CustomMap;
import app.core.TextResources;

/**
 * Bullet pool settings, loaded from Configs\GameObjects\Bullets\BulletPool.csv.
 */
public class BulletPools {

    /**
     * Each field holds the integer loadBulletPools reads under the key of the same name, and stays
     * 0 until that load runs.
     */
    public static int stonePool;
    public static int iceStonePool;
    public static int fireStonePool;
    public static int axePool;
    public static int iceAxePool;
    public static int fireAxePool;

    public static int bolaPool;
    public static int boomerangPool;
    public static int spearPool;

    public static int featherPool;
    public static int boarRockPool;
    /**
     * Sizes the AngledShot pool.
     */
    public static int boarBombPool;
    public static int spikyBulletPool;
    public static int beeNeedlePool;
    public static int snakePoisonPool;
    public static int seagullFishPool;

    public static int monkeyCoconutPool;
    public static int giantScorpionWavePool;

    public static int whiteMonkeyStaffPool;
    public static int gorillaBananaPool;

    public static int mummyLaserPool;
    /**
     * Sizes GorillaBananaFlight; the formation setting below sizes MummyBullet.
     */
    public static int mummyBulletPool;
    public static int mummyFormationBulletPool;

    /**
     * Sizes the SpearProjectile pool.
     */
    public static int batWavePool;
    public static int plantBulletPool;
    public static int crabBulletPool;
    public static int poisonGasPool;
    public static int sniperMarkerMissilePool;
    public static int dolphinWavePool;
    public static int giantCrabRockPool;
    public static int spaceGrabberPool;
    public static int spikyBombPool;
    public static int eagleFirePool;
    public static int iceBallPool;
    public static int rhinoGroundWavePool;

    /** Resets the space grabber pool setting. */
    public static void resetSpaceGrabberPool() {
        // Only this setting is reset; a later loadBulletPools reads it again from the config.
        spaceGrabberPool = 0;
    }

    public static void releaseBulletPools() {}

    /**
     * Loads the bullet pool settings from the CSV config; missing keys default to 0.
     */
    public static void loadBulletPools() {
        CustomMap<String, String> config = TextResources.loadConfig("Configs\\GameObjects\\Bullets\\BulletPool.csv");

        // A missing key yields 0. A present value that is not a plain integer, e.g. "8.0" or "
        // 12", makes parseInt throw NumberFormatException, which stops the load and leaves the
        // later fields at their old values.
        stonePool = Integer.parseInt(config.getOrDefault("stonePool", "0"));
        iceStonePool = Integer.parseInt(config.getOrDefault("iceStonePool", "0"));
        fireStonePool = Integer.parseInt(config.getOrDefault("fireStonePool", "0"));
        axePool = Integer.parseInt(config.getOrDefault("axePool", "0"));
        iceAxePool = Integer.parseInt(config.getOrDefault("iceAxePool", "0"));
        fireAxePool = Integer.parseInt(config.getOrDefault("fireAxePool", "0"));

        bolaPool = Integer.parseInt(config.getOrDefault("bolaPool", "0"));
        boomerangPool = Integer.parseInt(config.getOrDefault("boomerangPool", "0"));
        spearPool = Integer.parseInt(config.getOrDefault("spearPool", "0"));

        featherPool = Integer.parseInt(config.getOrDefault("featherPool", "0"));
        boarRockPool = Integer.parseInt(config.getOrDefault("boarRockPool", "0"));
        boarBombPool = Integer.parseInt(config.getOrDefault("boarBombPool", "0"));
        spikyBulletPool = Integer.parseInt(config.getOrDefault("spikyBulletPool", "0"));
        beeNeedlePool = Integer.parseInt(config.getOrDefault("beeNeedlePool", "0"));
        snakePoisonPool = Integer.parseInt(config.getOrDefault("snakePoisonPool", "0"));
        seagullFishPool = Integer.parseInt(config.getOrDefault("seagullFishPool", "0"));

        monkeyCoconutPool = Integer.parseInt(config.getOrDefault("monkeyCoconutPool", "0"));
        giantScorpionWavePool = Integer.parseInt(config.getOrDefault("giantScorpionWavePool", "0"));

        whiteMonkeyStaffPool = Integer.parseInt(config.getOrDefault("whiteMonkeyStaffPool", "0"));
        gorillaBananaPool = Integer.parseInt(config.getOrDefault("gorillaBananaPool", "0"));

        mummyLaserPool = Integer.parseInt(config.getOrDefault("mummyLaserPool", "0"));
        mummyBulletPool = Integer.parseInt(config.getOrDefault("mummyBulletPool", "0"));
        mummyFormationBulletPool = Integer.parseInt(config.getOrDefault("mummyFormationBulletPool", "0"));

        batWavePool = Integer.parseInt(config.getOrDefault("batWavePool", "0"));
        plantBulletPool = Integer.parseInt(config.getOrDefault("plantBulletPool", "0"));
        crabBulletPool = Integer.parseInt(config.getOrDefault("crabBulletPool", "0"));
        poisonGasPool = Integer.parseInt(config.getOrDefault("poisonGasPool", "0"));
        sniperMarkerMissilePool = Integer.parseInt(config.getOrDefault("sniperMarkerMissilePool", "0"));
        dolphinWavePool = Integer.parseInt(config.getOrDefault("dolphinWavePool", "0"));
        giantCrabRockPool = Integer.parseInt(config.getOrDefault("giantCrabRockPool", "0"));
        // Reloaded here even after resetSpaceGrabberPool zeroed it.
        spaceGrabberPool = Integer.parseInt(config.getOrDefault("spaceGrabberPool", "0"));
        spikyBombPool = Integer.parseInt(config.getOrDefault("spikyBombPool", "0"));
        eagleFirePool = Integer.parseInt(config.getOrDefault("eagleFirePool", "0"));
        iceBallPool = Integer.parseInt(config.getOrDefault("iceBallPool", "0"));
        rhinoGroundWavePool = Integer.parseInt(config.getOrDefault("rhinoGroundWavePool", "0"));
    }
}
