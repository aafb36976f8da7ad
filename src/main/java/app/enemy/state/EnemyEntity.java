package app.enemy.state;

import app.gameplay.GameplayScreen;

import game.core.Actor;
import game.core.AssetFiles;
import game.core.Color;
import game.core.FrameAnimation;
import game.core.GameManager;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.debug.Debug;
import app.debug.ErrorReporter;
import com.game.platform.services.remote.config.RemoteConfig;
import game.assets.BulletSpawner;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.assets.GameAssets;
import game.assets.LevelManager;
import game.assets.LightingManager;

import game.layer.LayerManager;
import game.assets.SoundBank;
import game.assets.Ids.Sounds;
import game.assets.SpeedControl;
import game.assets.Vfx;
import app.ai.state.Condition;
import app.ai.state.GlobalState;
import app.ai.state.StateMachine;
import app.ai.state.Transition;
import enemy.semiboss.states.EntityPool;
import app.game.actor.ActorParams;
import app.game.pickup.Fruit;
import app.water.WaterLayer;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.powerup.PowerUp;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;

import app.core.AnalyticsTracker;
import collections.ObjectList;
import app.core.SpriteFrame;

/**
 * Base for enemies driven by a text-defined state machine; it routes hits through the shell,
 * freeze, stun and flash paths, holds the vision wedges, and wires up the switches and bullet
 * spawners named in the entity's attributes.
 *
 * The actor fields keep Actor's names: velocityX is the current health and accelerationX the full
 * health, hitDamage the contact damage, previousPosition the velocity, alpha2 the gravity step,
 * depth the fall speed limit, visible2 the grounded flag, baseHeight the walking direction and
 * baseWidth the sprite direction (both start as the sign of the map scale), renderer the collider
 * and skeleton2 the skeleton.
 */
public abstract class EnemyEntity extends PooledActor
{
    /**
     * Slope value below which (and above 0) a surface counts as walkable rather than a wall; the
     * static clear helpers set it back to 0.
     */
    public static float SLOPE_LIMIT;
    /**
     * Cache of the current level's state machine files, shared by every enemy; release and the
     * static clear helpers null it so the next load rescans the folder.
     */
    public static e.b.a.t.a_2[] stateFiles;
    public static int enemyHpModifier;
    public static int enemyDamageModifier;
    /**
     * Radius of the far wedge, so the far vision range is one screen width.
     */
    public static final float farRadius = GameManager.screenWidth;
    public Switch collisionSwitch;
    public ObjectList<Vec3> points;
    public StateMachine stateMachine;
    /** Name of the task the machine starts in: the last "@default" state of the state machine text. */
    public String initialState;
    public Wedge farWedge;
    public Wedge nearWedge;
    public Wedge meleeWedge;
    public EnemyEntity parentEnemy;
    public int childCount;
    public e.c.a.e_2 rootBone;
    public Timer auxTimer;
    public e.c.a.e_2 auxBone;
    public e.c.a.e_2 activeRootBone;
    public boolean danceOnDie;
    public boolean hasShadow;
    public int recoverAnimation;
    public int shellAnimation;
    public boolean frozen;
    public boolean stunned;
    public boolean shielded;
    public boolean hurt;
    /** The tasks by state name, as created by createState while the state machine text loads. */
    public CustomMap<String, Task> states;
    public float shellHealth;
    public float maxShellHealth;
    public float attackRange;
    public boolean killed;
    public boolean inContact;
    public boolean outOfShell;
    /** One-sided range ("isOneSidedRange"): the wedges test only their first sector. */
    public boolean mirroredByDefault;
    /** "checkBothSide": the wedges accept a point in either sector, whatever the facing. */
    public boolean unionByDefault;
    public Vec3 savedPosition;
    /** The wave that spawned this enemy ("parentWave" attribute); told of removal through 606/607. */
    public Actor parentWave;
    /** The actor whose path decides whether this enemy drifts with the screen scroll. */
    public Actor rootObject;
    /**
     * The water layer (typeId 503) the enemy last touched (handlePlayerContact); forgotten once the
     * enemy is above its surface again. Jellyfish and snapToGround sink toward it.
     */
    public PooledActor lastAttacker;
    /**
     * Scale of the camera view that PathCheckCondition ("IsInAttackZone"/"IsInCamRect") tests the
     * enemy's position against; 1 is the view itself.
     */
    public float aimX = 1.0f;
    public float aimY = 1.0f;
    /** Set by the hazard enemies (fire ball, fire trap, smasher) when they are ready to update. */
    public boolean updatable;
    // Stats read from the enemy's config and attributes (loadStats).
    public float dashSpeed;
    public float jumpHeight;
    public float jumpRange;
    public float damageMultiplier;
    /** The config's "type" variant (not the actor's typeId). */
    public int type;
    public boolean armored;
    public boolean canMove;
    public boolean groundBased;
    // Walking options EnemyMovement reads.
    public boolean requiresGround;
    public boolean useShortProbe;
    public boolean allowSlide;
    public boolean stopGate;
    public float turnRate;
    /** The floor collider the enemy last stood on; probes near it are preferred. */
    public app.collider.Collider collisionShape;

    public boolean stationary;
    public boolean attacking;


    /** Loop limits from config; the states count loops in attackCount and idleCount. */
    public int attackLoop;
    public int idleLoop;
    public int attackCount;
    public int idleCount;
    // Animation ids the shared states play.
    public int idleAnimation;
    public int walkAnimation;
    public int standAnimation;
    public int hurtAnimation;
    /** Played instead of hurtAnimation once when useAltCharge is set. */
    public int hurtBackAnimation;
    public boolean useAltCharge;
    public int patrolAnimation;
    public int moveAnimation;
    public int turnAnimation;
    public int tauntAnimation;
    public int jumpStartAnimation;
    public int jumpRiseAnimation;
    public int jumpFallAnimation;
    public int swingAnimation;
    public int inOutAnimation;
    public int altIdleAnimation;
    public int returnAnimation;
    public int stunEnterAnimation;
    public int bounceAnimation;
    public int bounceLoopAnimation;
    public int bounceOutAnimation;
    public int bounceEndAnimation;
    public int startAnimation;
    public int loopAnimation;
    public int endAnimation;
    /** Set by bosses and traps while they may hurt; the frozen states clear it. */
    public boolean active;
    public boolean useAltAnim;
    public boolean airborne;
    public boolean freeMove;
    public boolean invulnerable;
    public boolean summoned;
    public boolean hasStick;
    public boolean reversed;
    public boolean resetOnStop;
    public boolean inWater;
    public boolean blockedAbove;
    public boolean onFloor;
    public boolean paused;
    public boolean noHit;
    public boolean keepAliveOnFreeze;
    public boolean pendingRelease;
    public boolean skipMovement;
    public boolean playsSfx;
    public boolean pendingRemove;
    public boolean chargeReady;
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public int bounceCount;
    // Animations of the boss action states (roll, throw).
    public int stateIdle;
    public int stateWait;
    public int stateAttack;
    public int stateRecover;
    /** A charge finished in the current action state. */
    public boolean rearmed;
    public boolean hasAction;
    public int repeatCount;
    public int attackPhase;
    public int moveDirection;
    public int turnSign;
    public int counter;
    public int counterLimit;
    public int threshold;
    public int arcRadius;
    public float angle;
    public float angularSpeed;
    public float targetRotation;
    public float launchPower;
    public float launchSpeed;
    public float lookAhead;
    public float frameTime;
    public float rotationSpeed;
    public float probeHeight;
    /** Seconds between the timed shots of a shoot state (config "attackTime"). */
    public float attackTime;
    public float slopeScale;
    public e.c.a.e_2 headBone;
    public Timer stunTimer;
    public Timer effectTimer;
    public Timer freezeEffect;
    public Actor targetActor;
    public Actor shieldTarget;
    public Actor chargeTarget;

    // Shellfish layer animations the shell states play.
    public int ignoreLayer;
    public int powerUpLayer;



