/*
 * Builds and tunes the gorilla semi-boss. Callers ask createCondition and createState for objects
 * by name, and onStateChanged swaps the shoot animations or movement speed according to the
 * entering task's state code. Setup runs through ArtifactActor's hooks: setupStates loads one
 * class-wide CSV config, setupVisuals builds the skeleton, and initComponents then applies the
 * config, finds bones, registers projectile pools and enters the initial state. loadStats reads
 * each stat from the entity's own attributes first and falls back to the shared config. Every
 * shooting method fills the single reusable bulletActor before handing it to a pool spawner.
 */
package app.enemy.ai.condition;

import app.debug.ErrorReporter;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.camera.CameraManager;
import app.collider.AdBanner;
import game.assets.Ids;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.check.SwimCheck;
import game.assets.GameObjectConfig;
import game.assets.EntityData;
import game.assets.GameAssets;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsFinishedCondition;
import app.enemy.ai.condition.IsGamePlayCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.enemy.monkey.CoconutBullet;
import game.entity.state.GroundState;
import game.entity.state.IdleState;
import game.entity.state.WaitState;
import game.entity.state.Walk;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.actor.SteeringMath;
import app.enemy.projectile.GorillaBanana;

/** Gorilla semi-boss enemy with melee, dash, jump and projectile attacks. */
public class GorillaEnemy extends ArtifactActor {
	
	/** Base melee damage dealt to player. */
	public float damage;
	/** Damage dealt by dash ability. */
	public float dashDamage;
	/** Base projectile damage. Ranged attack damage. */
	public float bulletDamage;
	/** Damage dealt by bombs. */
	public float bombDamage;
	/** Damage dealt on landing (squash). Jump attack damage. */
	public float squashDamage;
	/** Projectile velocity magnitude. */
	public float bulletSpeed;
	/** Gravity applied to projectiles. */
	public float bulletGravity;
	/** Downward velocity for projectiles dropped from the top of the view. */
	public float bulletDownwardVelocity;
	/** Movement speed used while walking. */
	public float walkSpeed;
	/** Declared but never used. */
	public int unusedCounter;
	/** Time a bomb stays active. */
	public float bombActiveTime;
	/**
	 * Copied onto each bomb's spawn params in configureBomb; loadStats reads it from the
	 * bombDamageByPlayer key, which has no default.
	 */
	public float bombDamageByPlayer;

	/**
	 * Shared by every GorillaEnemy. setupStates loads it only while it is null, and disposePools
	 * or clearConfig set it back to null so the next setup reloads the CSV.
	 */
	public static GameObjectConfig gorillaConfig;

	/** Reentry guard flag preventing infinite recursion. */
	public boolean inUpdate = false;
	public boolean isSecretArea;
	public boolean hasSkeleton;
	public int alertAnimation;
	/**
	 * Passed as the tint argument to every spawnAt call for bananas and bombs; nothing here
	 * assigns it, so it keeps Java's default of 0 until set.
	 */
	public float bulletTint;
	/**
	 * Filled by loadBones from the skeleton's "rotator" lookup.
	 */
	public e.c.a.e_2 rotator;
	/** Spawn settings reused for every banana and bomb (damage in value12, gravity in value11). */
	public final ActorParams bulletActor = new ActorParams();

	public GorillaEnemy(EntityData entityConfig) {
		super(801, entityConfig);
	}

