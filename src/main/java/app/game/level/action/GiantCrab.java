/*
 * Runs a giant crab boss. Its stats come from per-instance attributes, with a shared CSV config as
 * the fallback. It builds a body skeleton plus a separate claw entity, and its animation helpers
 * drive both, so the two stay in step. It turns the state machine's state and condition names into
 * concrete objects. Each update eases the eye toward the hero, runs the state machine and then
 * moves the claw onto the crab. Attack callbacks choose a projectile by the current state id,
 * state changes spawn a formation or a swordfish, and validate tears down the swordfish, the
 * registered puffer fish and the owning switch.
 */
package app.game.level.action;

import com.taltavik.newgameproject.EntityCreatorJA3;
import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.behavior.TimedEffect;
import app.camera.CameraManager;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import collections.ObjectList;
import app.enemy.ai.condition.PathCheckCondition;
import app.enemy.projectile.CrabRockAttack;
import app.enemy.projectile.FeatherBullet;
import app.enemy.projectile.FruitBomb;
import app.enemy.projectile.SpaceGrabber;
import app.enemy.projectile.Spear;
import app.game.actor.ActorBase;
import app.game.actor.BulletPools;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsMarkedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.gameplay.GameplayScreen;
import app.powerup.PowerUp;
import enemies.swordfish.SwordfishEnemy;
import enemy.water.PufferFishEnemy;
import e.c.a.e_2;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import app.game.pickup.Fruit;
import game.assets.EntityData;
import game.assets.FormationAttackVfx;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Timer;
import game.core.ActorSkeleton;
import game.core.ArrayPool;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;
import game.eagle.boss.EagleBossStage;

public class GiantCrab extends ArtifactActor
{
    /**
     * Claw entity created by createClaw. playAnimation, addLinkSpeed and setDamageOutput mirror
     * the body onto it, so these helpers need it to exist first.
     */
    public EagleBossStage crabSprite;
    /**
     * The attackLoopRange setting split on "-"; for example "2-4" becomes {"2", "4"}, and
     * randomSpawnIndex parses both entries.
     */
    public String[] attackLoopRange;
    public int stealthLoop;
    public int handSwingAnticipationLoop;
    /**
     * Holds the values -2 through 7. spawnSpaceGrabber takes one per throw and uses it as the
     * horizontal speed before the direction sign is applied.
     */
    public ArrayPool<Integer> spawnIndices;

    public e_2 leftBone;
    public e_2 rightBone;
    public e_2 eyeballBone;
    public e_2 mainBone;
    public e_2 octopusHeadBone;

    /**
     * Shared by every crab: setupStats loads it, and loadStats and readConfigString fall back to
     * it when an attribute is absent.
     */
    public static GameObjectConfig config;

    /**
     * configureFormation takes one entry from each of these pools per formation, and two from
     * formationSpeeds (x, then y).
     */
    public ArrayPool<String> formationNames;
    public ArrayPool<String> objectAnims;
    public ArrayPool<String> formationSpeeds;
    public String animationSpeed, formationMaxScale, formationScalingFactor;
    public int eyeMinY, eyeMaxY, eyeSteps;
    public float vacuumForce, eyeStep, vacuumTime, blowRange;
    public FormationAttackVfx formation2;
    /**
     * Puffer fish added through addEffect. setEffectScale updates their speed, and validate
     * validates each one before dropping the list.
     */
    public ObjectList<EnemyEntity> enemies;
    /**
     * Owner resolved in postLoad from the "belongsTo" attribute; it stays null when that attribute
     * is "---".
     */
    public Switch belongsTo;

    /**
     * Built once in createSwordfish and then placed and activated again by updateSwordfish
     * whenever state 715 is entered.
     */
    public SwordfishEnemy swordfishBoss;
    public String swordfishSpeed;
    public String maxAttacks;
    public float pufferFishSpeed;
    public float icicleSpeed;
    public float breakTimer, rockBreakTimer;
    public ArrayPool<String> itemList;
    public boolean attacking;
    public float rainMaxVelocityY, spaceGrabberMaxVelocityY;
    /**
     * Stops validate from re-entering while it tears the crab down.
     */
    public boolean disposing19 = false;
    /** The current attack's three animations (start, looped hold, end); each attack state sets them. */
    public int attackStart, attackHold, attackEnd;
    /** Ground smash animations and timer (ChainAction, GroundSmashState). */
    public int smashWindup, smashSlam, smashLand, smashIdle;
    /** Walk-to-idle, and the phase-two rest, approach, chase and retreat animations. */
    public int releaseState, restAnimId, approachAnimId, chaseAnimId, retreatAnimId;
    /** The loop count the random-length attacks (drag, path, trail, delay) play, from attackLoopRange. */
    public int randomIndex;
    /** Stomps taken during the current fall (FallAction) and smashes played (SmashPlayerState). */
    public int hitCount, smashCount;
    /** Holds the smashIdle phase of the stun (ChainAction). */
    public Timer smashTimer;


