package enemy.semiboss.states;

import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.projectile.ScorpionWave;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.ActorSkeleton;
import game.entity.state.IdleState;
import game.entity.state.ReleaseState;
import game.entity.state.WaitState;
import game.entity.state.Walk;

/**
 * The giant scorpion semi-boss (ENEMYGIANTSCORPION). Written from its callers, the class being
 * missing: EntityCreatorJA3 builds it from the map definition, GameInitializer drops the shared
 * config reference (clearConfigReference) and Startup disposes it (disposeConfig). The boss is the
 * scorpion enemy at boss size: the same state names, conditions and animation names as
 * app.enemy.ScorpionEnemy, the giantScorpion skeleton (GameAssets.loadGiantScorpion), the boss
 * health bar and artifact drop of ArtifactActor, and a ground wave (ScorpionWave, the pool
 * ActorBase.registerGiantScorpionWavePool fills, effect Vfx.giantScorpioWave) fired on each attack
 * event. Remote config may replace its state machine ("scorpionBoss", EnemyEntity).
 */
public class GiantScorpionEnemy extends ArtifactActor {

    /** Shared by every giant scorpion; loaded by the first one (setupStats). */
    public static GameObjectConfig config;

    public boolean disposing2 = false;

    public GiantScorpionEnemy(EntityData data) {
        // Type 701: the semi-boss id next to the angler fish (702) that no other class uses, and the
        // one EnemyHealthBar has a boss icon for (bossIcons/701.png).
        super(701, data);
        ActorBase.registerGiantScorpionWavePool();
        applyConfig(config);
        this.stateMachine.currentState = this.states.get(this.initialState);
        this.stateMachine.currentState.addChild(null);
    }

    /** Drops the shared config without disposing it (GameInitializer). */
    public static void clearConfigReference() {
        config = null;
    }

    /** Disposes the shared config; the next giant scorpion loads it again (Startup). */
    public static void disposeConfig() {
        if (config != null) {
            config.dispose();
        }
        config = null;
    }

    @Override
    public Condition createCondition(String key) {
        return switch (key) {
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsPLayerInMeleeRange", "IsPlayerInMeleeRange" -> new PlayerInMeleeRangeCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsPlayerInLos" -> new PlayerInLosCondition();
            case "IsFreeze" -> new IsHurtCondition();
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            default -> null;
        };
    }

    @Override
    public Task createState(String stateName) {
        switch (stateName) {
            case "Die":
                return new CollisionBehavior(this);
            case "Melee":
                return new ReleaseState(this);
            case "Shoot":
            case "Attack":
                return new FireBehavior(this, false);
            case "Hurt":
                return new ChargeBehavior(this, true);
            case "Stand":
                return new Walk(this);
            case "Idle":
                return new WaitState(this);
            case "Freeze":
                return new ShellAttackState(this);
            case "Patrol":
                return new IdleState(this);
            default:
                ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + GiantScorpionEnemy.class.getSimpleName());
                return null;
        }
    }

    // === ArtifactActor set-up steps (initComponents runs them in this order) ===

    @Override
    public void setupStats() {
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/enemies/semiBoss/giantScorpion.csv");
        }
        loadStats();
    }

    @Override
    public void setupVisuals() {
        GameAssets.loadGiantScorpion();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.giantScorpion);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        this.renderer.setLayerByName("enemyLayer");
    }

    @Override
    public void setupSounds() {
        // The scorpion's animation names.
        this.patrolAnimation = Ids.scorpion.patrol;
        this.walkAnimation = Ids.scorpion.patrol;
        this.meleeAnimation = Ids.scorpion.melee;
        this.attackAnimation = Ids.scorpion.melee;
        this.standAnimation = Ids.scorpion.idle;
        this.idleAnimation = Ids.scorpion.idle;
        this.hurtBackAnimation = Ids.scorpion.hurtBack;
        this.hurtAnimation = Ids.scorpion.hurt;
        this.freezeAnimation = Ids.scorpion.hurt;
        this.dieAnimation = Ids.scorpion.die;
    }

    @Override
    public void setupStates() {
    }

    @Override
    public void loadStats() {
        this.velocityX = this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", "" + config.hp));
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + config.damage));
        this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + config.speed));
        this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", "" + config.gravity));
        this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", "" + config.range));
        this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", "" + config.attackLoop));
        this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", "" + config.idleLoop));
        this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
        // Starting horizontal velocity equals speed.
        this.previousPosition.x = this.currentSpeed;
    }

    /** Each attack event sends a ground wave the way the scorpion faces. */
    @Override
    public void shootBullet() {
        this.actorParams.spawnAt(this.position.x, this.renderer.getBottom(), 0.0f, 0.0f, 0.0f,
                this.getAlphaScale(), this.getAlphaScale(), 0.0f, this.hitDamage, this.drawOrder + 1.0f);
        this.actorParams.animation = Vfx.giantScorpioWave;
        this.actorParams.direction = this.baseWidth;
        this.actorParams.timeScale = 1.0f;
        this.actorParams.animationTarget = this;
        ScorpionWave.spawn(this.actorParams);
    }

    @Override
    public void validate() {
        // A nested validate during teardown returns at once.
        if (this.disposing2) {
            return;
        }
        this.disposing2 = true;
        super.validate();
        this.disposing2 = false;
    }
}
