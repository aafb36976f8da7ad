/*
 * Drives the giant eagle boss. It reads its stats and switch names from the instance's attributes,
 * with the shared CSV config as the fallback. It maps the state machine's condition and state
 * names to condition objects and BossState subclasses, and it offers the movement, effect and
 * firing helpers those states call. initComponents applies the static config, so setupStats must
 * have created it by then. initComponents also loads the anchors, enters the initial state and
 * creates the projectile pools, and postLoad resolves map entities by name. The facing value
 * baseHeight (1 or anything else) sets the sign of movement, the fire direction and the effect
 * rotation.
 */
package app.game.player.action;

import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.camera.CameraManager;
import app.collider.AdBanner;
import app.enemy.ai.condition.PathCheckCondition;
import app.enemy.projectile.CatapultBomb;
import app.enemy.projectile.EagleFire;
import app.enemy.projectile.FruitBomb;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.SteeringMath;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsFinishedCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.assets.AdditiveVfx;
import game.assets.Catapult;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.MovingPlatform;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

public class EagleBoss extends ArtifactActor {
    public Vec3 playZone2Position;
    public Switch chainRightSwitch;
    public Switch chainLeftSwitch;
    public Switch interruptAttackSwitch;
    public MovingPlatform referenceObject;
    /**
     * Filled by loadStats, except projectileLayerOffset, which postLoad sets to the hero's
     * drawOrder + 1 so projectiles using it are drawn one layer above the hero.
     */
    public float flySpeed, straightFireMoveSpeed, flyOutSpeed,
            stompSpeed, stunnedToFlySpeed, groundFireSpeed,
            dropAttackSpeed, eggFallingSpeed, spreadFireSpeed,
            straightFireSpeed, angleDifference, chainDiveSpeed,
            spreadFireDamage, straightFireDamage, groundFireDamage,
            stompDamage, spikyBombDamage, hurtFallSpeed, dieFallSpeed,
            bombDamageToEnemy, damageByShell, stunnedTime,
            spikyBombActiveTime, fruitBombActiveTime, baseDamage, dropTime,
            projectileLayerOffset;
    /**
     * Filled by loadStats, except hitDirection, which onHitDamage sets from compareSide for two of
     * the handled hit types.
     */
    public int idleAfterBombAttack, idleAfterDropAttack, targetLoop,
            groundFireAttackLoop, spreadFireAttackLoop, hitDirection;
    /**
     * Resolved by loadSwitches from entity names read with readString; switchStormZone activates
     * the storm and chain switches.
     */
    public Switch cannonSwitch, stormZone1RightSwitch, stormZone1LeftSwitch, stormZone2RightSwitch, stormZone2LeftSwitch;
    public Catapult catapult;
    public boolean attackComplete, playZoneChanged;
    /**
     * One config is shared by every EagleBoss instance. setupStats builds it only while it is
     * null, so the CSV is read once until clearConfig resets it.
     */
    public static GameObjectConfig config;
    public Vfx flyVfx;
    /**
     * Set in loadAnchors from the skeleton built in setupVisuals. fireAnchor supplies the spawn
     * values for the ground, fruit, spread and straight fire methods.
     */
    public e.c.a.e_2 fireAnchor, muzzleAnchor;

    public EagleBoss(EntityData entityData) {
        super(807, entityData);

    }

    /**
     * Must run after setupVisuals has created skeleton2. initComponents calls it after
     * applyConfig.
     */
    private void loadAnchors() {
        fireAnchor = skeleton2.hud.skeleton.a("fire");
        bodyAnchor = skeleton2.hud.skeleton.a("egg");
        muzzleAnchor = skeleton2.hud.skeleton.a("muzzle");
    }


    /**
     * The next setupStats call then loads the CSV again instead of reusing the cached config.
     */
    public static void clearConfig() {
        config = null;
    }

    @Override
    public void initChildren() {
        // attackComplete starts true and is overwritten only by onUnhandledFloatSwitch.
        attackComplete = true;
    }

