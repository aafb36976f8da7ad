/*
 * Drives a swordfish enemy that maps behaviour state and condition ids to shared behaviour
 * classes, with SwordfishDashState under Stuck. Its config is static, so all instances share one
 * set of defaults. loadConfig, disposePools and resetConfig manage that config for the whole
 * class. init loads assets and config, builds the skeleton and renderer, reads stats, picks the
 * normal or spawned animation set and enters the initial state. While state 29 is current, bounds
 * come from the renderer's edges, and each entry into that state counts toward attackCounter,
 * which onReset zeroes.
 */
package enemies.swordfish;

import app.ai.state.Condition;
import app.collider.AdBanner;
import app.core.Bitmap;
import app.debug.ErrorReporter;
import app.enemy.ai.condition.PathCheckCondition;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.CanActCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.CounterReachedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.fish.BounceBehavior;
import app.game.behavior.fish.Climb;
import e.b.a.u.r.e_2;
import enemy.behavior.AimBehavior;
import game.entity.state.FreezeState;
import enemy.behavior.TrackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LightingManager;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.Vec3;

public class SwordfishEnemy extends EnemyEntity {
	/**
	 * This config is shared by every instance. loadConfig creates it once, and after disposePools
	 * the next loadConfig reads the file again.
	 */
	public static GameObjectConfig config;
	public float scale5;
	public boolean spawnedByEnemy;
	public int dashAnim;
	public int attackCounter;
	public int maxAttackCount;

	public SwordfishEnemy(EntityData definition) {
		super(301, definition);
		init();
	}

	public static void loadConfig() {
		if (config == null) {
			config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/swordFish/EnemySwordfish.csv");
		}
	}

	public static void disposePools() {
		if (config != null) {
			config.dispose();
		}
		config = null;
	}

	public static void resetConfig() {
		// This drops the reference without calling dispose, unlike disposePools.
		config = null;
	}

	@Override
	public Condition createCondition(String conditionId) {
		// Ids are matched with String equality, and an unknown id returns null without any report.
		switch (conditionId) {
			case "IsPlayerInRange" :
				return new PlayerInRangeCondition();
			case "IsCounterExceeded" :
				return new CounterReachedCondition();
			case "IsInCamRect" :
				return new PathCheckCondition();
			case "IsCrashed" :
				return new CanActCondition();
			case "IsDead" :
				return new IsDepletedCondition();
			case "IsFreeze" :
				return new IsHurtCondition();
			case "IsHurt" :
				return new ConsumeFlagCondition();
			case "IsAttackLoopComplete" :
				return new CooldownOverCondition();
			default :
				return null;
		}
	}

	@Override
	public Task createState(String stateId) {
		switch (stateId) {
			case "FollowPath" :
				return new AimBehavior(this);
			case "Freeze" :
				return new FreezeState(this);
			case "Die" :
				return new CollisionBehavior(this);
			case "Dash" :
				return new Climb(this);
			case "Stuck" :
				return new SwordfishDashState(this);
			case "Idle" :
				return new TrackState(this);
			case "Patrol" :
				return new BounceBehavior(this);
			case "Hurt" :
				return new ChargeBehavior(this, false);
			default :
				// An unknown id is reported through ErrorReporter and the method returns null.
				ErrorReporter.reportError("State Missing " + stateId + " For Entity = "
						+ SwordfishEnemy.class.getSimpleName());
				return null;
		}
	}

	@Override
	public void updateEntity() {

		// This is the shellfish's per-frame order without the held-actor easing: skeleton,
		// renderer position, state machine, then facing.
		skeleton2.unload();
		renderer.updatePosition();
		stateMachine.update();
		skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
	}

	public void init() {
		// Assets load first because createController builds the skeleton2 from them.
		GameAssets.loadSwordFish();
		loadConfig();
		createController();
		loadStats();
		applyAnimationSet();
		applyConfig(config);
		stateMachine.currentState = states.get(initialState);
		// The state is assigned directly, so addChild(null) runs its entry step.
		stateMachine.currentState.addChild(null);
		initialized = true;
		// Needs the skeleton2, so it comes last. For example, height 50 and bitmap width 100 give
		// 50*2/100 = 1.0.
		scale5 = skeleton2.getWidth() * 2.0F / LightingManager.batch.getWidth();
	}

	public final void createController() {

		skeleton2 = new ActorSkeleton(this, GameAssets.swordFishSprite);
		renderer = new AdBanner(skeleton2.hud.skeleton);
		renderer.setLayerByName("enemyLayer");
	}

