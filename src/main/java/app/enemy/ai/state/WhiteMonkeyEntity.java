/*
 * Semi-boss actor that loads one shared CSV config, maps animation ids, and builds conditions and
 * states by name for the base class's state machine. Per-entity attributes override config values
 * in loadStats, which needs sharedConfig set first. Minions arrive through message 616 into
 * summons; event 56 restarts delayTimer, and each expiry flags the next summon until the list is
 * exhausted. Hits arrive through onHitDamage, stick throws through onAttackTarget, and validate
 * tears down summons and the timer.
 */
package app.enemy.ai.state;

import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.check.SwimCheck;
import app.collider.Layers;
import collections.ObjectList;
import app.debug.ErrorReporter;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.StaffProjectile;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.enemy.monkey.MonkeyEnemy;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import e.b.a.u.r.e_2;
import enemy.semiboss.states.IsPlayerCollisionCondition;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.Timer;
import game.core.Vec3;
import game.entity.state.ReleaseState;

public class WhiteMonkeyEntity extends ArtifactActor {
	/**
	 * Interval of delayTimer, read from the delayTime attribute.
	 */
	public float delayTime;
	public Timer delayTimer;
	/**
	 * Monkeys with typeId 107 sent through message 616, flagged in arrival order by updateEntity
	 * and validated on teardown.
	 */
	public ObjectList<MonkeyEnemy> summons;
	/**
	 * Re-entry guard for validate.
	 */
	public boolean disposing34 = false;
	/**
	 * Next summon to flag; onStateEnter resets it to 0 when the previous state was 93, the
	 * CallHelp id.
	 */
	public int summonIndex;
	/**
	 * Handed to CallHelpState as its idle count.
	 */
	public int afterSummonWaitLoop;
	/**
	 * Handed to the Throw state's ActionBehavior.
	 */
	public int stickLessStandLoop;
	/**
	 * Passed with each stick projectile spawned in onAttackTarget.
	 */
	public float stickDamage;
	/**
	 * Shared by all instances: setupStats creates it only while null, and disposePools or
	 * resetSharedConfig drop it.
	 */
	public static GameObjectConfig sharedConfig;
	/** Built in initComponents, which the super constructor runs before field initializers. */
	public ActorParams projectileParams;
	/**
	 * Filled in setupSounds, each sharing its id with a base-class state slot.
	 */
	public int hitAnim, deathAnim, stunnedAnim, rollAnim, moveAnim2;
	/** Scales the damage this boss takes. */
	public float hurtRate = 1.0f;

	public WhiteMonkeyEntity(EntityData v) {
		super(806, v);
	}

	/**
	 * Disposes the shared config before clearing it; resetSharedConfig clears the reference
	 * without calling dispose.
	 */
	public static void disposePools() {
		if (sharedConfig != null)
			sharedConfig.dispose();
		sharedConfig = null;
	}

	public static void resetSharedConfig() {
		WhiteMonkeyEntity.sharedConfig = null;
	}

	public void setupStats() {
		if (sharedConfig != null)
			return;
		sharedConfig = new GameObjectConfig("Configs\\GameObjects\\enemies\\semiBoss\\whiteMonkey.csv");
	}

	/**
	 * Assigns animation ids only; chained assignments give several state slots the same id, e.g.
	 * stateAttack and rollAnim both hold roll.
	 */
	public void setupSounds() {
		idleAnimation = Ids.MonkeyAnims.idle;
		walkAnimation = Ids.MonkeyAnims.walk;
		bounceAnimation = Ids.MonkeyAnims.bounce;
		bounceLoopAnimation = Ids.MonkeyAnims.bounceLoop;
		bounceOutAnimation = Ids.MonkeyAnims.bounceOut;
		bounceEndAnimation = Ids.MonkeyAnims.bounceEnd;
		// The throw state starts with stateIdle (its event throws the stick); the roll state winds up
		// with stateWait and, after a rearmed roll, recovers with stateRecover.
		stateIdle = meleeAnimation = hitAnim = Ids.MonkeyAnims.hit; // the Melee state strikes with it too
		stateWait = deathAnim = Ids.MonkeyAnims.death;
		stateRecover = stunnedAnim = Ids.MonkeyAnims.stunned;
		stunEnterAnimation = Ids.MonkeyAnims.stunEnter;
		stunAnimation = Ids.MonkeyAnims.stun;
		altIdleAnimation = Ids.MonkeyAnims.altIdle;
		stateAttack = rollAnim = Ids.MonkeyAnims.roll;
		dieAnimation = Ids.MonkeyAnims.die;
		moveAnim2 = moveAnimation = Ids.MonkeyAnims.move;
		hurtAnimation = Ids.MonkeyAnims.hurt;

	}