    @Override
    public Condition createCondition(String ss) {
        // Turns a condition name from the state-machine data into a new condition object. Any
        // unlisted name yields null.
        Condition cond;
        switch (ss) {
            case "IsInCamRect":
                cond = new PathCheckCondition();
                break;
            case "IsStunned":
                cond = new IsLockedCondition();
                break;
            case "canFlip":
                cond = new EagleTargetFilter();
                break;
            case "IsPlayZoneChanged":
                cond = new GroundedCheck();
                break;
            case "IsIdleLoopComplete":
                cond = new ReachedLimitCondition();
                break;
            case "IsAttackLoopComplete":
                cond = new CooldownOverCondition();
                break;
            case "IsFacingPlayer":
                cond = new IsFinishedCondition();
                break;
            case "IsPlayerInRange":
                cond = new PlayerInRangeCondition();
                break;
            case "IsOutOfPlayZone":
                cond = new ElapsedCheck();
                break;
            case "IsDead":
                cond = new IsDepletedCondition();
                break;
            case "IsHurt":
                cond = new ConsumeFlagCondition();
                break;
            case "IsHPCheck":
                cond = new HealthRangeCondition();
                break;
            default:
                cond = null;
                break;
        }
        return cond;
    }


    @Override
    public Task createState(String ss) {
        // Each call builds a new state bound to this boss. An unlisted name falls to the default
        // branch and yields null.
        Task task;
        switch (ss) {
            case "FlyIn":
                task = new FlyInState(this);
                break;
            case "Flip":
                task = new FlipState(this);
                break;
            case "StraightFire":
                task = new RunAction(this);
                break;
            case "FlyOut":
                task = new FlyOutState(this);
                break;
            case "SpreadFire":
                task = new CountAction(this);
                break;
            case "DropAttack":
                task = new EagleSweepState(this);
                break;
            case "BombAttack":
                task = new EagleFlapState(this);
                break;
            case "SetToInitialPosY":
                task = new IdleAction(this);
                break;
            case "ChainAttack":
                task = new EagleAttackState(this);
                break;
            case "ChangePlayZone":
                task = new EagleDiveState(this);
                break;
            case "Die":
                task = new EagleStunState(this);
                break;
            case "Hurt":
                task = new EagleSwoopState(this);
                break;
            case "GroundFireAttack":
                task = new SpinAction(this);
                break;
            case "Stomp":
                task = new SlamAction(this);
                break;
            case "Stun":
                task = new SwimAction(this);
                break;
            case "Storm":
                task = new DashAction(this);
                break;
            case "Idle":
                task = new EagleRestState(this);
                break;
            case "Enter":
                task = new EnterState(this);
                break;
            default:
                task = null;
        }
        return task;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch aSwitch, String nameOfFloatSwitch, float f) {
        // Matching uses contains, so any switch name holding the substring counts. attackComplete
        // is true only for exactly 1, so a value of 0.5 gives false. playZoneChanged ignores the
        // value and is only ever set true here; initComponents is the only place that clears it.
        if (nameOfFloatSwitch.contains("attackComplete")) {
            attackComplete = f == 1;
        } else if (nameOfFloatSwitch.contains("playZoneChanged")) {
            playZoneChanged = true;
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraRef) {
        super.render(batch, cameraRef);

    }

    @Override
    public void setupStates() {
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // applyConfig needs the static config that setupStats creates.
        applyConfig(config);
        loadAnchors();
        // The initial state is entered with a null task. EnterState ignores the argument of its
        // addChild.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        skeleton2.hud.setTimeScale(0.8F);
        // Creates the pools before any fire method spawns from them.
        registerPools();
        // Clears playZoneChanged so each load starts in the first play zone's branches of
        // switchStormZone and fireGroundWave.
        playZoneChanged = false;
        SoundBank.load(Ids.InputIds.EAGLE_SOUND);
    }


    @Override
    public void setupStats() {
        // The config path is fixed, so every instance reads the same file.
        if (config == null) {
            config = new GameObjectConfig("Configs\\GameObjects\\enemies\\bosses\\giantEagle.csv");
        }
    }

    @Override
    public void setupVisuals() {
        // The eagle assets must be loaded before the skeleton is built from them. The renderer
        // wraps that skeleton, so the order of these steps matters.
        GameAssets.loadGiantEagle();
        skeleton2 = new ActorSkeleton(this, GameAssets.giantEagle);
        this.renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setLayerByName("enemyLayer");
    }

    @Override
    public void updateBounds() {
        // Widens the renderer's box by a quarter of its width on each side and by 35% of its
        // height above and below. With width 200 and height 100, left and right move out by 50,
        // and bottom and top by 35.
        float boundOffsetX = renderer.getWidth() * 0.25F;
        float boundOffsetY = renderer.getHeight() * 0.35F;
        startX = renderer.getLeft() - boundOffsetX;
        targetX = renderer.getRight() + boundOffsetX;
        startY = renderer.getBottom() - boundOffsetY;
        targetY = renderer.getTop() + boundOffsetY;
    }

    @Override
    public void setupSounds() {
        defaultAnimation = Ids.EnemyStates.IDLE; // what its Idle (EagleRestState) plays
    }

    /**
     * Activates one switch picked by the code b and by the current side; any other code does
     * nothing. For b 204, with isOnRight true and playZoneChanged false, stormZone1LeftSwitch is
     * activated. For b 205 the chain switch on the side opposite the isOnRight result is used.
     */
    public void switchStormZone(int b) {
        switch (b) {
            case 204:
                if (isOnRight()) {
                    if (playZoneChanged) {
                        stormZone2LeftSwitch.activate4();
                    } else {
                        stormZone1LeftSwitch.activate4();
                    }
                } else {
                    if (playZoneChanged) {
                        stormZone2RightSwitch.activate4();
                    } else {
                        stormZone1RightSwitch.activate4();
                    }
                }
                break;
            case 205:
                if (isOnRight()) {
                    chainLeftSwitch.activate4();
                } else {
                    chainRightSwitch.activate4();
                }
                break;
        }
    }

    /**
     * Mirrors the effect for the facing. Direction 1 gives -rotation and any other baseHeight gives
     * 180 + rotation, so rotation 10 yields -10 or 190.
     */
    public void faceDirection() {
        // Nothing happens until startFlyLoop has created the effect.
        if (flyVfx != null) {
            flyVfx.rotation = baseHeight == 1 ? -rotation : 180 + rotation;
        }
    }

    /**
     * Moves currentSpeed units per call; baseHeight supplies the sign.
     */
    public void advanceFlight() {
        // With currentSpeed 10 and baseHeight -1, x drops by 10 on each call.
        this.position.x += currentSpeed * baseHeight;
    }

    @Override
    public void loadStats() {
        // For HP, damage, gravity and maxDownwardVelocity, an instance attribute overrides the
        // config field. All later values go through readFloat or readInt, which fall back to
        // config.properties and then to the literal default. The HP ends up in velocityX, which
        // onHitDamage decreases, and accelerationX keeps the starting value.
        velocityX = Float.parseFloat(definition.attributes.getOrDefault("HP", config.hp + ""));
        accelerationX = velocityX;
        // baseDamage keeps the loaded damage so that restoreDamage can reset hitDamage to it
        // later.
        hitDamage = baseDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", config.damage + ""));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", config.gravity + ""));
        physicsBody.depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
        flySpeed = readFloat("flySpeed", "10");
        // currentSpeed and previousPosition.x both start at flySpeed. EnterState adds
        // previousPosition.x to x on each execute, and advanceFlight moves by currentSpeed.
        previousPosition.x = currentSpeed = flySpeed;

