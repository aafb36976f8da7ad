package app.game.progress;

import app.camera.CameraManager;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.collider.Layers;
import app.core.AnimationController;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.enemy.state.CustomEnemy;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import app.level.boss.GrabbableObject;
import app.playerbullets.AxeBullet;
import app.playerbullets.BolasBullet;
import app.playerbullets.BoomerangBullet;
import app.playerbullets.FireAxeBullet;
import app.playerbullets.FireStoneBullet;
import app.playerbullets.IceAxe;
import app.playerbullets.IceStone;
import app.playerbullets.Stone;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.powerup.GeniePowerUp;
import app.powerup.MagnetPowerUp;
import app.water.WaterLayer;
import collections.ObjectList;
import e.b.a.u.r.e_2;
import game.actors.special.CheckPoint;
import game.assets.Cannon;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids.Sounds;
import game.assets.SoundBank;
import game.assets.SpawnManager;
import game.assets.Spring;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.BaseScene;
import game.core.Color;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateListener;
import game.player.state.BaseMoveState;
import game.player.state.AirborneState;
import game.player.state.RestartState;
import game.player.state.ResultState;
import game.player.state.SlideState;
import game.player.state.FloatState;
import app.game.hazard.CrusherPlatform;
import pet.state.RidingPet;

/**
 * The hero (typeId 11), stored as GameplayScreen.hero and driven by the player states through
 * Actor.currentScene. Pets (pet.state.RidingPet) extend it and replace its hooks.
 *
 * Axes follow the map: y grows downward, so a jump is a negative vertical speed. position is the
 * centre of the body; the feet are half the renderer height below it. previousPosition is the
 * velocity (velocity is the same vector), alpha2 the gravity step, depth the fall speed limit and
 * visible2 the grounded flag, as the neighbours' UnitMovement uses them. velocityX holds the
 * current health and accelerationX the full health.
 *
 * Input comes from the HUD states as StateListener ids: 1 right, 2 left, 3 up, 4 and 10 down,
 * 5 jump, 6 (and 11, 12) use the current item or weapon, 7 smash, 8 dodge, 9 next weapon.
 */
public class PlayerEntity extends PooledActor implements StateListener {

    /** A push added to the hero's position once, on the next frame (suction, pulls). */
    public static class Force extends Vec3 {
        public void apply(Vec3 force) {
            this.x += force.x;
            this.y += force.y;
        }

        public void setDirection(Vec3 direction) {
            this.x = direction.x;
            this.y = direction.y;
        }
    }

    /** A rotation that follows the hero's, kept for effects drawn with it. */
    public static class Rotator {
        public float rotation;

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void spin(float rotation) {
            this.rotation = rotation;
        }
    }

    /** The last positions, oldest first, at most LIMIT of them. */
    public static class History extends ObjectList<Vec3> {
        public static final int LIMIT = 30;

        @Override
        public void add(Vec3 point) {
            super.add(point);
            while (size() > LIMIT) {
                removeIndex(0);
            }
        }

        public void push(Vec3 point) {
            add(point);
        }

        public void record(Vec3 point) {
            add(point);
        }
    }

    /** A point that follows the body; coords holds x and y. */
    public static class Point {
        public float[] coords = new float[2];

        public float getX() {
            return coords[0];
        }

        public float getY() {
            return coords[1];
        }

        public void clear() {
            coords[0] = 0;
            coords[1] = 0;
        }

        public void setPosition(Vec3 position) {
            coords[0] = position.x;
            coords[1] = position.y;
        }
    }

    /** Eases a point toward a target, a tenth of the way each update. */
    public static class Follower {
        public final Vec3 position = new Vec3();
        public Vec3 target;

        public void setTarget(Vec3 target) {
            this.target = target;
        }

        public void update() {
            if (target != null) {
                position.x = GeometryUtils.lerp(position.x, target.x, 0.1f);
                position.y = GeometryUtils.lerp(position.y, target.y, 0.1f);
            }
        }
    }

    /** The owner's vertical motion step, for bodies that run it on their own. */
    public class Motion {
        public void step() {
            applyGravity();
        }

        /** Keeps no state of its own: the owner's speed carries on (OstrichPet resets it every frame). */
        public void reset() {
        }

        public void setPosition(Vec3 point) {
            position.x = point.x;
            position.y = point.y;
        }
    }

    // ---- Tuning shared by the hero's states (resetStatics restores them) ----

    public static final float DEFAULT_RUN_SPEED = 6.0f;
    public static final float DEFAULT_JUMP_HEIGHT = 20.0f;
    public static final float DEFAULT_AUTO_JUMP_HEIGHT = 20.0f;
    public static final float DEFAULT_SHELL_JUMP_HEIGHT = 18.0f;
    public static final float DEFAULT_PICK_UP_JUMP_HEIGHT = 10.0f;
    public static final float DEFAULT_WALL_JUMP_HEIGHT = 13.0f;
    /** Gravity added to the vertical speed each frame while airborne. */
    public static final float GRAVITY = 1.5f;
    /** Oxygen of a full breath; addOxygen and drowning work on this scale. */
    public static final float MAX_AIR = 500.0f;

    public static float runSpeed;
    public static float jumpHeight;
    public static float autoJumpHeight;
    public static float shellJumpHeight;
    public static float pickUpJumpHeight;
    public static float wallJumpHeight;
    public static float wallJumpSpeed;
    public static float wallJumpInertia;
    public static float wallJumpRestrictTimer;
    public static float jumpSpeed;
    public static float swimSpeed;
    public static float swimUpwardVelocity;
    public static float vineSpeed;
    public static float stickSpeed;
    public static float moveInput;
    public static float glideSpeed;
    public static float glideDuration;
    public static float glideTilt;
    public static float maxVelocityY;
    public static float defaultMaxVelocityY;
    public static float maxVelocityYGlide;
    public static float launchDepth;
    public static float throwSpeed;
    public static float throwHeight;
    public static float flutterDuration;
    public static float flutterInitialSpeed;
    public static float flutterTargetSpeed;
    public static float idleDuration;
    public static float breakFreeInput;
    public static float timeStep;
    public static int maxJumpAllowed;
    /** Full health of a new hero, in hearts. */
    public static float health;
    public static float damageBonus;
    public static float bonusDamage;
    public static float extraDamage;
    public static float damageBoost;
    public static float highDamageMultiplier;
    public static float smashDamageMultiplier;
    public static float BASE_STOMP_DAMAGE;
    public static float knockbackForce;
    public static int resultCount;

    static {
        resetStatics();
    }

    public static void resetStatics() {
        runSpeed = DEFAULT_RUN_SPEED;
        wallJumpSpeed = 7.0f;
        wallJumpInertia = 0.08f;
        wallJumpRestrictTimer = 0.25f;
        jumpSpeed = 3.0f;
        swimSpeed = 3.5f;
        swimUpwardVelocity = 4.0f;
        vineSpeed = 3.0f;
        stickSpeed = 0.0f;
        moveInput = 0.0f;
        glideSpeed = 5.0f;
        glideDuration = 2.0f;
        glideTilt = -15.0f;
        defaultMaxVelocityY = 16.0f;
        maxVelocityY = defaultMaxVelocityY;
        maxVelocityYGlide = 2.5f;
        launchDepth = 22.0f;
        throwSpeed = 10.0f;
        throwHeight = 8.0f;
        flutterDuration = 0.5f;
        flutterInitialSpeed = 2.0f;
        flutterTargetSpeed = 1.0f;
        idleDuration = 6.0f;
        breakFreeInput = 1.0f;
        timeStep = 0.0f;
        health = 5.0f;
        damageBonus = 0.0f;
        bonusDamage = 0.0f;
        extraDamage = 0.0f;
        damageBoost = 2.0f;
        highDamageMultiplier = 0.0f;
        smashDamageMultiplier = 2.0f;
        BASE_STOMP_DAMAGE = 1.0f;
        knockbackForce = 6.0f;
        resultCount = 0;
        loadJumpHeights();
    }

    /** Restores the jump heights and count that the highJump booster and the mine cart change. */
    public static void loadJumpHeights() {
        jumpHeight = DEFAULT_JUMP_HEIGHT;
        autoJumpHeight = DEFAULT_AUTO_JUMP_HEIGHT;
        shellJumpHeight = DEFAULT_SHELL_JUMP_HEIGHT;
        pickUpJumpHeight = DEFAULT_PICK_UP_JUMP_HEIGHT;
        wallJumpHeight = DEFAULT_WALL_JUMP_HEIGHT;
        maxJumpAllowed = 2;
    }

    /** The highJump booster: every jump a quarter higher until loadJumpHeights. */
    public static void increaseJumpHeight() {
        jumpHeight *= 1.25f;
        autoJumpHeight *= 1.25f;
        shellJumpHeight *= 1.25f;
        pickUpJumpHeight *= 1.25f;
        wallJumpHeight *= 1.25f;
    }

    // ---- Body, motion and sensors ----