    /**
     * Passes 809 as the type id to the base class, then registers the projectile pools through
     * initStats.
     */
    public GiantCrab(EntityData p)
    {
        super(809, p);
        initStats();
    }

    /**
     * Unlike clearConfig, this disposes the shared config before dropping it.
     */
    public static void disposePools()
    {
        if (config != null)
        {
            config.dispose();
        }
        config = null;
    }

    public static void clearConfig()
    {
        config = null;
    }

    /**
     * Ignores the track time and name; only the event type reaches faceTarget, which chooses the
     * claw's draw order.
     */
    @Override
    public void onEventExtra(int eventType, float trackTime, String trackName)
    {
        faceTarget(eventType);
    }

    /**
     * Each call returns a fresh condition object; a name not listed here yields null.
     */
    @Override
    public Condition createCondition(String conditionName)
    {
        switch (conditionName)
        {
            case "IsDead":
                return new IsDepletedCondition();
            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsGamePlayScreen":
                return new HasNoTargetCondition();
            case "IsIdleLoopComplete":
                return new ReachedLimitCondition();
            case "IsInCamRect":
                return new PathCheckCondition();
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsAngryPlayed":
                return new IsMarkedCondition();
            case "IsStunned":
                return new IsLockedCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
            case "IsHPCheck":
                return new HealthRangeCondition();

        }
        return null;
    }

    /**
     * Maps each state name to a new action object bound to this crab; unknown names return null.
     */
    @Override
    public Task createState(String stateNameStr)
    {
        switch (stateNameStr)
        {
            case "ChasePlayer":
                return new FallAction(this);
            case "CrabIdle":
                return new ReleaseAction(this);
            case "CrabAngry":
                return new PauseAction(this);
            case "CrabStealth":
                return new WaitAction(this);
            case "CrabWaterReset":
                return new WaterResetState(this);
            case "CrabTaunt":
                return new ReleaseSwitchAction(this);
            case "CrabRain":
                return new PathAction(this);
            case "CrabSwim":
                return new CountdownAction(this);
            case "CrabIcicles":
                return new TrailAction(this);
            case "SmashPlayer":
                return new SmashPlayerState(this);
            case "CrabFormation":
                return new SequenceAction(this);
            case "GroundSmash":
                return new GroundSmashState(this);
            case "CrabReset":
                return new ThresholdAction(this);
            case "CrabWallShake":
                return new RandomDelayAction(this);
            case "CrabVacuum":
                return new TargetAction(this);
            case "CrabSpaceGrabber":
                return new DragAction(this);
            case "CrabSummon":
                return new ProbeAction(this);
            case "CrabHandSwing":
                return new StateSwitchAction(this);
            case "Stunned":
                return new ChainAction(this);
            case "Hurt":
                return new ChargeBehavior(this, false);
            case "Die":
                return new BoostAction(this);
        }
        return null;
    }

    /**
     * The eye is aimed before the state machine runs, and the rendering steps follow it.
     */
    @Override
    public void updateEntity()
    {
        updateEyeBone();
        stateMachine.update();
        skeleton2.unload();
        renderer.updatePosition();
        effect.step();
        // Copied last, after the state machine has run, so the claw sits on the crab's position
        // for this frame.
        crabSprite.position.set(position);
    }

    /**
     * Registers the pools, then runs the base setup, reads the stats and puts the state machine in
     * its initial state. The crab starts inactive and not attacking.
     */
    @Override
    public void initComponents()
    {
        registerTypes();
        super.initComponents();

        // The range wedges are built from the stats, so those are read first.
        loadStats();
        applyConfig(config);

        stateMachine.currentState = states.get(initialState);
        active = false;
        attacking = false;

        // Looks up bones in the body skeleton, so the skeleton has to exist by this point.
        initSideBones();

        createSwordfish();

        // Created at the end, so addEffect and setEffectScale only work once initComponents has
        // finished.
        enemies = new ObjectList<>();
    }