        flyOutSpeed = readFloat("flyOutSpeed", "20");
        stompSpeed = readFloat("stompSpeed", "10");
        stunnedToFlySpeed = readFloat("stunnedToFlySpeed", "10");
        groundFireSpeed = readFloat("groundFireSpeed", "5");
        dropAttackSpeed = readFloat("dropAttackSpeed", "10");
        eggFallingSpeed = readFloat("eggFallingSpeed", "10");
        spreadFireSpeed = readFloat("spreadFireSpeed", "5");
        straightFireSpeed = readFloat("straightFireSpeed", "10");
        chainDiveSpeed = readFloat("chainDiveSpeed", "20");
        straightFireMoveSpeed = readFloat("straightFireAttackMovementSpeed", "1");
        hurtFallSpeed = readFloat("hurtFallSpeed", "15");
        dieFallSpeed = readFloat("dieFallSpeed", "6");

        spreadFireDamage = readFloat("spreadFireDamage", "1");
        straightFireDamage = readFloat("straightFireAttackDamage", "1");
        groundFireDamage = readFloat("groundFireDamage", "1");
        stompDamage = readFloat("stompAttackDamage", "1");
        readFloat("dropAttackDamage", "1");
        spikyBombDamage = readFloat("spikyBombDamage", "1");
        bombDamageToEnemy = readFloat("bombDamageToEnemy", "8");
        damageByShell = readFloat("damageByShell", "5");

