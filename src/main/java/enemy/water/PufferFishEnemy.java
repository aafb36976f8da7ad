/*
 * Builds a puffer fish enemy with a small state set: Hurt, Die, FollowPath and Idle. It shares one
 * static config among all puffer fish. Instead of the skeleton-based Layers renderer it uses a
 * rectangle collider on the shell layer, and it sets that layer again after loading and on every
 * reset. postLoad can attach the fish to a parent named in its belongsTo attribute. onCollide
 * treats a typeId 809 actor specially. onReset turns the fish toward its heading.
 */
package enemy.water;

import app.ai.state.Condition;
import app.debug.ErrorReporter;
import app.collider.RectCollider;
import app.enemy.ai.condition.PathCheckCondition;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.level.action.GiantCrab;
import app.behavior.state.IdleBehavior;
import enemy.behavior.AimBehavior;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public class PufferFishEnemy extends EnemyEntity {
    /** The crab boss's bubble effect around this fish, removed when it is attached to the crab. */
    public game.assets.AdditiveVfx effect;

    /**
     * Shared by all puffer fish. loadConfig builds it once, disposePools disposes and clears it,
     * and clearConfig only clears it.
     */
    public static GameObjectConfig config;

    public PufferFishEnemy(EntityData data) {
        super(309, data);
        initEntity();
    }

    public static void disposePools() {

        if (config != null) config.dispose();
        PufferFishEnemy.config = null;

    }

    public static void clearConfig() {
        PufferFishEnemy.config = null;
    }



    @Override
    public Task createState(String stateName) {


        // Only these four names are handled. Any other name is reported and returns null.
        switch (stateName) {
            case "Hurt":
                return new ChargeBehavior(this, false);
            case "Die":
                return new CollisionBehavior(this);
            case "FollowPath":
                return new AimBehavior(this);
            case "Idle":
                return new IdleBehavior(this);
        }

        ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + PufferFishEnemy.class.getSimpleName());
        return null;
    }

    @Override
    public Condition createCondition(String conditionName) {

        // Only these three condition names are handled. Other names return null without a report.
        switch (conditionName) {
            case "IsInCamRect":
                return new PathCheckCondition();
            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsDead":
                return new IsDepletedCondition();

        }

        return null;
    }

    @Override
    public void updateEntity() {
        // The flip is applied after the state machine, and only baseWidth == 1 flips X.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);

    }

    public void initEntity() {

        // The asset must load before initLayers reads GameAssets.pufferFish. The config must exist
        // before loadStats reads it as a fallback.
        GameAssets.loadPufferFish();
        loadConfig();
        initLayers();
        initConstants();
        loadStats();
        applyConfig(config);

        // A missing initialState entry leaves currentState null, and addChild then throws a
        // NullPointerException.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);

        initialized = true;
    }

    public final void loadConfig() {
        if (config == null) config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyPufferFish.csv");
    }

    public final void initLayers() {
        // The skeleton is still built for animation. Collision and layering go through the
        // RectCollider created on the next line.
        skeleton2 = new ActorSkeleton(this, GameAssets.pufferFish);
        // This fish uses a rectangle collider on the shell layer, not skeleton renderer.
        renderer = new RectCollider(this);
        renderer.setLayerByName("layerShell");

    }

    public final void initConstants() {
        dieAnimation  = Ids.PufferFish.deathId;
        moveAnimation = Ids.PufferFish.walkId;
        idleAnimation  = Ids.PufferFish.idleId;
        attackAnimation = Ids.PufferFish.attackId;
    }


    @Override
    public void onCollide(PooledActor actor2) {
        // 809 is the type id of the owner that carries this fish
        if (actor2.typeId == 809) {
            // If the 809 actor's body is shielded, velocityX is set to 0. loadStats seeded
            // velocityX with the HP value. Otherwise message 600 is sent to the actor with this
            // fish as the sender.
            if (actor2.physicsBody.shielded) velocityX = 0;
            else actor2.onMessage(600, this);
        }
    }

    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }


    @Override
    public void loadStats() {
        // Only HP, damage and speed are read. Speed goes to currentSpeed only, not to
        // previousPosition.x as it does in the other water enemies.
        accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", config.hp + ""));
        velocityX = accelerationX;
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", config.damage + ""));
        currentSpeed =  Float.parseFloat(definition.attributes.getOrDefault("speed", config.speed + ""));
    }

    public boolean isDisposing = false;

    @Override
    public void initLoaded() {
        // effect must already be set when this runs; a null effect makes this line throw a
        // NullPointerException. The shell layer is then applied again.
        effect.dispose();
        renderer.setLayerByName("layerShell");
    }

    @Override
    public void validate() {
        // The flag prevents re-entry during super.validate and is cleared at the end, so a later
        // call runs in full.
        if (isDisposing) return;
        isDisposing = true;

        super.validate();
        isDisposing = false;

    }

    @Override
    public void onReset() {
        // The reset put the renderer on the enemy layer; this fish stays on the shell layer.
        renderer.setLayerByName("layerShell");

        // The heading angle comes from the two previousPosition components, passed as
        // atan2Degrees(x, y).
        float velocityAngle = GeometryUtils.atan2Degrees(previousPosition.x, previousPosition.y);
        // Facing left mirrors the heading. With baseWidth -1, a heading of 30 becomes a target of
        // 150; any other baseWidth keeps 30.
        float targetAngle = (baseWidth == -1 ? -velocityAngle + 180f : velocityAngle);
        // Each reset moves rotation 0.15 of the way toward the target through lerpAngle, and then
        // normalizes the result.
        rotation = GeometryUtils.normalizeAngle(GeometryUtils.lerpAngle(rotation, targetAngle, 0.15f));

    }

    @Override
    public void postLoad() {
        // The base postLoad runs first, so entityMap is read only after the base work has
        // finished.
        super.postLoad();
        // "---" is the fallback used when the attribute is missing, and it leaves the fish
        // unattached.
        String belongsTo = definition.attributes.getOrDefault("belongsTo", "---");
        switch (belongsTo){
            case "---":
                break;
            default:

                // If no entity has this id, parent is null and reading typeId throws a
                // NullPointerException. Parents with a typeId other than 809 are ignored.
                Actor parent = MapManager.entityMap.get(belongsTo);
                switch (parent.typeId) {
                    case 809:
                        ((GiantCrab) parent).addEffect(this);
                        break;
                }
                break;
        }

    }
}
