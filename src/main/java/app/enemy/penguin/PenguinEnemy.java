/*
 * Builds a penguin enemy whose stats come from its entity attributes, with a shared CSV config as
 * fallback, and maps behavior names to condition and state objects. init runs in a fixed order:
 * the config is loaded once into the static field and loadStats reads it. initSkeleton then uses
 * the type that loadStats set to choose between two animation sets. Animation ids, the shoot bone
 * and applyConfig follow, and finally the initial state is looked up and entered with
 * addChild(null). Each frame updateEntity updates skeleton, renderer and state machine, then calls
 * the skeleton's p with whether baseHeight is -1.
 */
package app.enemy.penguin;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.ErrorReporter;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.behavior.combat.CollisionBehavior;
import app.enemy.ai.condition.DashState;
import game.entity.state.IdleState;
import app.enemy.states.PatrolState;
import game.entity.state.Walk;
import enemy.behavior.ShellAttackState;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsPastPlayerCondition;
import app.game.ai.conditions.IsPausedCondition;
import app.game.ai.conditions.ReachedLimitCondition;

public class PenguinEnemy extends EnemyEntity {
    /**
     * Shared by every penguin; created by the first loadConfig and cleared by disposePools, which
     * also disposes it, or by resetConfig, which does not.
     */
    public static GameObjectConfig config;
    public boolean updating = false;
    /**
     * PatrolInAirState's constructor reads it, so loadStats has to set it before that state is
     * built.
     */
    public float flutterLimit;

    public PenguinEnemy(EntityData entityConfig) {
        super(110, entityConfig);
        this.init();
    }

    private void initBones() {
        this.shootBone = this.skeleton2.hud.skeleton.a("bone3");
    }

    public static void disposePools() {
        GameObjectConfig current = config;
        if (current != null) {
            current.dispose();
        }

        config = null;
    }

    public static void resetConfig() {
        config = null;
    }

    @Override
    public void onEventExtra(int event, float value, String name) {
        // Event 5 sets previousPosition.y to -3.0 and visible2 to false; any other event does
        // nothing here.
        if (event == 5) {
            this.previousPosition.y = -3.0F;
            this.visible2 = false;
        }

    }

    @Override
    public Condition createCondition(String condition) {
        // An unknown condition name leaves the result null and reports nothing, unlike
        // createState.
        Condition nTaskCondition = null;
        switch (condition) {
            case "IsDead":
                nTaskCondition = new IsDepletedCondition();
                break;
            case "IsHurt":
                nTaskCondition = new ConsumeFlagCondition();
                break;
            case "IsOnGround":
                nTaskCondition = new IsPausedCondition();
                break;
            case "IsIdleLoopComplete":
                nTaskCondition = new ReachedLimitCondition();
                break;
            case "IsAttackLoopComplete":
                nTaskCondition = new CooldownOverCondition();
                break;
            case "IsShell":
                nTaskCondition = new IsBlockedCondition();
                break;
            case "IsFreeze":
                nTaskCondition = new IsHurtCondition();
                break;
            case "IsStunned":
                nTaskCondition = new IsLockedCondition();
                break;
            case "HasCrossedPlayer":
                nTaskCondition = new IsPastPlayerCondition();
                break;
            case "IsPlayerInRange":
                nTaskCondition = new PlayerInRangeCondition();
                break;
        }

        return nTaskCondition;
    }

    @Override
    public Task createState(String state) {
        switch (state) {
            // Die uses plain CollisionBehavior and Hurt the penguin HurtState; an unknown name is
            // reported through ErrorReporter and yields null.
            case "Patrol":
                return new PatrolState(this);
            case "Die":
                return new CollisionBehavior(this);
            case "Dash":
                return new DashState(this);
            case "Hurt":
                return new HurtState(this);
            case "Idle":
                return new IdleState(this);
            case "Stand":
                return new Walk(this);
            case "SlidePatrol":
                return new SlidePatrolState(this);
            case "PatrolInAir":
                return new PatrolInAirState(this);
            case "Freeze":
                return new ShellAttackState(this);
            default:
                ErrorReporter.reportError("State Missing " + state + " For Entity = " + PenguinEnemy.class.getSimpleName());
                return null;
        }
    }