        idleAfterDropAttack = readInt("idleAfterDropAttack", "3");
        idleAfterBombAttack = readInt("idleAfterBombAttack", "10");
        // The loop count for defaultAnimation is read under the key "idleLoop".
        defaultAnimationLoops = readInt("idleLoop", "2");
        targetLoop = readInt("targetLoop", "2");
        groundFireAttackLoop = readInt("groundFireAttackLoop", "2");
        spreadFireAttackLoop = readInt("spreadFireAttackLoop", "2");

        angleDifference = readFloat("angleDifference", "10");

        stunnedTime = readFloat("stunnedTime", "5");
        dropTime = readFloat("dropTime", "0.5");
        fruitBombActiveTime = readFloat("fruitBombActiveTime", "10");
        spikyBombActiveTime = readFloat("spikyBombActiveTime", "5");

        // The value must hold two comma-separated floats, so "120.5,40" becomes (120.5, 40). Any
        // extra parts are ignored.
        String[] p = readString("playZone2Position", "").split(",");
        playZone2Position = new Vec3(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
    }

    /**
     * Reads a string value from the instance attributes, falling back to the
     * config properties and then to {@code defaultValue}.
     *
     * @param attributeName the key to look up
     * @param defaultValue  fallback used when neither source has the key
     */
    public final String readString(String attributeName, String defaultValue) {
        return definition.attributes.getOrDefault(attributeName, config.properties.getOrDefault(attributeName, defaultValue));
    }

    /**
     * Reads a float value with the same fallback (see {@link #readString} for details).
     *
     * @param attributeName the key to look up
     * @param defaultValue  fallback used when neither source has the key
     */
    public final float readFloat(String attributeName, String defaultValue) {
        return Float.parseFloat(definition.attributes.getOrDefault(attributeName, config.properties.getOrDefault(attributeName, defaultValue)));
    }

    /**
     * Reads an int value with the same fallback (see {@link #readString} for details).
     *
     * @param attributeName the key to look up
     * @param defaultValue  fallback used when neither source has the key
     */
    public final int readInt(String attributeName, String defaultValue) {
        // Integer.parseInt rejects decimals, so a value of "2.0" throws NumberFormatException.
        return Integer.parseInt(definition.attributes.getOrDefault(attributeName, config.properties.getOrDefault(attributeName, defaultValue)));
    }

    /**
     * Returns 0 when the other actor is lower, otherwise 1 when it is to the left and -1 when it
     * is not. A hitter at (5, 20) against a boss at (10, 10) is not lower but is left, so the
     * result is 1.
     */
    public final int compareSide(Actor go) {
        if (go.position.y < position.y) {
            return 0;
        } else if (go.position.x < position.x) {
            return 1;
        } else return -1;
    }

    /**
     * Pool sizes are 1 ground fire, 3 catapult bombs and 6 eggs. The eagle fire and spiky bomb
     * pools are registered through ActorBase.
     */
    public final void registerPools() {
        PooledActor.createPool(GroundFireProjectile.class, 1);
        PooledActor.createPool(CatapultBomb.class, 3);
        PooledActor.createPool(EagleEgg.class, 6);
        ActorBase.registerEagleFirePool();
        ActorBase.registerSpikyBombPool();
    }

