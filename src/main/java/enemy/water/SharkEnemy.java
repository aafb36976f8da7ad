/*
 * Builds a shark enemy that patrols, tracks, chases, jumps out of water and shoots. It shares one
 * static CSV config among all sharks. initEntity follows the same load sequence as the other water
 * enemies, then calls initRange, which sets up a near wedge and a melee wedge from the parsed
 * range stats. Condition names such as IsPlayerInMeleeRange and IsPlayerInRange become condition
 * objects through createCondition. The initial attack delay is fixed in code.
 */
package enemy.water;

import app.ai.state.Condition;
import app.debug.ErrorReporter;
import app.collider.Layers;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsEnabledCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import app.game.behavior.fish.BounceBehavior;
import app.game.behavior.fish.SinkBehavior;
import app.game.behavior.fish.TrailBehavior;
import enemy.behavior.TrackState;
import enemy.behavior.AimBehavior;
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public class SharkEnemy extends EnemyEntity {
    /** Seconds before the first attack. */
    public float initialDelay;

    /**
     * Shared by all sharks. It is built by the first loadConfig and released by disposePools;
     * clearConfig drops it without disposing.
     */
    public static GameObjectConfig config;
    /**
     * The radius passed to meleeWedge in initRange. It stays 0 until loadStats reads the
     * meleeRange attribute or config value.
     */
    public float meleeRange;

    public SharkEnemy(EntityData data) {
        super(304, data);
        // initEntity runs inside the constructor, so the wedges and state are ready when the
        // constructor returns.
        initEntity();
    }

    public static void disposePools() {
        // Disposes the shared config before clearing it. The next shark created will build a new
        // one.
        if (config != null) config.dispose();
        SharkEnemy.config = null;
    }

    public static void clearConfig() {
        // Clears the reference only. The old config is not disposed by this method.
        SharkEnemy.config = null;
    }

    @Override
    public Task createState(String stateName) {
        // The match is exact. FireBehavior is created with false here, while the crab passes true
        // for its Throw state.
        switch (stateName) {
            case "Patrol":
                return new BounceBehavior(this);
            case "Idle":
                return new TrackState(this);
            case "Hurt":
                return new ChargeBehavior(this, false);
            case "FollowPath":
                return new AimBehavior(this);
            case "FollowPlayer":
                return new TrailBehavior(this, true);
            case "Freeze":
                return new ShellAttackState(this);
            case "Die":
                return new CollisionBehavior(this);
            case "JumpWater":
                return new SinkBehavior(this);
            case "Shoot":
                return new FireBehavior(this, false);
        }
        // Reports the unknown state name and returns null to the caller.
        ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + SharkEnemy.class.getSimpleName());
        return null;
    }

    @Override
    public Condition createCondition(String conditionName) {
        // Returns null for an unknown condition name and reports nothing.
        switch (conditionName) {
            case "IsDead":
                return new IsDepletedCondition();
            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsPlayerInWater":
                return new IsEnabledCondition();
            case "IsPlayerInMeleeRange":
                return new PlayerInMeleeRangeCondition();
            case "IsFreeze":
                return new IsHurtCondition();
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsIdleLoopComplete":
                return new ReachedLimitCondition();
            case "IsStunned":
                return new IsLockedCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
        }
        return null;
    }

    @Override
    public void updateEntity() {
        // The flip is set after the state machine updates, so a baseWidth change made during the
        // update shows at once. Only baseWidth == 1 flips X.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
    }

    public void initEntity() {

        // initRange must come after loadStats and applyConfig. Before loadStats, meleeRange is
        // still 0 and the wedge angles are not yet read.
        GameAssets.loadShark();
        loadConfig();
        initLayers();
        initConstants();
        loadStats();
        applyConfig(config);
        initRange();
        // If initialState has no entry in states, currentState is null and addChild throws a
        // NullPointerException.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);

        initialized = true;
    }

    public final void loadConfig() {
        // Builds the shared config only on the first call, until it is cleared again.
        if (config == null) config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyShark.csv");
    }

    public final void initLayers() {
        // GameAssets.loadShark in initEntity must run before this line reads
        // GameAssets.sharkSprite.
        skeleton2 = new ActorSkeleton(this, GameAssets.sharkSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer"); // düşman layerını bildirdik
    }

    public final void initConstants() {
        dieAnimation = Ids.Shark.deathId;
        idleAnimation = Ids.Shark.idleId;
        attackAnimation = Ids.Shark.attackId;
        // The fall animation reuses the death id, and the turn animation reuses the walk id.
        fallAnimation = Ids.Shark.deathId;
        hurtAnimation = Ids.Shark.hurtId;
        moveAnimation = Ids.Shark.walkId;
        turnAnimation = Ids.Shark.walkId;
    }

    public final void initRange() {
        // The sight wedge is always symmetric about the baseHeight direction, with half of rangeAngle
        // on each side, and it uses range, not meleeRange.
        nearWedge.configure(attackRange, wedgeSpan / 2f, -wedgeSpan / 2f, this, false, true);
        // In one-sided mode the melee wedge uses the configured angles minus the current rotation;
        // otherwise it is symmetric. For example, rangeAngle 60 gives 30 and -30. In one-sided
        // mode, start 10, end -40 and rotation 5 give 5 and -45. Rotation is read only at this
        // moment, during init.
        float meleeAngle = mirroredByDefault ? (visionStartAngle - rotation) : wedgeSpan / 2f;
        float endAngle = mirroredByDefault ? (visionEndAngle - rotation) : -wedgeSpan / 2f;
        meleeWedge.configure(meleeRange, meleeAngle, endAngle, this, mirroredByDefault, unionByDefault);
    }


    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }

    @Override
    public void loadStats() {
        // The HP value is stored in both accelerationX and velocityX. Each stat prefers the
        // definition attribute over the shared config.
        accelerationX = velocityX = Float.parseFloat(definition.attributes.getOrDefault("HP", config.hp + ""));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", config.damage + ""));
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", config.speed + ""));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", config.gravity + ""));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
        attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", config.range + ""));
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", config.attackLoop + ""));
        idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", config.idleLoop + ""));
        unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", config.checkBothSide + ""));
        wedgeSpan = Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", config.rangeAngle + ""));
        // jumpHeight, attackLoop and idleLoop use Integer.parseInt, so decimal text throws
        // NumberFormatException.
        jumpHeight = Integer.parseInt(definition.attributes.getOrDefault("jumpHeight", config.jumpHeight + ""));
        mirroredByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("isOneSidedRange", config.isOneSidedRange + ""));
        visionStartAngle = Float.parseFloat(definition.attributes.getOrDefault("rangeStartAngle", config.rangeStartAngle + ""));
        visionEndAngle = Float.parseFloat(definition.attributes.getOrDefault("rangeEndAngle", config.rangeEndAngle + ""));
        // This is the only stat here that feeds initRange alone: it is the radius of the melee
        // wedge.
        meleeRange = Float.parseFloat(definition.attributes.getOrDefault("meleeRange", config.meleeRange + ""));
        initialDelay = 5f;
        Boolean.parseBoolean(definition.attributes.getOrDefault("canDetectTerrain", config.canDetectTerrain + ""));
    }

    public boolean isDisposing = false;

    @Override
    public void validate() {

        // The flag stops re-entry through super.validate. The static config stays loaded until
        // disposePools is called.
        if (isDisposing) return;
        isDisposing = true;
        super.validate();
        isDisposing = false;
    }


    @Override
    public void onCollide(PooledActor actor2) {

    }

    @Override
    public void onReset() {

    }
}
