/*
 * Defines a ground scorpion enemy whose state machine moves between melee, patrol, idle, stand,
 * hurt, freeze and die tasks. Construction loads a shared CSV config, reads stats from the entity
 * definition with config fallbacks, loads the scorpion assets, builds a layered renderer bound to
 * a named bounding box, sets the animation ids and starts the state machine at its initial state.
 * Each frame, updateEntity runs the skeleton, renderer and state machine, then sets the renderer's
 * active index from its first shape.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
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
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.IdleState;
import game.entity.state.ReleaseState;
import enemy.behavior.ShellAttackState;
import game.entity.state.Walk;
import game.entity.state.WaitState;

public class ScorpionEnemy extends EnemyEntity {
	
    /**
     * Shared by all scorpions and built lazily by loadConfig; loadStats and applyConfig read it.
     */
    public static GameObjectConfig config;

	/**
	 * Re-entry guard: it stays true while super.validate runs.
	 */
	public boolean disposing = false;

    public ScorpionEnemy(EntityData owner_) {
            super(100, owner_);
            init();
    }
	
    public static void disposePools() {
        if (config != null) config.dispose();
        config = null;
    }

    public static void clearSharedConfig() {
		config = null;
    }

    @Override
    public Condition createCondition(String key) {
    	
        // The melee key is spelled IsPLayerInMeleeRange, and the state graph must use that exact
        // spelling to get this condition. An unknown key returns null.
        return switch (key) {
        	case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsPLayerInMeleeRange" -> new PlayerInMeleeRangeCondition();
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
    	
    	// Seven state names are supported; any other is reported through ErrorReporter and yields
    	// null.
    	switch (stateName) {
    	
			case "Die":
				return new CollisionBehavior(this);
				
			case "Melee":
				return new ReleaseState(this);
				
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
				ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + ScorpionEnemy.class.getSimpleName());
				return null;
    	}

	}

	@Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.p(baseHeight == 1);
        
        ((Layers) renderer).setActiveIndex((int)((Layers) renderer).getShape(0).getValue());
    }

	public void init() {

		// The config loads before loadStats, the scorpion assets before initRenderer, and the
		// animation ids are set before the state machine starts.
		loadConfig();
		loadStats();
		GameAssets.loadScorpion();
		initRenderer();
        applyConfig(config);
		initMovement();
		stateMachine.currentState = states.get(initialState);
		stateMachine.currentState.addChild(null);
		groundBased = true;
	}

	public final void loadConfig() {

		if (config != null)
			return;
		config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyScorpion.csv");
	}

	public final void initRenderer() {
		skeleton2 = new ActorSkeleton(this, GameAssets.scorpionSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayerByName("enemyLayer");
		((Layers) renderer).useBoundingBox("boundingbox1");
	}

	public final void initMovement() {
		
        // idle and stand share one animation id.
        patrolAnimation = Ids.scorpion.patrol;
        meleeAnimation = Ids.scorpion.melee;
        standAnimation = Ids.scorpion.idle;
        idleAnimation = Ids.scorpion.idle;
        hurtBackAnimation = Ids.scorpion.hurtBack;
        hurtAnimation = Ids.scorpion.hurt;
        dieAnimation = Ids.scorpion.die;

	}

	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
		EnemyMovement.draw(this, batch, offset);
	}

	@Override
	public void loadStats() {

		// Each stat falls back to the config value converted to a string; a non-numeric value
		// throws NumberFormatException.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));

        hitDamage = Float.parseFloat(definition.attributes.get("damage", "" + config.damage));
		targetSpeed = (Float.parseFloat(definition.attributes.get("speed", "" + config.speed)));
		alpha2 = Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity));

		depth = (Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity)));

		attackRange = (Float.parseFloat(definition.attributes.get("range", "" + config.range)));
       // previousPosition.x copies targetSpeed, so this line must stay below the speed parse.
       previousPosition.x = (targetSpeed);

       attackLoop = (Integer.parseInt(definition.attributes.get("attackLoop", "" + config.attackLoop)));
       idleLoop = (Integer.parseInt(definition.attributes.get("idleLoop", "" + config.idleLoop)));

       unionByDefault = (Boolean.parseBoolean(definition.attributes.get("checkBothSide", "" + config.checkBothSide)));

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
		
		disposing = true;
        super.validate();
        disposing = false;
    }
    
    
	/**
	 * Empty: the scorpion spawns nothing when asked to shoot.
	 */
	@Override
	public void shootBullet() {
	    
	}

}
