/*
 * Jellyfish enemy that builds its behaviour states and conditions from string names and shares one
 * SinkAction between its Wander and Chase states. The constructor runs initEntity, which loads the
 * CSV config once and reads stats from the entity definition, falling back to config values. It
 * then builds the skeleton and renderer, applies the config and global settings, and enters the
 * initial state. Each tick, updateEntity eases currentSpeed toward -1 while a path is set, checks
 * for a damaging collider near the renderer's top, updates the renderer and advances the state
 * machine. validate releases the config and the SinkAction once.
 */
package app.enemy.jellyfish;

import app.ai.state.Condition;
import app.collider.AdBanner;
import app.collider.Collider;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.enemy.beetle.FollowPathState;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.ShellAttackState;
import app.game.behavior.fish.DeflateBehavior;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PowerReadyCondition;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids.Sounds;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class JellyfishEntity extends EnemyEntity {
    /**
     * The same instance is passed to both Wander and Chase, so a sink started in one state is
     * still active when the other state runs.
     */
    public SinkAction sinkTarget = new SinkAction();

    public GameObjectConfig config;

    /**
     * Set by the first validate so that later calls return early.
     */
    public boolean disposed12 = false;

    /**
     * currentSpeed as loaded at init; onEventExtra restores currentSpeed to it after updateEntity
     * has eased it toward -1.
     */
    public float baseSpeed;
    public int layerB, layerIndex, accelerationLimit;

    public JellyfishEntity(EntityData definition) {
        super(300, definition);
        this.initEntity();
    }

    @Override
    public Condition createCondition(String name) {
        Condition condition;
        // Unknown names return null without being reported, unlike createState.
        switch (name) {
            case "IsPlayerInRange":
                condition = new PlayerInRangeCondition();
                break;
            case "IsDead":
                condition = new IsDepletedCondition();
                break;
            case "IsFreeze":
                condition = new IsHurtCondition();
                break;
            case "IsHurt":
                condition = new ConsumeFlagCondition();
                break;
            case "CanAttack":
                condition = new PowerReadyCondition();
                break;
            default:
                condition = null;
                break;
        }
        return condition;
    }

    @Override
    public Task createState(String name) {
        switch (name) {
            case "Hurt":
                return new ChargeBehavior(this, false);
            case "Idle":
                return new DeflateBehavior(this);
            case "FollowPath":
                return new FollowPathState(this);
            case "Die":
                return new CollisionBehavior(this);
            case "Wander":
                return new WanderState(this, this.sinkTarget);
            case "Chase":
                return new ChaseState(this, this.sinkTarget);
            case "Freeze":
                return new ShellAttackState(this);
            default:
                // An unknown state name is reported through ErrorReporter and yields null.
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + JellyfishEntity.class.getSimpleName());
                return null;
        }
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public void onEventExtra(int messageId, float elapsedTime, String animName) {
        this.currentSpeed = this.baseSpeed;
    }

    @Override
    public void updateEntity() {
        if (this.path != null) {
            // With factor 0.05, currentSpeed moves 5% toward -1 per tick while a path exists: 2.0
            // becomes 1.85, then about 1.71, and it can go negative.
            this.currentSpeed = GeometryUtils.lerp((this.currentSpeed), -1.0F, 0.05F);
        }
        // The probe sits at position.y plus the absolute distance to the renderer's top, which is
        // the top edge itself whenever getTop() is above position.y.
        checkLanding(this, Math.abs(this.renderer.getTop() - this.position.y));
        this.skeleton2.unload();
        this.renderer.updatePosition();
        // The state machine runs last, after any landing damage has been applied this tick.
        this.stateMachine.update();
    }

    public final void checkLanding(EnemyEntity enemyEntity, float ground) {
        float cx = enemyEntity.position.x;
        float cy = enemyEntity.position.y + ground;
        // Only the single point (cx, cy) is tested. A death, hurt or hurt-without-collision
        // collider there applies its damage with a null attacker.
        Collider hit = MapManager.getInstance().findColliderByMask(cx, cy, Collider.FLAG_IGNORE_ENEMY);
        if (hit != null && (hit.isDeath || hit.isHurt || hit.isHurtNoCollision))
            enemyEntity.onHitDamage(null, hit.damage);
    }

    public void initEntity() {
        // Order matters. loadStats reads this.config, so loadConfig comes first. initLayers must
        // create skeleton2 before the initial state is entered, because the Wander and Chase
        // states' addChild calls skeleton2.setState.
        this.loadConfig();
        this.loadStats();
        this.initLayers();
        applyConfig(this.config);
        applyGlobalSettings();
        this.stateMachine.currentState = this.states.get(this.initialState);
        // The first state is entered with no previous state.
        this.stateMachine.currentState.addChild(null);
        this.initialized = true;
        // Captured after loadStats, so baseSpeed holds the definition's speed or the config
        // default.
        this.baseSpeed = currentSpeed;

    }

    public final void loadConfig() {
        // An existing config is reused, so repeated calls load the CSV only once per instance.
        if (this.config != null) {
            return;
        }
        this.config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyJellyfish.csv");
    }

    public final void initLayers() {
        GameAssets.loadJellyFishAnimation();
        this.skeleton2 = new ActorSkeleton((EnemyEntity) this, GameAssets.jellyFishAnimation);
        // The renderer wraps the skeleton held by skeleton2, so it can only be built after
        // skeleton2.
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        this.renderer.setLayerByName("enemyLayer");
    }

    public final void applyGlobalSettings() {
        // These values come from the shared Sounds.jellyfish record rather than the per-entity
        // config; layerIndex starts equal to layerB.
        rotationSpeed = Sounds.jellyfish.rotationSpeed;
        layerB = Sounds.jellyfish.layer;
        layerIndex = layerB;
        accelerationLimit = Sounds.jellyfish.accelerationLimit;
        idleAnimation = Sounds.jellyfish.idleState;
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
        app.enemy.state.EnemyMovement.draw(this, batch, offset);
    }

    @Override
    public void loadStats() {
        // Each stat prefers the definition attribute and falls back to the config value turned
        // into text. A value that is not a number makes parseFloat throw NumberFormatException.
        this.accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + this.config.hp));
        // velocityX starts equal to the HP value just stored in accelerationX.
        this.velocityX = this.accelerationX;
        this.hitDamage = Float.parseFloat(definition.attributes.get("damage", "" + this.config.damage));
        this.currentSpeed = Float.parseFloat(definition.attributes.get("speed", "" + this.config.speed));
        this.attackRange = Float.parseFloat(definition.attributes.get("range", "" + this.config.range));
        // parseBoolean gives true only for the text "true", ignoring case; anything else is false.
        this.unionByDefault = Boolean.parseBoolean(definition.attributes.get("checkBothSide", "" + this.config.checkBothSide));
        this.wedgeSpan = Float.parseFloat(definition.attributes.get("rangeAngle", "" + this.config.rangeAngle));
        this.depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + this.config.maxDownwardVelocity));
        this.alpha2 = Float.parseFloat(definition.attributes.get("gravity", "" + this.config.gravity));
    }

    @Override
    public void validate() {
        if (disposed12) return;

        // After this, config and sinkTarget are null, but the Wander and Chase states keep their
        // own references to the SinkAction.
        disposed12 = true;
        if (this.config != null) this.config.dispose();
        this.config = null;
        this.sinkTarget = null;
    }

    @Override
    public void alignRotation() {
        // The heading comes from previousPosition read as a velocity: the negated atan2 in
        // degrees, offset by 90 and approached 15% per call.
        float angle = -GeometryUtils.atan2Degrees(previousPosition.x, previousPosition.y);
        rotation = GeometryUtils.wrapDegrees(GeometryUtils.lerpAngle(rotation, angle - 90.0F, 0.15F));
    }

    @Override
    public void onCollide(PooledActor actor) {

    }

    @Override
    public void shootBullet() {

    }
}