	public final void applyAnimationSet() {
		idleAnimation = Ids.animIds.idle;
		walkAnimation = Ids.animIds.walk;
		attackAnimation = Ids.animIds.attack;
		hurtAnimation = Ids.animIds.hurt;
		dieAnimation = Ids.animIds.death;
		dashAnim = Ids.animIds.dash;
		// spawnedByEnemy comes from loadStats, which runs first. Every animation except death then
		// switches to its spawned variant.
		if (spawnedByEnemy) {
			idleAnimation = Ids.animIds.spawnedIdle;
			walkAnimation = Ids.animIds.spawnedWalk;
			attackAnimation = Ids.animIds.spawnedAttack;
			hurtAnimation = Ids.animIds.spawnedHurt;
			dashAnim = Ids.animIds.spawnedDash;
		}
	}

	@Override
	public void drawHealth(e_2 batch, Vec3 rendererCords) {
		// These values centre the bitmap on the enemy relative to rendererCords, with its origin
		// at the bitmap's centre. For example, position.x 400, bitmap width 100 and
		// rendererCords.x 50 give 400 - 50 - 50 = 300.
		float x = position.x - LightingManager.batch.getWidth() / 2 - rendererCords.x;
		float y = position.y - LightingManager.batch.getHeight() / 2 - rendererCords.y;
		float originX = LightingManager.batch.getWidth() / 2;
		float originY = LightingManager.batch.getHeight() / 2;

		float rotation = this.rotation;
		// Rotation is negated when physicsBody.baseWidth is 1, the same value at which
		// updateEntity flips the skeleton.
		if (physicsBody.baseWidth == 1) {
			rotation = -this.rotation;
		}

		float scaleY = scale5;
		// The bitmap's height scale is half of its width scale.
		Bitmap.drawBitmapRotatedColor(batch, LightingManager.batch, x, y, originX, originY, rotation,
				scale5, scaleY / 2, 255);
	}

	@Override
	public void updateBounds() {
		// In state 29 the bounds are the renderer's left, right, top and bottom edges instead of
		// the inherited calculation.
		if (stateMachine.currentState.state != 29) {
			super.updateBounds();
		} else {
			startX = renderer.getLeft();
			targetX = renderer.getRight();
			startY = renderer.getTop();
			targetY = renderer.getBottom();
		}
	}

	@Override
	public void onStateEnter(Task task) {
		// Each entry into state 29 adds one to attackCounter, and onReset sets it back to 0.
		if (task.state == 29) {
			attackCounter++;
		}
	}

	@Override
	public void draw(e_2 batch, Vec3 cameraOrigin) {
		EnemyMovement.draw(this, batch, cameraOrigin);
	}

	@Override
	public void loadStats() {
		// The HP value seeds both accelerationX and velocityX.
		accelerationX = velocityX = Float
				.parseFloat(definition.attributes.getValue("HP", "" + config.hp));

		hitDamage = Float.parseFloat(definition.attributes.getValue("damage", "" + config.damage));
		// The speed seeds both currentSpeed and previousPosition.x, the vector that
		// SwordfishDashState treats as velocity.
		previousPosition.x = currentSpeed = Float
				.parseFloat(definition.attributes.getValue("speed", "" + config.speed));

		alpha2 = Float.parseFloat(definition.attributes.getValue("gravity", "" + config.gravity));
		depth = Float.parseFloat(
				definition.attributes.getValue("maxDownwardVelocity", "" + config.maxDownwardVelocity));
		// the attack range (the wedge IsPlayerInRange tests), as the shark and piranha read it
		attackRange = offsetX = Float.parseFloat(definition.attributes.getValue("range", "" + config.range));
		attackLoop = Integer
				.parseInt(definition.attributes.getValue("attackLoop", "" + config.attackLoop));
		unionByDefault = Boolean.parseBoolean(
				definition.attributes.getValue("checkBothSide", "" + config.checkBothSide));
		wedgeSpan = Float
				.parseFloat(definition.attributes.getValue("rangeAngle", "" + config.rangeAngle));
		dashSpeed = Float.parseFloat(definition.attributes.getValue("dashSpeed", "" + config.dashSpeed));
		// These two stats have fixed defaults rather than config ones: not spawned, and a
		// maxAttackCount of 0.
		spawnedByEnemy = Boolean
				.parseBoolean(definition.attributes.getValue("isSpawnedByEnemy", "false"));
		maxAttackCount = Integer
				.parseInt(definition.attributes.getValue("maxAttackCount", "0"));
	}

	@Override
	public void onCollide(PooledActor entity) {
	}

	@Override
	public void onReset() {
		attackCounter = 0;
	}

	public boolean destroying = false;

	@Override
	public void validate() {
		// This guard stops re-entry through super.validate. The static config is not disposed
		// here, since disposePools handles it.
		if (destroying) return;
		destroying = true;
		super.validate();
		destroying = false;
	}
}