    @Override
    public void updateEntity() {
        this.skeleton2.unload();
        this.renderer.update();
        this.stateMachine.update();
        // This runs after the state machine update, so a facing change a state made this tick
        // reaches the skeleton in the same frame.
        this.skeleton2.hud.skeleton.p(this.baseHeight == -1);
    }

    public void init() {
        this.loadConfig();
        this.loadStats();
        this.initSkeleton();
        this.applyStateConfig();
        this.initBones();
        this.applyConfig(config);
        // states.get(initialState) must not be null here, or the addChild call throws
        // NullPointerException.
        this.stateMachine.currentState = states.get(initialState);
        this.stateMachine.currentState.addChild(null);
        this.initialized = true;
    }

    public final void loadConfig() {
        // Later penguins reuse the loaded config instead of reading the CSV again.
        if (config != null) {
            return;
        }
        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyPenguin.csv");
    }

    public final void initSkeleton() {
        // type is set by loadStats; 1 selects the penguin skeleton and any other value the female
        // animation set, each loaded right before use.
        if (this.type == 1) {
            GameAssets.loadPenguinSkeleton();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.penguinSkeleton);
        } else {
            GameAssets.loadPenguinFemale();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.penguinFemaleAnim);
        }

        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        this.renderer.setLayer("enemyLayer");
    }

    public final void applyStateConfig() {
        // The same IDLE id serves both idle and stand; HurtState later overwrites hurtAnimation on
        // each hit.
        this.idleAnimation = this.standAnimation = Ids.Penguin.IDLE;
        this.walkAnimation = Ids.Penguin.WALK;
        this.airAnimation = Ids.Penguin.AIR;
        this.hurtAnimation = Ids.Penguin.HURT;
        this.recoverAnimation = Ids.Penguin.HURT_RECOVER;
        this.slideStartAnimation = Ids.Penguin.SLIDE_START;
        this.slideAnimation = Ids.Penguin.SLIDE;
        this.slideEndAnimation = Ids.Penguin.SLIDE_END;
        this.dieAnimation = Ids.Penguin.DIE;
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 cameraOffset) {
        EnemyMovement.draw(this, batch, cameraOffset);
    }

    @Override
    public void loadStats() {
        // Each stat prefers the entity's own attribute and falls back to the config value turned
        // into a string; non-numeric text makes parseFloat or parseInt throw
        // NumberFormatException. HP fills both velocityX and accelerationX, and speed fills
        // previousPosition.x and targetSpeed.
        this.velocityX = this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", "" + config.hp));
        this.previousPosition.x = this.targetSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + config.speed));
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + config.damage));
        this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", "" + config.gravity));
        this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", "" + config.attackLoop));
        this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", "" + config.idleLoop));
        this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", "" + config.range));
        // Boolean.parseBoolean gives true only for the text true in any case, so any other value
        // turns checkBothSide off.
        this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
        this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        this.flutterLimit = Float.parseFloat(this.definition.attributes.getOrDefault("flutterLimit", "" + config.properties.get("flutterLimit")));
        this.dashSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("dashSpeed", "" + config.dashSpeed));
        // type must be read here, before initSkeleton picks the skeleton from it.
        this.type = Integer.parseInt(this.definition.attributes.getOrDefault("type", "" + config.type));
    }

    @Override
    public void validate() {
        // The flag stops the call from running again while the parent is still in it.
        if (!this.updating) {
            this.updating = true;
            super.validate();
            this.updating = false;
        }
    }

    @Override
    public void onCollide(PooledActor hitByActor) {
    }

    @Override
    public void onReset() {
    }
}