    /**
     * Replaces the shared config for all crabs, since the field is static.
     */
    @Override
    public void setupStats()
    {
        config = new GameObjectConfig("Configs\\GameObjects\\enemies\\bosses\\giantCrab.csv");
    }

    /**
     * The renderer wraps the body skeleton's inner skeleton and is named "enemyLayer".
     */
    @Override
    public void setupVisuals()
    {
        GameAssets.loadGiantCrab();
        skeleton2 = new ActorSkeleton(this, GameAssets.giantCrabBody);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setName("enemyLayer");
    }

    @Override
    public void createEffect()
    {
        TimedEffect timedEffect = new TimedEffect(this, 0.1f, 0);
        timedEffect.withColor(e.b.a.u.b.D);
        effect = timedEffect;
    }

    /**
     * Widens the rendered box by 2.5 times its size on every side. For example, a 200-wide
     * renderer gets x = 500, so startX = left - 500 and targetX = right + 500, a span of 1200.
     */
    @Override
    public void updateBounds()
    {
        final float width = renderer.getWidth();
        final float height = renderer.getHeight();
        final float x = width * 2.5f;
        final float y = height * 2.5f;
        startX = renderer.getLeft() - x;
        targetX = renderer.getRight() + x;
        startY = renderer.getBottom() - y;
        targetY = renderer.getTop() + y;
    }

    /**
     * Sets the phase-one animation ids, including the smash stun set that ChainAction uses, and
     * then builds the claw.
     */
    @Override
    public void setupSounds()
    {
        idleAnimation = Ids.AnimIds.IDLE;
        walkAnimation = Ids.AnimIds.WALK;
        attackAnimation = Ids.AnimIds.ATTACK;
        dieAnimation = Ids.AnimIds.DIE;
        attackEndAnimation = Ids.AnimIds.ATTACK_TO_IDLE;
        releaseState = Ids.AnimIds.WALK_TO_IDLE;
        hurtAnimation = Ids.AnimIds.HURT;
        smashWindup = Ids.AnimIds.HIT;
        smashIdle = Ids.AnimIds.STUCK;
        smashSlam = Ids.AnimIds.STUCK_HIT;
        smashLand = Ids.AnimIds.RECOVER;

        createClaw();
    }

    /**
     * Sets 0.2 mixes both ways between idle and each smash start, and between each smash start and
     * its loop. Each mix goes on both the body and the claw.
     */
    @Override
    public void setupStates()
    {
        addLinkSpeed(Ids.AnimIds.IDLE, Ids.AnimIds.SMASH_LEFT_START, 0.2f);
        addLinkSpeed(Ids.AnimIds.IDLE, Ids.AnimIds.SMASH_RIGHT_START, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_LEFT_START, Ids.AnimIds.IDLE, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_RIGHT_START, Ids.AnimIds.IDLE, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_LEFT_START, Ids.AnimIds.SMASH_LEFT, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_RIGHT_START, Ids.AnimIds.SMASH_RIGHT, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_LEFT, Ids.AnimIds.SMASH_LEFT_START, 0.2f);
        addLinkSpeed(Ids.AnimIds.SMASH_RIGHT, Ids.AnimIds.SMASH_RIGHT_START, 0.2f);
    }

    public void addEffect(PufferFishEnemy fish)
    {
        enemies.add(fish);
    }

    public void setEffectScale(float scale)
    {
        for (int i = 0; i < enemies.size(); i++)
        {
            enemies.get(i).currentSpeed = scale;
        }
    }

    /**
     * In states 701, 702, 704 and 705, a hurt drains 8.0. In any other state it only sets the
     * stunned flag.
     */
    public final void onHurt()
    {
        switch (stateMachine.currentState.state)
        {
            case 701:
            case 702:
            case 704:
            case 705:
                applyDrain(8.0f);
                break;

            default:
                stunned = true;
        }
    }

