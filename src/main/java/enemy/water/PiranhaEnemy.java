/*
 * Builds a piranha enemy that swims, jumps at the player and follows paths. It shares one static
 * CSV config among all piranhas. Each constructor calls initEntity, which loads the sprite,
 * config, layers, animation ids and stats, then enters the initial state and preloads the hit
 * sound. handlePlayerContact compares this piranha's renderer top with the caster's renderer
 * bottom to choose a sound and splash. onReset eases the body rotation toward its target.
 * disposePools releases the shared config; clearConfig only forgets it.
 */
package enemy.water;

import app.ai.state.Condition;
import app.debug.ErrorReporter;
import app.collider.Layers;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.enemy.state.EnemyMovement;
import app.game.ai.conditions.CanActCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsAboveOriginCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsEnabledCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.PowerReadyCondition;
import app.game.behavior.fish.Climb;
import app.game.behavior.fish.BounceBehavior;
import app.game.behavior.fish.SinkBehavior;
import game.entity.fishai.MoveBackToInitialPositionYState;
import app.game.behavior.fish.SwimBehavior;
import app.game.behavior.fish.TrailBehavior;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.AimBehavior;
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public class PiranhaEnemy extends EnemyEntity {
    /** Set once the piranha has seen the player from below; alerted keeps a stomp from above from re-triggering. */
    public boolean alerted, playerSeen;

    /**
     * Static, so the first piranha to call loadConfig builds it and every later piranha reuses it
     * until disposePools or clearConfig sets it back to null.
     */
    public static GameObjectConfig config;

    public PiranhaEnemy(EntityData data) {
        super(306, data);
        initEntity();
    }

    /**
     * Disposes the shared config and clears it, so the next piranha created builds a new one.
     */
    public static void disposePools() {

        if (config != null) config.dispose();
        PiranhaEnemy.config = null;

    }

    /**
     * Drops the reference without disposing it. The next loadConfig creates a fresh config, and
     * this method never releases the old one.
     */
    public static void clearConfig() {
        PiranhaEnemy.config = null;
    }


    @Override
    public Task createState(String stateName) {

        // Name lookup is exact and case sensitive. Unknown names fall through to the error report
        // and return null.
        switch (stateName) {
            case "Patrol":
                return new BounceBehavior(this);
            case "Hurt":
                // hasTask("Jump") is checked when this Hurt state is created. Whether Jump already
                // exists at that moment decides the flag.
                return new ChargeBehavior(this, hasTask("Jump"));
            case "Freeze":
                return new ShellAttackState(this);
            case "Jump":
                return new SinkBehavior(this);
            case "BackToInitialPositionY":
                return new MoveBackToInitialPositionYState(this);
            case "FollowPlayer":
                return new TrailBehavior(this, true);
            case "Die":
                return new CollisionBehavior(this);
            case "FollowPath":
                return new AimBehavior(this);
            case "Idle":
                return new SwimBehavior(this);
            case "Attack":
                return new Climb(this);
        }

        ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + PiranhaEnemy.class.getSimpleName());
        return null;
    }

    @Override
    public Condition createCondition(String conditionName) {

        // Unlike createState, an unknown condition name returns null with no report.
        switch (conditionName) {
            case "CanAttack":
                return new PowerReadyCondition();
            case "IsBackToInitialPositionY":
                return new IsAboveOriginCondition();
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
            case "IsCrashed":
                return new CanActCondition();
            case "IsPlayerInLos":
                return new PlayerInLosCondition();
            case "IsStunned":
                return new IsLockedCondition();
            case "IsFreeze":
                return new IsHurtCondition();
            case "IsPlayerInWater":
                return new IsEnabledCondition();
            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsDead":
                return new IsDepletedCondition();
        }

        return null;
    }

    @Override
    public void updateEntity() {
        // The order is skeleton, renderer, state machine, then flip. The flip applies to baseWidth
        // == 1 only, so a direction change made by a state this update is visible at once.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);

    }

    public void initEntity() {

        // The sprite must load before initLayers, which reads GameAssets.piranhaSprite. Config
        // must load before loadStats, which falls back to config fields.
        GameAssets.loadPiranha();
        loadConfig();
        initLayers();
        initConstants();
        loadStats();
        applyConfig(config);
        // If initialState has no entry in states, currentState is null and the next line throws a
        // NullPointerException.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);

        initialized = true;

        // Preloads the hit sound that handlePlayerContact plays in its second branch.
        SoundBank.load(Ids.InputIds.hitSound);

    }

    public final void loadConfig() {
        // Builds the shared config only when none exists, so later piranhas skip the file read.
        if (config == null) config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyPiranha.csv");
    }

    public final void initLayers() {
        // Unlike the crab, this method loads no asset itself. It depends on initEntity having
        // called GameAssets.loadPiranha first.
        skeleton2 = new ActorSkeleton(this, GameAssets.piranhaSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer"); // düşman layerını bildirdik

    }

    public final void initConstants() {
        // The idle id is reused for the move, turn and idle animations.
        moveAnimation  = Ids.Piranha.idleId;
        hurtAnimation = Ids.Piranha.hurtId;
        attackAnimation = Ids.Piranha.attackId;
        walkAnimation = Ids.Piranha.walkId;
        turnAnimation  = Ids.Piranha.idleId;
        idleAnimation = Ids.Piranha.idleId;
        dieAnimation = Ids.Piranha.deathId;
    }


    @Override
    public void loadStats() {
        // Attributes from the entity definition override the shared config. The HP value is stored
        // in both accelerationX and velocityX, and speed in both previousPosition.x and
        // currentSpeed.
        accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", config.hp + ""));
        velocityX = accelerationX;
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", config.damage + ""));
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", config.speed + ""));

        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", config.gravity + ""));
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", config.attackLoop + ""));
        Boolean.parseBoolean(definition.attributes.getOrDefault("canDetectTerrain", config.canDetectTerrain + ""));
        // jumpHeight uses Integer.parseInt, so a decimal such as "2.5" throws
        // NumberFormatException.
        jumpHeight = Integer.parseInt(definition.attributes.getOrDefault("jumpHeight", config.jumpHeight + ""));

        unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", config.checkBothSide + ""));
        // These values control the vision wedge. isOneSidedRange goes to mirroredByDefault,
        // rangeAngle to wedgeSpan, and the start and end angles to visionStartAngle and
        // visionEndAngle.
        mirroredByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("isOneSidedRange", config.isOneSidedRange + ""));
        attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", config.range + ""));
        wedgeSpan = Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", config.rangeAngle + ""));
        visionStartAngle = Float.parseFloat(definition.attributes.getOrDefault("rangeStartAngle", config.rangeStartAngle + ""));
        visionEndAngle = Float.parseFloat(definition.attributes.getOrDefault("rangeEndAngle", config.rangeEndAngle + ""));
    }


    public boolean isDisposing = false;

    @Override
    public void validate() {
        // The flag guards against re-entry through super.validate. The shared static config is
        // left alone here and is released only by disposePools.
        if (this.isDisposing) return;
        isDisposing = true;

        super.validate();
        isDisposing = false;

    }


    @Override
    public void handlePlayerContact(PooledActor caster) {
        // The water is stored as lastAttacker (what snapToGround reads) before the checks, and
        // playerSeen is set whichever branch runs.
        this.lastAttacker = caster;

        // rising towards the actor from below its bottom edge, or diving towards it
        boolean fromAbove = this.renderer.getTop() < (caster.renderer.getBottom() + depth + previousPosition.y) && previousPosition.y >= 0;
        // The bottom edge is lowered by twice the negative y. With caster bottom 5 and y -2 the
        // limit is 9, so a top of 8 passes and a top of 9 fails.
        boolean fromBelow = this.renderer.getTop() < (caster.renderer.getBottom() - previousPosition.y - previousPosition.y) && previousPosition.y < 0;

        // When fromAbove holds but alerted is true, the else branch cannot play either, because
        // fromBelow needs a negative y.
        if (fromAbove && !this.alerted) {
            SoundBank.play(Ids.InputIds.attackSound, volumeFactor, false);
            // The splash spawns a third of the renderer height from position.y. For example, with
            // height 30 it spawns at y + 10.
            Vfx.spawnDefault(Vfx.waterSplash, this.position.x, this.position.y + renderer.getHeight() / 3f, 1, this);
        } else if (fromBelow) {
            SoundBank.play(Ids.InputIds.hitSound, volumeFactor, false);
        }

        this.playerSeen = true;
    }

    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }


    @Override
    public void onReset() {
        // Each reset blends rotation toward targetRotation with factor 0.1, so repeated calls
        // close the gap step by step.
        physicsBody.rotation = GeometryUtils.lerpAngle(physicsBody.rotation, physicsBody.targetRotation, 0.1f);

    }

    @Override
    public void onCollide(PooledActor actor2) {

    }

    @Override
    public void onStateChanged(Task newState) {

        int newStateType = newState.state;

    }

    @Override
    public void initLoaded() {

    }
}
