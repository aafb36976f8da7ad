/*
 * Defines a ground enemy that loads a CSV config shared by every instance, reads its own stats
 * from the entity definition with the config as fallback, builds a layered skeleton renderer and
 * starts its state machine at the initial state. The state machine calls createCondition and
 * createState to turn string keys into condition and task objects. Each frame, updateEntity calls
 * skeleton2.unload, then renderer.updatePosition, then stateMachine.update. The static config
 * lives until disposePools or clearSharedConfig drops it.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsPastPlayerCondition;
import app.game.ai.conditions.NotGroundedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.WallCrawlState;
import game.entity.state.Walk;

public class MineCartEnemy extends EnemyEntity {
	
    /**
     * Shared by all mine carts and built lazily by loadConfig; loadStats and applyConfig both read
     * it, so it must be non-null before they run.
     */
    public static GameObjectConfig config;

	/**
	 * Re-entry guard for validate: it stays true while super.validate runs, so a nested validate
	 * call on this enemy returns at once.
	 */
	public boolean disposing = false;

    public MineCartEnemy(EntityData owner_) {
            // init runs right after the base constructor, so each instance is fully set up when
            // construction returns.
            super(113, owner_);
            init();
    }

    /**
     * Disposes the shared config and clears it, so the next constructed instance reloads the CSV.
     */
    public static void disposePools() {
        if (config != null) config.dispose();
        config = null;
    }

    /**
     * Drops the shared reference without calling dispose, unlike disposePools; the next loadConfig
     * builds a new config.
     */
    public static void clearSharedConfig() {
		config = null;
    }

    @Override
    public Condition createCondition(String key) {
    	
        // Maps the state graph's condition keys to condition objects; an unknown key returns null
        // without any report, unlike createState.
        return switch (key) {
        	case "IsFlipTriggered" -> new NotGroundedCondition();
        	case "HasCrossedPlayer" -> new IsPastPlayerCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsFreeze" -> new IsHurtCondition();
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
            case "IsShell" -> new IsBlockedCondition();
            default -> null;
        };
        
    }

    @Override
    public Task createState(String stateName) {
    	
    	// Only Die, Patrol, Stand and Hurt are supported; any other name is reported through
    	// ErrorReporter and yields null.
    	switch (stateName) {
    	
			case "Die":
				return new CollisionBehavior(this);
				
			case "Patrol":
				return new WallCrawlState(this);
				
			case "Stand":
				return new Walk(this);
				
			case "Hurt":
				return new ChargeBehavior(this, true);

			default:
				ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + MineCartEnemy.class.getSimpleName());
				return null;
    	}

	}


	@Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // Driven by direction rather than facingDirection. It is applied after the state
        // update, so this frame's direction change shows at once.
        skeleton2.hud.skeleton.p(baseWidth == -1);
    }

	public void init() {

	    // The config must exist before loadStats, which falls back to config fields for missing
	    // attributes.
	    loadConfig();
        loadStats();
		GameAssets.loadMineCartAnimation();
		// initRenderer builds skeleton2 from GameAssets.mineCartAnimation, so the animation load
		// above must come first.
		initRenderer();
        groundBased = true;
        applyConfig(config);
		// The states map needs an entry for initialState; otherwise currentState is null and the
		// addChild call below throws a NullPointerException.
		stateMachine.currentState = states.get(initialState);
		stateMachine.currentState.addChild(null);
	}

	public final void loadConfig() {

		// The config is loaded once per class, and later instances reuse it.
		if (config != null)
			return;
		
		config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyMineCart.csv");
	}

	@Override
	public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
		super.render(batch, offset);
	}

	public final void initRenderer() {
		skeleton2 = new ActorSkeleton(this, GameAssets.mineCartAnimation);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayerByName("enemyLayer");
        
        patrolAnimation = Ids.mineCart.patrol;
        standAnimation = Ids.mineCart.stand;
        hurtAnimation = Ids.mineCart.hurt;
        // Both hurt directions use the same mine-cart hurt animation.
        hurtBackAnimation = Ids.mineCart.hurt;
        dieAnimation = Ids.mineCart.die;
	}
	

	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
		EnemyMovement.draw(this, batch, offset);
	}

	@Override
	public void loadStats() {

		// Each stat comes from the instance's definition attributes, with the config value
		// converted to a string as the default. For example, with no HP attribute and config.hp of
		// 3, both velocityX and accelerationX become 3.0. A non-numeric attribute throws
		// NumberFormatException.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
		// The speed value goes to both targetSpeed and previousPosition.x.
		previousPosition.x = targetSpeed = Float.parseFloat(definition.attributes.get("speed", "" + config.speed));
		
        hitDamage =(Float.parseFloat(definition.attributes.get("damage", "" + config.damage)));

		alpha2 = Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity));
		depth = (Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity)));
		
	}

	@Override
	public void onCollide(PooledActor other) {
		// Nothing
	}

	@Override
	public void onReset() {
		// Nothing
	}
	

    @Override
    public void validate() {
		
		if (disposing)
		{
			return;
		}
		
		// The flag is cleared only after super.validate returns normally. If it throws, disposing
		// stays true and every later validate call returns early.
		disposing = true;
        super.validate();
        disposing = false;
    }

}
