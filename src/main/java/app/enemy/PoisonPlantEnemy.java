/*
 * Defines a stationary ground plant enemy that spawns poison gas from a named skeleton bone
 * whenever shootBullet runs. Construction loads a shared CSV config, reads stats from the entity
 * definition with config fallbacks, builds the renderer, looks up the shoot bone and starts the
 * state machine; after that it registers the poison gas pool through ActorBase. onStateChanged
 * chooses the hurt animation by which side the hero stands on and sets attacking on state 16.
 * beforePostDeath spawns a death effect and takes the plant out of collision and view. render
 * draws debug text on top of the base rendering.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.debug.ErrorReporter;
import app.enemy.projectile.PoisonGas;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.WaitState;
import enemy.behavior.ShellAttackState;

public class PoisonPlantEnemy extends EnemyEntity {
	
    /**
     * Shared by all plants and built lazily by loadConfig; loadStats and applyConfig read it.
     */
    public static GameObjectConfig config;
	/**
	 * Used as both the x and y scale of each spawned gas.
	 */
	public float bulletsScale;
	public boolean canTurn;
	/**
	 * Reset to false whenever state 16 is entered.
	 */
	public boolean attackQueued;
	/**
	 * A single params object reused for every shot; shootBullet refills its spawn values and
	 * animationTarget before each spawn.
	 */
	public final ActorParams bulletData = new ActorParams();
	public boolean disposing = false;

	public PoisonPlantEnemy(EntityData owner_) {
		super(104, owner_);
		init();
		// The gas pool is registered after init has finished, once per construction.
		ActorBase.registerPoisonGasPool();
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
    	
        // An unknown key returns null without any report, unlike createState.
        return switch (key) {
        	case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            case "IsFreeze" -> new IsHurtCondition();
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
            case "IsShell" -> new IsBlockedCondition();
            default -> null;
        };
        
    }

    @Override
    public Task createState(String stateName) {
    	
    	// Five state names are supported; any other is reported and yields null.
    	switch (stateName) {
    	
			case "Die":
				return new CollisionBehavior(this);
				
			case "Hurt":
				return new ChargeBehavior(this, true);

			case "Shoot":
				return new FireBehavior(this, true);

			case "Idle":
				return new WaitState(this);

			case "Freeze":
				return new ShellAttackState(this);
				
			default:
				ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + PoisonPlantEnemy.class.getSimpleName());
				return null;
    	}

	}


	@Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
    }
	

	public void init() {

		// The config loads before loadStats, the fire plant assets before initRenderer, and
		// initShootBone only after initRenderer has built skeleton2.
		loadConfig();
		loadStats();
		GameAssets.loadFirePlant();
		initRenderer();
		initShootBone();

        applyConfig(config);
		stateMachine.currentState = states.get(initialState);
		stateMachine.currentState.addChild(null);

		// These flags are assigned after the state machine starts, so the initial state's addChild
		// call runs before groundBased, canTurn and stationary are set.
		groundBased = true;
		canTurn = false;
		stationary = true;

	}

	public final void loadConfig() {

		if (config == null)
			config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyPoisonPlant.csv");
	}

	@Override
	public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
		super.render(batch, offset);
		
		// On every render, skeleton2.originX is drawn as text at the plant's position and the
		// current state's name 50 units above it.
		Bitmap.drawTextDiff(batch, AnalyticsTracker.describe(skeleton2.originX), position, offset);
		Bitmap.drawTextOffset(batch, stateMachine.currentState.toString(), position.x, position.y + 50, offset);
	}

	public final void initRenderer() {
		skeleton2 = new ActorSkeleton(this, GameAssets.firePlantSprite);
		renderer = new AdBanner(skeleton2.hud.skeleton);
		renderer.setLayerByName("enemyLayer");
	}

	public final void initShootBone() {
        // The hurt animation starts as the left variant; onStateChanged replaces it on each entry
        // into state 15.
        idleAnimation = Ids.poisonPlant.idle;
        attackAnimation = Ids.poisonPlant.attack;
        hurtAnimation = Ids.poisonPlant.hurtLeft;
        dieAnimation = Ids.poisonPlant.die;

		// Looked up only after initRenderer has built the skeleton. shoot relies on this bone.
		// The Shoot state (FireBehavior) aims with bone.
		bone = shootBone = skeleton2.hud.skeleton.a("shootBone");
	}

	@Override
	public void beforePostDeath() {
		super.beforePostDeath();

		if (LevelManager.isStage11())
		{
			Vfx.spawnWithScale(Vfx.dieVfxWater, position.x, position.y, 1, 2f, this);
		}
		else
		{
			Vfx.spawnWithScale(Vfx.dieVfx, position.x, position.y, 1, 2f, this);
		}


        // After this the plant neither collides nor shows until something changes the layer and
        // hidden flag. A die effect is spawned first at 2x scale, using the water variant on water
        // levels.
        renderer.setLayerByName("ignoreCollisions");
		setHidden(true);
	}

	@Override
    public void onStateChanged(Task newState) {
		// Base handling runs first. In state 15 the hurtLeft animation is chosen when the hero's x
		// is less than the plant's, and hurtRight otherwise, including equal x. For example, a
		// hero at 100 and a plant at 200 gives hurtLeft.
		super.onStateChanged(newState);
        switch (newState.state) {
            case 15 -> {
                if (GameplayScreen.hero.position.x < position.x) {
                    hurtAnimation = Ids.poisonPlant.hurtLeft;
                } else {
                    hurtAnimation = Ids.poisonPlant.hurtRight;
                }
            }
            case 16 -> {
				// Entering state 16 sets attacking and drops any queued attack.
				attacking = true;

                if (attackQueued)
                {
                    attackQueued = false;
                }
            }
        }
    }

	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
		EnemyMovement.draw(this, batch, offset);
	}

	@Override
	public void loadStats() {

		// Each stat falls back to the config value converted to a string. Unlike the mine cart,
		// speed fills only targetSpeed here, not previousPosition.x.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
		targetSpeed = Float.parseFloat(definition.attributes.get("speed", "" + config.speed));
		hitDamage =(Float.parseFloat(definition.attributes.get("damage", "" + config.damage)));
		alpha2 = (Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity)));
		attackLoop = (Integer.parseInt(definition.attributes.get("attackLoop", "" + config.attackLoop)));
		idleLoop = (Integer.parseInt(definition.attributes.get("idleLoop", "" + config.idleLoop)));
		depth = (Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity)));
		
		// bulletsScale feeds both scale arguments in shootBullet.
		bulletsScale = Float.parseFloat(definition.attributes.get("bulletsScale", "" + config.bulletsScale));

		attackRange = (Float.parseFloat(definition.attributes.get("range", "" + config.range)));
		wedgeSpan = (Float.parseFloat(definition.attributes.get("rangeAngle", "" + config.rangeAngle)));
		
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
		
		// Re-entry guard: a nested validate call during super.validate returns at once.
		if (disposing)
		{
			return;
		}
		
		disposing = true;
        super.validate();
        disposing = false;
	}


	@Override
	public void shootBullet() {
		// The gas spawns at the shoot bone with the plant's rotation, bulletsScale on both axes,
		// and a draw order one above the plant.
		bulletData.spawnAt(shootBone.n(), shootBone.o(), 0, 0, 0, bulletsScale, bulletsScale, rotation, 1f, drawOrder + 1);
		// animationTarget is set to this plant after spawnAt and before the gas is spawned.
		bulletData.animationTarget = this;
        PoisonGas.spawn(bulletData);
	}

}