    /**
     * Each value comes from the instance attributes first and falls back to the shared config.
     * Settings without a column in the config go through readConfigString with a literal default.
     */
    @Override
    public void loadStats()
    {
        // The HP value goes into both velocityX and accelerationX; onHitDamage reads velocityX as
        // the remaining health.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", (config.hp + "")));
        hitDamage = Float.parseFloat(definition.attributes.get("damage", (config.damage + "")));
        currentSpeed = Float.parseFloat(definition.attributes.get("speed", (config.speed + "")));
        alpha2 = Float.parseFloat(definition.attributes.get("gravity", (config.gravity + "")));
        depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", (config.maxDownwardVelocity + "")));
        attackRange = Float.parseFloat(definition.attributes.get("range", (config.range + "")));
        unionByDefault = Boolean.parseBoolean(definition.attributes.get("checkBothSide", (config.checkBothSide + "")));
        wedgeSpan = Float.parseFloat(definition.attributes.get("rangeAngle", (config.rangeAngle + "")));

        attackLoopRange = (readConfigString("attackLoopRange", "0").split("-"));
        idleLoop = Integer.parseInt(definition.attributes.get("idleLoop", (config.idleLoop + "")));
        vacuumTime = Float.parseFloat(readConfigString("vacuumTime", "0"));
        vacuumForce = Float.parseFloat(readConfigString("vacuumForce", "0"));
        blowRange = Float.parseFloat(readConfigString("blowRange", "0"));
        formationNames = new ArrayPool<>(readConfigString("formationName", "").split(","));
        objectAnims = new ArrayPool<>(readConfigString("objectAnim", "").split(","));
        animationSpeed = (readConfigString("animationSpeed", "0"));
        formationSpeeds = new ArrayPool<>(readConfigString("formationSpeed", "0").split(","));
        formationMaxScale = (readConfigString("formationMaxScale", "0"));
        formationScalingFactor = (readConfigString("formationScalingFactor", "0"));
        swordfishSpeed = (readConfigString("swordfishSpeed", "0"));
        pufferFishSpeed = Float.parseFloat(readConfigString("pufferFishSpeed", "0"));
        maxAttacks = (readConfigString("swordfishMaxAttacks", "0"));
        icicleSpeed = Float.parseFloat(readConfigString("icicleSpeed", "0"));
        breakTimer = Float.parseFloat(readConfigString("breakTimer", "0"));
        rockBreakTimer = Float.parseFloat(readConfigString("rockBreakTimer", "0"));
        // With no itemList anywhere the pool holds the single entry "---".
        itemList = new ArrayPool<>(readConfigString("itemList", "---").split(","));
        stealthLoop = Integer.parseInt(readConfigString("stealthLoop", "0"));
        smashTimer = new Timer(Float.parseFloat(readConfigString("smashTime", "2")));
        handSwingAnticipationLoop = Integer.parseInt(readConfigString("handSwingAnticipationLoop", "0"));
        actorParams.animationTarget = this;
        rainMaxVelocityY = Float.parseFloat(readConfigString("rainMaxVelocityY", "0"));
        spaceGrabberMaxVelocityY = Float.parseFloat(readConfigString("spaceGrabberMaxVelocityY", "0"));

        // spawn indices -2 .. 7
        Integer[] indices = new Integer[10];
        // index 0 gets -2 and index 9 gets 7, since i and index advance together.
        int i = -2;
        for (int index = 0; index < 10; index++, i++)
            indices[index] = i;

        spawnIndices = new ArrayPool<>(indices);
    }

    public final void createClaw()
    {
        crabSprite = new EagleBossStage(new EntityData(definition));
        crabSprite.name = "CrabClaw." + getUid();
        EntityCreatorJA3.addElementEntityList(MapManager.getInstance(), crabSprite, crabSprite.name);
    }

    public final void createSwordfish()
    {
        SwordfishEnemy.loadConfig();
        String lastConfig = SwordfishEnemy.config.stateMachine;
        loadSwordfishConfig();
        EntityData p = new EntityData();
        configureSwordfish(p);
        swordfishBoss = new SwordfishEnemy(p);
        swordfishBoss.init();
        swordfishBoss.parent = this;
        SwordfishEnemy.config.stateMachine = lastConfig;
    }

    /**
     * Lookup order is the instance attribute, then the config properties, then defaultValue. The
     * shared config must be loaded before this is called.
     */
    public final String readConfigString(String key, String defaultValue)
    {
        return definition.attributes.get(key, config.properties.get(key, defaultValue));
    }