    public boolean isOnRight() {
        // Only x is compared with the camera's center. Being exactly on the center gives false.
        return position.x < CameraManager.getCenterX();
    }

    public void startFlyLoop() {
        // Spawns a new looping effect only when there is none or the last one is hidden, so
        // repeated calls never stack effects. After stopFlyLoop, the next call spawns a fresh one.
        if (flyVfx == null || flyVfx.isHidden()) {
            flyVfx = Vfx.spawnOnSourceCenter(Vfx.diveAirEagle, this.rootBone, true, -1, this);
        }
    }

    public void stopFlyLoop() {
        if (flyVfx != null) {
            flyVfx.setHidden(true);
        }
    }

    /** Whether the flight applies gravity; the dive, swoop and swim actions switch it. */
    public boolean gravityEnabled;
    /** Flags the eagle's actions set and read: charging and attacking (dive), finish requested
     * (swim), drawing on the top layer (dive). */
    public boolean isCharging, isAttacking, finishRequested, useTopLayer;
    /** Loops of defaultAnimation in the rest state. */
    public int defaultAnimationLoops;
    /** Rotation the slam eases toward. */
    public float targetRotation;
    /** The body bone the spin measures the fire anchor against. */
    public e.c.a.e_2 bodyAnchor;
    /** How strongly the flight velocity tilts the facing (alignRotation). */
    public float angularSpeed;

    public void setGravityEnabled(boolean enabled) {
        gravityEnabled = enabled;
    }

    /**
     * FlipState calls this together with the reset helpers below when it is entered.
     */
    public void restoreDamage() {
        hitDamage = baseDamage;
    }

    public void setFlag(boolean b) {
        // Despite the name, this writes the actor's active field.
        active = b;
    }

    public void clearTarget() {
        path = null;
    }


    @Override
    public void onHitDamage(Actor go, float force) {
        // A null hitter returns before any damage is applied.
        if (go == null) {
            return;
        }
        switch (go.typeId) {
            // The numeric typeIds pick how the hit is handled. Only case 202 replaces the force,
            // with damageByShell (5 by default), and only when the hitter is not hidden.
            case 11:
                setHurt(true);
                SoundBank.playInBackground(Ids.InputIds.HURT_SOUND, false);
                break;
            case 519:
            case 1111:
                setHurt(true);
                hitDirection = compareSide(go);
                break;
            case 202: {
                if (go.hidden) {
                    effect.update();
                } else {
                    setHurt(true);
                    force = damageByShell;
                }
                break;
            }
            default: {
                // Unlisted types only update the effect when the hitter is hidden. The damage
                // below is still subtracted for them.
                if (go.hidden) {
                    effect.update();
                }
                break;
            }
        }
        // Every non-null hit reduces hp by the reduced force plus the player's damage bonus,
        // scaled by the save's damage multiplier.
        force = applyDamageMultiplier(force) + PlayerEntity.damageBonus;
        velocityX -= force * SaveManager.damageMultiplier;

    }

    public final void loadSwitches() {
        super.loadSwitches(); // switchToActivate: the switch its DIE animation's "switchEvent,boss" fires
        // Each lookup uses a name from the attributes or the config. The cast to Switch throws
        // ClassCastException if the named entity is of another type.
        stormZone1RightSwitch = (Switch) MapManager.entityMap.get(readString("switchStormZone1Right", ""));
        stormZone1LeftSwitch = (Switch) MapManager.entityMap.get(readString("switchStormZone1Left", ""));
        stormZone2RightSwitch = (Switch) MapManager.entityMap.get(readString("switchStormZone2Right", ""));
        stormZone2LeftSwitch = (Switch) MapManager.entityMap.get(readString("switchStormZone2Left", ""));
        chainRightSwitch = (Switch) MapManager.entityMap.get(readString("switchChainRight", ""));
        chainLeftSwitch = (Switch) MapManager.entityMap.get(readString("switchChainLeft", ""));
        interruptAttackSwitch = (Switch) MapManager.entityMap.get(readString("switchInterruptAttack", ""));
        cannonSwitch = (Switch) MapManager.entityMap.get(readString("cannonSwitch", ""));
    }

