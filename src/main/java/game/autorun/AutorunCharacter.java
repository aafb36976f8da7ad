package game.autorun;

import game.core.Actor2;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Vec3;
import app.collider.RectCollider;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameConfig2;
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

/**
 * AI-driven entity whose behaviour tree names map to classes in createCondition and createState.
 * The config and the ledge flags are static, so all instances share them.
 */
public class AutorunCharacter extends EnemyEntity {
    public static GameConfig2 config;
    public boolean updating = false;
    public static boolean ledgeJumpFlag, ledgeTurnBackFlag, ledgeKeepMovingFlag;

    public AutorunCharacter(EntityData data) {
        super(368, data);
        initGame();
    }

    public final void loadConfig() {
        // The config is loaded once and shared. disposePools and resetStaticState clear it so the
        // next instance reloads it.
        if (config != null) {
            return;
        }
        config = new GameConfig2("Configs\\GameObjects\\autoruncharacter\\autorun.csv");
    }


    public final void resetFlags() {
        ledgeJumpFlag = false;
        ledgeTurnBackFlag = false;
        ledgeKeepMovingFlag = false;
    }

    /**
     * loadConfig must come first because loadStats and applyConfig read the config.
     */
    public void initGame() {
        loadConfig();
        loadStats();
        GameAssets.loadMonkey();
        initLayers();
        applyConfig(config);
        aiController.rootTask = taskBuilder.build(rootDefinition);

        aiController.rootTask.addChild(null);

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
    public void handleLedgeEvent(Switch s, String key, String value) {
        // Only the first matching keyword counts, checked in the order jump, turnBack, keepMoving.
        // For example, "jump,turnBack" sets only ledgeJumpFlag. The flags are static, so every
        // instance sees them.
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

        worldType = triggersOnEnemies = Ids.defaults.worldType;
        ignoreCollisions = Ids.defaults.ignoreCollisions;
        animationSpeed = Ids.defaults.animationSpeed;
        hitboxType = Ids.defaults.hitboxType;
        layerType = Ids.defaults.layerType;
        dropChance = Ids.defaults.dropChance;
        tintColor = Ids.defaults.tintColor;

        bounceFactor = Ids.defaults.bounceFactor;
    }

    @Override
    public void onLateLoad() {

        EnemyMovement.resolveWallCollision(physicsBody, true);
        skeleton2.unload();
        renderer.updatePosition();
        aiController.start();

        // The skeleton is flipped exactly when baseWidth is 1.
        skeleton2.animation.state.setFlipped(baseWidth == 1);

        // Runs after the AI starts, so ledge decisions from an earlier load do not carry over.
        resetFlags();
    }

    @Override
    public void render(e_2 spriteBatch, Vec3 cameraOffset) {
        EnemyMovement.draw(this, spriteBatch, cameraOffset);
    }

    @Override
    public void renderDebug(e_2 spriteBatch, Vec3 cameraOffset) {
        super.renderDebug(spriteBatch, cameraOffset);
    }

    @Override
    public void loadStats() {
        // Per-entity attributes override the config defaults. For example, speed "5" sets both
        // currentSpeed and previousPosition.x to 5. jumpHeight must parse as an int, so "3.5"
        // throws.
        currentHp = maxHp = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + config.hp));
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + config.speed));
        gravity = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
        jumpHeight = Integer.parseInt(definition.attributes.getOrDefault("jumpHeight", "" + config.jumpHeight));

        physicsBody.maxDownwardVelocity = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
    }

    @Override
    public void onDie() {
    }

    @Override
    public void onHit(Actor2 actor) {
    }

    @Override
    public void validate() {
        // Re-entrancy guard: a validate call made during super.validate returns immediately.
        if (updating)
            return;
        updating = true;
        super.validate();
        updating = false;
    }

    /**
     * Disposes the shared config and clears it so the next constructor reloads it.
     */
    public static void disposePools() {
        if (config != null)
            config.dispose();
        config = null;
    }

    /**
     * Clears the flags and the config reference without calling dispose.
     */
    public static void resetStaticState() {
        ledgeJumpFlag = ledgeKeepMovingFlag = ledgeTurnBackFlag = false;

        config = null;
    }

}