	/**
	 * Each call returns a fresh condition, and two names, IsInFirstHalf and IsPlayerInRange, get
	 * the same class. An unknown name returns null without a report, unlike createState.
	 */
	@Override
	public Condition createCondition(String name) {
		switch (name) {
		case "IsPlayerInMeleeRange":
			return new HasNoTargetCondition();
		case "IsInFirstHalf":
			return new PlayerInRangeCondition();
		case "IsFacingPlayer":
			return new IsFinishedCondition();
		case "CanMoveBackward":
			return new CanMoveBackwardCondition();
		case "IsHPCheck":
			return new HealthRangeCondition();
		case "canFace":
			return new CanFaceCondition();
		case "IsGamePlayScreen":
			return new IsGamePlayCondition();
		case "IsInCamRect":
			return new InRangeCondition();
		case "IsPlayerInRange":
			return new PlayerInRangeCondition();
		case "CanMoveForward":
			return new SwimCheck();
		case "IsDead":
			return new IsDepletedCondition();
		case "IsHurt":
			return new ConsumeFlagCondition();
		case "IsIdleLoopComplete":
			return new ReachedLimitCondition();
		case "IsAttackLoopComplete":
			return new CooldownOverCondition();
		case "IsInAttackZone":
			return new PathCheckCondition();
		}
		return null;
	}

	/**
	 * Every state is bound to this gorilla. An unknown name reports the name and class through
	 * ErrorReporter and returns null, so callers must cope with a null state.
	 */
	@Override
	public Task createState(String name) {
		switch (name) {
		case "Walk":
			return new WalkState(this);
		case "WalkBackward":
			return new ReverseState(this);
		case "Taunt":
			return new TauntState(this);
		case "SingleShoot":
			return new IdleLoopState(this);
		case "TargetShoot":
			return new TargetShootState(this);
		case "JumpPatrol":
			return new GroundState(this);
		case "Patrol":
			return new IdleState(this);
		case "Run":
			return new MoveState(this);
		case "Jump":
			return new JumpState(this);
		case "Hurt":
			return new ChargeBehavior(this, true);
		case "Die":
			return new CollisionBehavior(this);
		case "Idle":
			return new WaitState(this);
		case "Stand":
			return new Walk(this);
		case "Dash":
			return new DashState(this);
		case "FacePlayer":
			return new FacePlayerState(this);
		case "Melee":
			return new MeleeState(this);
		case "InAirShoot":
			return new FallState(this);
		default:
			ErrorReporter.reportError("State Missing " + name + " For Entity = " + GorillaEnemy.class.getSimpleName());
			return null;
		}
	}

	/**
	 * Runs after ArtifactActor's setup hooks, which load the config (setupStates) and build the
	 * skeleton (setupVisuals).
	 */
	@Override
	public void initComponents() {
		// Must run first: the superclass setup loads gorillaConfig and builds skeleton2, and both
		// are read below.
		super.initComponents();
		this.isSecretArea = true;
		this.hasSkeleton =true;
		this.applyConfig(gorillaConfig);
		this.loadBones();
		// Registers the banana and coconut pools that the shooting methods later spawn from.
		ActorBase.registerGorillaBananaPool();
		ActorBase.registerMonkeyCoconutPool();
		// initialState must be a key in states, or currentState is null and the next line throws.
		this.stateMachine.currentState = this.states.get(this.initialState);
		// Calls the entry hook directly; none of the addChild overrides shown here read their Task
		// argument, so they accept null.
		this.stateMachine.currentState.addChild(null);
	}

	/**
	 * Needs this.skeleton2 to be set, which setupVisuals does; getShotX and the shooting methods
	 * read shootBone.
	 */
	private void loadBones() {
		this.shootBone = this.skeleton2.hud.skeleton.a("shootBone");
		this.rotator = this.skeleton2.hud.skeleton.a("rotator");
	}

	@Override
	public void renderOverlay(e.b.a.u.r.e_2 g, Vec3 position) {
		super.renderOverlay(g, position);
	}

	/**
	 * Loads the CSV only once per class, so later gorillas reuse the loaded config without reading
	 * the file again.
	 */
	@Override
	public void setupStates() {
		if (gorillaConfig == null) {
			gorillaConfig = new GameObjectConfig("Configs\\GameObjects\\enemies\\semiBoss\\gorilla.csv");
		}
	}

	/**
	 * Disposes the shared config and drops it, so the next setupStates reads the CSV again.
	 */
	public static void disposePools() {
		if (gorillaConfig != null) {
			gorillaConfig.dispose();
		}
		gorillaConfig = null;
	}