    /** The velocity; the same vector as previousPosition. */
    public Vec3 velocity;
    /** The skeleton the states animate; the same scene as skeleton2. */
    public BaseScene animator;
    public EntityData config;
    public EntityData entityData;
    public Vec3 knockback = new Vec3();
    public Vec3 feetPosition = new Vec3();
    public Vec3 resultView = new Vec3();
    public Force forces = new Force();
    public Force joystick = new Force();
    public Rotator tilt = new Rotator();
    public Rotator spinner = new Rotator();
    public Point hitbox = new Point();
    public Follower mover = new Follower();
    public Motion physics = new Motion();
    public History positionHistory = new History();
    public ObjectList<Vec3> trailPoints = new ObjectList<>();
    public ObjectList<Vec3> ghostPoints = new ObjectList<>();
    public ObjectList<Vec3> debugPoints = new ObjectList<>();
    public ObjectList<Vec3> trail = new ObjectList<>();
    public ObjectList<Vec3> body = new ObjectList<>();
    /** Safe points found by SpawnManager, newest last. */
    public ObjectList<Vec3> checkpoint = new ObjectList<>();
    public e.c.a.e_2 center;
    public e.c.a.e_2 mainBone;
    public e.c.a.e_2 headBone;
    public ColliderBase visuals;
    public Layers world;
    public Layers layers;
    public Collider groundCollider;
    public Collider standingOn;
    public Collider ground;
    public StateMachine machine;
    public StateMachine gameStateMachine;
    public StateMachine mainMachine;

    public float gravity;
    public float speedScale = 1.0f;
    public float moveScale = 1.0f;
    public float airResistance;
    public float autoMoveSpeed;
    public float lastDeltaX;
    public float platformSpeed;
    public float slopeAngle;
    public float runAngle;
    public float moveAngle;
    public float angle;
    public float angleDeg;
    public float angleDegrees;
    public float dodgeAngle;
    public float facingAngle;
    public float heading;
    public float speedX;
    public float skidThreshold = 8.0f;
    public float previousSpeed;
    public float pendingBounce;
    public float bounceVelocity;
    public float currentY;
    public float frameTime = 1.0f;
    public float gravityOffTimer;
    public float gravityOffDuration = 6.0f;
    public float targetGravity;
    public float maxDownwardVelocity;
    public float maxFollowDelta = 40.0f;
    public float xOffset;
    public float bottomOffset;
    public float topOffset;
    public float footOffset;
    public float stompPower = 1.0f;
    public float sustainTime;
    public float surfaceTimer;
    public float heightAboveGround;
    public float heightBelowGround;
    public float heightAbove;
    public float heightBelow;
    public float probeWidth;
    public float maxHealth;
    public float healthPercent = 100.0f;
    public float airValue = MAX_AIR;
    public float cameraLag;
    public float windSpeed;
    public int fallDistance;
    public int jumpCount;
    public int maxJumps = -1;
    public int stepCounter;
    public int direction = 1;
    public int moveDir;
    public int moveDirection = 1;
    public int facing = 1;
    public int facingX = 1;
    public int facingScale = 1;
    public int facingSign = 1;
    public float spinDirection = 1;
    public int lastFacing = 1;
    public int currentForm = 11;
    public int playerType = 11;
    public int weaponId;
    public int currentMode;
    public int lastMode;
    public int layerId;
    public int spawnSlot = -1;
    public int spawnType;
    public int defaultState;
    public int previousState;
    public int savedState;
    public int stateIdle;
    public int stateStop;
    public int rideCount;
    public int animId;
    public int rideSound;
    public int[] neighborSectorIds = new int[0];

    // ---- Flags (input, contacts, modes) ----

    public boolean leftHeld, rightHeld, upHeld, downHeld, jumpHeld;
    public boolean movingLeft, movingRight, steerLeft, steerRight, aimUp, aimDown;
    public boolean facingLeft, facingRight;
    public boolean onGround, grounded, isGrounded, airborne, wasOnGround, wasOnWall, onSurface;
    public boolean wallLeft, wallRight, blockedLeft, blockedRight, touchingLeft, touchingRight, touchingWall;
    public boolean hangingLeft, hangingRight, atLedge, blocked, blockedByStep, ceilingFlag, ceilingHit, groundFlag;
    public boolean onPlatform, onMovingPlatform, onLadder, onRope, onLaunchPad, climbing, inWater, swimming, sinking, splashed;
    public boolean inCave, inVehicle, inBonus, inTransition, timedZone, flying, hovering, noGravity, lowGravity;
    public boolean dying, damaged, hurt, dizzy, reviving, revivePending, reviveRequested, restarting, started;
    public boolean attacking, smashing, dodging, skidding, bouncing, launching, launchBlocked, isDashing, isSliding, isStuck;
    public boolean canJump = true, canMove = true, canGrab, canLaunch, canFloat, canFlutter, canSlide, canBoost, hasBoost;
    public boolean canTriggerChallenges = true, canUpdate = true, enabled = true, isActive = true, active;
    public boolean controlsEnabled = true, controlsLocked, inputLocked, ignoreInput, idleLocked, pauseLocked;
    public boolean allowHorizontal = true, verticalAllowed = true, trapX, trapY, followsVertically = true;
    public boolean brakeRequested, skidRequested, hitCapable, hitBlocking, hitFlag, stomped;
    public boolean invulnerable, invulnerabilityActive, shielded, blinkFlag, spriteHidden, itemVisible = true;
    public boolean countdownActive, countdownReady, raceMode, grabMode, hasCheckpoint, hasAttachment, hasTrail;
    public boolean magnetActive, magnetOwned, hasMagnet, genieActive, genieEnabled, genieOwned, boboGenie;
    public boolean deadlyJump, skipHelp, levelStarted, levelEnded, showKeyRequired, bossJumpOver, iceCubeBreak;
    public boolean crushed, pinned, ended, jumpQueued, isRiding, hudDirty, useOffset, shadowHidden, transitioning;
    public boolean surfaceAttached, defeated, autoMove;

    // ---- Things the hero holds or stands in ----

    public PooledActor attachment;
    public PooledActor attachedObject;
    public PooledActor grabbedEntity;
    public PooledActor target;
    public PooledActor bolasImpact;
    public PooledActor shellImpact;
    public game.core.Actor holdTarget;
    public game.core.Actor mouthTarget;
    public Switch targetSwitch;
    public CrusherPlatform crusher;
    public RidingPet restartLevel;
    public PooledActor flashTarget; // the box in reach, which the item button lifts (CheckpointState)
    public GrabbableObject hook;
    public WaterLayer waterLayer;
    public MagnetPowerUp magnetPowerUp;
    public MagnetPowerUp magnetOwner;
    public MagnetPowerUp lastMagnetOwner;
    public GeniePowerUp geniePowerUp;
    public GeniePowerUp genieOwner;
    public GeniePowerUp lastGenieOwner;
    public String poseName;

    // ---- Timers ----

    public Timer idleTimer = new Timer(PlayerEntity.idleDuration);
    public Timer respawnTimer;
    public Timer blinkTimer = new Timer(0.0f);
    public Timer hurtTimer = new Timer(0.5f);
    public Timer drownTimer = new Timer(1.0f);
    public float blinkInterval;
    public int blinkFrame;
    public int waterContactFrames;
    public int particleFrames;
    public int rideContactFrames;
    public int switchContactFrames;
    public int boxContactFrames;
    public int safePointFrames;
    public boolean disposing3;

    public PlayerEntity(EntityData def) {
        super(11, def);
        this.velocity = this.previousPosition;
        this.effects = new ActorParams(); // what a pet's powerUp spawns its shot with
        this.config = def;
        this.entityData = def;
        this.alpha2 = GRAVITY;
        this.depth = maxVelocityY;
        this.maxHealth = health;
        this.velocityX = this.accelerationX = health;
    }

    // ==== Building ====

    /** Resets the per-life fields: input, contacts, counters and the oxygen. */
    public void initPlayer() {
        onFinish();
        jumpCount = 0;
        fallDistance = 0;
        surfaceTimer = 0;
        dying = damaged = hurt = defeated = dead = false;
        frozen = false; // SaveMeScreen.onPause froze it when the last life was lost
        attacking = smashing = dodging = skidding = bouncing = false;
        invulnerable = invulnerabilityActive = shielded = false;
        spriteHidden = false;
        airValue = MAX_AIR;
        healthPercent = 100.0f;
        knockback.setZero();
        forces.setZero();
        joystick.setZero();
        positionHistory.clear();
        trailPoints.clear();
        ghostPoints.clear();
        facing = baseWidth == 0 ? 1 : baseWidth;
        lastFacing = facing;
    }

    /**
     * Builds the hero from its map entry: attributes, skeleton, collider, shadow and config. The
     * factory's PLAYER case calls it right after initPlayer.
     */
    public void loadFromData(EntityData data, boolean reload) {
        readAttributes(data);
        loadPlayerSkeleton();
        initShadow();
        loadConfig(poseName, reload);
        initStatePools();
        if (machine == null) {
            initState();
        }
    }

