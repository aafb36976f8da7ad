/*
 * An enemy-derived actor whose shared CSV config is loaded once, then per-entity attributes fill
 * its stats, with config values as fallbacks. Two switch factories turn state and condition names
 * into task and condition objects, returning null for unknown names. Each update resolves wall
 * collision, refreshes skeleton and collider, steps the state machine, and then clears the three
 * static ledge flags that a "ledgeDecision" string switch sets. The config and flags are static,
 * so every instance shares them until disposePools or resetStaticState clears them.
 */
package game.autorun;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Vec3;
import app.collider.RectCollider;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.check.ClimbCheck;
import app.check.DuckCheck;
import app.check.GlideCheck;
import app.check.SwimCheck;
import app.player.PlayerGroundState;
import app.player.PlayerJumpState;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsPausedCondition;
import enemy.behavior.AimBehavior;
import game.entity.state.WaitState;
import game.entity.state.Walk;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.ReflectBehavior;
import e.b.a.u.r.e_2;

public class AutorunCharacter extends EnemyEntity {
    /**
     * Shared by every instance and loaded lazily by loadConfig. After disposePools or
     * resetStaticState sets it to null, the next construction reads the file again.
     */
    public static GameObjectConfig config;
    /**
     * Re-entrancy guard for validate: a nested call made while super.validate is running returns
     * at once.
     */
    public boolean updating = false;
    /**
     * Static, so a decision set while one instance is handled is seen by all instances until the
     * next resetFlags call.
     */
    public static boolean ledgeJumpFlag, ledgeTurnBackFlag, ledgeKeepMovingFlag;

    public AutorunCharacter(EntityData data) {
        super(368, data);
        // Runs after the super constructor, so definition and physicsBody are already in place
        // when loadStats reads them.
        initGame();
    }

    /**
     * Reads the file only while config is null, so later constructions reuse the same parsed
     * object.
     */
    public final void loadConfig() {
        if (config != null) {
            return;
        }
        config = new GameObjectConfig("Configs\\GameObjects\\autoruncharacter\\autorun.csv");
    }


    public final void resetFlags() {
        ledgeJumpFlag = false;
        ledgeTurnBackFlag = false;
        ledgeKeepMovingFlag = false;
    }

    public void initGame() {
        // loadConfig must come before loadStats, because loadStats falls back to config.hp, speed,
        // gravity, jumpHeight and maxDownwardVelocity.
        loadConfig();
        loadStats();
        GameAssets.loadMonkey();
        initLayers();
        applyConfig(config);
        // The start state comes from the states map under initialState.
        stateMachine.currentState = states.get(initialState);

        stateMachine.currentState.addChild(null);

    }

    @Override
    public Condition createCondition(String name) {
        switch (name) {
            case "CanMoveForward":
                return new SwimCheck();
            case "TurnBack":
                return new GlideCheck();
            case "ForceJump":
                return new ClimbCheck();
            case "ForceWalk":
                return new DuckCheck();
            case "IsDead":
                return new IsDepletedCondition();
            case "IsOnGround":
                return new IsPausedCondition();
        }
        return null;
    }

    @Override
    public Task createState(String name) {
        switch (name) {
            case "Idle":
                return new WaitState(this);
            case "Stand":
                return new Walk(this);
            case "Run":
                return new PlayerGroundState(this);
            case "FollowPath":
                return new AimBehavior(this);
            case "Jump":
                return new PlayerJumpState(this);
            case "Die":
                return new CollisionBehavior(this);
            case "Flip":
                return new ReflectBehavior(this);
        }
        return null;
    }

    @Override
    public void onUnhandledStringSwitch(Switch s, String key, String value) {
        // The tests run in order with substring matching, so a value containing both "jump" and
        // "turnBack" sets only ledgeJumpFlag. Any other key is ignored.
        if (key.equals("ledgeDecision")) {
            if (value.contains("jump")) {
                ledgeJumpFlag = true;
            } else if (value.contains("turnBack")) {
                ledgeTurnBackFlag = true;
            } else if (value.contains("keepMoving")) {
                ledgeKeepMovingFlag = true;
            }
        }
    }



    public final void initLayers() {
        skeleton2 = new ActorSkeleton(this, GameAssets.monkeyAnim);
        renderer = new RectCollider(this);
        renderer.setLayerByName("enemyLayer");

        // One animation per state createState builds: Run and FollowPath share one.
        walkAnimation = moveAnimation = Ids.defaults.worldType;
        idleAnimation = Ids.defaults.ignoreCollisions;
        standAnimation = Ids.defaults.animationSpeed;
        defaultAnimation = Ids.defaults.hitboxType;
        jumpAnimation = Ids.defaults.layerType;
        fallAnimation = Ids.defaults.dropChance;
        dieAnimation = Ids.defaults.tintColor;

        turnAnimation = Ids.defaults.bounceFactor;
    }

    @Override
    public void updateEntity() {

        // Per-step order: collision is resolved first, then the skeleton and collider, and the
        // state machine steps on the adjusted body.
        EnemyMovement.resolveWallCollision(physicsBody, true);
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();

        skeleton2.hud.skeleton.p(baseWidth == 1);

        // Runs after the state machine step, so a ledge decision is read by one step only.
        resetFlags();
    }

    @Override
    public void draw(e_2 spriteBatch, Vec3 cameraOffset) {
        EnemyMovement.draw(this, spriteBatch, cameraOffset);
    }

    @Override
    public void renderDebug(e_2 spriteBatch, Vec3 cameraOffset) {
        super.renderDebug(spriteBatch, cameraOffset);
    }

    @Override
    public void loadStats() {
        // Each attribute overrides its config value, and the fallback is turned into a string so
        // one parse path handles both sources. For example, with no "speed" attribute and
        // config.speed 3.5, "3.5" parses to 3.5f and is stored in both currentSpeed and
        // previousPosition.x. A non-numeric value throws NumberFormatException.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + config.hp));
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + config.speed));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
        // jumpHeight uses Integer.parseInt, so a decimal text such as "4.0" throws here even
        // though the other fields accept it.
        jumpHeight = Integer.parseInt(definition.attributes.getOrDefault("jumpHeight", "" + config.jumpHeight));

        physicsBody.depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCollide(PooledActor actor) {
    }

    @Override
    public void validate() {
        if (updating)
            return;
        updating = true;
        super.validate();
        updating = false;
    }

    public static void disposePools() {
        // Disposes before dropping the reference. A second call finds config null and only assigns
        // null again.
        if (config != null)
            config.dispose();
        config = null;
    }

    /**
     * Unlike disposePools, drops config without calling dispose, and also clears the ledge flags.
     */
    public static void resetStaticState() {
        ledgeJumpFlag = ledgeKeepMovingFlag = ledgeTurnBackFlag = false;

        config = null;
    }

}