    /**
     * Returns a multiple of 12 built from randomRange(-3, 4); for example, -3 gives -36.
     */
    public final float randomOffset()
    {
        return (AnalyticsTracker.randomRange(-3, 4) * 12);
    }

    public final float vacuumTargetX()
    {
        // The point lies half the skeleton width past the view edge on the hero's side. That is
        // past the right edge when the hero is right of the camera centre, otherwise past the
        // left.
        final float viewLeft = CameraManager.getViewRight() + skeleton2.getWidth() / 2;
        final float viewRight = CameraManager.getViewLeft() - skeleton2.getWidth() / 2;

        return (GameplayScreen.hero.position.x > CameraManager.getCenterX()) ? viewLeft : viewRight;
    }

    public final float vacuumTargetY()
    {
        return GameplayScreen.hero.position.y;
    }

    /**
     * For the range "2-4" this passes 2 and 5 to randomRange, so the upper bound parsed from the
     * string is raised by one.
     */
    public int randomSpawnIndex()
    {
        return AnalyticsTracker.randomRange(Integer.parseInt(attackLoopRange[0]), Integer.parseInt(attackLoopRange[1]) + 1);
    }

    public final int nextSpawnIndex()
    {
        return spawnIndices.take();
    }

    /**
     * Registers the feather, rock, space grabber and spear pools when the crab is constructed,
     * before any attack can fire.
     */
    public final void initStats()
    {
        ActorBase.registerFeatherPool();
        ActorBase.registerGiantCrabRockPool();
        ActorBase.registerSpaceGrabberPool();
        ActorBase.registerSpearPool();

        PooledActor.addPooledObjects(Spear.class, 20);
    }

    /**
     * True when the claw's renderer overlaps the hero's; SmashPlayerState uses it to decide
     * whether a smash reaches the hero.
     */
    public boolean isPlayerAlive()
    {
        return crabSprite.renderer.collidesWith(GameplayScreen.hero.renderer);
    }

    /**
     * Swaps the idle, walk, die, hurt and transition animations for their phase-two versions,
     * fills in the phase-two rest, approach, chase and retreat ids, and sets the claw's
     * hiddenFlag.
     */
    public void resetAttackState()
    {
        idleAnimation = restAnimId = Ids.AnimIds.PHASE_TWO_IDLE;
        walkAnimation = Ids.AnimIds.PHASE_TWO_WALK;
        dieAnimation = Ids.AnimIds.PHASE_TWO_DIE;
        attackEndAnimation = Ids.AnimIds.PHASE_TWO_ATTACK_TO_IDLE;
        releaseState = Ids.AnimIds.PHASE_TWO_WALK_TO_IDLE;
        hurtAnimation = Ids.AnimIds.PHASE_TWO_HURT;
        approachAnimId = Ids.AnimIds.PHASE_TWO_APPROACH;
        chaseAnimId = Ids.AnimIds.PHASE_TWO_CHASE;
        retreatAnimId = Ids.AnimIds.PHASE_TWO_RETREAT;
        crabSprite.hiddenFlag = true;
    }

    /**
     * The same call goes to the body and the claw so that their animations stay matched.
     */
    public void playAnimation(int animId, boolean isSleeping, int trackIndex)
    {
        skeleton2.setState(animId, isSleeping, trackIndex);
        crabSprite.skeleton2.setState(animId, isSleeping, trackIndex);
    }

    public final void faceTarget(int event)
    {
        // Event 75 puts the claw one above the hero's drawOrder. Any other event, including the
        // -1 sent from onEnable, puts it ten below.
        if (event != 75)
        {
            crabSprite.drawOrder = GameplayScreen.hero.drawOrder - 10;
        }
        else
        {
            crabSprite.drawOrder = GameplayScreen.hero.drawOrder + 1;
        }
    }

    /**
     * Releases references in place, validating the swordfish, every non-null registered fish and
     * the owner switch before dropping them, then hands over to the base validate.
     */
    @Override
    public void validate()
    {
        if (disposing19) return;
        disposing19 = true;

        attackLoopRange = null;
        leftBone = null;
        rightBone = null;
        formationNames = null;
        objectAnims = null;
        formationSpeeds = null;

        if (swordfishBoss != null)
        {
            swordfishBoss.validate();
        }
        swordfishBoss = null;

        if (enemies != null)
        {
            for (int i = 0; i < enemies.size(); i++)
            {
                if (enemies.get(i) != null)
                {
                    enemies.get(i).validate();
                }
            }
            enemies.clear();
        }
        enemies = null;

        if (belongsTo != null)
        {
            belongsTo.validate();
        }
        belongsTo = null;

        itemList = null;

        super.validate();
        disposing19 = false;
    }