	/**
	 * Drops the shared reference without disposing it.
	 */
	public static void clearConfig() {
		gorillaConfig = null;
	}
	
	/**
	 * The collision is built from the posed spine skeleton, so it must follow unload() (the pose
	 * step; ActorSkeleton.load() releases the skeleton).
	 */
	@Override
	public void setupVisuals() {
	    GameAssets.loadGorilla();
	    this.skeleton2 = new ActorSkeleton(this, GameAssets.gorilla);
	    this.skeleton2.unload();
	    (this.renderer = new AdBanner(this.skeleton2.hud.skeleton)).setLayer("enemyLayer");
	}

	/**
	 * Left empty; the stats come from loadStats.
	 */
	@Override
	public void setupStats() {
	}

	/**
	 * 62 is TargetShootState's code and picks the volley animations; 64 (MoveState) and 89
	 * (DashState) use dashSpeed, and 65 (WalkState) uses walkSpeed. Cases 63 and 88 set the other
	 * shoot animation sets, and any other code changes nothing.
	 */
	@Override
	public void onStateChanged(Task task) {
		switch (task.state) {
		case 62:
			this.shootStartAnimation = Ids.GorillaAnims.SHOOT_START;
			this.shootLoopAnimation = Ids.GorillaAnims.SHOOT_LOOP;
			this.shootEndAnimation = Ids.GorillaAnims.SHOOT_END;
			break;
		case 63:
			this.shootStartAnimation = Ids.GorillaAnims.SINGLE_SHOOT_START;
			this.shootLoopAnimation = Ids.GorillaAnims.SINGLE_SHOOT_LOOP;
			this.shootEndAnimation = Ids.GorillaAnims.SINGLE_SHOOT_END;
			break;
		case 64:
		case 89:
			this.currentSpeed = this.dashSpeed;
			break;
		case 65:
			this.currentSpeed = this.walkSpeed;
			break;
		case 88:
			this.shootStartAnimation = Ids.GorillaAnims.SHOOT_START;
			this.shootLoopAnimation = Ids.GorillaAnims.AIR_SHOOT_LOOP;
			this.shootEndAnimation = Ids.GorillaAnims.SHOOT_END;
			break;
		default:
			break;
		}
	}

	/**
	 * Assigns the animation ids that the states read, such as runAnimation, meleeAnimation and
	 * fallAnimation; standAnimation and idleAnimation share IDLE.
	 */
	@Override
	public void setupSounds() {
		this.standAnimation = this.idleAnimation = Ids.GorillaAnims.IDLE;
		this.walkAnimation = Ids.GorillaAnims.WALK;
		this.runAnimation = Ids.GorillaAnims.RUN;
		this.meleeAnimation = Ids.GorillaAnims.MELEE;
		this.jumpAnimation = Ids.GorillaAnims.JUMP;
		this.fallAnimation = Ids.GorillaAnims.FALL;
		this.landAnimation = Ids.GorillaAnims.LAND;
		this.hurtAnimation = Ids.GorillaAnims.HURT;
		this.dieAnimation = Ids.GorillaAnims.DIE;
		this.tauntAnimation = Ids.GorillaAnims.TAUNT;
		this.alertAnimation = Ids.GorillaAnims.ALERT;
	}

	/**
	 * The entity's attribute wins over the shared config property, and a key found in neither
	 * yields null. getOrDefault computes the config lookup on every call, even when the attribute
	 * exists.
	 */
	public final String lookupConfig(String key) {
		return this.definition.attributes.getOrDefault(key, this.gorillaConfig.properties.get(key));
	}

	/**
	 * Callers pass a config field turned into a string as the fallback, so a field value of 3.5
	 * becomes "3.5".
	 */
	public final String lookupConfigValue(String key, String defaultValue) {
		return this.definition.attributes.getOrDefault(key, defaultValue);
	}