    public int shootAnimation;
    public int inAnimation;
    public int outAnimation;
    public int firstOutAnimation;
    public int airAnimation;
    public int slideStartAnimation;
    public int slideAnimation;
    public int slideEndAnimation;
    public int hurtEndAnimation;


    public int runAnimation;
    public int altAnimation;
    public int defaultAnimation;
    public int activeAnimation;
    public int spawnAnimation;

    public int meleeAnimation;

    public int dieAnimation;
    public int attackAnimation;
    public int attackStartAnimation;
    public int attackEndAnimation;
    public int freezeAnimation;
    public int stunAnimation;
    public int fallAnimation;
    public int jumpAnimation;
    public int landAnimation;
    public int shootStartAnimation;
    public int shootLoopAnimation;
    public int shootEndAnimation;
    // Sound ids.
    public int attackSound;
    public int deathSound;
    public int hurtSound;
    public int idleSound;
    public int shootSound;
    /** The bone bullets leave from. */
    public e.c.a.e_2 shootBone;
    public e.c.a.e_2 bone;
    /** Aim angle the Shoot state eases the bone toward; 0 means "take the bone's angle". */
    public float angleStep;
    public int chaseSpeed;
    public int primaryStat;
    public int attackStat;
    public int currentStat;
    public int hurtStat;




    public ActorParams actorParams;
    public Timer reviveTimer;
    public Vec3 savedVelocity;
    public boolean facePlayer;
    public boolean customVisionAngle;
    public float savedRotation;
    public float visionStartAngle;
    public float visionEndAngle;
    public boolean ready;
    /** Set once a subclass has finished building its skeleton, stats and state machine. */
    public boolean initComplete;

    public boolean rotateOnGround;
    public boolean hitFlag;
    public boolean flashing;
    public Timer attackTimer;
    public Vec3 targetPosition;
    public boolean keepMoving;
    public Switch actionSwitch;
    public boolean followPathInHurt;
    public float fallbackSpeed;
    public float fallbackScale;
    public CustomMap<String, Condition> conditionMap;
    public boolean applyRotation;
    public Bitmap iceBlock;
    public FrameAnimation frameAnim;
    public e.c.a.e_2 boundingBone;
    public boolean respawns;
    public boolean inShell;
    public EntityPool itemPool;

    /**
     * Angular width of each wedge in degrees; without a custom vision angle the wedges run from
     * +45 to -45.
     */
    public float wedgeSpan = 90.0f;
    public boolean disposed = false;
    public CustomMap<String, Switch> switchMap = new CustomMap<>();
    public CustomMap<String, BulletSpawner> spawnerMap = new CustomMap<>();
    public CustomMap<String, Switch> collisionSwitchMap = new CustomMap<>();
    /**
     * Runs only when the "parentWave" attribute is present; when it fires with the root object
     * outside the active bounds, the enemy dies.
     */
    public final Timer parentWaveTimer = new Timer(3.0f);

    /**
     * initFields reads this.definition through initFlags, so this relies on the superclass
     * constructor having stored the definition.
     */
    public EnemyEntity(final int id, final EntityData definition) {
        super(id, definition);
        this.initFields();
        this.damping = 0.3f;
        this.friction = 0.95f;
    }

