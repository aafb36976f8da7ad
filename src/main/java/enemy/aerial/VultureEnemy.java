/*
 * Builds a vulture enemy: construction loads a configuration shared by every vulture once, reads
 * stats from the level entity's attributes with config values as fallbacks, picks a state machine
 * by type, creates the skeleton and collider, stores animation ids and enters the initial state.
 * createCondition and createState turn the names used by the state machine into concrete
 * conditions and tasks, and type 2 swaps the Dive and Idle tasks. The static config, its saved
 * state machine path and the dive-once table are shared, so each construction writes the config's
 * state machine before applyConfig reads it. Each frame updateEntity advances the skeleton, the
 * collider and the state machine. A float switch whose property contains "dive" sets
 * diveTriggered, which onReset clears.
 */
package enemy.aerial;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.core.CustomMap;
import app.core.TextResources;
import app.debug.ErrorReporter;
import app.enemy.ai.condition.PathCheckCondition;
import app.enemy.beetle.FollowPathState;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsArmedCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsNearGroundCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import e.b.a.u.r.e_2;
import enemy.behavior.CooldownBehavior;
import enemy.behavior.ShellAttackState;
import enemy.behavior.ApproachState;
import enemy.behavior.FallState;
import enemy.behavior.HookState;
import enemy.behavior.ShootState;
import enemy.behavior.TrackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Switch;
import game.core.Vec3;

/**
 * Enemy entity whose behaviour comes from the state machine named in the shared vulture config.
 */
public class VultureEnemy extends EnemyEntity {
    /** Animation ids of the vulture's sprite parts (Ids.vultureIds), and a path waiting to replace the current one. */
    public int spriteLayer, hitLayer, shadowLayer, wingLayer, tailLayer, effectLayer, bodyLayer, debugLayer, deathLayer;
    public game.core.PathFollower startPoint;

    /**
     * Set by onUnhandledFloatSwitch and cleared by onReset; nothing else in this class writes it.
     */
    public boolean diveTriggered;
    /**
     * Loaded by the first construction and reused by later ones; disposePools and clearConfigs
     * null it so the next construction loads it again.
     */
    public static GameObjectConfig vultureConfig;
    /**
     * Keeps the config's own state machine so types other than 1 can restore it after a type 1 instance has
     * overwritten the shared field.
     */
    public static String stateMachinePath;
    /**
     * Only its "stateMachine" entry is read, by selectStateMachine for type 1.
     */
    public static CustomMap<String, String> diveOnceConfig;
    public VultureEnemy(EntityData entityData) {
        super(205, entityData);
        // Runs the whole setup here, so an instance is ready as soon as it is constructed.
        initialize();
    }
    private void initBones() {
        // Needs skeleton2, so it can only run after createControllers.
        bone = skeleton2.hud.skeleton.findBone("bone3");
    }

    /**
     * Leaves stateMachinePath set; loadConfig overwrites it anyway, because it reloads everything
     * while vultureConfig is null.
     */
    public static void disposePools() {
        if (vultureConfig != null) {
            vultureConfig.dispose();
        }
        vultureConfig = null;
        diveOnceConfig = null;
    }

    /**
     * Drops the references without disposing the config.
     */
    public static void clearConfigs() {
        vultureConfig = null;
        stateMachinePath = null;
        diveOnceConfig = null;
    }