	/**
	 * onAttackTarget reads the stick's spawn coordinates from this bone's n() and o().
	 */
	public final void bindBoneOne() {
		bone = skeleton2.hud.skeleton.findBone("bone56");
	}

	/**
	 * The sprite must be loaded before the skeleton is built from it; the stick shown in slot
	 * stick2 is emptied by onStateChanged once the monkey has no stick.
	 */
	public void setupVisuals() {
		GameAssets.loadWhiteMonkeySprite();
		skeleton2 = new ActorSkeleton(this, GameAssets.whiteMonkeySprite);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayerName("enemyLayer");
		skeleton2.hud.skeleton.setAttachment("stick2", "stick");

	}

	public void setupStates() {

	}

	/**
	 * Bone lookups use skeleton2, so it must be built before this runs; projectileParams must
	 * exist before loadStats writes bulletSpeed into it.
	 */
	public void initComponents() {
		super.initComponents();
		bindBoneOne();
		// IdleState eases this bone back to 0 each frame.
		headBone = skeleton2.hud.skeleton.findBone("head");
		// The Throw and CallHelp states take their loop counts from the stats when created.
		projectileParams = new ActorParams();
		loadStats();
		applyConfig(sharedConfig);
		// Starts the machine directly in the initial state; addChild(null) runs its entry step
		// with no previous task.
		stateMachine.currentState = states.get(initialState);
		stateMachine.currentState.addChild(null);
		ready = true;
		collidable = true;
		ActorBase.registerWhiteMonkeyStaffPool();
		hasStick = true;
		summons = new ObjectList<>();
		summonIndex = 0;
		SoundBank.load(Ids.InputIds.turnSound);
	}

	/**
	 * Each stat takes the definition attribute when present, else the shared config's value as a
	 * string; a malformed number throws NumberFormatException, while checkBothSide reads any text
	 * other than "true" (ignoring case) as false.
	 */
	@Override
	public void loadStats() {
		// HP seeds both velocityX and accelerationX; onHitDamage lowers velocityX.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.getValue("HP", "" + sharedConfig.hp));
		hitDamage = Float.parseFloat(definition.attributes.getValue("damage", "" + sharedConfig.damage));
		// speed seeds targetSpeed and previousPosition.x, the horizontal step BounceState
		// multiplies by baseHeight.
		previousPosition.x = targetSpeed = Float
				.parseFloat(definition.attributes.getValue("speed", "" + sharedConfig.speed));
		// gravity goes to alpha2 and maxDownwardVelocity to depth, BounceState's per-frame fall
		// increment and its cap.
		alpha2 = Float.parseFloat(definition.attributes.getValue("gravity", "" + sharedConfig.gravity));
		depth = Float
				.parseFloat(definition.attributes.getValue("maxDownwardVelocity", "" + sharedConfig.maxDownwardVelocity));
		attackRange = Float.parseFloat(definition.attributes.getValue("range", "" + sharedConfig.range));
		attackLoop = Integer
				.parseInt(definition.attributes.getValue("attackLoop", "" + sharedConfig.attackLoop));
		idleLoop = Integer
				.parseInt(definition.attributes.getValue("idleLoop", "" + sharedConfig.idleLoop));
		jumpHeight = Integer.parseInt(definition.attributes.getValue("jumpHeight", "" + sharedConfig.jumpHeight));
		jumpRange = Integer.parseInt(definition.attributes.getValue("jumpRange", "" + sharedConfig.jumpRange));
		dashSpeed = Float.parseFloat(definition.attributes.getValue("dashSpeed", "" + sharedConfig.dashSpeed));
		projectileParams.speed = Float
				.parseFloat(definition.attributes.getValue("bulletSpeed", "" + sharedConfig.bulletSpeed));
		unionByDefault = Boolean
				.parseBoolean(definition.attributes.getValue("checkBothSide", "" + sharedConfig.checkBothSide));
		// These three stats fall back to the config's properties with "0" as the default when the
		// key is absent.
		stickDamage = Float
				.parseFloat(definition.attributes.getValue("stickDamage", "" + sharedConfig.properties.getValue("stickDamage", "0")));
		stickLessStandLoop = Integer
				.parseInt(definition.attributes.getValue("stickLessStandLoop", "" + sharedConfig.properties.getValue("stickLessStandLoop", "0")));
		afterSummonWaitLoop = Integer
				.parseInt(definition.attributes.getValue("afterSummonWaitLoop", "" + sharedConfig.properties.getValue("afterSummonWaitLoop", "0")));
		delayTime = Float.parseFloat(definition.attributes.getValue("delayTime", "" + sharedConfig.delayTime));
		// A fresh delayTimer is built on every load, replacing any earlier one.
		delayTimer = new Timer(delayTime);
		// The Stunned state restarts this on entry and ends the stun when it expires.
		stunTimer = new Timer(Float.parseFloat(definition.attributes.getValue("stunTime", "" + sharedConfig.properties.getValue("stunTime", "0"))));

	}