    /**
     * velocityX holds the HP from loadStats, so hits count only while it is above zero.
     */
    @Override
    public void onHitDamage(Actor otherEntityType, float amount)
    {
        if (velocityX > 0)
        {
            switch (otherEntityType.typeId)
            {
                case 301:
                case 309:
                    ((PooledActor) otherEntityType).onHitDamage(this, 9999);
                    // falls through to onHurt
                case 440:
                case 1111:
                    onHurt();
                    break;
                // Other types drain the given amount, but only when that actor's hidden flag is
                // set.
                default:
                    if (otherEntityType.hidden)
                        applyDrain(amount);
                    break;

            }
        }
    }

    /**
     * Eye limits for updateEyeBone: 190 to 350 in 10 steps.
     */
    public final void initBones()
    {
        final int eyeYMin = 190;
        final int eyeYMax = 350;

        mainBone = skeleton2.hud.skeleton.a("main");
        eyeballBone = skeleton2.hud.skeleton.a("eyeball");

        eyeMinY = eyeYMin;
        eyeMaxY = eyeYMax;
        eyeSteps = 10;

        // This is integer division stored as a float: (350 - 190) / 10 = 16.
        eyeStep = (eyeMaxY - eyeMinY) / eyeSteps;
    }

    /**
     * Fills a reused EntityData for one formation. The pools are taken in a fixed order, so each
     * formation gets the next name, animation and speed pair.
     */
    public final void configureFormation(EntityData config)
    {
        config.resetDefaults();

        config.attributes.put("formationName", formationNames.take());
        config.attributes.put("objectAnim", objectAnims.take());
        config.attributes.put("isSpawnedByEnemy", (true) + "");
        config.attributes.put("animationSpeed", animationSpeed);
        config.attributes.put("speedX", formationSpeeds.take());
        config.attributes.put("speedY", formationSpeeds.take());
        config.attributes.put("maxScale", formationMaxScale);
        config.attributes.put("scalingFactor", formationScalingFactor);

        // Spawns at 0.1 scale at the octopus head bone, one above the hero's drawOrder.
        config.scale[0] = 0.1f;
        config.scale[1] = 0.1f;

        config.position[0] = octopusHeadBone.n();
        config.position[1] = octopusHeadBone.o();
        config.position[2] = 1 + GameplayScreen.hero.drawOrder;
    }

    /**
     * The same mix goes on both the body and the claw so their transitions match.
     */
    public final void addLinkSpeed(int animation1, int animation2, float speed)
    {
        skeleton2.hud.setMix(animation1, animation2, speed);
        crabSprite.skeleton2.hud.setMix(animation1, animation2, speed);
    }

    public final void initSideBones()
    {
        leftBone = skeleton2.hud.skeleton.a("left");
        rightBone = skeleton2.hud.skeleton.a("right");
        octopusHeadBone = skeleton2.hud.skeleton.a("octopus_head");
    }

    /**
     * Only the state machine string is copied onto the shared swordfish config; the loaded CSV is
     * then disposed.
     */
    public final void loadSwordfishConfig()
    {
        // The crab's swordfish uses the state machine of its own CSV.
        GameObjectConfig config = new GameObjectConfig("Configs\\GameObjects\\enemies\\waterEnemies\\swordFish\\EnemySwordfish_Crab.csv");
        SwordfishEnemy.config.stateMachine = config.stateMachine;
        config.dispose();

    }

    /**
     * The crab's swordfish has 9999 HP, a 1500 range over 180 degrees, and keepAlive set to false.
     * Its speeds and attack cap come from the crab's settings.
     */
    public final void configureSwordfish(EntityData p)
    {
        p.resetDefaults();

        p.name = "EnemySwordFish." + getUid();
        p.attributes.put("HP", "9999");
        p.attributes.put("dashSpeed", swordfishSpeed);
        p.attributes.put("speed", swordfishSpeed);
        p.attributes.put("range", "1500");
        p.attributes.put("rangeAngle", "180");
        p.attributes.put("isSpawnedByEnemy", (true) + "");
        p.attributes.put("maxAttackCount", maxAttacks);
        p.attributes.put("keepAlive", (false) + "");
    }

