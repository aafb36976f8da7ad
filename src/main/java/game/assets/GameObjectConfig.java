/*
 * Loads one tuning file with TextResources.loadConfig and turns it, in a single constructor pass,
 * into typed public fields. Floats go through Float.parseFloat, whole numbers through
 * Integer.parseInt and flags through Boolean.parseBoolean, while a few texts are kept as they
 * stand, each with a default when the key is absent. The raw map stays in properties until dispose
 * drops it, and the parsed fields keep their values afterwards. Readers such as
 * GiantScorpionEnemy.loadStats use these fields as the fallback when a map entity's own attributes
 * lack a key.
 */
package game.assets;

import app.core.CustomMap;
import app.core.TextResources;
import app.enemy.state.EnemyEntity;

/**
 * Tuning values read from a key/value file. Absent numeric keys give 0, booleans false, and most
 * strings null.
 */
public class GameObjectConfig {

    /**
     * Raw key/value pairs the fields were parsed from; null once dispose has run.
     */
    public CustomMap<String, String> properties;
    /**
     * Health from EnemyEntity.parseHealth, given the file path and the raw HP text;
     * GiantScorpionEnemy copies it into velocityX and accelerationX unless its map entry sets HP.
     */
    public float hp;
    /**
     * Default for the giant scorpion's hitDamage, which also travels with each ground wave it
     * fires.
     */
    public float damage;
    public float damageMultiplier;
    public float scale;
    /**
     * Default for the giant scorpion's currentSpeed, which it also uses as its starting horizontal
     * velocity.
     */
    public float speed;
    public float hurtVelocityX;
    public int count;
    public int jumpHeight;
    public int jumpRange;
    /**
     * gravity and maxDownwardVelocity are the giant scorpion's defaults for alpha2 and depth.
     */
    public float gravity;
    public float maxDownwardVelocity;
    public float shootSpeed;
    public float destroyTime;
    public boolean facePlayer;
    public boolean isLoop;
    public boolean isSequence;
    /**
     * Read by GiantScorpionEnemy as the default for attackRange.
     */
    public float range;
    public float rangeY;
    public float radiusY;
    public float rangeAngle;
    public float rangeStartAngle;
    public float rangeEndAngle;

    public int type;
    public float meleeRange;
    public float delayTime;
    public float attackTime;

    public float bulletSpeed;

    public float bulletDamage;
    public float bulletLifeTimer;
    public String bulletImpact;

    public String stateMachine;

    public boolean isOneSidedRange;
    public boolean isEgg;
    public float timeInterval;

    public String worldType;
    /**
     * Default for the giant scorpion's unionByDefault when its entity has no checkBothSide
     * attribute.
     */
    public boolean checkBothSide;
    public boolean canDetectTerrain;

    /**
     * attackLoop and idleLoop are the giant scorpion's defaults for its loop counts; walkLoop is
     * parsed the same way.
     */
    public int attackLoop;
    public int walkLoop;
    public int idleLoop;

    /**
     * Starts false and is set only inside dispose.
     */
    public boolean disposed = false;

    public float dashSpeed;
    public boolean watchAd;
    public String animationName;
    public float bulletsScale;
    public String weaponHeight;
    public String weaponRange;
    /**
     * Kept as raw text, so turning it into numbers is left to whoever reads it; null when the key
     * is absent.
     */
    public String intervalBetweenTwoObjects;
    public String intervalBetweenTwoWaves;
    public float removeTimer;
    public float breakTimer;
    public boolean randomSpawn;
    public float reviveTime;
    public float haltTime;
    public float angularVelocity;