	/**
	 * Places the shot one skeleton2 width ahead of shootBone in the facing direction, limited by
	 * the view edge on that side. This also zeroes the vertical velocity.
	 */
	public final float getShotX() {
		float offsetX = 0;
		if (this.baseHeight == -1) {
			// Facing -1 with a bone value of 500 and a width of 100, the candidate is 400 before
			// the view-left limit is applied.
			offsetX = GeometryUtils.limitTo(this.shootBone.n() - this.skeleton2.getWidth(), CameraManager.getViewLeft());
		} else {
			offsetX = GeometryUtils.limitTo(this.shootBone.n() + this.skeleton2.getWidth(), CameraManager.getViewRight());
		}
		this.previousPosition.y = 0.0F;
		return offsetX;
	}

	@Override
	public void loadStats() {
		// The HP value goes into both velocityX and accelerationX.
		this.velocityX = (this.accelerationX = Float.parseFloat(this.lookupConfigValue("HP", this.gorillaConfig.hp + "")));
		this.dashSpeed = Float.parseFloat(this.lookupConfigValue("dashSpeed", this.gorillaConfig.dashSpeed + ""));
		// One speed value seeds currentSpeed, walkSpeed and previousPosition.x, the horizontal
		// speed JumpState.execute multiplies by baseHeight.
		float speed = this.currentSpeed = Float
				.parseFloat(this.lookupConfigValue("speed", this.gorillaConfig.speed + ""));
		this.previousPosition.x = speed;
		this.walkSpeed = speed;
		this.hitDamage = (this.damage = Float.parseFloat(this.lookupConfigValue("damage", this.gorillaConfig.damage + "")));
		// Keys read through lookupConfig have no field default; they come only from the attributes
		// or the CSV properties.
		this.dashDamage = Float.parseFloat(this.lookupConfig("dashDamage"));
		this.squashDamage = Float.parseFloat(this.lookupConfig("squashDamage"));
		// alpha2 is the gravity that JumpState.applyGravity adds to the vertical speed each tick.
		this.alpha2 = Float.parseFloat(this.lookupConfigValue("gravity", this.gorillaConfig.gravity + ""));
		this.bulletGravity = Float.parseFloat(this.lookupConfig("bulletGravity"));
		this.bulletSpeed = Float.parseFloat(this.lookupConfigValue("bulletSpeed", this.gorillaConfig.bulletSpeed + ""));
		this.bulletDamage = Float.parseFloat(this.lookupConfigValue("bulletDamage", this.gorillaConfig.bulletDamage + ""));
		this.bombDamage = Float.parseFloat(this.lookupConfig("bombDamage"));
		this.bulletDownwardVelocity = Float.parseFloat(this.lookupConfig("bulletDownwardVelocity"));
		this.bombActiveTime = Float.parseFloat(this.lookupConfig("bombActiveTime"));
		this.attackRange = Float.parseFloat(this.lookupConfigValue("range", this.gorillaConfig.range + ""));
		Float.parseFloat(this.lookupConfigValue("meleeRange", this.gorillaConfig.meleeRange + ""));
		this.jumpHeight = Integer.parseInt(this.lookupConfigValue("jumpHeight", this.gorillaConfig.jumpHeight + ""));
		// depth caps the vertical speed in JumpState.applyGravity.
		this.depth = Float
				.parseFloat(this.lookupConfigValue("maxDownwardVelocity", this.gorillaConfig.maxDownwardVelocity + ""));
		Integer.parseInt(this.lookupConfigValue("walkBackwardLimit", this.gorillaConfig.properties.get("walkBackwardLimit") + ""));
		this.idleLoop = Integer.parseInt(this.lookupConfigValue("idleLoop", this.gorillaConfig.idleLoop + ""));
		this.attackLoop = Integer.parseInt(this.lookupConfigValue("attackLoop", this.gorillaConfig.attackLoop + ""));
		this.attackTime = Float.parseFloat(this.lookupConfigValue("attackTime", this.gorillaConfig.attackTime + ""));
		this.bombDamageByPlayer = Float.parseFloat(this.lookupConfig("bombDamageByPlayer"));
	}