    /**
     * The layer order is applied to both the body and the claw.
     */
    public void setDamageOutput(int outputLayerOrder)
    {
        skeleton2.setLayer(outputLayerOrder);
        crabSprite.skeleton2.setLayer(outputLayerOrder);
    }

    /**
     * Entering state 709 spawns a formation, and entering state 715 launches the swordfish.
     */
    @Override
    public void onStateChanged(Task current)
    {
        switch (current.state)
        {
            case 709:
                spawnFormation();
                break;
            case 715:
                updateSwordfish();
                break;
        }
    }

    /**
     * Builds a new formation on every call. formation2 keeps only the most recent one.
     */
    public final void spawnFormation()
    {
        EntityData p = new EntityData();
        configureFormation(p);
        formation2 = new FormationAttackVfx(p);
        formation2.name = "Formation." + formation2.getUid();
        MapManager.getInstance().activateEntity(formation2);
    }

    /**
     * The projectile depends on the current state id. Any other state ignores the attack.
     */
    @Override
    public void onAttackTarget(Vec3 target)
    {
        switch (stateMachine.currentState.state)
        {
            case 708:
                fireIcicles(target);
                break;
            case 707:
                spawnRainBurst(target);
                break;
            case 714:
                throwItem(target);
                break;
            case 706:
                spawnSpaceGrabber(target);
                break;
        }
    }

    /**
     * Fires 3 to 6 icicles, each from target offset by randomOffset on both axes, and all sharing
     * one velocity and rotation.
     */
    public final void fireIcicles(Vec3 target)
    {
        int count = AnalyticsTracker.randomRange(3, 6);
        // The value from distanceToPlayer is used as an angle in degrees. Velocity is icicleSpeed
        // times (cos a, -sin a) and rotation is -a; for example, a = 0 gives (icicleSpeed, 0) with
        // rotation 0.
        float a = EnemyMovement.distanceToPlayer(target.x, target.y);
        float aL = GeometryUtils.cosDegrees(a);
        float aR = -GeometryUtils.sinDegrees(a);
        float ra = -a;

        for (int i = 0; i < count; i++)
        {
            float px = target.x + randomOffset();
            float py = target.y + randomOffset();

            actorParams.spawnAt(px, py, icicleSpeed * aL, icicleSpeed * aR, 0, 1.0f, 1.0f, ra, hitDamage, 2 + GameplayScreen.hero.drawOrder);
            // actorParams is one reused object, so these fields must be set on it before the
            // pool call takes it.
            actorParams.type = Ids.ProjectileStats.ICICLE;
            actorParams.shotType = Vfx.icicleImpact;
            FeatherBullet.obtainFromPool(actorParams);
        }
    }

    /**
     * The horizontal speed comes from randomRange(-2, 8) multiplied by direction, and the vertical
     * speed from randomRange(-10, -6). The projectile is drawn one above the hero.
     */
    public final void throwItem(Vec3 target)
    {
        float throwX = AnalyticsTracker.randomRange(-2, 8);
        float throwY = AnalyticsTracker.randomRange(-10, -6);
        // direction is -1 when the target is left of the crab, otherwise 1, so throws lean toward
        // the side the target is on.
        int direction = (target.x < position.x) ? -1 : 1;

        actorParams.spawnAt(target.x, target.y, throwX * direction, throwY, 0.1f, 1.0f, 1.0f, 0, hitDamage, 1 + GameplayScreen.hero.drawOrder);
        // Spear reads its animation from state, its fall cap from depthValue and its impact from shotType.
        actorParams.state = AdditiveVfx.CRAB_BOSS_BALL;
        actorParams.hostile = true;
        actorParams.depthValue = rainMaxVelocityY;
        actorParams.shotType = 0;
        Spear.spawn(actorParams);
    }

    @Override
    public void postLoad()
    {
        super.postLoad();

        // "---" means no owner. Any other name must map to a Switch in entityMap, or the
        // cast fails.
        String faceBoss = definition.attributes.get("belongsTo", "---");

        switch (faceBoss)
        {
            case "---":
                break;
            default:
                belongsTo = (Switch) MapManager.entityMap.get(faceBoss);
                break;
        }

        // Enters the current state with no child, then drops the claw below the hero and caches
        // the eye bones once the base postLoad has run.
        stateMachine.currentState.addChild(null);
        faceTarget(-1);
        initBones();
    }