    /**
     * Builds every field from the file at path; the same path is also handed to
     * EnemyEntity.parseHealth. Number keys differ by type: Float.parseFloat trims spaces and
     * accepts forms like "1e2" (100.0), while Integer.parseInt takes neither " 3" nor "2.5".
     */
    public GameObjectConfig(final String path) {
        properties = TextResources.loadConfig(path);

        // Demo mode skips the health lookup and fixes hp at 0.
        if (AdManager.isDemo) {
            hp = 0F;
        } else {
            // parseHealth returns text that must itself parse as a float; with no HP key it is
            // given "0".
            hp = Float.parseFloat(EnemyEntity.parseHealth(path, properties.getOrDefault("HP", "0")));
        }
        // Values read into locals are parsed all the same. A malformed entry for any of them fails
        // construction.
        float shellHP = Float.parseFloat(properties.getOrDefault("shellHP", "0"));
        // Keys are read top to bottom and the first parse failure propagates out, so no partly
        // filled config is returned to the caller.
        float cooldown = Float.parseFloat(properties.getOrDefault("attackSpeedTimer", "0"));

        float spawnTime = Float.parseFloat(properties.getOrDefault("timeBetweenEnemySpawn", "0"));
        // Integer keys reject decimal text such as "2.5" with NumberFormatException.
        int plantCycle = Integer.parseInt(properties.getOrDefault("bombPlantLoop", "0"));
        shootSpeed = Float.parseFloat(properties.getOrDefault("shootSpeed", "0"));
        float switchInterval = Float.parseFloat(properties.getOrDefault("changeDirectionTimer", "0"));
        float initMove = Float.parseFloat(properties.getOrDefault("configInitialMoveStraightTime", "0"));
        damage = Float.parseFloat(properties.getOrDefault("damage", "0"));
        damageMultiplier = Float.parseFloat(properties.getOrDefault("damageMultiplier", "0"));
        scale = Float.parseFloat(properties.getOrDefault("scale", "0"));
        int maxSpawn = Integer.parseInt(properties.getOrDefault("maxEnemySpawned", "0"));
        float targetRange = Float.parseFloat(properties.getOrDefault("explosionScale", "0"));
        destroyTime = Float.parseFloat(properties.getOrDefault("destroyTime", "0"));
        speed = Float.parseFloat(properties.getOrDefault("speed", "0"));
        gravity = Float.parseFloat(properties.getOrDefault("gravity", "0"));
        maxDownwardVelocity = Float.parseFloat(properties.getOrDefault("maxDownwardVelocity", "0"));
        range = Float.parseFloat(properties.getOrDefault("range", "0"));
        rangeY = Float.parseFloat(properties.getOrDefault("rangeY", "0"));
        float dieVelX = Float.parseFloat(properties.getOrDefault("dieVelocityX", "0"));
        float dieVelY = Float.parseFloat(properties.getOrDefault("dieVelocityY", "0"));
        float dieBlink = Float.parseFloat(properties.getOrDefault("dieBlinkTime", "0"));
        // Boolean keys never fail: "TRUE" gives true, while "yes" or "1" give false.
        facePlayer = Boolean.parseBoolean(properties.getOrDefault("facePlayer", "false"));
        float radius = Float.parseFloat(properties.getOrDefault("radius", "0"));
        angularVelocity = Float.parseFloat(properties.getOrDefault("angularVelocity", "0"));
        isLoop = Boolean.parseBoolean(properties.getOrDefault("isLoop", "false"));
        isSequence = Boolean.parseBoolean(properties.getOrDefault("isSequence", "false"));
        intervalBetweenTwoObjects = properties.get("intervalBetweenTwoObjects");
        intervalBetweenTwoWaves = properties.get("intervalBetweenTwoWaves");
        String attachType = properties.get("powerUpAttachnment");
        String distance = properties.get("rangeDistance");
        float restTimer = Float.parseFloat(properties.getOrDefault("restTimer", "0"));
        hurtVelocityX = Float.parseFloat(properties.getOrDefault("hurtVelocityX", "0"));
        float immuneTime = Float.parseFloat(properties.getOrDefault("immuneTimer", "0"));
        float crit = Float.parseFloat(properties.getOrDefault("criticalDamage", "0"));
        removeTimer = Float.parseFloat(properties.getOrDefault("removeTimer", "0"));
        breakTimer = Float.parseFloat(properties.getOrDefault("breakTimer", "0"));
        // standLoop is read with Integer.parseInt too, so its text must be a plain whole number,
        // optionally signed.
        int standLoop = Integer.parseInt(properties.getOrDefault("standLoop", "0"));
        attackLoop = Integer.parseInt(properties.getOrDefault("attackLoop", "0"));
        walkLoop = Integer.parseInt(properties.getOrDefault("walkLoop", "0"));
        idleLoop = Integer.parseInt(properties.getOrDefault("idleLoop", "0"));
        timeInterval = Float.parseFloat(properties.getOrDefault("timeInterval", "0"));
        count = Integer.parseInt(properties.getOrDefault("count", "0"));
        int jumpSpeed = Integer.parseInt(properties.getOrDefault("jumpSpeed", "0"));
        jumpHeight = Integer.parseInt(properties.getOrDefault("jumpHeight", "0"));
        jumpRange = Integer.parseInt(properties.getOrDefault("jumpRange", "0"));
        boolean isRandomSpawn = Boolean.parseBoolean(properties.getOrDefault("isRandomSpawn", "false"));
        int dot = Integer.parseInt(properties.getOrDefault("acidicBodyDamage", "0"));
        // Parsed as an int and widened, so a fractional bulletDamage throws.
        bulletDamage = Integer.parseInt(properties.getOrDefault("bulletDamage", "0"));
        boolean destroyableBullet = Boolean.parseBoolean(properties.getOrDefault("isDestroyable", "false"));
        bulletLifeTimer = Float.parseFloat(properties.getOrDefault("bulletLifeTimer", "0"));
        bulletImpact = properties.get("bulletImpact");
        String crumbFX = properties.get("randomBlasts");
        String crumbTrail = properties.get("bigBlast");
        float blastLifetime = Float.parseFloat(properties.getOrDefault("dieBlastTime", "0"));
        String enemyType = properties.get("grenadePathType");
        float warningRange = Float.parseFloat(properties.getOrDefault("grenadeSpeed", "0"));
        float splashRadius = Float.parseFloat(properties.getOrDefault("grenadeGravity", "0"));
        reviveTime = Float.parseFloat(properties.getOrDefault("reviveTime", "0"));
        checkBothSide = Boolean.parseBoolean(properties.getOrDefault("checkBothSide", "false"));
        // Unlike the other string fields, these default to "0" rather than null.
        weaponHeight = properties.getOrDefault("weaponHeight", "0");
        weaponRange = properties.getOrDefault("weaponRange", "0");
        radiusY = Float.parseFloat(properties.getOrDefault("radiusY", "0"));
        rangeAngle = Float.parseFloat(properties.getOrDefault("rangeAngle", "0"));
        haltTime = Float.parseFloat(properties.getOrDefault("haltTime", "0"));
        String internalActors = properties.get("velocityRange");
        canDetectTerrain = Boolean.parseBoolean(properties.getOrDefault("canDetectTerrain", "false"));
        stateMachine = properties.get("stateMachine");
        isOneSidedRange = Boolean.parseBoolean(properties.getOrDefault("isOneSidedRange", "false"));
        rangeStartAngle = Float.parseFloat(properties.getOrDefault("rangeStartAngle", "0"));
        rangeEndAngle = Float.parseFloat(properties.getOrDefault("rangeEndAngle", "0"));
        dashSpeed = Float.parseFloat(properties.getOrDefault("dashSpeed", "0"));
        bulletSpeed = Float.parseFloat(properties.getOrDefault("bulletSpeed", "0"));
        // A type of "+2" parses to 2, but "2.0" throws, unlike the float keys around it.
        type = Integer.parseInt(properties.getOrDefault("type", "0"));
        meleeRange = Float.parseFloat(properties.getOrDefault("meleeRange", "0"));
        float chaseLimit = Float.parseFloat(properties.getOrDefault("distanceLimit", "0"));
        delayTime = Float.parseFloat(properties.getOrDefault("delayTime", "0"));
        attackTime = Float.parseFloat(properties.getOrDefault("attackTime", "0"));
        worldType = properties.get("worldType");
        isEgg = Boolean.parseBoolean(properties.getOrDefault("isEgg", "false"));
        watchAd = Boolean.parseBoolean(properties.getOrDefault("watchAd", "false"));
        String powerUps = properties.get("powerUpList");
        bulletsScale = Float.parseFloat(properties.getOrDefault("bulletsScale", "0"));
        animationName = properties.get("animationName");
    }

    /**
     * Releases only the raw map; numeric, flag and text fields keep their values.
     * GiantScorpionEnemy.disposeConfig calls it and then drops its reference. A second call finds
     * disposed false again and just sets properties to null once more.
     */
    public void dispose() {
        if (disposed)
            return;

        // disposed is true only during the call and is false again afterwards, so it blocks
        // re-entry only.
        disposed = true;
        // Any later lookup through properties throws NullPointerException.
        properties = null;
        disposed = false;
    }

}