	/**
	 * An unknown condition name returns null without a report, unlike createState.
	 */
	@Override
	public Condition createCondition(String name) {
		Condition c = null;
		switch (name) {
			case "IsGamePlayScreen":
				c = new HasNoTargetCondition();
				break;
			case "IsDead":
				c = new IsDepletedCondition();
				break;
			case "IsStunned":
				c = new IsLockedCondition();
				break;
			case "IsIdleLoopComplete":
				c = new ReachedLimitCondition();
				break;
			case "IsAttackLoopComplete":
				c = new CooldownOverCondition();
				break;
			case "CanMoveForward":
				c = new SwimCheck();
				break;
			case "IsHurt":
				c = new ConsumeFlagCondition();
				break;
			case "IsPlayerInLos":
				c = new PlayerInLosCondition();
				break;
			case "IsPlayerInRange":
				c = new PlayerInRangeCondition();
				break;
			case "IsPlayerInMeleeRange":
				c = new PlayerInMeleeRangeCondition();
				break;
			case "IsPlayerCollision":
				c = new IsPlayerCollisionCondition();
				break;
			case "IsHPCheck":
				c = new HealthRangeCondition();
				break;
			case "HasStick":
				c = new HasStickCondition();
				break;
		}
		return c;
	}

	/**
	 * The loop counts passed to CallHelp and Throw are copied at creation, so later changes to
	 * those fields don't reach existing states; unknown names are reported and yield null.
	 */
	@Override
	public Task createState(String name) {
		switch (name) {
			case "Hurt":
				return new ChargeBehavior(this, true);
			case "Die":
				return new CollisionBehavior(this);
			case "Bounce":
				return new BounceState(this);
			case "CallHelp":
				return new CallHelpState(this, afterSummonWaitLoop);
			case "Idle":
				return new IdleState(this);
			case "Roll":
				return new TimedStateBehavior(this);
			case "Throw":
				return new ActionBehavior(this, stickLessStandLoop);
			case "Stunned":
				return new StunnedState(this);
			case "Melee":
				return new ReleaseState(this);
		}
		ErrorReporter
				.reportError("State Missing " + name + " For Entity = " + WhiteMonkeyEntity.class.getSimpleName());
		return null;
	}

	/**
	 * Each update on which delayTimer reports expiry flags one summon in arrival order, and the
	 * first one after the list runs out stops the timer: with three summons, three such updates
	 * flag indices 0, 1, 2 and the fourth stops it.
	 */
	@Override
	public void updateEntity() {
		super.updateEntity();
		if (delayTimer.isExpired()) {
			if (summonIndex < summons.size()) {
				MonkeyEnemy enemy = summons.get(summonIndex);
				enemy.summoned = true; // its IsSummoned leaves Hidden
				summonIndex++;
			} else {
				delayTimer.stop();
			}

		}

	}