    /**
     * Returns the boss's HP text from remote config when the config path names a boss, else the
     * given HP text. GameObjectConfig parses the result as the enemy's hp.
     */
    public static String parseHealth(final String s, final String s2) {
        try {
            if (s.toLowerCase().contains("whitemonkey".toLowerCase())) {
                if (RemoteConfig.getValue("whiteMonkeyBoss") != null) {
                    return RemoteConfig.getValue("whiteMonkeyBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("gorilla".toLowerCase())) {
                if (RemoteConfig.getValue("gorillaBoss") != null) {
                    return RemoteConfig.getValue("gorillaBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("giantscorpion".toLowerCase())) {
                if (RemoteConfig.getValue("scorpionBoss") != null) {
                    return RemoteConfig.getValue("scorpionBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("mummy".toLowerCase())) {
                if (RemoteConfig.getValue("mummyBoss") != null) {
                    return RemoteConfig.getValue("mummyBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("anglerfish".toLowerCase())) {
                if (RemoteConfig.getValue("anglerFishBoss") != null) {
                    return RemoteConfig.getValue("anglerFishBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("giantcrab".toLowerCase())) {
                if (RemoteConfig.getValue("crabBoss") != null) {
                    return RemoteConfig.getValue("crabBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("gianteagle".toLowerCase())) {
                if (RemoteConfig.getValue("giantEagleBoss") != null) {
                    return RemoteConfig.getValue("giantEagleBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("rhinosmall".toLowerCase())) {
                if (RemoteConfig.getValue("rhinoBoss") != null) {
                    return RemoteConfig.getValue("rhinoBoss");
                }
                return s2;
            }
            else if (s.toLowerCase().contains("rhino".toLowerCase()) && RemoteConfig.getValue("rhinoBossChase") != null) {
                return RemoteConfig.getValue("rhinoBossChase");
            }
            else {
                return s2;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return s2;
        }
    }

    public static void clearConfig() {
        EnemyEntity.stateFiles = null;
    }

    public static void resetSharedState() {
        EnemyEntity.SLOPE_LIMIT = 0.0f;

        EnemyEntity.stateFiles = null;
    }

    /**
     * Integer.parseInt throws when either value is null or not numeric, and nothing here catches
     * it, so remote config must hold both keys before this is called.
     */
    public static void loadDifficultyModifiers() {
        EnemyEntity.enemyHpModifier = Integer.parseInt(RemoteConfig.getValue("enemyHpModifier"));
        EnemyEntity.enemyDamageModifier = Integer.parseInt(RemoteConfig.getValue("enemyDamageModifier"));
    }

    public static void clearStateFilesCache() {
        EnemyEntity.stateFiles = null;
    }

    public void reduceShellHealth(final float amount) {
        this.shellHealth -= amount;
    }

    /**
     * With a "Stunned" task the hit stuns and sends 602 back to the attacker instead of dealing
     * damage; without one it is a plain hurting hit.
     */
    public void hitStunned(final Actor actor, final float damage) {
        if (this.hasTask("Stunned")) {
            this.stunned = true;
            actor.onMessage(602, this);
        }
        else {
            this.reduceHealth(damage);
            this.setHurt(true);
        }
    }

    @Override
    public void onMessage(final int messageId, final Actor actor) {
        // The superclass sees every message before the cases below.
        super.onMessage(messageId, actor);
        switch (messageId) {
            case 604: {
                // Message 604 snapshots position, velocity and rotation into the saved fields.
                this.savedPosition.set(this.position);
                this.savedVelocity.set(this.previousPosition);
                this.savedRotation = this.rotation;
                break;
            }
            case 615: {
                // Message 615 turns a living enemy into a fruit; the enemy only dies if the fruit
                // was actually created.
                if (!this.killed) {
                    final float[] coordinates = new float[3];
                    coordinates[0] = this.position.x;
                    coordinates[1] = this.position.y;
                    // One draw order above the enemy, so the fruit renders in front of it.
                    coordinates[2] = this.drawOrder + 1.0f;
                    this.actorParams.setValues(coordinates);
                    final Fruit fruit = Fruit.obtainFromPool(this.actorParams, false);
                    if (fruit != null) {
                        fruit.setLifeTime(2.0f);
                        this.dieAndHide();
                        SoundBank.playInBackground(Sounds.ids.enemyHit, false);
                    }
                }
                break;
            }
            case 617: {
                if (!this.killed) {
                    // Message 617 does the same with a "1up" power-up from the item pool; a null
                    // spawn leaves the enemy alive.
                    final PowerUp powerUp = (PowerUp) this.itemPool.spawnItem(this.position.x, this.position.y, this.drawOrder + 1.0f, PowerUp.class, "1up");
                    if (powerUp != null) {
                        powerUp.renderer.setLayerByName("layerPowerUp");

                        powerUp.depth = 0.0f;
                        this.dieAndHide();
                    }
                }
                break;
            }
            case 606: {
                // Messages 606 and 607 are forwarded to the parent wave, the one that releases this
                // enemy: WaveSpawner.spawnNext hands itself over as hpBar just before 606.
                this.parentWave = this.hpBar;
                this.parentWave.onMessage(606, this.parentWave);
                break;
            }
            case 607: {
                this.parentWave.onMessage(607, this.parentWave);
                break;
            }
        }
    }

    public void hitWithFlash(final Actor actor, final float damage) {
        this.reduceHealth(damage);
        this.playHitFlash();
        this.setHurt(true);
    }

    public final void hitFrozen(final Actor actor, final float damage) {
        if (this.hasTask("Freeze")) {
            this.frozen = true;
            actor.onMessage(602, this);
        }
        else {
            this.reduceHealth(damage);
            this.setHurt(true);
        }
    }

    /**
     * Only acts when facePlayer is set and a living player exists. A player at exactly the same x
     * counts as being on the left.
     */
    public void faceTarget() {
        if (this.facePlayer) {
            final PlayerEntity player = GameplayScreen.hero;
            if (player != null && !player.isDead()) {
                if (GameplayScreen.hero.position.x > this.position.x) {
                    this.baseWidth = 1;
                    this.baseHeight = 1;
                }
                else {
                    this.baseWidth = -1;
                    this.baseHeight = -1;
                }
            }
        }
    }

    public void hitPlain(final Actor actor, final float damage) {
        this.reduceHealth(damage);
        this.setHurt(true);
    }

    /**
     * The velocity is replaced by the path's result, and position then moves by that result times
     * speed. For example, speed 2 and a result of (0.5, 0) move x by 1.
     */
    public final void advanceMovement() {
        final Vec3 next = this.path.follow(this.position, this.previousPosition, this.targetSpeed, this.pathType);
        this.previousPosition = next;
        this.position.x += next.x * this.targetSpeed;
        this.position.y += next.y * this.targetSpeed;
        if (this.applyRotation) {
            this.alignRotation();
        }
    }

    public final void damageOnly(final float damage) {
        this.reduceHealth(damage);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Drops the shared state file cache, so a later level rescans its own folder.
        clearStateFilesCache();
    }

    /**
     * While shielded, damage goes to shell health instead of health.
     */
    public final void hitAndMark(final float damage) {
        SoundBank.play(Sounds.ids.enemyHit, this.volumeFactor, false);
        if (this.shielded) {

            this.reduceShellHealth(damage);
        }
        else {
            this.reduceHealth(damage);
        }
    }

    /** Parses a condition entry: a leading '!' inverts it, "(a|b)" passes arguments. */
    public final Condition getOrCreateCondition(String s) {
        boolean inverted;
        if (s.startsWith("!")) {
            s = s.substring(1);
            inverted = true;
        }
        else {
            inverted = false;
        }
        String[] splitString = null;
        if (s.contains("(")) {
            splitString = GeometryUtils.splitString(s.substring(s.indexOf("(") + 1, s.indexOf(")")), "|");
            s = s.substring(0, s.indexOf("("));
        }
        final Condition condition = this.createCondition(s);
        if (condition != null) {
            condition.setInverted(inverted);
            condition.handleArgs(splitString);
        }
        else {
            ErrorReporter.reportError("Condition Missing " + s + " For Entity = " + this.getClass().getSimpleName());
        }
        return condition;
    }

    public final void damageAndFlag(final float damage) {
        this.reduceHealth(damage);
        this.setHurt(true);
    }

    /**
     * Damage is boosted first, then scaled by the save multiplier. An unstunned enemy with a
     * "Shell" task only becomes shielded and takes no damage; the hit sound plays only if the
     * enemy survives.
     */
    public void hitShellWeapon(final float rawDamage) {
        final float damage = this.applyDamageMultiplier(rawDamage) * SaveManager.damageMultiplier;
        if (!this.stunned && this.hasTask("Shell")) {
            this.shielded = true;
            SoundBank.playInBackground(Sounds.ids.enemyHit, false);
        }
        else {
            this.reduceHealth(damage);
            if (this.velocityX > 0.0f) {
                SoundBank.playInBackground(Sounds.ids.enemyHit, false);
            }
            this.hitFlag = true;
            this.setHurt(true);
        }
    }

    @Override
    public final void updateState() {
        // The water is forgotten once the enemy is above its surface again, which lets the next touch
        // count as a fresh stomp in handlePlayerContact.
        if (this.lastAttacker != null && this.renderer.getTop() <= this.lastAttacker.renderer.getBottom()) {
            this.lastAttacker = null;
            this.inContact = false;
        }
        // The points buffer is per frame and is cleared before behaviour runs.
        this.points.clear();
        this.updateParentWaveTimer();
        this.updateOffscreenDeath();
        // Root bone scale is applied before updateEntity, so the behaviour sees the current
        // scale.
        this.updateRootBoneScale();
        this.updateEntity();
        if (this.flashing) {
            this.frameAnim.unload();
        }
        // An enemy whose root object has no path drifts with the screen scroll; enemies on a path
        // do not.
        if (this.rootObject.path == null) {
            this.position.x += SpeedControl.getSpeed();

        }
        this.updateShadow();
    }

    /**
     * Category 0 (any unknown type) ignores n2 and deals actor.hitDamage, and only when the actor can
     * deal damage (damageable); it still sets hurt.
     */
    public final void hitWithType(final Actor actor, final int category, final float damage) {
        switch (category) {
            case 811: {
                this.hitFrozen(actor, damage);
                break;
            }
            case 812: {
                this.hitWithFlash(actor, damage);
                break;
            }
            case 813: {
                this.hitStunned(actor, damage);
                break;
            }
            case 814: {
                this.hitPlain(actor, damage);
                break;
            }
            default: {
                if (actor.damageable) {
                    this.reduceHealth(actor.hitDamage);
                }
                this.setHurt(true);
                break;
            }
        }
    }

    /**
     * Attributes in the definition override the config defaults, for example "reviveTime" and
     * "attackTime". Shell health always starts at 2.
     */
    public void applyConfig(final GameObjectConfig config) {
        this.createWedges(config);
        final float float1 = Float.parseFloat(this.definition.attributes.getOrDefault("reviveTime", "" + config.reviveTime));
        final float float2 = Float.parseFloat(this.definition.attributes.getOrDefault("attackTime", "" + config.attackTime));
        this.reviveTimer.setSeconds(float1);
        this.freezeEffect.setSeconds(float1);
        this.attackTimer = new Timer(float2);
        this.savedPosition = new Vec3(this.position);
        // the spawn point: where fish go back to (particles) and where the jellyfish, mole and puffer fish hold or return (targetPosition)
        this.particles = new Vec3(this.position);
        this.targetPosition = new Vec3(this.position);
        this.savedVelocity = new Vec3(this.previousPosition);
        this.savedRotation = this.rotation;
        this.shellHealth = 2.0f;
        this.maxShellHealth = 2.0f;
        this.initBase();
        final String stateMachineFile = config.stateMachine;
        // The state machine is loaded only after initBase has found the bones and shadow.

        if (stateMachineFile != null) {
            this.loadStateMachine(stateMachineFile);
        }
        this.iceBlock = GameAssets.iceBlockTexture;
        this.rotateOnGround = Boolean.parseBoolean(this.definition.attributes.getOrDefault("rotateOnGround", "false"));
        this.keepMoving = Boolean.parseBoolean(this.definition.attributes.getOrDefault("keepMoving", "false"));
        this.followPathInHurt = this.definition.attributes.containsKey("followPathInHurt");
        // Damage is 1 minus the damage modifier, floored at 1. For example, a modifier of -2 gives
        // 3, and any modifier of 0 or more gives 1.
        if ((this.hitDamage = 1 - EnemyEntity.enemyDamageModifier) < 1.0f) {
            this.hitDamage = 1.0f;
        }
        // An empty mixing string sets no mixes.
        this.applyAnimationMixing(config.properties.getOrDefault("animationMixingString", ""));
        this.loadLightScale(config);
        this.initDanceOnDie();
    }

    /**
     * Used while shielded or frozen: damage hits the shell only and hurt is never set. A freeze
     * category also freezes, and a flash category plays the hit flash.
     */
    public final void hitWhileShielded(final int category, final float damage) {
        this.reduceShellHealth(damage);
        if (category == 811) {
            this.frozen = true;
        }
        else if (category == 812) {
            this.playHitFlash();
        }
    }

    /**
     * Runs from the constructor; reset repeats most of these flags.
     */
    public final void initFields() {
        this.points = new ObjectList<>();
        this.rootObject = this.physicsBody = this; // the body that takes the hits (Actor.physicsBody)
        this.visible = true;
        this.damageable = true;
        this.solid = true;
        this.ready = true;
        this.initFlags();
        this.states = new CustomMap<>();
        this.conditionMap = new CustomMap<>();
        this.actorParams = new ActorParams();
        this.initFrameAnimation();
        this.turnSign = -1;
        this.fallbackSpeed = 0.9f;
        this.fallbackScale = 1.0f;
        (this.itemPool = new EntityPool()).preallocate(PowerUp.class, 1);
        // Zero seconds until applyConfig sets the revive time (also how long a freeze lasts).
        this.reviveTimer = new Timer(0.0f);
        this.freezeEffect = new Timer(0.0f);
    }

    /**
     * While stunned, a freeze hit freezes without setting hurt; every other category sets hurt,
     * and a flash hit also flashes.
     */
    public final void hitWhileStunned(final int category, final float damage) {
        this.reduceHealth(damage);
        if (category != 811) {
            if (category == 812) {
                this.playHitFlash();
            }
            this.setHurt(true);
        }
        else {
            this.frozen = true;
        }
    }

    @Override
    public void onSkeletonAnimationComplete(final Vfx vfx, final int animationId) {
        if (animationId == Vfx.splash) {
            this.stateMachine.currentState.setStatus(animationId);
        }

    }

    /**
     * Unlike faceTarget, this does not check for a null player. A player at the same x counts as
     * being on the left.
     */
    public boolean isFacingPlayer() {
        final float playerX = GameplayScreen.hero.position.x;
        final float x = this.position.x;
        return (playerX <= x && this.baseHeight == -1) || (playerX > x && this.baseHeight == 1);
    }

    @Override
    public void onSkeletonAnimationEvent(final Vfx vfx, final int n, final float n2, final String s) {
        if (n == 22) {
            this.stateMachine.currentState.handleEvent(n, n2, s);
        }
    }

    /**
     * Tested at the player's feet. The third argument is true when facing anything but right, so
     * the wedge applies for left-facing enemies too. A jumping player is never inside.
     */
    public boolean isPlayerInWedge(final Wedge wedge) {
        final Vec3 feetPosition = GameplayScreen.hero.feetPosition;
        return wedge.containsPoint(feetPosition.x, feetPosition.y, this.baseHeight != 1) && !GameplayScreen.hero.isJumping();
    }

    @Override
    public void render(final e.b.a.u.r.e_2 batch, final Vec3 offset) {
        if (this.removed) {
            return;
        }
        // Draw order: path, body, debug collision, ice block, hit flash, debug text, then overlay.
        if (this.path != null) {
            this.path.draw(batch, offset);
        }
        this.draw(batch, offset);
        if (Debug.debugMode) {
            this.renderer.renderWithOffset(batch, offset);
        }
        if (this.frozen) {
            // The ice block covers 125% of the collision box. For example, an 80-wide box with a
            // 64-wide image gives scaleX 100 / 64 = 1.5625. It is centred on the bounding bone.
            final float scaleX = this.renderer.getWidth() * 1.25f / this.iceBlock.getWidth();
            final float scaleY = this.renderer.getHeight() * 1.25f / this.iceBlock.getHeight();
            final float originX = this.iceBlock.getWidth() / 2;
            final float originY = this.iceBlock.getHeight() / 2;
            Bitmap.drawBitmapRotated(batch, this.iceBlock, this.boundingBone.n() - originX - offset.x, this.boundingBone.o() - originY - offset.y, originX, originY, this.rotation, scaleX, scaleY);
        }
        if (this.flashing) {
            final SpriteFrame spriteFrame = this.frameAnim.tiles[this.frameAnim.originX][this.frameAnim.originY];
            final float x = this.boundingBone.n() - this.frameAnim.getWidth() / 2;
            final float y = this.boundingBone.o() - this.frameAnim.getHeight() + 40.0f;
            // The flash scales with the sprite's height. For example, height 100 at scaleY 1 gives
            // 100 / 50 = 2.
            final float scale = this.skeleton2.getHeight() * this.getScaleY() / 50.0f;
            Bitmap.drawRegionScaled(batch, spriteFrame, x, y, this.frameAnim.getWidth() / 2, this.frameAnim.getHeight() / 2, 0.0f, scale, scale, offset);
        }
        if (Debug.debugText) {
            this.renderDebug(batch, offset);
        }
        this.drawOverlay(batch, offset);
    }

    /** Drops the horizontal speed; the states call it before they set their own motion. */
    public void resetMotion() {
        this.previousPosition.x = 0.0f;
    }

    /** Bosses reset their own physics state here. */
    public void resetPhysics() {
    }

    /** A melee strike (the Melee state's animation event): the hero is hit (message 600, this enemy's
     *  contact damage) when its feet are inside the melee wedge. */
    public void attackPlayer() {
        if (GameplayScreen.hero != null && this.isPlayerInWedge(this.meleeWedge)) {
            GameplayScreen.hero.onMessage(600, this);
        }
    }

    /** Re-arms the attack timer when an action state starts. */
    public void resetTimers() {
        if (this.attackTimer != null) {
            this.attackTimer.restart();
        }
    }

    /** Stops the enemy where it stands: both velocity components become 0. */

    public void stopMoving() {
        this.previousPosition.setZero();
    }

    /** Fires the shot; the Shoot state calls it on the attack animation's event. */

    public void shootBullet() {
    }

    /** Drawn last, over the body, the ice block and the hit flash. */

    public void drawOverlay(final e.b.a.u.r.e_2 batch, final Vec3 offset) {
    }

    /**
     * Sends 602 to every object of type 3013, then reuses the same list to send 611 to every
     * active object.
     */
    public void stunNearbyEntities() {
        final ObjectList<Actor> list = new ObjectList<>();
        MapManager.getInstance().collectByType(list, 3013);
        for (int i = 0; i < list.size(); ++i) {
            list.get(i).onMessage(602, this);
        }
        list.clear();
        MapManager.getInstance().collectActive(list);
        for (int j = 0; j < list.size(); ++j) {
            list.get(j).onMessage(611, this);
        }
    }

    public void renderDebug(final e.b.a.u.r.e_2 batch, final Vec3 offset) {
        if (this.removed) {
            return;
        }
        if (Debug.debugMode) {
            if (this.nearWedge != null) {
                this.nearWedge.draw(batch, offset, Color.BLUE);
            }
            if (this.meleeWedge != null) {
                this.meleeWedge.draw(batch, offset, Color.BLUE);
            }
            if (this.farWedge != null) {
                this.farWedge.draw(batch, offset, Color.BLACK);
            }
            Bitmap.drawTextOffset(batch, "HP      : " + this.velocityX, this.position.x, this.position.y - 115.0f, offset);
            Bitmap.drawTextOffset(batch, "ShellHP : " + this.shellHealth, this.position.x, this.position.y - 90.0f, offset);
            if (this.stateMachine != null) {
                Bitmap.drawTextOffset(batch, "Previous State = " + this.stateMachine.previousState, this.position.x, this.position.y + 90.0f, offset);
                Bitmap.drawTextOffset(batch, "Current State = " + this.stateMachine.currentState, this.position.x, this.position.y + 115.0f, offset);
            }
            if (this.skeleton2 != null) {
                Bitmap.drawTextDiff(batch, AnalyticsTracker.nameOf(this.skeleton2.originX), this.position, offset);
            }
        }
    }

    public void dieAndHide() {
        // Health is zeroed before setDead, so a respawning enemy passes postDeath's health check.
        this.velocityX = 0.0f;
        Vfx.spawnAtLocationFlipped(Vfx.dieVfx, this.position, false, 1, 0.0f, 3.0f, false, this);

        this.setDead(true);
    }

    /**
     * The contact is a water layer (typeId 503). Counts as landing in it only on the first touch
     * (inContact false), while the enemy is not moving with negative y velocity, is not frozen, and
     * its bottom is within the contact's top plus depth. Water only plays a sound and effect; lava
     * also deals 999 damage with a null actor.
     */
    public void handlePlayerContact(final PooledActor contact) {
        this.lastAttacker = contact;
        if (this.renderer.getBottom() <= contact.renderer.getTop() + this.depth && this.previousPosition.y >= 0.0f && !this.inContact && !this.frozen) {
            if (!((WaterLayer) contact).isLava) {
                SoundBank.play(Sounds.ids.stomp, this.volumeFactor, false);
                Vfx.spawnDefault(Vfx.jumpOver, this.position.x, this.position.y + this.renderer.getHeight() / 3.0f, 1, this);
            }
            else {
                SoundBank.play(Sounds.ids.stompPowered, this.volumeFactor, false);
                AdditiveVfx.obtainAt(AdditiveVfx.IMPACT_9, this.position.x, this.position.y, 1, this);
                Vfx.spawnDefault(Vfx.splash, this.position.x, this.renderer.getBottom(), 1, this).drawOrder = contact.drawOrder + 1.0f;

                this.onHitDamage(null, 999.0f);
            }
        }
        // Set on every touch, stomp or not; update clears it once the boxes separate.
        this.inContact = true;
    }

    /**
     * The attribute format is "key-entityName,key-entityName", and "---" means none. An entry
     * without "-" throws. A name that is not in entityMap stores null, which activateBulletSpawner
     * skips.
     */
    public final void loadBulletSpawners() {
        final EntityData definition = this.definition;
        if (definition != null) {
            final CustomMap<String, String> attributes = definition.attributes;
            if (attributes != null) {
                final String orDefault = attributes.getOrDefault("bulletSpawnerToActivate", "---");
                if (!orDefault.equals("---")) {
                    final String[] split = orDefault.split(",");
                    for (final String s : split) {
                        final String[] split2 = s.split("-");
                        this.spawnerMap.put(split2[0], (BulletSpawner) MapManager.entityMap.get(split2[1]));
                    }
                }
            }
        }
    }

    /** Returns the level's state machine file named like this entity, or the given source if there is none. */
    public final String loadStateMachineSource(String s) {
        if (EnemyEntity.stateFiles == null) {
            final String string = LevelManager.getMapFolder(LevelManager.getCurrentLevel()) + "/StateMachines/";
            // A level with no StateMachines folder keeps the config's own state-machine text.
            if (AssetFiles.isMissing(string)) {
                return s;
            }
            final e.b.a.t.a_2 folder = AssetFiles.getHandle(string);
            // A handle that is not a directory caches an empty array, so the folder is not probed
            // again.
            EnemyEntity.stateFiles = folder != null && folder.d() ? folder.i() : new e.b.a.t.a_2[0];
        }
        final e.b.a.t.a_2[] files = EnemyEntity.stateFiles;
        for (final e.b.a.t.a_2 file : files) {
            if (file.l().equals(this.name)) {
                // Carriage returns are stripped so files with Windows line endings still split
                // cleanly on "\n".
                s = file.r().replace("\r", "");
                break;
            }
        }
        return s;
    }

    /**
     * Same "key-entityName" format as the bullet spawners, but without the "---" sentinel; a
     * missing attribute means no switches.
     */
    public void loadSwitches() {
        final String c = this.definition.attributes.get("switchToActivate");
        if (c != null) {
            final String[] split = c.split(",");
            for (final String s : split) {
                final String[] split2 = s.split("-");
                this.switchMap.put(split2[0], (Switch) MapManager.entityMap.get(split2[1]));
            }
        }
    }

    public final void checkShakeCamera() {
        this.definition.attributes.containsKey("shakeCamera");
    }

    public boolean isDead() {
        final StateMachine machine = this.stateMachine;
        // Dead only while the state machine's current state id is 16; an enemy with no state
        // machine never reports dead.
        return machine != null && machine.currentState.state == 16;
    }

    /**
     * Also run by reset, so these attribute flags are restored on every respawn. applyRotation and
     * facePlayer default to true.
     */
    public final void initFlags() {
        this.checkShakeCamera();
        this.checkParentWave();
        this.applyRotation = Boolean.parseBoolean(this.definition.attributes.getOrDefault("applyRotation", "true"));
        this.facePlayer = Boolean.parseBoolean(this.definition.attributes.getOrDefault("facePlayer", "true"));
        this.respawns = Boolean.parseBoolean(this.definition.attributes.getOrDefault("respawn", "false"));
    }

    @Override
    public final void onAnimationEnd(final int n) {
        this.onAnimationStateChanged(n);
        // Index 0 is the hit flash started in playHitFlash; its end clears flashing and is not
        // forwarded to the state.
        if (n == 0) {
            this.flashing = false;
        }
        else if (this.stateMachine != null) {
            this.stateMachine.currentState.setStatus(n);
        }
    }

    public void loadLightScale(final GameObjectConfig config) {
        this.lightScale = Float.parseFloat(config.properties.getOrDefault("lightScale", "" + this.lightScale));
    }

    @Override
    public final boolean canCollideWith(final PooledActor other) {
        // Type 503 goes through stomp handling first. Every collision still reaches onCollide
        // and the current state, and this always returns false.
        if (other.typeId == 503) {
            this.handlePlayerContact(other);
        }
        this.onCollide(other);
        if (this.stateMachine != null) {
            this.stateMachine.currentState.update(other);
        }

        return false;
    }

    public final void initDanceOnDie() {
        this.danceOnDie = Boolean.parseBoolean(this.definition.attributes.getOrDefault("playerDanceOnDie", "false"));
    }

    public final void checkParentWave() {
        if (this.definition.attributes.containsKey("parentWave")) {
            this.parentWaveTimer.start();
        }
    }

    @Override
    public void loadShadow() {
        // A shadow exists only when the skeleton has a "shadow" slot; the slot is assigned inside
        // the condition.
        if (this.skeleton2 != null && this.skeleton2.hud != null
                && (this.shadowSlot = this.skeleton2.hud.skeleton.b("shadow")) != null) {
            this.shadowAttachment = this.skeleton2.hud.skeleton.d("shadow", "shadow");
        }
    }

    public void resetPath() {
        if (this.path != null) {
            this.path.rewind();
        }
    }

    @Override
    public void readKeepAlive() {
        // keepAlive defaults to true when the attribute is absent.
        if (this.keepAliveFlag = Boolean.parseBoolean(this.definition.attributes.getOrDefault("keepAlive", "true"))) {
            MapManager.getInstance().addKeepAlive(this);
        }
    }

    public void restoreRotation() {
        // Moves 10% of the way to the saved rotation per call. For example, from 0 toward 90 it
        // goes 9, then 17.1.
        this.rotation = GeometryUtils.lerp(this.rotation, this.savedRotation, 0.1f);
    }

    /** PooledActor.reset ends here, on every respawn. */
    @Override
    public final void initAfterLoad() {
        // Order matters: state flags are cleared, initFlags reruns (restarting the parent wave
        // timer), loadStats runs, and then applyHpModifier sets health again after the line above.
        // The state machine and path are reset before onReset.
        this.points.clear();
        this.rootObject = this.physicsBody = this;
        this.visible = true;
        this.damageable = true;
        this.solid = true;
        this.ready = true;
        this.inShell = false;
        this.outOfShell = false;
        this.reviveTimer.stop();
        this.velocityX = this.accelerationX;
        this.shellHealth = this.maxShellHealth;
        this.stunned = false;
        this.shielded = false;
        this.frozen = false;
        this.hurt = false;
        this.removed = false;
        if (this.renderer != null) {
            this.renderer.setLayerByName("enemyLayer");
        }
        if (this.actorParams != null) {
            this.actorParams.reset();
        }
        this.initFlags();
        this.loadStats();
        this.applyHpModifier();
        this.currentSpeed = this.targetSpeed;
        if (this.stateMachine != null) {
            this.stateMachine.reset();
        }
        this.resetPath();
        this.onReset();
    }


    public void syncRootBone() {
        this.activeRootBone = this.rootBone;
    }

    @Override
    public void updateShadow() {
        // hasShadow is not set in this class. The shadow attachment is shown only when the enemy
        // is on the ground, not in contact and not dead.
        if (this.hasShadow && this.shadowSlot != null && this.shadowAttachment != null) {
            if (this.visible2 && !this.inContact && !this.isDead()) {
                this.shadowSlot.g(this.shadowAttachment);
            }
            else {
                this.shadowSlot.g(null);
            }
        }
    }

    /** Each line is "from;to;time"; lines starting with "//" are skipped. */
    public void applyAnimationMixing(final String mixing) {
        for (final String s : GeometryUtils.splitString(mixing, "\n")) {
            if (!s.startsWith("//")) {
                final String[] split = s.split(";");
                if (split.length >= 3) {
                    Debug.log("Animation Mixing : " + split[0] + " To " + split[1] + "   Time : " + split[2]);
                    this.skeleton2.hud.setMix(
AnalyticsTracker.toId(split[0].trim()), AnalyticsTracker.toId(split[1].trim()), Float.parseFloat(split[2].trim()));
                }
            }
        }
    }

    @Override
    public final void onEvent(final int n, final float n2, final String s) {
        // Only one of the three handlers runs, checked in this order; onEventExtra and the current
        // state receive every event.
        if (s.contains("collisionSwitchEvent")) {
            this.handleCollisionSwitch(s, n);
        }
        else if (s.contains("bulletSpawnerEvent")) {
            this.activateBulletSpawner(s);
        }
        else if (s.contains("switchEvent")) {
            this.handleSwitchEvent(s, n);
        }
        this.onEventExtra(n, n2, s);
        if (this.stateMachine != null) {
            this.stateMachine.currentState.handleEvent(n, n2, s);
        }
    }

    /** Finds the root and bounding bones and the shadow slot; applyConfig runs it before the state machine loads. */
    public final void initBase() {
        // The root bone must be found before syncRootBone copies it.
        this.findRootBone();
        this.syncRootBone();
        this.findBoundingBone();
        this.loadShadow();
    }

    public void playHitFlash() {
        // No flash starts while in contact.
        if (!this.inContact) {
            this.flashing = true;
            this.frameAnim.setState(0, true, 1);
        }
    }

    @Override
    public void validate() {
        // The disposed flag makes teardown run once, so the recursive call through parentEnemy
        // cannot repeat it. Afterwards the maps are null, which hasTask tolerates.
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        if (this.switchMap != null) {
            // Each value is released once; the cursor reads each key a single time.
            final IterCursor<String> keys = this.switchMap.keyIterator();
            while (keys.advance()) {
                final Switch value = this.switchMap.get(keys.getCurrent());
                if (value != null) {
                    value.validate();
                }
            }
            this.switchMap.clear();
        }
        this.switchMap = null;
        if (this.spawnerMap != null) {
            // Each value is released once; the cursor reads each key a single time.
            final IterCursor<String> keys = this.spawnerMap.keyIterator();
            while (keys.advance()) {
                final BulletSpawner value = this.spawnerMap.get(keys.getCurrent());
                if (value != null) {
                    value.validate();
                }
            }
            this.spawnerMap.clear();
        }
        this.spawnerMap = null;
        if (this.collisionSwitchMap != null) {
            // Each value is released once; the cursor reads each key a single time.
            final IterCursor<String> keys = this.collisionSwitchMap.keyIterator();
            while (keys.advance()) {
                final Switch value = this.collisionSwitchMap.get(keys.getCurrent());
                if (value != null) {
                    value.validate();
                }
            }
            this.collisionSwitchMap.clear();
        }
        this.collisionSwitchMap = null;
        if (this.points != null) {
            for (int i = 0; i < this.points.size(); ++i) {
                if (this.points.get(i) != null) {
                    this.points.get(i).dispose();
                }
            }
            this.points.clear();
        }
        this.points = null;
        if (this.stateMachine != null) {
            this.stateMachine.dispose();
        }
        this.stateMachine = null;
        if (this.farWedge != null) {
            this.farWedge.dispose();
        }
        this.farWedge = null;
        if (this.nearWedge != null) {
            this.nearWedge.dispose();
        }
        this.nearWedge = null;
        if (this.meleeWedge != null) {
            this.meleeWedge.dispose();
        }
        this.meleeWedge = null;
        if (this.parentEnemy != null) {
            this.parentEnemy.validate();
        }
        this.parentEnemy = null;
        this.rootBone = null;
        if (this.auxTimer != null) {
            this.auxTimer.dispose();
        }
        this.auxTimer = null;
        this.auxBone = null;
        this.activeRootBone = null;
        if (this.states != null) {
            // Each value is released once; the cursor reads each key a single time.
            final IterCursor<String> keys = this.states.keyIterator();
            while (keys.advance()) {
                final Task value = this.states.get(keys.getCurrent());
                if (value != null) {
                    value.reset();
                }
            }
            this.states.clear();
        }
        this.states = null;
        if (this.conditionMap != null) {
            // Each value is released once; the cursor reads each key a single time.
            final IterCursor<String> keys = this.conditionMap.keyIterator();
            while (keys.advance()) {
                final Condition value = this.conditionMap.get(keys.getCurrent());
                if (value != null) {
                    value.dispose();
                }
            }
            this.conditionMap.clear();
        }
        this.conditionMap = null;
        if (this.actorParams != null) {
            this.actorParams.dispose();
        }
        this.actorParams = null;
        if (this.reviveTimer != null) {
            this.reviveTimer.dispose();
        }
        this.reviveTimer = null;
        if (this.savedVelocity != null) {
            this.savedVelocity.dispose();
        }
        this.savedVelocity = null;
        if (this.iceBlock != null) {
            this.iceBlock.dispose();
        }
        this.iceBlock = null;
        if (this.frameAnim != null) {
            // The flash frames are GameAssets.hitFlashFrames, shared by every enemy and released
            // with the other assets, so the animation lets go of them before it is disposed.
            this.frameAnim.tiles = null;
            this.frameAnim.dispose();
        }
        this.frameAnim = null;
        this.boundingBone = null;
        if (this.attackTimer != null) {
            this.attackTimer.dispose();
        }
        this.attackTimer = null;
        if (this.targetPosition != null) {
            this.targetPosition.dispose();
        }
        this.targetPosition = null;
        if (this.actionSwitch != null) {
            this.actionSwitch.validate();
        }
        this.actionSwitch = null;
    }

    /** Actor's hook for leaving the update list (hidden after its death) and for destroy. */
    @Override
    public void onRemove() {
        this.beforePostDeath();
        // A killed enemy leaves the map here (hidden); its wave hears of it as onDestroy tells it.
        if (!this.removed && this.parentWave != null) this.onMessage(607, this);
        // And a running "ENEMY" challenge counts it, as onDestroy does on the respawn path.
        if (!this.removed) LayerManager.notifyEnemy(this);
        // Only an enemy that ended with no health and has "respawn" set is queued for respawn.
        if (this.velocityX <= 0.0f && this.respawns) {
            MapManager.getInstance().addToRespawn(this);
        }
    }

    @Override
    public void onHitDamage(final Actor actor, final float rawDamage) {
        // Ignored once health or shell health is at or below zero, or when the enemy is killed, so
        // an empty shell blocks all damage.
        if (!(this.velocityX <= 0.0f) && !(this.shellHealth <= 0.0f) && !this.killed) {
            final float damage = rawDamage + PlayerEntity.extraDamage;
            // A null actor takes raw damage. A weaponHit actor or type 1111 goes through the hit
            // categories. Type 11 is a shell weapon. A damageable actor uses the shielded-aware
            // path, and anything else is a plain hurting hit.
            if (actor == null) {
                this.damageOnly(damage);
            }
            else {
                if (!actor.weaponHit) {
                    final int type = actor.typeId;
                    if (type != 1111) {
                        if (type == 11) {
                            this.hitShellWeapon(damage);
                            return;
                        }
                        if (actor.damageable) {
                            this.hitAndMark(damage);
                            return;
                        }
                        this.damageAndFlag(damage);
                        return;
                    }
                }
                this.handleHitByObject(actor, damage);
            }
        }
    }

    public final void initFrameAnimation() {
        // The flash frames must be loaded before the animation is built from them.
        GameAssets.loadHitFlash();
        (this.frameAnim = new FrameAnimation(this)).applyTiles(GameAssets.hitFlashFrames, 600);
    }

    public void setHurt(final boolean hurt) {
        this.hurt = hurt;
    }

    public void findBoundingBone() {
        this.boundingBone = this.skeleton2.hud.skeleton.a("boundingbox");
    }

    /**
     * Reads customVisionAngle, visionStartAngle, wedgeSpan and rotation, so these must be set
     * before initFromParams. For example, start 30, span 90 and rotation 0 give a near wedge of
     * 30..120 and a far wedge widened to 10..140.
     */
    public final void createWedges(final GameObjectConfig config) {
        if (this.customVisionAngle) {
            this.visionEndAngle = this.visionStartAngle + this.wedgeSpan;
            this.nearWedge = new Wedge(this.attackRange, this.visionStartAngle - this.rotation, this.visionEndAngle - this.rotation, this);
            this.farWedge = new Wedge(EnemyEntity.farRadius, this.visionStartAngle - 20.0f - this.rotation, this.visionEndAngle + 20.0f - this.rotation, this);
        }
        else {
            this.nearWedge = new Wedge(this.attackRange, this.wedgeSpan / 2.0f, -this.wedgeSpan / 2.0f, this);
            this.farWedge = new Wedge(EnemyEntity.farRadius, this.wedgeSpan / 2.0f, -this.wedgeSpan / 2.0f, this);
        }
        final float meleeRange = Float.parseFloat(this.definition.attributes.getOrDefault("meleeRange", "" + config.meleeRange));

        // The melee wedge is always symmetric, ignoring the custom angle. Its range comes from
        // "meleeRange" or the EntityData default.
        this.meleeWedge = new Wedge(meleeRange, this.wedgeSpan / 2.0f, -this.wedgeSpan / 2.0f, this);
    }

    public final void applyHpModifier() {
        // Subtracts the HP modifier from maxHealth in place. For example, 5 - 2 gives 3, and 3 - 5
        // becomes 1; a result of exactly 0 stays 0.
        if ((this.accelerationX -= (float) EnemyEntity.enemyHpModifier) < 0.0f) {
            this.accelerationX = 1.0f;
        }
        this.velocityX = this.accelerationX;
    }

    /**
     * Stopping the revive timer keeps the enemy in the shell until exitShell restarts it.
     */
    public void enterShell() {
        this.skeleton2.setState(this.shellAnimation, false, -1);
        this.renderer.setLayerByName("layerShell");
        this.reviveTimer.stop();
        this.outOfShell = false;
        this.inShell = true;
        this.solid = true;
    }

    public void alignRotation() {
        // Eases 15% toward the heading of the velocity, then normalizes. For example, from 0
        // toward a target of 40 it moves to 6.
        final float target = -GeometryUtils.atan2Degrees(this.previousPosition.x, this.previousPosition.y);
        this.rotation = GeometryUtils.wrapDegrees(GeometryUtils.lerp(this.rotation, target, 0.15f));
    }

    public void findRootBone() {
        this.rootBone = this.skeleton2.hud.skeleton.i();
    }

    public float applyDamageMultiplier(final float damage) {
        // Requires GameplayScreen.hero to be non-null.
        return GameplayScreen.hero.isDamageBoosted() ? (damage * PlayerEntity.damageBoost) : damage;
    }

    public void updateRootBoneScale() {
        this.rootBone.v(this.getAlphaScale(), this.getScaleY());
    }

    @Override
    public void setDead(final boolean dead) {
        // A respawning enemy is destroyed and moved back to its saved position instead of going
        // through the superclass death.
        if (dead && this.respawns) {
            this.destroy();
            this.position.set(this.savedPosition);
        }
        else {
            super.setDead(dead);
        }
    }

    public final void activateBulletSpawner(final String s) {
        // The event string is "bulletSpawnerEvent,key"; a string without a comma throws, and an
        // unknown key does nothing.
        final String[] split = s.split(",");
        final BulletSpawner spawner = this.spawnerMap.get(split[1]);
        if (spawner != null) {
            spawner.activate();
        }
    }

    public float getGroundDistance() {
        return this.renderer.getTop() - this.position.y;
    }

    @Override
    public void postLoad() {
        super.postLoad();
        // Runs after loading, so entityMap can resolve the switch and spawner names.
        this.loadSwitches();
        this.loadBulletSpawners();
    }

    public final void updateOffscreenDeath() {
        // A shelled enemy that leaves the camera first leaves the shell, then takes lethal damage
        // with itself as the actor. A frozen enemy dies the same way only while sliding off
        // screen: out of paintRect, the view painted (viewRect is only the camRect).
        if (this.inShell) {
            if (!GeometryUtils.intersectsRect(this, MapManager.paintRect)) {
                this.exitShell();
                this.onHitDamage(this, 9999.0f);
            }
        }
        else if (this.frozen && this.previousPosition.x != 0.0f && !GeometryUtils.intersectsRect(this, MapManager.paintRect)) {
            this.onHitDamage(this, 9999.0f);
        }
    }

    public boolean hasTask(final String s) {
        return this.states != null && this.states.containsKey(s);
    }

    public final void updateParentWaveTimer() {
        // The timer firing is not enough: the root object must also be outside the active bounds.
        if (this.parentWaveTimer.update() && !GeometryUtils.intersectsRect(this.rootObject, MapManager.updateRect)) {
            this.velocityX = 0.0f;
            this.setDead(true);
        }
    }

    public void exitShell() {
        SoundBank.playOnce(Sounds.ids.shellExit, false);
        this.skeleton2.setState(this.recoverAnimation, false, -1);
        this.renderer.setLayerByName("enemyLayer");
        this.reviveTimer.start();
        this.outOfShell = true;
        this.solid = false;
        this.inShell = false;
        this.previousPosition.x = 0.0f;
    }

    @Override
    public void onDestroy() {
        // The parent wave is told about the removal first through message 607.
        if (this.parentWave != null) {
            this.onMessage(607, this);
        }
        MapManager.getInstance().allEntities.remove(this);
        if (this.parentEnemy != null) {
            // Keeps the parent's count of live children accurate.
            --this.parentEnemy.childCount;
        }
        this.removed = true;
        this.velocityX = 0.0f;
        LightingManager.removeLight(this);
        // Counts the enemy for a running "ENEMY" level challenge.
        LayerManager.notifyEnemy(this);
    }

    /**
     * Builds the state machine from its text file. "@default" lists initial states,
     * "@local" lines are "from;to;conditions" and "@global" lines are "state;conditions".
     * A condition list wrapped as "@...@" marks the entry as forced: it switches even into the
     * state the machine is already in.
     */
    public final void loadStateMachine(final String s) {
        this.stateMachine = new StateMachine(this);
        final String[] lines = GeometryUtils.splitString(this.loadStateMachineSource(s), "\n");
        boolean inLocal = false;
        boolean inGlobal = false;
        boolean inDefault = false;
        // Section flags stay set once seen. Local lines count only before any "@global", and
        // default lines only before "@local" or "@global", so "@default" must come first.
        for (final String rawLine : lines) {
            // A null entry ends parsing.
            if (rawLine == null) {
                break;
            }
            // A malformed line is printed and skipped; the rest of the file still loads.
            try {
                // All spaces are removed, so names cannot contain spaces.
                final String line = rawLine.replace(" ", "");
                // Blank lines, comments and bare separators are skipped.
                if (line.equals("") || line.startsWith("//") || line.equals(";;") || line.equals(";")) {
                    continue;
                }
                if (line.startsWith("@default")) {
                    inDefault = true;
                    continue;
                }
                if (line.startsWith("@local")) {
                    inLocal = true;
                    continue;
                }
                if (line.startsWith("@global")) {
                    inGlobal = true;
                    continue;
                }
                Debug.log("---> " + line);
                if (inLocal && !inGlobal) {
                    final String[] parts = line.split(";");
                    final String from = parts[0].trim();
                    final String to = parts[1].trim();
                    String conditionText;
                    if (parts.length > 2) {
                        conditionText = parts[2].trim();
                    }
                    else {
                        conditionText = "";
                    }
                    boolean grouped;
                    if (conditionText.startsWith("@")) {
                        // "@a,b@" drops its first and last characters, leaving "a,b".
                        conditionText = conditionText.substring(1, conditionText.length() - 1);
                        grouped = true;
                    }
                    else {
                        grouped = false;
                    }
                    // Example: "idle,walk;attack;inRange,!hurt" creates one transition from idle
                    // and one from walk, both into attack and sharing the same two conditions.
                    final String[] conditionNames = conditionText.split(",");
                    final String[] fromNames = from.split(",");
                    final String[] toNames = to.split(",");
                    final ObjectList<Condition> conditions = new ObjectList<>();
                    boolean multipleFrom;
                    if (fromNames.length > 1) {
                        for (final String entry : fromNames) {
                            final String state = entry.trim();
                            if (!this.states.containsKey(state)) {
                                this.states.put(state, this.createState(state));
                            }
                        }
                        multipleFrom = true;
                    }
                    else {
                        multipleFrom = false;
                    }
                    ObjectList<Task> targets;
                    boolean multipleTo;
                    if (toNames.length > 1) {
                        targets = new ObjectList<>();
                        for (final String entry : toNames) {
                            final String state = entry.trim();
                            if (!this.states.containsKey(state)) {
                                this.states.put(state, this.createState(state));
                            }
                            targets.add(this.states.get(state));
                        }
                        multipleTo = true;
                    }
                    else {
                        targets = null;
                        multipleTo = false;
                    }
                    if (!this.states.containsKey(from) && !multipleFrom) {
                        this.states.put(from, this.createState(from));
                    }
                    if (!this.states.containsKey(to) && !multipleTo) {
                        this.states.put(to, this.createState(to));
                    }
                    for (final String entry : conditionNames) {
                        final String condition = entry.trim();
                        // Empty names are skipped, so a missing third field gives a transition
                        // with no conditions.
                        if (!this.conditionMap.containsKey(condition) && condition.length() > 0) {
                            this.conditionMap.put(condition, this.getOrCreateCondition(condition));
                        }
                        if (condition.length() > 0) {
                            conditions.add(this.conditionMap.get(condition));
                        }
                    }
                    if (multipleFrom) {
                        for (final String entry : fromNames) {
                            final String state = entry.trim();
                            final Transition transition = new Transition(this.states.get(state), this.states.get(to), conditions);
                            transition.forced = grouped;
                            this.stateMachine.transitions.transitions.add(transition);
                        }
                        continue;
                    }
                    final Transition transition;
                    if (multipleTo) {
                        transition = new Transition(this.states.get(from), targets, conditions);
                    }
                    else {
                        transition = new Transition(this.states.get(from), this.states.get(to), conditions);
                    }
                    transition.forced = grouped;
                    this.stateMachine.transitions.transitions.add(transition);
                    continue;
                }
                if (inGlobal) {
                    final String[] parts = line.split(";");
                    final String state = parts[0].trim();
                    String conditionText = parts[1].trim();
                    boolean grouped;
                    if (conditionText.startsWith("@")) {
                        conditionText = conditionText.substring(1, conditionText.length() - 1);
                        grouped = true;
                    }
                    else {
                        grouped = false;
                    }
                    final String[] conditionNames = conditionText.split(",");
                    if (!this.states.containsKey(state)) {
                        this.states.put(state, this.createState(state));
                    }
                    final ObjectList<Condition> conditions = new ObjectList<>();
                    for (final String entry : conditionNames) {
                        final String condition = entry.trim();
                        if (!this.conditionMap.containsKey(condition)) {
                            this.conditionMap.put(condition, this.getOrCreateCondition(condition));
                        }
                        conditions.add(this.conditionMap.get(condition));
                    }
                    final GlobalState globalState = new GlobalState(this.states.get(state), conditions);
                    globalState.forced = grouped;
                    this.stateMachine.globalStates.globalStates.add(globalState);
                    continue;
                }
                if (!inDefault) {
                    continue;
                }
                // initialState ends as the last default state listed.
                final String defaultState = this.initialState = line.replace(";", "");
                if (this.states.get(defaultState) == null) {
                    this.states.put(this.initialState, this.createState(this.initialState));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void handleCollisionSwitch(final String eventData, final int state) {
        // State 1 selects the switch named by the event's second field; any other state clears it.
        if (state == 1) {
            final String[] split = eventData.split(",");
            this.collisionSwitch = this.collisionSwitchMap.get(split[1]);
        }
        else {
            this.collisionSwitch = null;
        }
    }

    public void handleSwitchEvent(final String eventData, final int state) {
        final String[] split = eventData.split(",");
        final Switch target = this.switchMap.get(split[1]);
        if (target != null) {
            target.activate4();
        }
    }

    public final void reduceHealth(final float amount) {
        this.velocityX -= amount;
    }

    public final void handleHitByObject(final Actor actor, final float rawDamage) {
        final int category = this.toHitCategory(actor.typeId);
        // Object hits are scaled by the save multiplier.
        final float damage = rawDamage * SaveManager.damageMultiplier;
        // Shielded or frozen takes priority over stunned.
        if (!this.shielded && !this.frozen) {
            if (this.stunned) {
                this.hitWhileStunned(category, damage);
            }
            else {
                this.hitWithType(actor, category, damage);
            }
        }
        else {
            this.hitWhileShielded(category, damage);
        }
    }

    public void onAnimationStateChanged(final int stateId) {
    }

    public void onEventExtra(final int n, final float n2, final String s) {
    }

    @Override
    public void postUpdate() {
    }

    /**
     * May return null; getOrCreateCondition reports the missing name.
     */
    public abstract Condition createCondition(final String name);

    /** Builds the task for a state name of the state machine text; null when the name is unknown. */
    public abstract Task createState(final String name);

    /** The per-frame behaviour step, run from updateState. */
    public abstract void updateEntity();

    public void beforePostDeath() {
    }

    /** Every collision, after the stomp check and before the current state sees it. */
    public abstract void onCollide(final PooledActor other);

    /** Called by StateMachine with the task that is now current. */
    public void onStateChanged(final Task current) {
    }

    /** Called by StateMachine with the task being left, before the switch. */
    public void onStateEnter(final Task previous) {
    }

    public abstract void draw(final e.b.a.u.r.e_2 batch, final Vec3 offset);

    /** Re-reads the stats (config and attributes) on every reset, before the HP modifier applies. */
    public abstract void loadStats();

    /** The last step of a reset, after the state machine and path are reset. */
    public abstract void onReset();

    /** Actor declares it; an enemy moves in its behaviour step instead. */
    @Override
    public void updateAnimation() {
    }


    public void initLoaded() {
    }

    /** Maps an attacker type to its hit category (811 freeze, 812 flash, 813 stun, 814 plain). */
    public final int toHitCategory(final int typeId) {
        if (typeId != 1111) {
            switch (typeId) {
                case 902:
                case 908: {
                    return 811;
                }
                case 903: {
                    return 813;
                }
                case 904:
                case 905:
                case 906:
                case 910: {
                    break;
                }
                case 907:
                case 909: {
                    return 812;
                }
                default: {
                    return 0;
                }
            }
        }
        return 814;
    }

    /** The Shoot state hands over the hero position it aimed at, right after shootBullet. */
    public void onAttackTarget(final Vec3 target) {
    }

    /** Fires one bullet along a direction; mode 0 shoots straight ahead. */
    public void drawBulletAt(final Vec3 direction, final int mode) {
    }

}