	/**
	 * Takes bulletGravity as the travel-time argument of computeArcVelocity, aims from the
	 * shootBone values to targetPos at bulletSpeed, and also stores that value in value11.
	 */
	public final void fireBullet(Vec3 targetPos) {
		float travelTime = this.bulletGravity;
		Vec3 speed = SteeringMath.computeArcVelocity(targetPos.x, targetPos.y, this.shootBone.n(),
				this.shootBone.o(), this.bulletSpeed, travelTime);
		this.bulletActor.spawnAt(this.shootBone.n(), this.shootBone.o(), speed.x, speed.y, travelTime, 1.0F,
				1.0F, this.bulletTint, 1.0F, this.drawOrder);
		this.bulletActor.animationTarget = this;
		this.bulletActor.value11 = travelTime;
	}

	/**
	 * Writes the bomb settings into the shared bulletActor and then asks CoconutBullet's pool for
	 * an actor; a null result means nothing was spawned, so the draw-order offset is skipped.
	 */
	public final void configureBomb() {
		this.bulletActor.activeTime = this.bombActiveTime;
		this.bulletActor.value12 = this.bombDamage;
		this.bulletActor.damageByPlayer = this.bombDamageByPlayer;
		this.bulletActor.scaleX = 1.5F;
		this.bulletActor.scaleY = 1.5F;
		Actor bulletEntity = CoconutBullet.fromPool(this.bulletActor);
		// For uid 120 the string is "1.021", so drawOrder rises by 1.021; for a non-negative uid
		// the offset always lies between 1 and 2.
		if (bulletEntity != null) {
			// offset by the uid so every spawned bomb gets its own value
			bulletEntity.drawOrder += Float.parseFloat("1." + new StringBuilder(String.valueOf(bulletEntity.getUid())).reverse());
		}
	}

	public void shootDownward(boolean isBomb) {
		// The angle in degrees is 90 plus the shootBone g() value; when g() is 0, cos gives 0 and
		// the y speed is bulletDownwardVelocity times sin 90, so the shot falls straight.
		float halfPi = 90F + this.shootBone.g();
		float angle = GeometryUtils.cosDegrees(halfPi);
		float vy = -GeometryUtils.sinDegrees(halfPi);
		// getShotX also zeroes the gorilla's own previousPosition.y. The shot starts 50 units past
		// the top edge of the view, with bulletDamage passed as the damage argument.
		this.bulletActor.spawnAt(this.getShotX(), CameraManager.getViewTop() - 50.0F,
				this.bulletDownwardVelocity * angle, this.bulletDownwardVelocity * -vy, 0.0F, 1.0F, 1.0F,
				this.bulletTint, this.bulletDamage, this.drawOrder);
		this.bulletActor.animationTarget = this;
		if (!isBomb) {
			GorillaBanana.spawn(this.bulletActor);
		} else {
			// Bombs get 0.2 in value11, and configureBomb then replaces value12 with bombDamage.
			this.bulletActor.value11 = 0.2F;
			this.configureBomb();
		}
	}

	/**
	 * fireBullet fills the arc first; a banana then takes bulletDamage, while a bomb takes the
	 * bomb settings.
	 */
	public void shootBullet(Vec3 targetPos, boolean isBomb) {
		this.fireBullet(targetPos);
		if (!isBomb) {
			this.bulletActor.value12 = this.bulletDamage;
			GorillaBanana.spawn(this.bulletActor);
		} else {
			this.configureBomb();
		}
	}
	
	@Override
	public void validate() {
		// If super.validate leads back here, for example through TargetShootState.reset calling
		// enemy.validate, the flag makes the inner call return; if super.validate throws, the flag
		// stays true.
		if (this.inUpdate)  return;
		this.inUpdate = true;
		super.validate();
		this.inUpdate = false;
	}
	@Override
	public void updateShadow() {
	}

}