    public void resetPosition() {
        // Only y goes back to the saved value; x stays where the flight left it.
        position.y = savedPosition.y;
    }

    public void resetVelocity() {
        // Despite the name, this restores rotation from savedRotation and changes no velocity.
        rotation = savedRotation;
    }

    public void clearPath() {
        // Copies savedVelocity into previousPosition, the vector that alignRotation tilts by and
        // EnterState moves by.
        previousPosition.set(savedVelocity);
    }

    public void fireGroundProjectile() {
        Vec3 velocity;
        // Aims at the catapult's right or left animation depending on isOnRight, and the two calls
        // differ only in the fifth argument, 4 or 1. catapult must already be resolved by
        // postLoad. The bomb carries spikyBombDamage and lives for spikyBombActiveTime.
        if (isOnRight()) {
            velocity = SteeringMath.computeArcVelocity(
                    catapult.rightAnim.n(), catapult.rightAnim.o(), fireAnchor.n(),
                    fireAnchor.o(), 4f, 0.2F);
        } else {
            velocity = SteeringMath.computeArcVelocity(
                    catapult.leftAnim.n(), catapult.leftAnim.o(), fireAnchor.n(),
                    fireAnchor.o(), 1f, 0.2F);
        }
        actorParams.spawnAt(
                fireAnchor.n(), fireAnchor.o(), velocity.x, velocity.y,
                0.2F, 1.5F, 1.5F, 0, spikyBombDamage, projectileLayerOffset);
        CatapultBomb.spawn(actorParams, spikyBombActiveTime);
    }

    @Override
    public void alignRotation() {
        // The target angle is 0 or 180 by baseHeight, plus a tilt from previousPosition. It is
        // eased 15% per call and then normalised, so the facing turns gradually.
        float baseRot = baseHeight == 1 ? 0 : 180;
        float tiltAngle = angularSpeed *
                GeometryUtils.atan2Degrees(previousPosition.x, previousPosition.y);
        rotation = GeometryUtils.lerpAngle(rotation, baseRot + tiltAngle, 0.15f);
        rotation = GeometryUtils.normalizeAngle(rotation);
    }

    /**
     * The egg starts at the boss's position with vertical speed eggFallingSpeed. It uses
     * drawOrder - 1 as its layer offset rather than projectileLayerOffset, and isWeak is passed
     * through unchanged.
     */
    public void fireChainDive(boolean isWeak) {
        actorParams.spawnAt(position.x, position.y, 0, eggFallingSpeed, 0,
                1f, 1f, 0, 1, drawOrder - 1);
        actorParams.animationTarget = this;
        EagleEgg.spawnFromPool(actorParams, isWeak);
        SoundBank.playInBackground(Ids.InputIds.EAGLE_SOUND, false);
    }

    public void fireFruitBomb() {
        // Targets 100 units past the camera center toward the side picked by isOnRight. With
        // center x 500 that is 400 when isOnRight is true and 600 otherwise, at the camera's
        // center y.
        float toX = isOnRight() ? CameraManager.getCenterX() - 100 : CameraManager.getCenterX() + 100;
        Vec3 velocity = SteeringMath.computeArcVelocity(
                toX, CameraManager.getCenterY(), fireAnchor.n(),
                fireAnchor.o(), 4f, 0.2F);
        // The damage goes into spawnAt and again into value12. bombDamageToEnemy and
        // fruitBombActiveTime are passed separately.
        actorParams.spawnAt(
                fireAnchor.n(), fireAnchor.o(), velocity.x, velocity.y,
                0.2F, 1.5F, 1.5F, 0, spikyBombDamage, projectileLayerOffset);
        actorParams.shotType = Vfx.explosiveExplosionBig;
        actorParams.label = "pumpkin";
        actorParams.value12 = spikyBombDamage;
        actorParams.enemyDamage = bombDamageToEnemy;
        actorParams.activeTime = fruitBombActiveTime;
        // FruitBomb takes its shooter from animationTarget.
        actorParams.animationTarget = this;
        FruitBomb.spawn(actorParams);
    }