	@Override
	public void onMessage(int side, Actor a) {
		// Message 616 collects the actor only when its typeId is 107; other actors with that
		// message are dropped, and every other message goes to the base class.
		if (side == 616) {
			if (a.typeId == 107) {
				summons.add(((MonkeyEnemy) a));

			}

		} else
			super.onMessage(side, a);
	}

	/**
	 * Damage from typeId 1319 is ignored, and nothing happens once velocityX (HP) is 0 or below.
	 * The loss is hurtRate × (amount + PlayerEntity.timeStep) × SaveManager.damageMultiplier, so
	 * amount 10 with timeStep 0 and both multipliers 1 removes 10.
	 */
	@Override
	public void onHitDamage(Actor entity, float amount) {
		int parentId = entity.typeId;
		if (parentId == 1319)
			return;
		if (velocityX > 0) {
			float gh = amount + PlayerEntity.timeStep;
			velocityX -= hurtRate * gh * SaveManager.damageMultiplier;
			// A hidden source other than 815 or 1321 only resets effect; otherwise source 11 calls
			// onDeath only while the current state is 12, and any other source sets the hurt flag.
			if (!entity.hidden || parentId == 815 || parentId == 1321) {
				if (parentId == 11) {
					if (stateMachine.currentState.state == 12)
						onDeath(gh);
				} else
					setHurt(true);
			} else {
				effect.reset();
			}
		}
	}

	/**
	 * The base class handles the event first; event 56 then restarts delayTimer, starting the
	 * summon releases in updateEntity.
	 */
	@Override
	public void onEventExtra(int id, float time, String stringValue) {
		super.onEventExtra(id, time, stringValue);
		if (id == 56) {
			delayTimer.restart();
		}

	}

	/**
	 * The first speed argument is bulletSpeed times baseWidth, so baseWidth -1 flips its sign;
	 * stickDamage and a draw order one above this actor go along with fixed values.
	 */
	@Override
	public void onAttackTarget(Vec3 targetPosition) {
		float gx = bone.n();
		float gy = bone.o();
		projectileParams.spawnAt(gx, gy,
				projectileParams.speed * baseWidth, 0.0f,
				0f, 1.3f, 1.3f, 0f, stickDamage, drawOrder + 1);
		projectileParams.animationTarget = this;
		projectileParams.targetPoint = targetPosition; // where the stick turns back
		StaffProjectile.spawn(projectileParams);

	}

	@Override
	public void onStateChanged(Task newState) {
		// When the new state's id is 16 and the monkey has no stick, slot stick2 is emptied so the
		// sprite matches hasStick.
		if (newState.state == 16) {
			if (!hasStick) {
				skeleton2.hud.skeleton.setAttachment("stick2", null);
			}
		}

	}

	@Override
	public void onStateEnter(Task prevState) {
		// Leaving the CallHelp state (93) stops summon releases and rewinds summonIndex; summons
		// keeps its contents, so a later call walks the same list from index 0.
		if (prevState.state == 93) {
			delayTimer.stop();
			summonIndex = 0;
		}

	}

	/**
	 * StunnedState turns a dead flag raised during a stun into the hurt animation rather than a
	 * death.
	 */
	public void onDeath(float direction) {
		SoundBank.playInBackground(Ids.InputIds.deathSound, false);
		dead = true;
	}

	/**
	 * Validates each non-null summon, clears and drops the list, releases delayTimer, then runs
	 * the base validate; disposing34 blocks re-entry while this is in progress.
	 */
	@Override
	public void validate() {
		if (disposing34)
			return;
		disposing34 = true;
		if (summons != null) {
			for (int i = 0; i < summons.size(); i++) {
				if (summons.get(i) != null)
					summons.get(i).validate();
			}
			summons.clear();
		}
		summons = null;
		if (delayTimer != null)
			delayTimer.clearBusy();
		delayTimer = null;
		super.validate();
		disposing34 = false;
	}

	@Override
	public void draw(e_2 pass, Vec3 cam) {
		EnemyMovement.draw(this, pass, cam);
	}
}
