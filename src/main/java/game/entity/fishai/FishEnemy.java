/*
 * Defines an enemy fish whose stats, colour and state machine come from per-instance attributes,
 * falling back to a common CSV config that is loaded once into static fields. Construction runs
 * init, which loads the configs, stats and state machine, builds the coloured skeleton and
 * renderer, and then enters the initial state. The state machine name is written into the shared
 * config and then read back by applyConfig, so each fish must finish init before another one
 * starts it. When the parent has typeId 308, the fish records its offset to the parent after each
 * move and copies the parent's speed; FollowGroupState reads that offset back every frame.
 */
package game.entity.fishai;

import app.ai.state.Condition;
import app.collider.Layers;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.TextResources;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsEnabledCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.OpponentSideCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.fish.BounceBehavior;
import app.game.behavior.fish.TrailBehavior;
import enemy.behavior.ShellAttackState;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LightingManager;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class FishEnemy extends EnemyEntity {
    /** The group behaviour from the "behaviourType" attribute, the offset to the group leader, and
     * whether this fish follows a group. */
    public int behaviourType;
    public Vec3 parentOffset;
    public boolean followsGroup;
    /**
     * Shared by every fish and created by the first loadConfigs call. Each instance's
     * loadStateMachine overwrites its stateMachine field.
     */
    public static GameObjectConfig sharedConfig;
    public boolean validating = false;
    /**
     * Text of the "color" attribute; initLayer uses it to choose the skeleton.
     */
    public String colorName;
    /**
     * Read by the MoveBackToInitialPositionYState constructor as its delay, so it has to be set
     * before the states are built.
     */
    public float delayTime;
    /**
     * Computed once at the end of init and used as both scale factors in drawHealth.
     */
    public float glowScale;
    /**
     * Only the "stateMachine" entry of this map and the next one is read, by loadStateMachine.
     */
    public static CustomMap<String, String> groupPatrolConfig;
    public static CustomMap<String, String> groupFollowConfig;
    /**
     * The common config's own stateMachine, saved on first load so a fish without a group parent
     * can restore it after an earlier fish has overwritten the shared field.
     */
    public static String defaultStateMachine;

    /**
     * Disposes the shared config and drops the group maps, so the next constructor reloads all
     * three.
     */
    public static void disposePools() {
        if (sharedConfig != null) {
            sharedConfig.dispose();
        }
        sharedConfig = null;
        groupPatrolConfig = null;
        groupFollowConfig = null;
    }

    /**
     * Drops the references without disposing anything; the next loadConfigs call reloads every
     * config from its file.
     */
    public static void clearConfigs() {
        sharedConfig = null;
        groupPatrolConfig = null;
        groupFollowConfig = null;
        defaultStateMachine = null;
    }

    public FishEnemy(EntityData data) {
        super(305, data);
        init();
    }

    /**
     * Order matters. Configs must exist before readConfigValues falls back to them.
     * readConfigValues sets colorName for initLayer and behaviourType for loadStateMachine. The state
     * machine is chosen before applyConfig reads it. skeleton2 must exist before its width is
     * read below.
     */
    public void init() {
        loadConfigs();
        loadStats();
        // Has to run after loadStats, which sets behaviourType.
        loadStateMachine();

        initLayer();

        // Sets the animations before the initial state is entered, because the states' addChild
        // reads idleAnimation.
        copyPosition();


        applyConfig(sharedConfig);

        stateMachine.currentState = states.get(initialState);
        // The states here set their animation and flags in addChild, which receives the state that
        // was left; null is passed because no state comes before the first one.
        stateMachine.currentState.addChild(null);

        initComplete = true;

        // onAfterMove writes this vector and FollowGroupState reads it.
        parentOffset = new Vec3();
        LightingManager.enableLight(this);

        float width = skeleton2.getWidth();
        // Sizes the glow at twice the skeleton width. For example, width 64 with a glow width of
        // 32 gives 4.0.
        glowScale = (width * 2) / LightingManager.batch.getWidth();

    }

    public final void loadConfigs() {
        if (sharedConfig == null) {
            sharedConfig = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyCommonFish.csv");
            defaultStateMachine = sharedConfig.stateMachine;
            groupPatrolConfig = TextResources.loadConfig("Configs/GameObjects/enemies/waterEnemies/GroupPatrol.csv");
            groupFollowConfig = TextResources.loadConfig("Configs/GameObjects/enemies/waterEnemies/GroupFollow.csv");

        }

    }

    /**
     * The colour match ignores case and accepts substrings, so "LightBlue" picks blue. Blue is
     * tested first. Any other colour, or none, uses the black skeleton.
     */
    public final void initLayer() {
        if (colorName.toLowerCase().contains("blue")) {
            GameAssets.loadBlueFishSkeleton();
            skeleton2 = new ActorSkeleton(this, GameAssets.blueFishSprite);
        } else if (colorName.toLowerCase().contains("white")) {
            GameAssets.loadWhiteFishSkeleton();
            skeleton2 = new ActorSkeleton(this, GameAssets.whiteFishSprite);
        } else {
            GameAssets.loadBlackFishSkeleton();
            skeleton2 = new ActorSkeleton(this, GameAssets.blackFishSprite);
        }
        // Draws the chosen colour's hud skeleton on "enemyLayer".
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayer("enemyLayer");
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.update();
        // The flip below runs after this update, so it uses the baseWidth that the group states
        // copy from the parent this frame. A value of 1 flips, and any other value does not.
        stateMachine.update();
        // Mirrors the skeleton to match the baseHeight copied from the parent.
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
    }

    @Override
    public void translate(float x, float y, float z) {
        // Moves the fish only when the parent's id is 1. Otherwise the request is dropped and the
        // states set the position instead.
        if (parent.id == 1)
            super.translate(x, y, z);
    }

    /**
     * Uses the common fish animations: swim for both moving and idle, plus hurt and die.
     */
    public final void copyPosition() {
        moveAnimation = idleAnimation = Ids.commonFish.swim;
        hurtAnimation = Ids.commonFish.hurt;
        dieAnimation = Ids.commonFish.die;
    }

    @Override
    public void onCollide(PooledActor other) {
    }


    @Override
    public void onStateEnter(Task finishedState) {
        // Detaches from a parent of type 308 when the finished task reports state 61. Any other
        // parent or state keeps the link.
        if (finishedState.state == 61
                && parent != null
                && parent.typeId == 308) {

            parent.removeChild(this);
        }

    }

    @Override
    public void draw(e_2 batch, Vec3 cameraOffset) {
        EnemyMovement.draw(this, batch, cameraOffset);
    }

    @Override
    public void drawHealth(e_2 batch, Vec3 cameraOffset) {
        // Draws the light glow centred on the fish, pivoting on its own centre, scaled by glowScale
        // and fully opaque.
        Bitmap glow = LightingManager.batch;
        // Offsets by half the glow size so it is centred on the fish. For example, x 500 with glow
        // width 32 and camera x 100 gives 384.
        float  drawX = position.x - glow.getWidth() / 2 - cameraOffset.x;
        float  drawY = position.y - glow.getHeight() / 2 - cameraOffset.y;
        Bitmap.drawBitmapRotatedColor(batch, glow,
                drawX, drawY,
                glow.getWidth() / 2, glow.getHeight() / 2, 0,
                glowScale, glowScale,
                255
        );
    }


    @Override
    public Condition createCondition(String key) {
        // Maps condition names from the state machine config to condition objects by exact key
        // match. An unknown key returns null without reporting anything.
        switch (key) {
            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsDead":
                return new IsDepletedCondition();
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
            case "CanMoveAway":
                return new OpponentSideCondition();
            case "IsPlayerInLos":
                return new PlayerInLosCondition();
            case "IsBackToInitialPositionY":
                return new IsBackToInitialPositionYCondition();
            case "IsFreeze":
                return new IsHurtCondition();
            case "IsPlayerInWater":
                return new IsEnabledCondition();
            case "HasParent":
                return new HasParentCondition();
            default:
                return null;
        }
    }

    @Override
    public Task createState(String key) {

        // An unknown state key is reported through ErrorReporter and then returns null.
        switch (key) {
            case "Patrol":
                return new BounceBehavior(this);
            case "Hurt":
                return new ChargeBehavior(this, false);
            case "Die":
                return new CollisionBehavior(this);
            case "FollowPlayer":
                return new TrailBehavior(this, false);

            case "MakeWay":
                return new MakeWayState(this);
            case "MoveBackToInitialPositionY":
                return new MoveBackToInitialPositionYState(this);
            case "GroupPatrol":
                return new GroupPatrolState(this);
            case "GroupFollow":
                return new FollowGroupState(this);
            case "Freeze":
                return new ShellAttackState(this);
            default:
                ErrorReporter.reportError("State Missing " + key + " For Entity = " + FishEnemy.class.getSimpleName());
        }
        return null;

    }

    @Override
    public void loadStats() {
        // Each stat takes the attribute text or, if it is absent, the shared value turned into
        // text, then parses it. Malformed text throws NumberFormatException.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", sharedConfig.hp + ""));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", sharedConfig.damage + ""));
        // For example, with no "speed" attribute and a shared speed of 2.5, currentSpeed and both
        // parts of previousPosition become 2.5. The vertical states use previousPosition.y as a
        // velocity and change its sign.
        previousPosition.x = currentSpeed = previousPosition.y = Float.parseFloat(definition.attributes.getOrDefault("speed", sharedConfig.speed + ""));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", sharedConfig.gravity + ""));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", sharedConfig.maxDownwardVelocity + ""));
        // the attack range (the wedge IsPlayerInRange tests), as the shark and piranha read it
        attackRange = offsetX = Float.parseFloat(definition.attributes.getOrDefault("range", sharedConfig.range + ""));
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", sharedConfig.attackLoop + ""));
        // parseBoolean gives true only for "true", ignoring case.
        unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", sharedConfig.checkBothSide + ""));
        Boolean.parseBoolean(definition.attributes.getOrDefault("canDetectTerrain", sharedConfig.canDetectTerrain + ""));
        // A config with no "color" yields the text "null", which initLayer gives the black skeleton.
        colorName = definition.attributes.getOrDefault("color", sharedConfig.properties.get("color") + "");
        wedgeSpan = Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", sharedConfig.rangeAngle + ""));
        delayTime = Float.parseFloat(definition.attributes.getOrDefault("delayTime", sharedConfig.delayTime + ""));
        type = behaviourType = Integer.parseInt(definition.attributes.getOrDefault("behaviourType", "0")); // the leader takes its group id from type
    }

    @Override
    public void onReset() {
        // Turns the light back on when the fish is reset, just as init does at construction.
        LightingManager.enableLight(this);
    }

    @Override
    public void validate() {
        // guards against re-entrant calls
        if (validating) {
            return;
        }
        validating = true;

        super.validate();

        validating = false;
    }

    public final void loadStateMachine() {
        // The parent attribute matches case-insensitively on a substring, so "ParentFish_A"
        // counts.
        if (definition.attributes.containsKey("parent")
                && definition.attributes.get("parent").toLowerCase().contains("parentfish")) {
            if (behaviourType == 1) {
                // behaviourType 1 chooses the group patrol machine and 2 the group follow machine.
                // Any other value leaves the shared field as the last fish set it.
                sharedConfig.stateMachine = groupPatrolConfig.get("stateMachine");
            } else if (behaviourType == 2) {
                sharedConfig.stateMachine = groupFollowConfig.get("stateMachine");
            }
        } else {
            // Restores the default, undoing a group machine chosen by an earlier fish.
            sharedConfig.stateMachine = defaultStateMachine;
        }
    }


    @Override
    public void onAfterMove() {
        super.onAfterMove();
        if (parent.typeId == 308) {
            var parentPosition = parent.position;
            // For example, parent (200,100) and fish (180,110) give offset (20,-10);
            // FollowGroupState subtracts this from the parent's position to get (180,110) back.
            parentOffset.setXY(parentPosition.x - position.x, parentPosition.y - position.y);
            previousPosition.x = currentSpeed = parent.currentSpeed;
        }
    }
}