    public boolean isAttackAnimation(int currentAnim) {
        // True only for these four animation ids.
        return currentAnim == 210 ||
                currentAnim == 201 ||
                currentAnim == 218 ||
                currentAnim == 216;
    }

    public void fireGroundWave() {
        // The wave spawns with no horizontal speed, vertical speed groundFireSpeed and rotation
        // 90. GroundFireProjectile.copyParams reads these as value4 and value7, and it takes
        // shotType as the impact animation it plays on landing.
        actorParams.spawnAt(
                fireAnchor.n(), fireAnchor.o(), 0, groundFireSpeed, 0,
                0, 0, 90, groundFireDamage, projectileLayerOffset);
        // ground fire projectiles spawn rotated
        actorParams.shotType = playZoneChanged ?
                AdditiveVfx.EAGLE_FIRE_BALL_IMPACT : AdditiveVfx.EAGLE_FIRE_IMPACT;
        GroundFireProjectile.spawn(actorParams);
    }

    public void fireSpread() {
        // Fires five shots for i from 0 to 4, starting at fireAnchor.k() plus twice
        // angleDifference and stepping down by angleDifference, so they spread evenly around that
        // value. With k() 30 and difference 10, the angles are 50, 40, 30, 20 and 10. Each shot's
        // direction is a unit cos and sin vector scaled by spreadFireSpeed.
        float currentAngle = fireAnchor.k() + angleDifference * 2;
        for (int i = 0; i <= 4; i++) {
            float angle = currentAngle - (angleDifference * i);
            float velocity_x = GeometryUtils.cosDegrees(angle);
            float velocity_y = GeometryUtils.sinDegrees(angle);
            // The facing angle does not depend on i, so every shot in the burst gets the same
            // rotation.
            float facingAngle = baseHeight == 1 ? 0 : 180;
            actorParams.spawnAt(fireAnchor.n(), fireAnchor.o(), velocity_x * spreadFireSpeed,
                    velocity_y * spreadFireSpeed,
                    0, 0, 0, facingAngle,
                    spreadFireDamage, projectileLayerOffset);
            actorParams.animation = AdditiveVfx.EAGLE_FIRE;
            actorParams.shotType = AdditiveVfx.EAGLE_FIRE_BALL_IMPACT;
            EagleFire anim = EagleFire.spawn(actorParams);
            // Shrinks the spread effect to 0.35 on both axes, smaller than the straight shot's 0.6
            // by 1.
            anim.maxY = 0.35F;
            anim.maxX = 0.35F;
        }
    }

    /**
     * Fires horizontally only. The speed sign follows baseHeight, and the rotation is 5 degrees
     * below the facing angle.
     */
    public void fireStraight() {
        float facingAngle = baseHeight == 1 ? 0 : 180;
        // With straightFireSpeed 10 and baseHeight -1, the shot moves at -10 with rotation 175. It
        // is layered at drawOrder - 1, not at projectileLayerOffset.
        actorParams.spawnAt(fireAnchor.n(), fireAnchor.o(),
                straightFireSpeed * baseHeight, 0, 0, 0,
                0, facingAngle - 5, straightFireDamage, drawOrder - 1);
        actorParams.animation = AdditiveVfx.EAGLE_FIRE;
        actorParams.shotType = AdditiveVfx.EAGLE_FIRE_BALL_IMPACT;
        EagleFire anim = EagleFire.spawn(actorParams);
        anim.maxY = 1;
        anim.maxX = 0.6F;
    }

    @Override
    public void postLoad() {
        // Set before the map lookups and needs GameplayScreen.hero already loaded. The switch,
        // reference and catapult lookups need the map entities in place; super.postLoad runs
        // loadSwitches.
        projectileLayerOffset = GameplayScreen.hero.drawOrder + 1;
        super.postLoad();
        // Both casts throw ClassCastException if the named entity is not a MovingPlatform or a
        // Catapult. fireGroundProjectile relies on catapult being set here.
        referenceObject = (MovingPlatform) MapManager.entityMap.get(readString("referenceObject", ""));
        catapult = (Catapult) MapManager.entityMap.get(readString("catapult", ""));
    }

}