    /** For pets: attributes, then the body that each pet builds in one of the hooks, then config. */
    public void applyConfig(EntityData data, boolean reload) {
        readAttributes(data);
        loadAssets();
        initSkeleton();
        loadWorld();
        initLayersAndTransitions();
        initAnimations();
        bindBody();
        initAnchor();
        initShadow();
        loadConfig(poseName, reload);
    }

    /** The whole factory sequence, for a hero rebuilt by PlayerSwitcher. */
    public void initFromEntityData(EntityData data, boolean reload) {
        syncMusicFlags();
        initPlayer();
        loadFromData(data, reload);
        resetState();
    }

    /** The last step of a pet's constructor: fresh fields, state pools and the pet's states. */
    public void initialize() {
        playerType = typeId; // a pet's own type (the cart's 507, which CheckPoint tests)
        initPlayer();
        initStatePools();
        prepareStates();
        initState();
        setDefaultState();
    }

    public final void readAttributes(EntityData data) {
        if (data == null) {
            return;
        }
        this.config = data;
        this.entityData = data;
        this.definition = data;
        if (data.attributes != null) {
            skipHelp = Boolean.parseBoolean(data.attributes.getOrDefault("skipHelp", "false"));
            autoMove = Boolean.parseBoolean(data.attributes.getOrDefault("autoMove", "false"));
        }
        if (data.scale != null && data.scale.length > 0 && data.scale[0] < 0) {
            baseWidth = baseHeight = facing = lastFacing = -1;
        }
    }