    @Override
    public void initChildren() {
        super.initChildren();
    }
    @Override
    public Condition createCondition(String name) {
        // Names not matched below fall through and return null with no report, unlike createState.
        Condition condition = null;
        switch (name) {
            case "IsHurt":
                condition = new ConsumeFlagCondition();
                break;
            case "IsDead":
                condition = new IsDepletedCondition();
                break;
            case "IsInCamRect":
                condition = new PathCheckCondition();
                break;
            case "IsStunned":
                condition = new IsLockedCondition();
                break;
            case "IsFreeze":
                condition = new IsHurtCondition();
                break;
            case "IsShell":
                condition = new IsBlockedCondition();
                break;
            case "IsAttackLoopComplete":
                condition = new CooldownOverCondition();
                break;
            case "IsIdleLoopComplete":
                condition = new ReachedLimitCondition();
                break;
            case "IsPlayerInRange":
                condition = new PlayerInRangeCondition();
                break;
            case"IsBackOnPath":
                condition = new IsNearGroundCondition();
                break;
            case "Dive":
                condition = new IsArmedCondition();
                break;
            case "IsPlayerInLos":
                condition = new PlayerInLosCondition();
                break;
        }
        return condition;
    }
    @Override
    public Task createState(String name) {
        switch (name) {
            case "Dive":
                // Type 2 hooks, while every other type shoots; ShootState is built on physicsBody
                // rather than on the entity.
                if (type == 2) {
                    return new HookState(this);
                }
                return new ShootState(physicsBody);
            case "Die":
                return new CollisionBehavior(this);
            case "Freeze":
                return new ShellAttackState(this);
            case "Hurt":
                return new ChargeBehavior(this, false);
            // Both names get their own FollowPathState instance.
            case "FollowPath":
            case "Patrol":
                return new FollowPathState(this);
            case "DiveOnPath":
                return new CooldownBehavior(this);
            // Type 2 falls while idle, every other type tracks.
            case"Idle":
                return type == 2
                    ? new FallState(this)
                    : new TrackState(this);
            case "BackToPosition":
                return new ApproachState(this);
        }
        // Reached only when no case returned; the error is reported and null is returned to the
        // caller.
        ErrorReporter.reportError("State Missing " + name + " For Entity = " + VultureEnemy.class.getSimpleName());
        return null;
    }



    @Override
    public void onCollide(PooledActor other) {

    }

    @Override
    public void onUnhandledFloatSwitch(Switch anim, String property, float value) {
        // Only a value of exactly 1 arms the dive, and the flag stays set until onReset.
        if(property.contains("dive") && value == 1) {
            diveTriggered = true;
        }
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // The controller is active only while baseHeight == 1.
        skeleton2.hud.skeleton.setActive(this.baseHeight == 1);
    }

    public void initialize()
    {
        // Order matters: loadStats reads fallbacks from the config loaded here and sets type;
        // selectStateMachine reads type; createControllers uses the sprite that loadVulture loads;
        // initBones needs the skeleton; applyConfig comes after the state machine is chosen.
        loadConfig();
        loadStats();
        selectStateMachine();
        GameAssets.loadVulture();
        createControllers();
        loadLayerIndices();
        initBones();
        applyConfig(vultureConfig);
        // addChild is the entry hook of these tasks (in the states shown it starts an animation),
        // called with null because no task came before.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        // Set last, once the initial state has been entered.
        ready = true;
    }

    public final void loadConfig() {
        if(vultureConfig == null)
        {
           // All three statics are filled together, and only while the config is null.
           vultureConfig = new GameObjectConfig("Configs\\GameObjects\\enemies\\aerialEnemies\\vulture\\EnemyVulture.csv");
           // Saved before any selectStateMachine call can overwrite the config's field.
           stateMachinePath = vultureConfig.stateMachine;
           diveOnceConfig = TextResources.loadConfig("Configs\\GameObjects\\enemies\\aerialEnemies\\vulture\\diveOnce.csv");
        }
    }


    @Override
    public void postLoad() {
        super.postLoad();
        // Only type 2 follows an attached path; other types stop after the base postLoad.
        if(this.type != 2)
            return;
        if(path == null)
        {
            // The error is reported and the entity is left without a path attached.
            ErrorReporter.reportError("PATH is missing For " + name);
            return;
        }
        path.attach(physicsBody);
    }
    public final void createControllers() {
        // Relies on GameAssets.loadVulture having run first in initialize.
        skeleton2 = new ActorSkeleton(this, GameAssets.vultureSprite);
        renderer = new RectCollider(this);
        renderer.setLayerByName("enemyLayer") ;
    }