    /**
     * Drops one rock from target at a fixed speed of 15. Its fifth spawn argument is 1/d and its
     * scale is 0.3·d, with d from randomRange(2, 6); for example, d = 4 gives 0.25 and 1.2.
     */
    public final void spawnRainBurst(Vec3 target)
    {
        actorParams.speed = 15;
        float d = AnalyticsTracker.randomRange(2, 6);
        actorParams.spawnAt(target.x, target.y, 0, actorParams.speed, 1f / d, 0.3f * d, 0.3f * d, rotation, hitDamage, 1 + crabSprite.drawOrder);
        actorParams.seconds = rockBreakTimer;
        CrabRockAttack.spawn(actorParams);
    }

    /**
     * The horizontal speed is the next spawn index times direction; for example, index 3 with the
     * target to the left gives -3. The vertical speed comes from randomRange(-15, -10) and the
     * gravity argument is the crab's gravity stat.
     */
    public final void spawnSpaceGrabber(Vec3 target)
    {
        float throwY = AnalyticsTracker.randomRange(-15, -10);
        int direction = (target.x < position.x) ? -1 : 1;

        actorParams.spawnAt(target.x, target.y, nextSpawnIndex() * direction, throwY, alpha2, 1.0f, 1.0f, 0, hitDamage, 1 + crabSprite.drawOrder);
        actorParams.seconds = breakTimer;
        // Each grabber carries the next itemList entry as its label.
        actorParams.label = itemList.take();
        actorParams.depthValue = spaceGrabberMaxVelocityY;
        SpaceGrabber.spawn(actorParams);
    }

    /** The projectile pools the crab fires from; initComponents creates them. */
    public void registerTypes()
    {

        PooledActor.addPooledObjects(Spear.class, 20);
        PooledActor.addPooledObjects(Fruit.class, BulletPools.spaceGrabberPool);
        PooledActor.addPooledObjects(PowerUp.class, BulletPools.spaceGrabberPool);
        PooledActor.addPooledObjects(FruitBomb.class, BulletPools.spaceGrabberPool);
    }

    public final void updateSwordfish()
    {
        // The spawn point is set on initialDefinition before activateEntity. It lies half a
        // skeleton width past the view edge, at the hero's height.
        swordfishBoss.initialDefinition.position[0] = vacuumTargetX();
        swordfishBoss.initialDefinition.position[1] = vacuumTargetY();
        MapManager.getInstance().activateEntity(swordfishBoss);

        // After activation the swordfish's position is added to its particles. Its stats are then
        // reloaded, it is drawn one above the hero, and its renderer is renamed "layerShell".
        swordfishBoss.particles.add(swordfishBoss.position);

        swordfishBoss.drawOrder = 1 + GameplayScreen.hero.drawOrder;
        swordfishBoss.loadStats();
        swordfishBoss.renderer.setName("layerShell");
    }

    /**
     * Turns the angle from GeometryUtils.angleBetween into a clamped eye value and eases the
     * eyeball toward it.
     */
    public final void updateEyeBone()
    {
        final float mainX = mainBone.n();
        final float mainY = mainBone.o();
        final float worldX = GameplayScreen.hero.position.x;
        final float worldY = GameplayScreen.hero.position.y;
        final float diffAngle = (float) GeometryUtils.angleBetween(mainX, mainY, worldX, worldY);
        // Angles from 0 to 90 use eyeMaxY. Any other angle is normalized and clamped to 190–350.
        // The result, minus 230 and divided by eyeStep (16), is then clamped to -1.5..7.5; for
        // example, 350 gives 7.5 and 190 gives -2.5, which becomes -1.5.
        final float rotation = GeometryUtils.clamp(-1.5f, 7.5f, ((((diffAngle <= 90) && (diffAngle >= 0)) ? eyeMaxY : GeometryUtils.clamp(eyeMinY, eyeMaxY, GeometryUtils.normalizeAngle(diffAngle))) - 230f) / eyeStep);
        // With a lerp factor of 0.015, each update moves only a small fraction of the remaining
        // angle, so the eye turns gradually.
        eyeballBone.t(GeometryUtils.lerpAngle(eyeballBone.g(), GeometryUtils.normalizeAngle(rotation), 0.015f));
    }
}