    public final void loadPlayerSkeleton() {
        GameAssets.loadPlayerSkeleton();
        skeleton2 = new ActorSkeleton(this, GameAssets.playerSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayer("playerLayer");
        bindBody();
    }

    /** Points the other names of the body at the current skeleton and collider. */
    public final void bindBody() {
        animator = skeleton2;
        visuals = renderer;
        if (renderer instanceof Layers) {
            world = (Layers) renderer;
            if (layers == null) {
                layers = world;
            }
        }
        if (skeleton2 != null && skeleton2.hud != null) {
            center = skeleton2.hud.skeleton.a("center");
            if (center == null) {
                center = skeleton2.hud.skeleton.i();
            }
            mainBone = skeleton2.hud.skeleton.i();
        }
    }

    /** Entity attributes override the hero's tuning, e.g. runSpeed=8 on the map entry. */
    public void loadConfig(String path, boolean reload) {
        if (typeId != 11 || definition == null || definition.attributes == null) {
            return;
        }
        runSpeed = readTuning("runSpeed", runSpeed);
        jumpHeight = readTuning("jumpHeight", jumpHeight);
        maxJumpAllowed = (int) readTuning("maxJumpAllowed", maxJumpAllowed);
        health = readTuning("health", health);
        maxHealth = health;
        velocityX = accelerationX = health;
    }

    public final float readTuning(String key, float value) {
        String text = definition.attributes.get(key);
        return text == null ? value : Float.parseFloat(text);
    }

    public void loadAssets() {
    }

    public void initSkeleton() {
    }

    public void loadWorld() {
    }

    public void initLayersAndTransitions() {
    }

    public void initAnimations() {
    }

    public void initAnchor() {
    }

    /**
     * The pools of the hero's throwing weapons (sizes from BulletPools, loaded by
     * GameplayScreen.resetSystems before the map builds the hero). Pets add their own shots.
     */
    public void initStatePools() {
        ActorBase.registerStonePool();
        ActorBase.registerIceStonePool();
        ActorBase.registerFireStonePool();
        ActorBase.registerAxePool();
        ActorBase.registerIceAxePool();
        ActorBase.registerFireAxePool();
        ActorBase.registerBolaPool();
        ActorBase.registerBoomerangPool();
    }

    public void prepareStates() {
    }

    public void setDefaultState() {
    }

    public void refreshState() {
        if (machine != null) {
            machine.initState();
        }
    }

    public void initShadow() {
        if (skeleton2 != null && skeleton2.hud != null && skeleton2.hud.skeleton.b("shadow") != null) {
            loadShadow();
        }
    }

    public void initDefaults() {
        canUpdate = true;
        enabled = true;
        speedScale = 1.0f;
        moveScale = 1.0f;
    }

    public void load() {
        loadConfig(poseName, false);
    }

    /** Without a gameplay screen (editor, tests) the hero starts with full health and no lock. */
    public void applyDefaults() {
        velocityX = accelerationX = health;
        ignoreInput = false;
        frozen = false;
    }

    /** The hero's state machine; its constructor makes this hero Actor.currentScene. */
    public void initState() {
        machine = gameStateMachine = mainMachine = new StateMachine(this);
        SpawnManager.player = this;
        syncStateId();
    }

    /** While standing, the spot under the feet is offered to SpawnManager as a safe point. */
    public final void recordSafePoint() {
        if (!visible2 || dying || SpawnManager.player != this || ++safePointFrames < 30) {
            return;
        }
        safePointFrames = 0;
        SpawnManager.findSpawnPoint();
        while (checkpoint.size() > 50) {
            checkpoint.removeIndex(0);
        }
    }

    /** Every level start and respawn: fresh fields and a state chosen anew. */
    @Override
    public void initAfterLoad() {
        initPlayer();
        idleTimer.restart();
        resetJump();
        velocity.setZero();
        visible2 = false;
        if (machine == null) {
            initState();
        } else {
            Actor.currentScene = this;
            machine.initState();
            syncStateId();
        }
    }

    public void respawnAtStart() {
        if (initialDefinition != null && initialDefinition.position != null) {
            position.x = initialDefinition.position[0];
            position.y = initialDefinition.position[1];
        }
        velocity.setZero();
        initAfterLoad();
    }

    @Override
    public void resetState() {
        super.resetState();
        haltMotion();
    }

    // ==== The frame ====

    /** The step runs after Actor.updateFrame saved the last position, so the map sees the move and re-grids the hero. */
    @Override
    public void updateState() {
        if (canUpdate) {
            updatePlayer();
        }
    }

    @Override
    public void updateAnimation() {
    }

    public void updatePlayer() {
        bindBody();
        if (frozen) {
            updateAnchor();
            return;
        }
        trailPoints.clear();
        trailPoints.add(new Vec3(position.x, position.y));
        applyGravity();
        applyForces();
        updateWallSensors();
        updateGroundSensors();
        updateCeilingSensors();
        updateSlopes();
        updateHazards();
        updateSurface();
        if (levelEnded && !dying && !rightHeld && !leftHeld) {
            // The level is won (an artifact, the boss's drop, paused the input): run on to the exit.
            onKeyDownEvent(baseWidth == -1 ? 2 : 1);
        }
        updateStateFlags();
        updateFacing();
        advanceState();
        tickAllTimers();
        updateAnchor();
        syncPowerUps();
        recordSafePoint();
        if (skeleton2 != null) {
            if (skeleton2.hud != null) {
                skeleton2.hud.skeleton.p(baseWidth == -1);
            }
            skeleton2.unload();
        }
        if (renderer != null) {
            renderer.update();
        }
        heightAboveGround = getHeightAboveGround();
        heightBelowGround = getHeightBelowGround();
    }

    /** The current state's step; a returned state replaces it through the machine. */
    public final void advanceState() {
        if (machine == null || machine.state == null) {
            return;
        }
        Actor.currentScene = this;
        Actor current = machine.state;
        current.onUpdate();
        Actor next = current.resolveState();
        if (next != null && next != current) {
            enterState(next);
        }
        syncStateId();
    }

    /** Every state change the hero makes: normal gravity first, then the new state's entry. */
    public final void enterState(Actor next) {
        Actor.currentScene = this;
        restoreGravity();
        machine.changeState(next);
        syncStateId();
    }

    public final void syncStateId() {
        if (machine != null && machine.state != null) {
            state = machine.state.typeId;
        }
    }

    public final float halfHeight() {
        return renderer != null ? renderer.getHeight() / 2.0f : 50.0f;
    }

    public final float halfWidth() {
        return renderer != null ? renderer.getWidth() / 2.0f : 25.0f;
    }

    public static final int SOLID_MASK = Collider.FLAG_IGNORE_PLAYER | Collider.FLAG_VINES | Collider.FLAG_QUICKSAND
            | Collider.FLAG_HURT_NO_COLLISION | Collider.FLAG_DEATH;

    public final Collider solidAt(float x, float y) {
        return MapManager.getInstance().findColliderByMask(x, y, SOLID_MASK);
    }

    /** Gravity while airborne, limited to depth, then the vertical move. */
    public void applyGravity() {
        if (noGravity || onLadder || onRope) {
            return;
        }
        if (!visible2) {
            float step = alpha2 * speedScale * (lowGravity ? 0.5f : 1.0f) * (inWater ? 0.3f : 1.0f);
            velocity.y += step;
            float limit = depth > 0 ? depth : maxVelocityY;
            if (velocity.y > limit) {
                velocity.y = limit;
            }
        }
        position.y += velocity.y;
    }

    /** Pushes from forces, joystick, knockback decay and wind, used up each frame. */
    public final void applyForces() {
        position.x += forces.x + joystick.x + windSpeed;
        position.y += forces.y + joystick.y;
        if (game.assets.Stream.getFlowVector() != null) { // a stream the hero touches pushes him (Stream.applyFlow)
            position.x += game.assets.Stream.getFlowVector().x;
            position.y += game.assets.Stream.getFlowVector().y;
        }
        forces.setZero();
        joystick.setZero();
        knockback.x = Math.abs(knockback.x) < 0.1f ? 0 : knockback.x * 0.8f;
        knockback.y = Math.abs(knockback.y) < 0.1f ? 0 : knockback.y * 0.8f;
    }

    /** Lands on the polygon under the feet while falling, or leaves the ground when none is there. */
    public void updateGroundSensors() {
        wasOnGround = visible2;
        if (groundCollider != null) {
            groundCollider.isPlayerOnTop = false; // set again below while the hero still stands on it
        }
        float half = halfHeight();
        float feetY = position.y + half;
        // A grounded body probes a step deeper, so it follows slopes going down.
        float probe = visible2 ? Math.max(8.0f, Math.abs(velocity.x) + 2.0f) : 1.0f;
        Collider found = velocity.y >= 0 ? solidAt(position.x, feetY + probe) : null;
        if (found != null && !found.ignoresTopCollision) {
            float groundY = GeometryUtils.nearestValue(found.getYRange(position.x), feetY);
            if (groundY != Float.MAX_VALUE && groundY >= feetY - Math.max(12.0f, velocity.y + 2.0f)) {
                position.y = groundY - half;
                if (!visible2) {
                    fallDistance = 0;
                }
                velocity.y = 0;
                visible2 = true;
                jumpCount = 0;
                hook = null;
                surfaceTimer = 0;
                groundCollider = standingOn = ground = found;
                found.isPlayerOnTop = true; // a moving collider (or its deco polygon) carries the hero
                platformSpeed = found.autoMove ? found.autoMoveSpeed : 0;
                lastDeltaX = found.lastDeltaX;
                onMovingPlatform = found.autoMove;
                onPlatform = found.autoMove || found.lastDeltaX != 0 || found.lastDeltaY != 0;
                if (found.autoMove) {
                    position.x += found.autoMoveSpeed;
                }
                if (found.isSlippery && !found.dontSlide) {
                    position.x += found.slideSpeed;
                }
                if (found.isHurt) {
                    applyDamage(null, Math.max(1, found.damage), 2);
                }
            } else {
                leaveGround();
            }
        } else if (!standOnPlatform(feetY, probe)) {
            leaveGround();
        }
        // The pets' states read grounded as standing; the hero's own reading is set in updateStateFlags.
        onGround = grounded = isGrounded = onSurface = visible2;
        groundFlag = visible2;
        feetPosition.setXY(position.x, position.y + half);
    }

    /**
     * A platform actor (type 3000 to 3999) whose top is under the falling or standing feet: the hero
     * stands on it, and it is told it carries him through the flag its update reads.
     */
    public final boolean standOnPlatform(float feetY, float probe) {
        if (velocity.y < 0 || MapManager.activeSectorIds == null) {
            return false;
        }
        for (int sector : MapManager.activeSectorIds) {
            app.core.CustomMap<Integer, game.core.Actor> actors = MapManager.getInstance().spatialGrid.getCell(sector).getVisibleActors();
            for (app.core.IterCursor<Integer> o = actors.keyIterator(); o.advance(); ) {
                PooledActor platform = actors.get(o.getCurrent()).skeleton;
                float[] range = platform == null || !game.assets.Ids.isPlatformType(platform.typeId) || platform.renderer == null ? null : platform.renderer.getYRange(position.x);
                if (range == null || position.x < platform.renderer.getLeft() || position.x > platform.renderer.getRight()) continue; // a box's range is the same at every x
                float top = GeometryUtils.arrayMin(range);
                if (top < feetY - Math.max(12.0f, velocity.y + 2.0f) || top > feetY + probe) continue;
                position.y = top - halfHeight();
                velocity.y = 0;
                visible2 = true;
                jumpCount = 0;
                groundCollider = standingOn = ground = null;
                if (platform instanceof app.game.hazard.SlidingPlatform) ((app.game.hazard.SlidingPlatform) platform).playerOnTop = true;
                if (platform instanceof app.game.hazard.RotatingPlatform) ((app.game.hazard.RotatingPlatform) platform).playerOnTop = true;
                if (platform instanceof app.game.hazard.FallingPlatform) ((app.game.hazard.FallingPlatform) platform).playerStanding = true;
                if (platform instanceof app.game.hazard.BreakablePlatform) ((app.game.hazard.BreakablePlatform) platform).playerStanding = true;
                if (platform instanceof app.game.hazard.BoneVehicle) ((app.game.hazard.BoneVehicle) platform).isActive = true;
                if (platform instanceof app.game.hazard.BarrelPlatform) ((app.game.hazard.BarrelPlatform) platform).carryingHero = true;
                return true;
            }
        }
        return false;
    }

    public final void leaveGround() {
        visible2 = false;
        groundCollider = standingOn = null;
        onMovingPlatform = onPlatform = false;
        platformSpeed = 0;
    }

    /** Side probes; a blocked side pushes the body back out of the wall. */
    public void updateWallSensors() {
        wasOnWall = wallLeft || wallRight;
        boolean right = !checkWallCollision(1);
        boolean left = !checkWallCollision(-1);
        wallRight = blockedRight = touchingRight = right;
        wallLeft = blockedLeft = touchingLeft = left;
        touchingWall = left || right;
        hangingRight = right && !visible2;
        hangingLeft = left && !visible2;
    }

    /**
     * Returns true when the body may go on in the given direction, false when a wall stops it and
     * the body is placed against it. Same probe as the pets': half a width plus the speed ahead.
     */
    public boolean checkWallCollision(int direction) {
        float half = halfWidth();
        float h = halfHeight();
        float checkX = position.x + (half + Math.abs(velocity.x)) * direction;
        float[] probes = {position.y - 0.55f * h, position.y, position.y + 0.3f * h};
        Collider wall = null;
        float probeY = position.y;
        for (float y : probes) {
            wall = solidAt(checkX, y);
            if (wall != null) {
                probeY = y;
                break;
            }
        }
        if (wall == null || wall.ignoresTopAndSideCollision) {
            return true;
        }
        if (wall.isSecretArea || wall.isSwitchActivator) {
            wall.triggerSwitch();
            return true;
        }
        float[] crossings = wall.intersectionAnglesAtY(probeY);
        if (crossings == null || crossings.length < 2) {
            return true;
        }
        int index = GeometryUtils.nearestEvenIndex(crossings, position.x);
        float pivotX = crossings[index];
        float wallAngle = Math.abs(crossings[index + 1]);
        if ((position.x + half * direction) * direction > pivotX * direction && (wallAngle < 10.0f || wallAngle > 70.0f)) {
            position.x = pivotX - half * direction;
            if (wall.isHurt) {
                applyDamage(null, wall.damage, 2);
            }
            return false;
        }
        return true;
    }

    /** Stops a rising body under a ceiling. */
    public void updateCeilingSensors() {
        ceilingFlag = ceilingHit = probeCeiling(0);
        if (ceilingFlag && velocity.y < 0) {
            velocity.y = 0;
        }
    }

    public boolean probeCeiling(float offsetX) {
        return solidAt(position.x + offsetX, position.y - halfHeight() - 1.0f) != null;
    }

    /** The slope under the feet in degrees, from two ground samples a width apart. */
    public void updateSlopes() {
        if (!visible2 || groundCollider == null) {
            slopeAngle = runAngle = moveAngle = angle = angleDeg = angleDegrees = 0;
            return;
        }
        float half = halfWidth();
        float feetY = position.y + halfHeight();
        float left = GeometryUtils.nearestValue(groundCollider.getYRange(position.x - half), feetY);
        float right = GeometryUtils.nearestValue(groundCollider.getYRange(position.x + half), feetY);
        if (left == Float.MAX_VALUE || right == Float.MAX_VALUE) {
            return;
        }
        slopeAngle = GeometryUtils.atan2Degrees(2.0f * half, right - left);
        runAngle = moveAngle = angle = angleDeg = angleDegrees = facingAngle = dodgeAngle = slopeAngle;
        onLaunchPad = Math.abs(slopeAngle) > 40.0f;
    }

    /** Death colliders, harmful ground, vines, water and the bottom of the map. */
    public void updateHazards() {
        Collider touching = MapManager.getInstance().findColliderAt(position.x, position.y + halfHeight() - 2.0f);
        if (touching != null) {
            if (touching.isDeath) {
                kill();
                return;
            }
            if (touching.isHurt || touching.isHurtNoCollision || touching.isShock) {
                applyDamage(null, Math.max(1, touching.damage), 2);
            }
            onLadder = touching.isVines;
            isStuck = touching.isQuickSand;
        } else {
            onLadder = isStuck = false;
        }
        ScaledRect bounds = MapManager.getInstance().mapBounds;
        if (bounds != null && position.y - halfHeight() > bounds.getBottom()) {
            kill();
        }
    }

    /** Water: entered by touching a water layer, left when no contact came for a few frames. */
    public void updateSurface() {
        if (waterLayer != null && --waterContactFrames < 0) {
            waterLayer = null;
        }
        inWater = waterLayer != null;
        swimming = inWater && waterLayer.renderer != null && position.y - halfHeight() > waterLayer.renderer.getBottom();
        sinking = swimming && velocity.y > 0;
        if (!inWater) {
            splashed = false;
        }
    }

    /**
     * The player states read ground, input and contact under their own names: hovering means
     * standing (a jump clears it); inTransition means supported, by ground or water; grounded
     * means in water (the states send it to the swim state, JumpState); airborne, wasOnGround and
     * wasOnWall mean a direction held (walk, from idle); active means jump held; dodging, canGrab
     * and inVehicle mean touching vines (DodgeState); launching, canLaunch and inCave mean hanging
     * on a wall in the air (LaunchState).
     */
    public final void updateStateFlags() {
        hovering = visible2;
        inTransition = visible2 || inWater;
        grounded = inWater;
        airborne = leftHeld || rightHeld;
        wasOnGround = rightHeld;
        wasOnWall = leftHeld;
        active = jumpHeld;
        dodging = canGrab = inVehicle = onLadder;
        launching = canLaunch = inCave = hangingLeft || hangingRight;
        climbing = upHeld && (onLadder || inWater);
        if (visible2) {
            countdownReady = false;
        }
    }

    /** The states write facing or baseWidth; the latest change wins and both names agree after. */
    public void updateFacing() {
        if (direction == -facing) {
            facing = direction; // a state turned the hero round (BonusState negates direction)
        }
        if (facing != lastFacing && facing != 0) {
            baseWidth = facing;
        } else if (baseWidth != 0) {
            facing = baseWidth;
        }
        lastFacing = facing;
        direction = facingX = facingScale = facingSign = facing;
        spinDirection = facing;
        facingLeft = facing == -1;
        facingRight = facing == 1;
        moveDir = rightHeld ? 1 : leftHeld ? -1 : 0;
        if (moveDir != 0) {
            moveDirection = moveDir;
        }
        speedX = velocity.x;
        if (trapX && CameraManager.viewRect != null) {
            float left = CameraManager.getViewLeft() + halfWidth();
            float right = CameraManager.getViewRight() - halfWidth();
            position.x = Math.max(left, Math.min(right, position.x));
        }
        if (trapY && CameraManager.viewRect != null) {
            float top = CameraManager.getViewTop() + halfHeight();
            float bottom = CameraManager.getViewBottom() - halfHeight();
            position.y = Math.max(top, Math.min(bottom, position.y));
        }
    }

    public void updateMovement() {
        advanceState();
    }

    /** Points that follow the body: hitbox, history, feet and the follower. */
    public void updateAnchor() {
        hitbox.setPosition(position);
        Actor.resetPosition(); // a lifted actor (activeEntity) is carried at the hitbox
        currentY = position.y;
        feetPosition.setXY(position.x, position.y + halfHeight());
        bottomOffset = footOffset = halfHeight();
        topOffset = -halfHeight();
        mover.update();
        if (positionHistory.size() == 0 || !positionHistory.get(positionHistory.size() - 1).equalsXY(position)) {
            positionHistory.add(new Vec3(position.x, position.y));
        }
    }

    /** Blink, hurt, oxygen, idle and knockback timing, once a frame. */
    public void tickAllTimers() {
        if (!visible2) {
            surfaceTimer++;
        }
        if (gravityOffTimer > 0) {
            gravityOffTimer--;
        }
        if (blinkTimer.isRunning()) {
            blinkFrame++;
            if (blinkTimer.isExpired()) {
                resetBlink();
            }
        }
        invulnerable = invulnerabilityActive = shielded || blinkTimer.isRunning();
        if (hurt && hurtTimer.isExpired()) {
            hurt = false;
            hurtTimer.stop();
        }
        if (particleFrames > 0) {
            particleFrames--;
        }
        if (raceMode && --switchContactFrames < 0) {
            raceMode = false;
        }
        if (restarting && --rideContactFrames < 0) {
            restarting = false;
            restartLevel = null;
        }
        if (hasCheckpoint && --boxContactFrames < 0) {
            hasCheckpoint = false;
        }
        if (typeId != 11) {
            return;
        }
        if (swimming) {
            if (airValue == MAX_AIR) {
                app.hud.containers.OxygenHud.getInstance().retract(); // the meter pops in as the oxygen starts to fall
            }
            airValue -= 1.0f;
            if (airValue <= 0) {
                airValue = 0;
                if (!drownTimer.isRunning() || drownTimer.isExpired()) {
                    drownTimer.restart();
                    applyDamage(null, 1, 3);
                }
            }
        } else if (airValue < MAX_AIR) {
            airValue = Math.min(MAX_AIR, airValue + 5.0f);
        }
        healthPercent = airValue / MAX_AIR * 100.0f;
    }

    /** Dust at the feet while running on the ground, at most every eighth frame. */
    public void spawnRunParticle() {
        if (!visible2 || particleFrames > 0 || Math.abs(velocity.x) < 1.0f) {
            return;
        }
        particleFrames = 8;
        Vfx.spawnSimple(AnalyticsTracker.resolveParticle("runParticle"), position.x, position.y + halfHeight(),
                false, 1, this);
    }

    public void updateAutoJump() {
        if (autoMove && visible2 && (wallRight || wallLeft)) {
            velocity.y = -autoJumpHeight; // the jump that auto-moving bodies make at a wall
            visible2 = false;
        }
    }

    /** The cart's and dragon's name for the same once-a-frame check. */
    public void applyAutoJump() {
        updateAutoJump();
    }

    public void updateSpawnTimer() {
    }

    public void updateCollisions() {
    }

    public void updateObjectSensors() {
        onSurface = visible2;
    }

    /** How far the body stands above its feet: the cart and the frog put their feet at position.y plus this. */
    public float getHeightAboveGround() {
        return halfHeight();
    }

    /** Distance from the head up to the nearest ceiling. */
    public float getHeightBelowGround() {
        float headY = position.y - halfHeight();
        for (float d = 0; d < 1000; d += 20) {
            if (solidAt(position.x, headY - d) != null) {
                return d;
            }
        }
        return 1000;
    }

    /** Heights of the other's top at the left, middle and right of this body. */
    public float[] getHeightSamples(ColliderBase other) {
        float half = halfWidth();
        float feetY = position.y + halfHeight();
        return new float[] {
                GeometryUtils.nearestValue(other.getYRange(position.x - half), feetY),
                GeometryUtils.nearestValue(other.getYRange(position.x), feetY),
                GeometryUtils.nearestValue(other.getYRange(position.x + half), feetY)};
    }

    /** Makes the given collider the ground under the body. */
    public void claimSurface(Collider surface) {
        groundCollider = standingOn = ground = surface;
        visible2 = onGround = isGrounded = true;
        velocity.y = 0;
    }

    // ==== Input (StateListener) ====

    @Override
    public void onKeyDownEvent(int eventType) {
        if (ignoreInput || frozen || !enabled || inputLocked) {
            return;
        }
        switch (eventType) {
            case 1:
                if (allowHorizontal && canMove) {
                    rightHeld = movingRight = steerRight = true;
                }
                break;
            case 2:
                if (allowHorizontal && canMove) {
                    leftHeld = movingLeft = steerLeft = true;
                }
                break;
            case 3:
                upHeld = aimUp = true;
                break;
            case 4:
            case 10:
                downHeld = aimDown = true;
                skidRequested = visible2;
                break;
            case 5:
                jumpHeld = active = true;
                jumpQueued = countdownActive = true;
                // hanging from a swing object the jump lets go: the machine's handleBack sets GrappleState.hooked (launch)
                if (machine != null && machine.isHelp()) {
                    machine.handleBack();
                // a pet counts its own jumps (restThreshold, maxJumps, the cart's rideCount)
                } else if (canJump && verticalAllowed && !onLadder && (visible2 || inWater || jumpCount < maxJumpAllowed || this instanceof RidingPet)) {
                    jump();
                }
                break;
            case 6:
            case 11:
            case 12:
                useItem();
                break;
            case 7:
                smashing = true;
                countdownReady = !visible2;
                break;
            case 8:
                brakeRequested = true;
                break;
            case 9:
                Inventory.cycleWeapon(1);
                break;
        }
        updateFacingInput();
    }

    @Override
    public void onKeyUpEvent(int eventType) {
        switch (eventType) {
            case 1:
                rightHeld = movingRight = steerRight = false;
                break;
            case 2:
                leftHeld = movingLeft = steerLeft = false;
                break;
            case 3:
                upHeld = aimUp = false;
                break;
            case 4:
            case 10:
                downHeld = aimDown = false;
                skidRequested = false;
                break;
            case 5:
                jumpHeld = active = false;
                jumpQueued = false;
                break;
            case 7:
                smashing = false;
                break;
            case 8:
                brakeRequested = false;
                break;
        }
        updateFacingInput();
    }

    /** Releases every held input (pause, controls hidden, respawn). */
    @Override
    public void onFinish() {
        leftHeld = rightHeld = upHeld = downHeld = jumpHeld = false;
        movingLeft = movingRight = steerLeft = steerRight = aimUp = aimDown = false;
        skidRequested = brakeRequested = jumpQueued = active = false;
        countdownActive = countdownReady = smashing = false;
        moveInput = 0;
    }

    public final void updateFacingInput() {
        moveInput = (rightHeld ? runSpeed : 0) - (leftHeld ? runSpeed : 0);
        isDashing = (leftHeld || rightHeld) && visible2;
    }

    /** Uses the current inventory entry through the machine: power-ups or the throw state. */
    public final void useItem() {
        if (machine != null && machine.state != null) {
            machine.selectStartItem(0);
        }
    }

    /** Enters the jump state; the state gives the upward speed and counts the jump. */
    public void jump() {
        countdownActive = false;
        if (machine != null) {
            enterState(AirborneState.getInstance());
        } else if (playerType == 507) {
            if (visible2) {
                rideCount = 0; // on the rail: the cart's hops in the air start over
            }
            if (rideCount < maxJumpAllowed) {
                ((RidingPet) this).stateMachine.enterWalkState(); // the cart's hop (CartRideState) counts itself
            }
        } else if (this instanceof RidingPet) {
            updateAnimationSpeed(); // a pet's own jump
        } else {
            velocity.y = -jumpHeight;
            jumpCount++;
        }
    }

    public void triggerJump() {
        jump();
    }

    public void clearMovement() {
        velocity.x = 0;
        BaseMoveState.gravity = 0;
        autoMoveSpeed = 0;
    }

    public void clearJumpState() {
        jumpQueued = false;
        bouncing = false;
    }

    public void resetJump() {
        jumpCount = 0;
        jumpHeld = jumpQueued = false;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
        if (!controlsEnabled) {
            onFinish();
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        controlsLocked = locked;
        if (locked) {
            onFinish();
        }
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        if (frozen) {
            onFinish();
            velocity.setZero();
        }
    }

    public void setAutoMove(boolean autoMove) {
        this.autoMove = autoMove;
    }

    public void setMovable(boolean movable) {
        canMove = movable;
    }

    public boolean isAllowedHorizontal() {
        return allowHorizontal;
    }

    public void setAllowedHorizontal(boolean allowed) {
        allowHorizontal = allowed;
    }

    public boolean isAllowedVertical() {
        return verticalAllowed;
    }

    public void setAllowedVertical(boolean allowed) {
        verticalAllowed = allowed;
    }

    /** Keeps the hero inside the camera view horizontally. */
    public void setTrapX(boolean trap) {
        trapX = trap;
    }

    public void setTrapY(boolean trap) {
        trapY = trap;
    }

    public void setCameraLag(float lag) {
        cameraLag = lag;
    }

    public void setCameraFollow(boolean follow) {
        followsVertically = follow;
    }

    /** A steady horizontal push while inside a wind area. */
    public void setWindSpeed(float speed) {
        windSpeed = speed;
    }

    /** Scales the gravity step: 0 floats, 1 is normal. */
    public void setSpeedScale(float scale) {
        speedScale = scale;
    }

    public void setSpeedMultiplier(int multiplier) {
        moveScale = multiplier;
    }

    /** A horizontal kick in the facing direction. */
    public void boostSpeed(float speed) {
        velocity.x = speed * baseWidth;
    }

    @Override
    public void setVelocity(float x, float y) {
        velocity.x = x;
        velocity.y = y;
    }

    public void moveTo(float x, float y) {
        position.x = x;
        position.y = y;
        if (renderer != null) {
            renderer.updatePosition();
        }
    }

    public void setRenderPosition(float x, float y) {
        moveTo(x, y);
    }

    public void stopFalling() {
        if (velocity.y > 0) {
            velocity.y = 0;
        }
    }

    /** The small hop after landing on an enemy. */
    public void bounce() {
        velocity.y = -jumpHeight * 0.6f;
        visible2 = false;
        bouncing = true;
    }

    public void bounceOff(float surfaceY) {
        position.y = surfaceY - halfHeight();
        bounce();
    }

    public void onStomp() {
        stomped = true;
        jumpCount = 1;
    }

    public void haltMotion() {
        velocity.setZero();
        knockback.setZero();
        onFinish();
    }

    // ==== Animation and state callbacks ====

    @Override
    public void onAnimationEnd(int animationId) {
        handleEvent(animationId);
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
        handleEventData(eventId, value, text);
    }

    /** An animation finished: the current state decides what follows. */
    public void handleEvent(int animationId) {
        if (machine != null && machine.state != null) {
            Actor.currentScene = this;
            machine.state.setState(animationId);
        }
    }

    /** A Spine event of the current animation goes to the current state. */
    public void handleEventData(int eventId, float value, String text) {
        if (machine != null && machine.state != null) {
            Actor.currentScene = this;
            machine.state.triggerEvent(eventId, value, text);
        }
    }

    public void handleState(int stateId) {
        state = stateId;
    }

    public int getStateId() {
        return machine != null && machine.state != null ? machine.state.typeId : -1;
    }

    public final boolean isOnState(int typeId) {
        return getStateId() == typeId;
    }

    public boolean isOnStateTwo() {
        return isOnState(2);
    }

    public boolean isOnStateEleven() {
        return isOnState(11);
    }

    public boolean isOnStateForty() {
        return isOnState(40);
    }

    public boolean isOnJumpState() {
        return isOnState(4);
    }

    public void resetAnimation() {
        if (skeleton2 != null) {
            skeleton2.originX = -1;
        }
        rotation = 0;
        tilt.setRotation(0);
    }

    public void setRenderable(boolean renderable) {
        itemVisible = renderable;
    }

    /** Leaving CountdownState or SkidState: they show nothing beside the body, which stays drawn. */
    public void hideSprite() {
    }

    public void hide() {
        spriteHidden = true;
        onFinish();
    }

    public void show() {
        spriteHidden = false;
    }

    public void refreshBounds() {
        updateBounds();
        if (renderer != null) {
            renderer.updatePosition();
        }
    }

    public void resetSurfaceTimers() {
        surfaceTimer = 0;
    }

    public void resetStateTimers() {
        idleTimer.restart();
        hurtTimer.stop();
        gravityOffTimer = 0;
    }

    public void resetCountdown() {
        countdownActive = false;
        countdownReady = false;
    }

    public void resetMotion() {
        velocity.setZero();
        knockback.setZero();
        speedScale = 1.0f;
    }

    public void stopTimer() {
        idleTimer.stop();
    }

    /** A pet's state gives back the normal gravity (the dolphin's leap, or leaving its swim). */
    public void resetPetSpeed() {
        restoreGravity();
        speedScale = 1.0f;
        moveScale = 1.0f;
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
    }

    public void setRiding(boolean riding) {
        isRiding = riding;
    }

    /** Turning: a held direction against the facing. */
    public boolean isTurning() {
        int held = rightHeld || movingRight ? 1 : leftHeld || movingLeft ? -1 : 0;
        return held != 0 && held != baseWidth;
    }

    /** Seated in a cannon (its state, typeId 26). */
    public boolean isSeatedFlag() {
        return isOnState(26);
    }

    /** Off the ground but safe: swimming, climbing or hanging. */
    public boolean isPlayerFlag() {
        return inWater || climbing || onLadder || onRope;
    }

    public boolean isInactive() {
        return !enabled || spriteHidden || isDead();
    }

    public boolean isTrapped() {
        return Actor.activeEntity != null;
    }

    public void startHold() {
        if (machine != null && Actor.activeEntity != null) {
            machine.selectStartItem(0);
        }
    }

    public void endState() {
        if (machine != null) {
            machine.enterMainMenu();
        }
    }

    public void onCommand(int command) {
        if (command == 6) {
            haltMotion();
        }
    }

    /** The HUD controls show the attack image of the current form. */
    public void updateHudFlags() {
        currentForm = typeId;
        game.hud.HudControls.selectShootImagesByState();
    }

    public void updateAnimationSpeed() {
        if (skeleton2 != null && skeleton2.hud != null) {
            skeleton2.hud.setTimeScale(isSpeedBoosted() ? 1.5f : 1.0f);
        }
    }

    public boolean isInHurtState() {
        return hurt;
    }

    public void onActorOverlap(game.core.Actor actor, int fxSlot) {
        if (actor != null && !visible2 && velocity.y > 0) {
            bounce();
        }
    }

    @Override
    public void onUnhandledFloatSwitch(Switch s, String property, float value) {
        super.onUnhandledFloatSwitch(s, property, value);
        onExitSwitch(s, property, value);
    }

    /** Float switches aimed at the hero. */
    public void onExitSwitch(Switch s, String property, float value) {
        if (property == null) {
            return;
        }
        switch (property) {
            case "lowGravity":
                lowGravity = value != 0;
                break;
            case "noGravity":
                noGravity = value != 0;
                break;
            case "windSpeed":
                setWindSpeed(value);
                break;
        }
    }

    // ==== Contacts ====

    /** The collision pass calls this for every actor the hero's collider touches. */
    @Override
    public boolean canCollideWith(PooledActor other) {
        if (other == null || dying) {
            return false;
        }
        if (other instanceof WaterLayer) {
            enterWater((WaterLayer) other);
            return false;
        }
        if (other instanceof RidingPet && !(this instanceof RidingPet)) {
            offerRide((RidingPet) other);
            return false;
        }
        if (other instanceof EnemyEntity) {
            touchEnemy((EnemyEntity) other);
            return false;
        }
        onContact(other, false);
        return false;
    }

    /**
     * An enemy's body. With the hero's feet over its upper half: falling onto it stomps it (its hit
     * with the hero as attacker and the stomp power; the hero bounces), rising off it does nothing.
     * Any other touch of a living enemy, and any touch in water (no stomps there), hurts the hero by
     * the enemy's damage (message 600, as the enemy states send it).
     */
    public void touchEnemy(EnemyEntity enemy) {
        if (enemy.velocityX <= 0 || enemy.isDead() || enemy.renderer == null) {
            return;
        }
        if (inWater || position.y + halfHeight() > enemy.renderer.getBottom() + enemy.renderer.getHeight() / 2) {
            onMessage(600, enemy);
        } else if (!visible2 && velocity.y > 0) {
            enemy.onHitDamage(this, stompPower);
            SoundBank.play(isPoweredUp() ? Sounds.ids.stompPowered : Sounds.ids.stomp, volumeFactor, false);
            bounce();
            onStomp();
        }
    }

    /**
     * A pet ready to ride: the item button mounts it through RestartState, and an autoRide pet is
     * mounted at once. The offer lapses when the contact stops.
     */
    public final void offerRide(RidingPet pet) {
        if (!pet.canRide || dying) {
            return;
        }
        restartLevel = pet;
        restarting = true;
        rideContactFrames = 6;
        if (pet.autoRide && machine != null && !isOnState(0x18)) {
            RestartState.setLevel(pet);
            enterState(RestartState.getInstance());
        }
    }

    public final void enterWater(WaterLayer water) {
        if (water.isLava) {
            kill();
            return;
        }
        if (waterLayer == null && !splashed) {
            splashed = true;
            water.applySplash(this);
        }
        waterLayer = water;
        parent2 = water;
        waterContactFrames = 6;
    }

    /** Dispatch by type: cages and breakables, springs, triggers, switches. */
    public void onContact(PooledActor other, boolean ended) {
        switch (other.typeId) {
            case 360:
            case 421:
                handleEnemyContact(other, ended);
                break;
            case 361:
                handleProjectileContact(other);
                break;
            case 429:
                handleBoosterContact(other);
                break;
            case 359:
                machine.enterWith((Cannon) other); // a cannon: the hero sits in it until it fires (DeathState)
                break;
            case 502:
                handleHookContact((GrabbableObject) other);
                break;
            case 518: // a catapult: it tilts under the hero and his end going down throws what the other holds
                ((game.assets.Catapult) other).shooting = true;
                ((game.assets.Catapult) other).aim();
                break;
            case 9992:
                handleDefaultContact(other);
                break;
            case 520: // a water fruit (BulletShooter), a box that fires when thrown
            case 435:
            case 815: // a fruit bomb: lifted, its throw lights its fuse (FruitBomb.deactivate)
                bindFlashTarget(other); // a box: in reach while touched
                boxContactFrames = 6;
                break;
        }
    }

    public void onContact(game.core.Actor actor, int otherBounds) {
        if (actor instanceof PooledActor) {
            onContact((PooledActor) actor, false);
        }
    }

    /** Landing on a cage or breakable from above bounces the hero off it. */
    public void handleEnemyContact(PooledActor other, boolean feetOnly) {
        if (!visible2 && velocity.y > 0 && other.renderer != null
                && position.y + halfHeight() <= other.renderer.getTop() + 20.0f) {
            bounce();
        }
    }

    /** A spring: one on a path hands the hero to the boost state (the slide along it), any other launches it up. */
    public void handleProjectileContact(PooledActor actor) {
        if (!(actor instanceof Spring)) {
            return;
        }
        Spring spring = (Spring) actor;
        if (spring.path != null && machine != null && !SlideState.active) {
            Actor.currentScene = this;
            machine.showStore(spring);
        } else {
            velocity.y = -spring.getForce();
            visible2 = false;
        }
        spring.shoot();
    }

    public void handleBoosterContact(PooledActor actor) {
    }

    /** A swing object: the hero grabs it and swings on it (the grapple state). */
    public void handleHookContact(GrabbableObject hook) {
        if (machine != null && hook != this.hook) { // not the one just let go (GrappleState's attachHook) until he lands
            machine.showHelp(hook);
        }
    }

    public void handleDefaultContact(PooledActor actor) {
        if (actor instanceof Switch) {
            targetSwitch = (Switch) actor;
            targetSwitch.onMessage(603, this); // a touch, as a pushed box gives one
            raceMode = targetSwitch.isPlayerActionTriggered(); // the item button works it (RaceState sends 605)
            switchContactFrames = 6;
        }
    }

    public boolean canBeHitBy(game.core.Actor actor) {
        return actor == null || !invulnerable;
    }

    public boolean canPickUp(PooledActor other) {
        return other != null && !dying && other.typeId != 11;
    }

    public boolean isStandingOn(game.core.Actor actor) {
        return actor instanceof PooledActor && ((PooledActor) actor).renderer != null && visible2
                && Math.abs(position.y + halfHeight() - ((PooledActor) actor).renderer.getTop()) < 8.0f;
    }

    public void clearContact() {
        targetSwitch = null;
        holdTarget = null;
    }

    public void resetShells() {
        mouthTarget = null;
    }

    public boolean hasSurfaceBelow() {
        return visible2 || solidAt(position.x, position.y + halfHeight() + 4.0f) != null;
    }

    public boolean isOffscreen(ScaledRect view) {
        return position.x + halfWidth() < view.left || position.x - halfWidth() > view.right
                || position.y + halfHeight() < view.top || position.y - halfHeight() > view.bottom;
    }

    // ==== Damage, death and lives ====

    /** Message 600 (a hit) arrives here with the attacker's damage. */
    @Override
    public void onHitDamage(game.core.Actor owner, float damage) {
        applyDamage(owner, damage, 1);
    }

    /** Messages from enemies: 600 and 618 are hits. */
    public void pathFinished(int message, game.core.Actor sender) {
        if (message == 600 || message == 618) {
            applyDamage(sender, 1, 1);
        }
    }

    public void applyDamage(game.core.Actor source, float amount, int kind) {
        if (dying || isPersistent()) {
            return;
        }
        dealDamage(source, (int) Math.ceil(amount), kind != 3, false);
    }

    /**
     * Takes damage from health (velocityX). While blinking or shielded nothing happens unless
     * forced. At zero the hero dies, otherwise it blinks and is pushed away from the source.
     */
    public void dealDamage(game.core.Actor source, int damage, boolean knockback, boolean force) {
        if (dying || (!force && invulnerable) || damage <= 0) {
            return;
        }
        damaged = true;
        drainHealth(damage);
        if (velocityX <= 0) {
            kill();
            return;
        }
        onHurt(source);
        if (knockback) {
            applyKnockback(source, damage);
        }
        applyHurtBlink();
    }

    public boolean isDeadAfterDamage(float damage) {
        return velocityX - damage <= 0;
    }

    public void drainHealth(float amount) {
        velocityX = Math.max(0, velocityX - amount);
    }

    public void regenHealth(float amount) {
        velocityX = Math.min(accelerationX, velocityX + amount);
    }

    public void onHurt(game.core.Actor source) {
        hurt = true;
        hurtTimer.restart();
    }

    public void applyKnockback(game.core.Actor source, int strength) {
        int away = source == null ? -baseWidth : (position.x < source.position.x ? -1 : 1);
        knockback.x = away * knockbackForce;
        if (visible2) {
            velocity.y = -knockbackForce;
            visible2 = false;
        }
    }

    public void applyHurtBlink() {
        startBlink(0.1f, 1.5f);
    }

    /** Blinking invulnerability: the sprite flickers every interval for the duration. */
    public final void startBlink(float interval, float duration) {
        if (duration <= 0) {
            resetBlink();
            return;
        }
        blinkInterval = interval;
        blinkFrame = 0;
        blinkTimer.setDuration(duration);
        blinkTimer.restart();
        invulnerable = invulnerabilityActive = true;
    }

    /**
     * The current state's gravity step and fall speed limit, e.g. (0.2, 3) for the slow sink of
     * the swim state and (0, 0) to hang still. A change of state restores the normal pair.
     */
    public void setDamageTimes(float gravityStep, float fallLimit) {
        alpha2 = gravityStep;
        depth = fallLimit;
    }

    public final void restoreGravity() {
        alpha2 = GRAVITY;
        depth = maxVelocityY;
    }

    /** Invulnerability granted by a checkpoint, in seconds. */
    public void setBlinkTimeAlt(int seconds) {
        startBlink(0.2f, seconds);
    }

    public void resetBlink() {
        blinkTimer.stop();
        blinkFlag = false;
        invulnerable = invulnerabilityActive = shielded;
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
        invulnerable = invulnerabilityActive = shielded || blinkTimer.isRunning();
    }

    /** Starts dying: the result state plays the death and then handleDeath takes the life. */
    public void kill() {
        if (dying) {
            return;
        }
        if (machine == null && this instanceof RidingPet) {
            // A pet's own hurt state decides what a fatal contact does to it.
            dealDamage(null, 9999, false, true);
            return;
        }
        dying = true;
        velocityX = 0;
        onFinish();
        if (machine != null) {
            ResultState.setPending(null, 0, false);
            enterState(ResultState.getInstance());
        } else {
            handleDeath();
        }
    }

    /** A life is lost and the death is logged. */
    public void handleDeath() {
        dead = true;
        velocityX = 0;
        SaveManager.loseLife();
        GameplayScreen.logPlayerDie();
    }

    public void setDefeated(boolean defeated) {
        this.defeated = defeated;
        dying = false;
    }

    public boolean isDead() {
        return dying || velocityX <= 0;
    }

    public boolean isDying() {
        return dying;
    }

    /** Back to the last safe point that SpawnManager found. */
    public void spawnFromSource() {
        if (checkpoint.size() > 0) {
            Vec3 safe = checkpoint.get(checkpoint.size() - 1);
            position.x = safe.x;
            position.y = safe.y;
        }
        velocity.setZero();
    }

    public void bindFlashTarget(PooledActor checkPoint) {
        flashTarget = checkPoint;
        hasCheckpoint = true;
    }

    public void onFlashEvent(PlayerSwitcher.PlayerState state) {
        restoreState(state);
    }

    public void setPlayerState(PlayerSwitcher.PlayerState state) {
        restoreState(state);
    }

    public void restoreState(PlayerSwitcher.PlayerState state) {
        if (state != null) {
            xOffset = state.savedX;
        }
    }

    /** A level entry: facing for the new level and fresh movement. */
    public void setLevel(int direction) {
        if (direction != 0) {
            facing = baseWidth = baseHeight = direction;
        }
    }

    public void resetLevelState() {
        haltMotion();
        levelEnded = false;
        dying = false;
    }

    public void setLevelEnded(boolean ended) {
        levelEnded = ended;
        if (ended) {
            haltMotion();
        }
    }

    public void loadCheckpoint() {
        if (path != null) {
            hasTrail = true;
        }
    }

    /** Out of a cannon: jumping and dying work again; the flight state moves the body. */
    public void releaseFromCannon(Cannon cannon) {
        inVehicle = false;
        canJump = true;
        dead = false;
        visible2 = false;
    }

    public void attachHook(GrabbableObject hook) {
        this.hook = hook;
    }

    public void startBossMusic() {
        bossJumpOver = false;
    }

    public void resetBossCamera() {
        CameraManager.setTarget(this);
    }

    public void clearState() {
        haltMotion();
        if (machine != null) {
            machine.initState();
        }
    }

    // ==== Weapons and power-ups ====

    public final ActorParams weaponParams = new ActorParams();

    /**
     * Throws the named weapon from the bag, or starts the named power-up. A thrown weapon costs
     * one from the bag; nothing is spent when the pool had no free bullet.
     */
    public void applyPowerUp(String item) {
        if (item == null) {
            return;
        }
        Object thrown = null;
        switch (item) {
            case "stone":
                thrown = Stone.spawn(weaponParams);
                break;
            case "fireStone":
                thrown = FireStoneBullet.spawn(weaponParams);
                break;
            case "iceStone":
                thrown = IceStone.spawn(weaponParams);
                break;
            case "axe":
                thrown = AxeBullet.spawn(weaponParams);
                break;
            case "fireAxe":
                thrown = FireAxeBullet.spawn(weaponParams);
                break;
            case "iceAxe":
                thrown = IceAxe.spawn(weaponParams);
                break;
            case "bolas":
                thrown = BolasBullet.spawn(weaponParams);
                break;
            case "boomerang":
                thrown = BoomerangBullet.spawn(weaponParams);
                break;
            case "magnet":
                magnetActive = true;
                Inventory.consumeOne(item);
                return;
            case "eva":
            case "bobo":
                genieEnabled = true;
                boboGenie = item.equals("bobo");
                Inventory.consumeOne(item);
                return;
            default:
                return;
        }
        if (thrown != null) {
            attacking = true;
            Inventory.consumeOne(item);
        }
    }

    public void powerUp(String item) {
        applyPowerUp(item);
    }

    /** Oxygen from a bubble, up to a full breath. */
    public void addOxygen(float amount) {
        airValue = Math.min(MAX_AIR, airValue + amount);
        healthPercent = airValue / MAX_AIR * 100.0f;
    }

    public void addFruits(float count) {
        if (count > 0) {
            Inventory.addScore((int) count, "fruitBasket");
        }
    }

    public boolean canCollectFruit() {
        return !dying && enabled && velocityX > 0;
    }

    /** The glide leaf: the glide state (slow falling, glideSpeed ahead) until it runs out. */
    public void startGlide() {
        if (machine != null) {
            enterState(FloatState.getInstance());
        } else {
            depth = maxVelocityYGlide;
        }
    }

    public void startFlutter() {
        canFlutter = true;
    }

    public void hidePopup() {
        showKeyRequired = false;
    }

    public boolean isSpeedBoosted() {
        return Math.abs(velocity.x) > runSpeed * 1.2f;
    }

    public boolean isDamageBoosted() {
        return highDamageMultiplier > 0;
    }

    public boolean isPoweredUp() {
        return invulnerable || genieActive;
    }

    public boolean isShooting() {
        return attacking || isOnState(15);
    }

    public boolean isAttacking() {
        return attacking || smashing;
    }

    public boolean isJumping() {
        return !visible2 && velocity.y < 0;
    }

    /** In the smash state (typeId 11) or holding smash in the air. */
    public boolean isSmashing() {
        return isOnState(11) || smashing && !visible2;
    }

    /** Whether the ground under the hero is soft (sand, vines), where thrown shells stop. */
    public boolean readTerrainType() {
        return groundCollider != null && (groundCollider.isQuickSand || groundCollider.isVines);
    }

    /** The owner fields the power-ups write and the fields PlayerSwitcher carries agree. */
    public final void syncPowerUps() {
        if (magnetOwner != lastMagnetOwner) {
            magnetPowerUp = lastMagnetOwner = magnetOwner;
        } else if (magnetPowerUp != magnetOwner) {
            magnetOwner = lastMagnetOwner = magnetPowerUp;
        }
        if (genieOwner != lastGenieOwner) {
            geniePowerUp = lastGenieOwner = genieOwner;
        } else if (geniePowerUp != genieOwner) {
            genieOwner = lastGenieOwner = geniePowerUp;
        }
        magnetOwned = hasMagnet = magnetPowerUp != null;
        genieOwned = geniePowerUp != null;
    }

    // ==== Queries ====

    /** The collider under the feet, null in the air. */
    public Collider getConfig() {
        return groundCollider;
    }

    public Collider getCurrentFloor() {
        return groundCollider;
    }

    public Collider getGround() {
        return groundCollider;
    }

    public game.core.Actor getMotion() {
        return this;
    }

    /** Where enemies aim: the body's centre. */
    public Point getAimTarget() {
        hitbox.setPosition(position);
        return hitbox;
    }

    // ==== Drawing ====

    @Override
    public void render(e_2 batch, Vec3 drawOffset) {
        draw(batch, drawOffset);
    }

    /** The skeleton, skipped on alternate blink periods and while hidden. */
    public void draw(e_2 batch, Vec3 offset) {
        if (spriteHidden || skeleton2 == null || skeleton2.hud == null) {
            return;
        }
        if (blinkTimer.isRunning() && blinkInterval > 0) {
            int period = Math.max(1, (int) (blinkInterval * 60));
            blinkFlag = (blinkFrame / period) % 2 == 1;
            if (blinkFlag) {
                return;
            }
        }
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void renderOverlay(e_2 batch, Vec3 drawOffset) {
        drawDebug(batch, drawOffset);
    }

    public void drawDebug(e_2 batch, Vec3 offset) {
        if (machine != null && machine.state != null) {
            Bitmap.drawTextDiff(batch, machine.state.toString(), position, offset);
        }
        drawDebugLines(batch, offset);
    }

    public void drawDebugLines(e_2 batch, Vec3 offset) {
        for (int i = 0, n = positionHistory.size(); i < n; ++i) {
            Bitmap.drawPixelDiffColor(batch, positionHistory.get(i), offset, Color.RED);
        }
    }

    @Override
    public void validate() {
        if (disposing3) {
            return;
        }
        disposing3 = true;
        if (machine != null) {
            machine.dispose();
        }
        machine = gameStateMachine = mainMachine = null;
        animator = null;
        visuals = null;
        world = layers = null;
        groundCollider = standingOn = ground = null;
        waterLayer = null;
        super.validate();
        disposing3 = false;
    }
}