    public final void loadLayerIndices() {
        spriteLayer = Ids.vultureIds.spriteLayer;
        // The hit and shadow renderer reuse the sprite layer index.
        hitLayer = Ids.vultureIds.spriteLayer;
        shadowLayer = Ids.vultureIds.spriteLayer;
        // the dive (ShootState) plays its start (wings) and then the dive itself (body)
        activeAnimation = wingLayer = Ids.vultureIds.wingLayer;
        tailLayer = Ids.vultureIds.tailLayer;
        effectLayer = Ids.vultureIds.effectLayer;
        attackAnimation = bodyLayer = Ids.vultureIds.bodyLayer;
        // The remaining ids are copied as they are from Ids.vultureIds.
        debugLayer = Ids.vultureIds.debugLayer;
        deathLayer = Ids.vultureIds.deathLayer;
    }

    // The state machine is shared through the static config; type 1 dives once, type 2 uses the default one.
    public final void selectStateMachine() {
        // Every type other than 1 restores the config's own machine, whatever the previous instance
        // left in the shared config.
        if(this.type == 1)
        {
            vultureConfig.stateMachine = diveOnceConfig.get("stateMachine");
        }
        else
        {
            vultureConfig.stateMachine = stateMachinePath;
        }
    }


    /**
     * Reentry guard used by validate.
     */
    public boolean inUpdate = false;

    @Override
    public void draw(e_2 batch, Vec3 camera) {
        // Drawing is done by the shared EnemyMovement.draw.
        EnemyMovement.draw(this, batch, camera);
    }

    @Override
    public void loadStats() {
        // Each stat uses the entity attribute when present, otherwise the config value as a
        // string, so both go through parseFloat or parseInt and a malformed attribute throws
        // NumberFormatException. For example, with no "HP" attribute and a config hp of 3.0, "3.0"
        // parses to 3.0 for both velocityX and accelerationX.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + vultureConfig. hp));
        // The speed is stored in both previousPosition.x and currentSpeed.
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + vultureConfig. speed));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", "" + vultureConfig.damage));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + vultureConfig.gravity));
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", "" + vultureConfig. attackLoop));
        idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", "" + vultureConfig. idleLoop));
        attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", "" + vultureConfig.range));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + vultureConfig.maxDownwardVelocity));
        wedgeSpan = Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", "" + vultureConfig.rangeAngle));
        // Type is read after the other stats; selectStateMachine, createState and postLoad all
        // depend on it.
        type = Integer.parseInt(definition.attributes.getOrDefault("type", "" + vultureConfig. type));
        // A type 1 vulture ends up with HP 1 whatever the attribute or config says.
        if(type == 1)
        {
            velocityX = accelerationX = 1;
        }
        // No config fallback here: the value is false unless the attribute says "true".
        facePlayer = Boolean.parseBoolean(definition.attributes.getOrDefault("facePlayer", "false"));
    }
    @Override
    public void onReset() {
        diveTriggered = false;
    }


    /** Reattaches the path, taking a pending start point first. */
    public void swapPath() {
        // With no pending start point the current path is attached again; with one, it replaces
        // the path, is attached and is cleared, so the next call takes the first branch.
        if(this.path != null && this.startPoint == null){
            this.path.attachTo(this);
        }
        if(this.startPoint != null) {
            this.path = this.startPoint;
            this.startPoint.attachTo(this);
            this.startPoint = null;
        }
    }


    @Override
    public void validate() {
        // A validate call made while super.validate is running returns at once instead of
        // recursing.
        if(inUpdate)
            return;
        inUpdate = true;
        super.validate();
        inUpdate = false;
    }

    @Override
    public void alignRotation() {

        // In state 118 the body turns smoothly toward its direction of travel.
        if (stateMachine.currentState.state == 118) {
            // Adds 180 degrees when baseHeight is not 1, mirroring the sprite.
            float flipAngle = baseHeight == 1 ? 0 : 180.0f;

            // The target is the travel angle from previousPosition, times physicsBody.baseHeight,
            // plus the flip; lerpAngle with 0.15 turns rotation toward it a step at a time and
            // normalizeAngle keeps the result in range.
            float baseAngle = 0;
            // Angle of travel from the velocity, signed by the physics body's baseHeight.
            baseAngle += GeometryUtils.atan2Degrees(previousPosition.x, previousPosition.y) * physicsBody.baseHeight;
            baseAngle += flipAngle;
            rotation = GeometryUtils.normalizeAngle(GeometryUtils.lerpAngle(rotation, baseAngle, 0.15f));
        }
    }


}
