/*
 * A two-form boss enemy whose small or big form is picked from the definition's "type" attribute.
 * The form decides which shared config file is loaded, which sprite and animation speed are used,
 * which state handles "Die", and whether hit tests always succeed. setupStats must load the static
 * config before initComponents and loadStats read it. loadStats reads each stat from the level
 * definition first and falls back to the config. The behavior data then builds its states and
 * conditions by name through createState and createCondition, and those states share this object's
 * public fields. Incoming hits pass through onHitDamage, applyHit and applyDamage, which lower
 * velocityX, the value that loadStats seeds with HP.
 */
package app.game.ai.states;

import app.game.actor.ActorBase;
import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.collider.Layers;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.ErrorReporter;
import app.enemy.projectile.RhinoWave;
import app.enemy.state.Task;
import app.enemy.ai.condition.PathCheckCondition;
import app.game.ai.conditions.PlayerHurtCondition;
import app.game.ai.conditions.PlayerOnStageCondition;
import app.game.ai.conditions.WalkLoopCompleteCondition;
import app.enemy.state.EnemyMovement;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class RhinoBoss extends ArtifactActor {
	
	/**
	 * Shared by every instance. setupStats loads it only while it is null, and disposePools or
	 * resetConfig clear it so that the next setupStats reads the file again.
	 */
	public static GameObjectConfig config;
	public boolean isDestroying = false;
	/**
	 * Uids of the actors onCollide has already handled. initComponents creates the list, and
	 * validate clears it and sets it to null.
	 */
	public ObjectList<Integer> hitEntities;
	/**
	 * Filled by loadStats from platformX/platformY, with the Y value negated.
	 */
	public Vec3 platformOffset;
	public Vec3 backgroundOffset;
	public Switch bgAttackSwitch;
	public Switch platformSwitch;
	public e.c.a.e_2 smashBoneEffect;
	public e.c.a.e_2 waveEffect;
	public e.c.a.e_2 muzzleEffect;
	public String platformSwitchName;
	public String bgAttackSwitchName;
	/**
	 * Set by isEntityOnScreen to the matching part. It keeps its previous value when no part
	 * matches.
	 */
	public ColliderBase matchedEntity;
	public boolean startChase;
	public boolean attackComplete;
	public boolean isSmall;
	public boolean useDefaultDamage;
	public int spikeJumpCount;
	public int jumpSmashLoop;
	public int hammerStuckLoop;
	public int hammerSmashLoop;
	/**
	 * loadStats sets these from attributes or config properties, defaulting to -460 and 460.
	 */
	public float dashBreakPointLeft;
	public float dashBreakPointRight;
	public float shellDamage;
	public float waveAnimationSpeed;
	public float rhinoPlayerDistance;
	public float icePushSpeed;
	public int switchCounter;
	public float verticalLimit;
	public float fixedSpeed;
	public int bodyHeight;
	public int bodyWidth;
	public float bulletsScale;
	public int idleTime;
	public int walkTime;
	public int sightRange;
	public int entityId;
	public int dashTime;
	public int attackRangeAnim;
	public int shockTime;
	public int stompRadius;
	public int knockbackTime;
	public int hammerRange;
	public int hammerReach;
	public int hammerPower;
	public int wallDamage;
	public int dashSpeedMultiplier;
	public int chargeTime;
	public int hitCooldownTime;
	public int hitRecoveryTime;
	public int stunDuration;
	public int walkTimer;
	public int hitStunTime;
	public float animationSpeed;
	public int baseDamage;
	/** 0 small (rhinoSmall.csv), 1 big (rhino.csv), from the "type" attribute. */
	public int sizeType;
	/** Loop counters of the walk and jump states and the config limits they run to. */
	public int chaseCount;
	public int walkLoop;
	public int spikeJumps;
	public int shotCount;
	/** Set by a hero stomp (onSpecialHit). */
	public boolean specialHit;
	public float baseGravity;
	public float baseMaxVelocityY;
	public float baseRange;
	public float aimAngle;
	/** The ice ball shot: speed and damage from the config. */
	public float bulletSpeed;
	public float bulletDamage;
	/** Animation ids of the walk, jump and smash cycles (setupSounds fills them from Ids.RhinoAnims). */
	public int jumpSound;
	public int landSound;
	public int walkSound;
	public int stepSound;
	public int stepSoundAlt;
	public int dashSound;
	public int dashStopSound;
	public int spawnSound;
	public int roarSound;
	public int smashSound;
	/** Further animation ids of the ball, pull, slingshot, hammer and bomb cycles (setupSounds fills them). */
	public int attackEvent;
	public int ballStart;
	public int ballRoll;
	public int ballStop;
	public int throwState;
	public int releaseState;
	public int finishAnim;
	public int holdAnim;
	public int immuneStartAnim;
	public int immuneEndAnim;
	public int pullStartAnim;
	public int pullHoldAnim;
	public int pullEndAnim;
	public int launchAnim;
	public int aimAnim;
	public int prepareAnim;
	public int swingAnim;
	public int smashAnim;
	public int hurtDamageFactor;
	public int returnSmashAnim;
	public int returnAnim;
	public int returnEvent;
	public int pullAnim;
	public int releaseAnim;
	public int restAnim;
	public int waitAnim;
	/** Flags and values the rhino states share. */
	public boolean physicsEnabled;
	public boolean interruptible;
	public boolean canMoveForward;
	public boolean wallHit;
	public boolean pulling;
	public boolean busy;
	public boolean smashReady;
	public boolean triggerPending;
	public boolean attackActive;
	public int phaseCounter;
	public float ballSpeed;
	public float pullSpeed;
	
	/**
	 * Passes the fixed type id to the base class and registers the ice-ball and ground-wave pools
	 * on every construction.
	 */
	public RhinoBoss(EntityData def) {
		super(804, def);
		ActorBase.registerIceBallPool();
		ActorBase.registerRhinoGroundWavePool();   
	}
	/**
	 * Reads named parts from the skeleton, so it needs skeleton2 to exist; setupVisuals calls it
	 * only after building the skeleton and renderer.
	 */
	private void initEffects() {
	    smashBoneEffect = skeleton2.hud.skeleton.a("smashBone");
	    shootBone = skeleton2.hud.skeleton.a("shootBone");
	    waveEffect = skeleton2.hud.skeleton.a("wave");
	    muzzleEffect = skeleton2.hud.skeleton.a("muzzle");
	}
	/**
	 * Disposes the shared config before dropping it. resetConfig below drops the reference without
	 * disposing it.
	 */
	public static void disposePools() {
	    if (config != null) config.dispose();
	    config = null;
	}
	
	public static void resetConfig() {
	    config = null;
	}
	@Override
	public boolean isHitBy(ScaledRect r) {
	    switch (sizeType) {
	        case 0: return super.isHitBy(r);
	        case 1: return true;
	        default: return super.isHitBy(r);
	    }
	}

	@Override
	public Condition createCondition(String conditionName) {
		switch(conditionName) {
			case "IsHPCheck":
				return new HealthRangeCondition();
			case "IsInAttackZone":
				return new PathCheckCondition();
			case "IsPlayerInMeleeRange":
				return new PlayerInMeleeRangeCondition();
			case "IsAttackLoopComplete":
				return new CooldownOverCondition();
			case "IsWalkLoopComplete":
				return new WalkLoopCompleteCondition();
			case "IsPlayerInLos":
				return new PlayerInLosCondition();
			case "IsPlayerInRange":
				return new PlayerInRangeCondition();
			case "IsPlayerHurt":
				return new PlayerHurtCondition();
			case "IsIdleLoopComplete":
				return new ReachedLimitCondition();
			case "IsPlayerOnStage":
				return new PlayerOnStageCondition();
			case "IsHurt":
				return new ConsumeFlagCondition();
			case "IsGamePlayScreen":
				return new HasNoTargetCondition();
			case "IsDead":
				return new IsDepletedCondition();
		}
		return null;
	}

	/**
	 * Drains health, plays the impact sound, and raises specialHit for the states to read.
	 */
	public void onSpecialHit(float damageMultiplier) {
		applyDrain(damageMultiplier);
		SoundBank.playInBackground(Ids.InputIds.impactSound, false);
		specialHit = true;
	}
	
	@Override
	public Task createState(String stateName) {
		switch (stateName) {
			case "IceSummon":return new ReadyState(this);
			case "IceShoot":return new WaitState(this);
			case "ShootBomb":return new HoldState(this);
			case "IceBallAttack":return new BombAttackState(this);
			case "GroundSmash":return new ReleaseState(this);
			case "PlatformJump":return new PullbackState(this);
			case "RhinoLaugh":return new LaughState(this,isSmall);
			case "Dash":return new BallState(this);
			case "HammerThrust":return new BombWaitState(this);
			case "JumpSmash":return new SlingshotState(this);
			case "SpikeJump":return new AttackState(this);
			case "Die":
				switch (sizeType) {
					case 0: return new ImmuneState(this);
					case 1: return new ExitState(this);
				}
				break;
			case "Hurt":return new ReturnState(this,isSmall);
			case "BackGroundJump":return new RetreatState(this);
			case "Patrol":return new FinishState(this);
			case "GiantWalk":return new ChaseState(this);
			case "Return":return new BombChaseState(this);
			case "GiantIdle":return new TriggerState(this);
			case "Idle":return new RepeatState(this);
		}
		ErrorReporter.reportError("State Missing " + stateName+ " For Entity = " + RhinoBoss.class.getSimpleName());
		return null;
	}
	
	@Override
	public void onUnhandledFloatSwitch(Switch sw, String name, float value) {
		super.onUnhandledFloatSwitch(sw, name, value);
		switch(name) {
			case "attackComplete": attackComplete = (value == 1f); break;
			case "speedY": previousPosition.y = value; break;
			case "speedX": previousPosition.x = value; break;
			case "startChase": startChase = (value == 1f); break;
		}
	}
	@Override
	public void initComponents() {
		super.initComponents();
	    applyConfig(config);
	    stateMachine.currentState = states.get(initialState);

	    // Reads "damage" again, with the same fallback that loadStats uses.
	    hitDamage = Float.parseFloat(
	        definition.attributes.getOrDefault("damage",
	            "" + config.damage)
	    );


	    spawned = true;
	    // Starts a fresh hit list, so actors hit in an earlier life can be hit again.
	    hitEntities = new ObjectList<>();
	}
	@Override
	public void setupStats(){
	    sizeType = getSizeType(definition.attributes);

		switch (sizeType) {
		    case 0: 
		        if (config == null)
		            config = new GameObjectConfig("Configs/GameObjects/enemies/bosses/rhinoSmall.csv");
		        break;
	
		    case 1: 
		        if (config == null)
		            config = new GameObjectConfig("Configs/GameObjects/enemies/bosses/rhino.csv");
		        break;
		    default:
		        if (config == null)
		            config = new GameObjectConfig("Configs/GameObjects/enemies/bosses/rhinoSmall.csv");
		        break;
		}

	}

	@Override
	public void onCollide(PooledActor entity) {
	      if (entity.typeId != 3013) return;
	
	      if (entity.id != null && entity.id == 777) return;
	
	      // Each entity is hit only once
	      int hitId = entity.getUid();
	      if (hitEntities.contains(hitId)) return;
	      hitEntities.add(hitId);
	
	      // The boss takes the actor's hitDamage only when the actor's visible2 is false. The
	      // actor itself always receives 9999 damage on its first contact.
	      if (!entity.visible2) applyDamage(entity.hitDamage);
	
	      entity.onHitDamage(this, 9999f);
	}
	
	@Override
	public void setupVisuals() {
		switch (sizeType) {
			case 0:GameAssets.loadRhino();
				skeleton2 = new ActorSkeleton(this, GameAssets.rhinoSprite);
				break;
			case 1:GameAssets.loadRhinoBig();
				skeleton2 = new ActorSkeleton(this, GameAssets.rhinoBigSprite);
				break;
		}
		renderer = new Layers(skeleton2.hud.skeleton,this);
		renderer.setLayer("enemyLayer");
		initEffects();
	}
	
	@Override
	public void setupSounds() {
		attackSound = Ids.RhinoAnims.attack;
		bodyWidth = Ids.RhinoAnims.bodyWidth;
		dieAnimation = Ids.RhinoAnims.death; // the animation the large form's Die (ExitState) plays
		hurtSound = Ids.RhinoAnims.hurt;
		int variant = Ids.RhinoAnims.variant;
		bodyHeight = Ids.RhinoAnims.bodyHeight;
		baseDamage = Ids.RhinoAnims.baseDamage;
		jumpSound = Ids.RhinoAnims.jump;
		landSound = Ids.RhinoAnims.land;
		walkSound = Ids.RhinoAnims.walk;
		stepSound = Ids.RhinoAnims.step;
		shootSound = Ids.RhinoAnims.shoot;
		dashSound = Ids.RhinoAnims.dash;
		dashStopSound = Ids.RhinoAnims.dashStop;
		shootSound = shootSound;
		dashTime = Ids.RhinoAnims.dashTime;
		knockbackTime = Ids.RhinoAnims.knockbackTime;
		attackRangeAnim = Ids.RhinoAnims.attackRange;
		hitCooldownTime = Ids.RhinoAnims.hitCooldownTime;
		hitRecoveryTime = Ids.RhinoAnims.hitRecoveryTime;
		chargeTime = Ids.RhinoAnims.chargeTime;
		shockTime = Ids.RhinoAnims.shockTime;
		stunDuration = Ids.RhinoAnims.stunDuration;
		walkTime = Ids.RhinoAnims.walkTime;
		hitStunTime = Ids.RhinoAnims.hitStunTime;
		stepSoundAlt = stepSound;
		spawnSound = Ids.RhinoAnims.spawn;
		idleSound = Ids.RhinoAnims.idle;
		roarSound = Ids.RhinoAnims.roar;
		smashSound = Ids.RhinoAnims.smash;
		hammerRange = Ids.RhinoAnims.hammerRange;
		hammerReach = Ids.RhinoAnims.hammerReach;
		hammerPower = Ids.RhinoAnims.hammerPower;
		stompRadius = Ids.RhinoAnims.stompRadius;
		int freezeTime = Ids.RhinoAnims.freezeTime;
		wallDamage = Ids.RhinoAnims.wallDamage;
		int slideTime = Ids.RhinoAnims.slideTime;
		int crashTime = Ids.RhinoAnims.crashTime;
		idleTime = Ids.RhinoAnims.idleTime;
		walkTimer = Ids.RhinoAnims.walkTimer;
		sightRange = Ids.RhinoAnims.sightRange;
		dashSpeedMultiplier = Ids.RhinoAnims.dashSpeedMultiplier;
		attackEvent = Ids.RhinoAnims.attackEvent;
		ballStart = Ids.RhinoAnims.ballStart;
		ballRoll = Ids.RhinoAnims.ballRoll;
		ballStop = Ids.RhinoAnims.ballStop;
		throwState = Ids.RhinoAnims.throwState;
		releaseState = Ids.RhinoAnims.releaseState;
		finishAnim = Ids.RhinoAnims.finishAnim;
		holdAnim = Ids.RhinoAnims.holdAnim;
		immuneStartAnim = Ids.RhinoAnims.immuneStartAnim;
		immuneEndAnim = Ids.RhinoAnims.immuneEndAnim;
		pullStartAnim = Ids.RhinoAnims.pullStartAnim;
		pullHoldAnim = Ids.RhinoAnims.pullHoldAnim;
		pullEndAnim = Ids.RhinoAnims.pullEndAnim;
		launchAnim = Ids.RhinoAnims.launchAnim;
		aimAnim = Ids.RhinoAnims.aimAnim;
		prepareAnim = Ids.RhinoAnims.prepareAnim;
		swingAnim = Ids.RhinoAnims.swingAnim;
		smashAnim = Ids.RhinoAnims.smashAnim;
		hurtDamageFactor = Ids.RhinoAnims.hurtDamageFactor;
		returnSmashAnim = Ids.RhinoAnims.returnSmashAnim;
		returnAnim = Ids.RhinoAnims.returnAnim;
		returnEvent = Ids.RhinoAnims.returnEvent;
		pullAnim = Ids.RhinoAnims.pullAnim;
		releaseAnim = Ids.RhinoAnims.releaseAnim;
		restAnim = Ids.RhinoAnims.restAnim;
		waitAnim = Ids.RhinoAnims.waitAnim;
	}
	
	@Override
	public void spawnArtifact() {
	    switch (sizeType) {
	        case 0:
	            if (LevelManager.locked) {
	                super.spawnArtifact();
	            } else {
	              SaveManager.saveCheckpoint();
	            }
	            break;
	        case 1:
	            super.spawnArtifact();
	            break;
	    }
	}
	@Override
	public void setupStates() {
	}
	
	/**
	 * Attacker type 11 leaves the switch with break rather than return, so after the special hit
	 * it still reaches the weaponHit and shield checks below. The five listed types take plain
	 * damage and stop there. Any other attacker drains on a weapon hit, deals shellDamage when it
	 * is damageable with a shielded body, and otherwise has no effect.
	 */
	public final void applyHit(Actor attacker, float damage) {
	    switch (attacker.typeId) {
	        case 11:
	            onSpecialHit(applyDamageMultiplier(damage));
	            break;
	        case 815:
	        case 1111:
	        case 440:
	        case 1324:
	        case 435:
	            applyDamage(damage);
	            return;
	    }
	
	    if (attacker.weaponHit) {
	        applyDrain(damage);
	    } else if (attacker.damageable && attacker.physicsBody != null && attacker.physicsBody.shielded) {
	        applyDamage(shellDamage);
	    }
	}
	
	/**
	 * Negates the wave part's value and normalizes the result through GeometryUtils. fireShell
	 * aims with this angle.
	 */
	public final float getWaveAngle() {
		return GeometryUtils.normalizeAngle(-waveEffect.k());
	}
	/**
	 * A missing attribute falls back to "small". Every value except "big" maps to 0, whatever the
	 * order of the case labels.
	 */
	public final int getSizeType(CustomMap<String,  String> attributes) {
		String type = attributes.getOrDefault("type", "small");
		switch (type) {
			default:return 0;
			case "big": return 1;
		}
	}
	@Override
	public void loadStats() {
		
		// Both fields start at HP. Only velocityX is lowered by applyDamage, and onHitDamage stops
		// reacting once it reaches 0 or below.
		velocityX = accelerationX = Float.parseFloat(
			    definition.attributes.getOrDefault("HP", "" + config.hp)
			);

		
		hitDamage = Float.parseFloat(
		    definition.attributes.getOrDefault("damage", "" + config.damage)
		);

		// === Physics ===
		alpha2 = baseGravity = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
		// alpha2 and depth hold copies of gravity and fall limit that resetPhysics restores into
		// baseGravity and baseMaxVelocityY.
		currentSpeed = previousPosition.x = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + config.speed));
		depth = baseMaxVelocityY = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
		baseRange = Float.parseFloat(definition.attributes.getOrDefault("range", "" + config.range));

		// === Loops ===
		attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", "" + config.attackLoop));
		walkLoop = Integer.parseInt(definition.attributes.getOrDefault("walkLoop", "" + config.walkLoop));
		idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", "" + config.idleLoop));

		// === Boss-specific ===
		dashSpeed = Float.parseFloat(definition.attributes.getOrDefault("dashSpeed", "" + config.dashSpeed));
		jumpHeight = Integer.parseInt(definition.attributes.getOrDefault("jumpHeight", "" + config.jumpHeight));
		jumpRange = Integer.parseInt(definition.attributes.getOrDefault("jumpRange", "" + config.jumpRange));
		fixedSpeed = 8;
		// Ball roll speed and the jump heights of the slingshot/pull arcs (default: dashSpeed and jumpHeight).
		ballSpeed = Float.parseFloat(definition.attributes.getOrDefault("ballSpeed", config.properties.getOrDefault("ballSpeed", "" + dashSpeed)));
		launchSpeed = Float.parseFloat(definition.attributes.getOrDefault("launchSpeed", config.properties.getOrDefault("launchSpeed", "" + jumpHeight)));
		pullSpeed = Float.parseFloat(definition.attributes.getOrDefault("pullSpeed", config.properties.getOrDefault("pullSpeed", "" + jumpHeight)));
		
		unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
		Float.parseFloat(definition.attributes.getOrDefault("hurtVelocityX", "" + config.hurtVelocityX));
		
		rhinoPlayerDistance = Float.parseFloat(definition.attributes.getOrDefault("rhinoPlayerDistance", "" + config.properties.getOrDefault("rhinoPlayerDistance", "0")));
		useDefaultDamage = false;
		
		bulletSpeed = Float.parseFloat(definition.attributes.getOrDefault("bulletSpeed", "" + config.bulletSpeed));
		actorParams.lifetime = Float.parseFloat(definition.attributes.getOrDefault("bulletLifeTimer", "" + config.bulletLifeTimer));
		bulletsScale = Float.parseFloat(definition.attributes.getOrDefault("bulletsScale", "" + config.bulletsScale));
		bulletDamage = Float.parseFloat(definition.attributes.getOrDefault("bulletDamage", "" + config.bulletDamage));
		
		icePushSpeed = Float.parseFloat(definition.attributes.getOrDefault("icePushSpeed", "" + config.properties.getOrDefault("icePushSpeed", "0")));
		shellDamage = Float.parseFloat(definition.attributes.getOrDefault("shellDamage", "" + config.properties.getOrDefault("shellDamage", "0")));
		waveAnimationSpeed = Float.parseFloat(definition.attributes.getOrDefault("waveAnimationSpeed", "" + config.properties.getOrDefault("waveAnimationSpeed", "0")));
		
		
		float platformOffsetX = Float.parseFloat(definition.attributes.getOrDefault("platformX", config.properties.getOrDefault("platformX", "0")));
		// The Y value is negated; for example, platformY "100" gives an offset y of -100. The
		// background offset below follows the same rule.
		float platformOffsetY = -Float.parseFloat(definition.attributes.getOrDefault("platformY", config.properties.getOrDefault("platformY", "0")));
		platformOffset = new Vec3(platformOffsetX, platformOffsetY);
		
		float backgroundOffsetX = Float.parseFloat(definition.attributes.getOrDefault("backgroundX", config.properties.getOrDefault("backgroundX", "0")));
		float backgroundOffsetY = -Float.parseFloat(definition.attributes.getOrDefault("backgroundY", config.properties.getOrDefault("backgroundY", "0")));
		backgroundOffset = new Vec3(backgroundOffsetX, backgroundOffsetY);
		
		spikeJumpCount = Integer.parseInt(definition.attributes.getOrDefault("spikeJumpCount", "" + config.properties.getOrDefault("spikeJumpCount", "0")));
		hammerStuckLoop = Integer.parseInt(definition.attributes.getOrDefault("hammerStuckLoop", "" + config.properties.getOrDefault("hammerStuckLoop", "0")));
		hammerSmashLoop = Integer.parseInt(definition.attributes.getOrDefault("hammerSmashLoop", "" + config.properties.getOrDefault("hammerSmashLoop", "0")));
		jumpSmashLoop = Integer.parseInt(definition.attributes.getOrDefault("jumpSmashLoop", "" + config.properties.getOrDefault("jumpSmashLoop", "0")));

		dashBreakPointLeft = Float.parseFloat(definition.attributes.getOrDefault("dashBreakPointLeft", config.properties.getOrDefault("dashBreakPointLeft", "-460")));
		dashBreakPointRight = Float.parseFloat(definition.attributes.getOrDefault("dashBreakPointRight", config.properties.getOrDefault("dashBreakPointRight", "460")));
		
		// Only names are stored here. postLoad turns them into Switch objects.
		bgAttackSwitchName = definition.attributes.getOrDefault("bgAttackSwitch", "" + config.properties.getOrDefault("bgAttackSwitch", "Switch.021"));
		platformSwitchName = definition.attributes.getOrDefault("platformSwitch", "" + config.properties.getOrDefault("platformSwitch", "Switch.080"));
		
		// Small and any other value give isSmall true with speed 0.5. Big gives false with speed
		// 2.
		switch (sizeType) {
		// Small = 0
		case 0:
			isSmall = true;
			animationSpeed = 0.5f;
			break;
		// Big = 1
		case 1:
			isSmall = false;
			animationSpeed = 2;
			break;
		default:
			isSmall = true;
			animationSpeed = 0.5f;
			break;
		}
	}
	/**
	 * True when the last hit test touched the boss's "boundingbox1" box: the Layers shape keeps the
	 * parts that hit in items, each named after its box. That part is kept in matchedEntity.
	 */
	public boolean isEntityOnScreen() {
	    ObjectList<ColliderBase> parts = ((Layers) this.renderer).items;
	    // The first part named "boundingbox1" wins, and the loop stops there.
	    for (int i = 0; i < parts.size(); i++) {
	        if ("boundingbox1".equals(parts.get(i).layerName)) {
	            matchedEntity = parts.get(i);
	            return true;
	        }
	    }
		return false;
	}
	/**
	 * Resolves the wall collision first. If not stunned, the boss takes the negated facing values
	 * of its physics body and decrements switchCounter. If stunned, it is moved horizontally
	 * instead of turning.
	 */
	public void flipDirection() {
		EnemyMovement.resolveWallCollision(this,true);
		if (!stunned) {
			baseHeight = -physicsBody.baseHeight;
			baseWidth = -physicsBody.baseWidth;
			switchCounter--;
		}
		else
			EnemyMovement.moveHorizontal(physicsBody);
	}
	/**
	 * Restores the alpha2 and fall limits saved by loadStats and makes the boss active again.
	 */
	@Override
	public void resetPhysics() {
		baseGravity = alpha2;
		baseMaxVelocityY = depth;
		// Returning useDefaultDamage to false sends applyDamage back to the HP-subtraction path.
		useDefaultDamage = false;
		active = true;
		dirty = true;
		skeleton2.hud.setTimeScale(verticalLimit);
	}
	/**
	 * For example, damage 10, bonusDamage 2 and damageMultiplier 1.5 lower velocityX by (10 + 2) *
	 * 1.5 = 18, then mark the boss hurt.
	 */
	public void applyDamage(float damage) {
		if (useDefaultDamage)
			 applyDrain(damage);
		else {
			float totalDamage = damage + PlayerEntity.bonusDamage;
			velocityX -= totalDamage * SaveManager.damageMultiplier;
			setHurt(true);
		}
	}
	/**
	 * Probes below the body's center at half the body's height. It sets physicsBody.visible2 as
	 * the grounded flag and returns the ground collider, or null.
	 */
	public Collider castGroundProbe() {
	    float probeY = this.physicsBody.renderer.getHeight() / 2.0f;
	
	    // 1) Handle slope probing for compatible grounds
	    if (Ids.isPlatformType(this.physicsBody.parent.typeId)) {
	        ColliderBase slopeCollider = ((PooledActor) this.physicsBody.parent).renderer;
	        if (slopeCollider != null) {
	            this.physicsBody.visible2 = slopeCollider.containsPoint(
	                this.physicsBody.position.x + this.physicsBody.baseHeight * this.physicsBody.renderer.getWidth() * 0.5f,
	                this.physicsBody.position.y + probeY
	            );
	            if (!this.physicsBody.visible2) {
	                this.physicsBody.visible2 = slopeCollider.containsPoint(
	                    this.physicsBody.position.x - this.physicsBody.baseHeight * this.physicsBody.renderer.getWidth() * 0.5f,
	                    this.physicsBody.position.y + probeY
	                );
	            }
	            return null;
	        }
	    }
		Vec3 w = this.physicsBody.position;
	    float x1 = w.x;
	    float y1 = w.y + probeY;
	    // Every call appends the probe point to the body's point list.
	    this.physicsBody.points.add(new Vec3(x1, y1));
	
	    // 2) Damage from hazards in the grid cell at the probe point
	    CustomMap gridCell = MapManager
	        .getInstance()
	        .getGridCellAt(x1, y1);
	    int direction = 1;
	    // The hazard loop runs only for cells with more than one entry. Each hurt collider that
	    // contains the probe point damages the body once.
	    if (gridCell != null && gridCell.size() > 1) {
			IterCursor it = gridCell.keyIterator();
		    while (it.advance()) {
		    	Collider cellCollider = (Collider) gridCell.get(it.getCurrent());
	            if ((cellCollider.isHurtNoCollision || cellCollider.isHurt) && cellCollider.isPointInside(x1, y1)) {
	            	this.physicsBody.onHitDamage(null, cellCollider.damage);
	            }
	        }
	    }
	
	    // 3) basic collider
	    Collider groundCollider = MapManager
	        .getInstance()
	        .findColliderByMask(x1, y1, Collider.FLAG_IGNORE_ENEMY);
	
	    if (groundCollider != null) {
	        // death zone: turn away from its left edge and take lethal damage
	        if (groundCollider.isDeath) {
	            if (groundCollider.isShock) {
	            	this.physicsBody.onHitDamage(null, 9999f);
	            } else {
	                if (!(groundCollider.position4[0] > this.physicsBody.position.x)) {
	                    direction = -1;
	                }
	                this.physicsBody.baseHeight = direction;
	                this.physicsBody.baseWidth = direction * -1;
	                this.physicsBody.onHitDamage(null, 9999f);
	            }
				return groundCollider;

	        }
	
	        // hazardous ground
	        if (groundCollider.isHurt || groundCollider.isHurtNoCollision) {
	        	// The damage is applied here only when the grid loop above did not run, so the
	        	// same hazard does not hit twice in one probe.
	        	if (gridCell == null || gridCell.size() <= 1) {
	        		this.physicsBody.onHitDamage(null, groundCollider.damage);
	        	}
	            if (groundCollider.isHurtNoCollision) {
	            	this.physicsBody.visible2 = false;
	                return null;
	            }
	        }
	
	        // painable
	        else if (groundCollider.linkedToActor && groundCollider.movesWithActor) {
	        	groundCollider.linkedCollider.applyTo(this.physicsBody);
	        }
	
	        // move on slippery ground
	        else if (groundCollider.quicksandVelocityY != 0.0f) {
	        	// Slippery ground applies friction and returns without snapping the body to the
	        	// surface.
	        	EnemyMovement.applySurfaceFriction(this.physicsBody, groundCollider);
	            return groundCollider;
	        }
	
	        // align entity to ground
	        float nearestY = GeometryUtils.nearestValue(groundCollider.getYRange(x1), y1);
	        this.physicsBody.position.y =
	            (float) Math.ceil(nearestY - probeY);
	        this.physicsBody.visible2 = true;
	        return groundCollider;
	    }
	
	    // no ground found
	    this.physicsBody.visible2 = false;
	    return null;
	}
	
	public final void fireShell() {
		// The angle becomes a unit direction. For example, 90 degrees gives (0, -1) because the
		// sine is negated.
		aimAngle = getWaveAngle();
		float XDirection = GeometryUtils.cosDegrees(aimAngle);
		float YDirection = -GeometryUtils.sinDegrees(aimAngle);
		// The wave inherits actorParams.state from shoot, so shoot must set it before this call.
		actorParams.timeScale = waveAnimationSpeed;
		actorParams.spawnAt(waveEffect.n(), waveEffect.o(), XDirection, YDirection, 0,2, 2, 0, 1, drawOrder - 1);
		actorParams.animationTarget = this;
		RhinoWave.spawn(actorParams);
	}
	
	@Override
	public void validate() {
		if (isDestroying)
			return;
		isDestroying = true;
	    if (hitEntities != null) hitEntities.clear();
	    hitEntities = null;
		super.validate();
		isDestroying = false;
	}
	
	@Override
	public void onHitDamage(Actor attacker, float damage) {
	       if (velocityX > 0 && attacker != null)
	            applyHit(attacker, damage);
	}
	@Override
	public boolean intersects(ScaledRect r) {
	   switch (sizeType) {
	       case 0: return super.intersects(r);
	       case 1: return true;
	       default: return super.intersects(r);
	   }
	}
	
	@Override
	public void shootBullet() {
		actorParams.animationTarget = GameplayScreen.hero;
		// Facing baseWidth 1 shoots at 0 degrees. Any other value shoots at 180 degrees, and the
		// muzzle effect is flipped when baseWidth is -1.
		float angle = baseWidth == 1 ? 0 : 180;
		float boneX = shootBone.n(), boneY = shootBone.o();
		// Both direction components are set to bulletSpeed.
		float XDirection = bulletSpeed, YDirection = bulletSpeed;
		actorParams.spawnAt(
				boneX, boneY,
				XDirection, YDirection,
				0, bulletsScale, bulletsScale,
				angle, bulletDamage, drawOrder - 1);
		AdditiveVfx.obtainFromAnchor(AdditiveVfx.BIG_RHINO_BOSS_MUZZLE,
				muzzleEffect, true, 1, muzzleEffect.g(), animationSpeed,
				baseWidth == -1, 1, this);
		actorParams.parentActor = this;
		IceBall.spawn(actorParams);
	}
	/** The ground smash: level 0 and 1 pick the wave effect. */
	public void shoot(Vec3 vec3, int level) {
		// Levels other than 0 and 1 leave whatever state actorParams already held.
		switch (level) {
			case 0:
				actorParams.state = Vfx.rhinoWaveSmall;
				break;
			case 1:
				actorParams.state = Vfx.rhinoWaveBig;
				break;
		}
		fireShell();
	}
	@Override
	public void postLoad() {
		super.postLoad();
		bgAttackSwitch = (Switch) MapManager.entityMap.get(bgAttackSwitchName);
		platformSwitch = (Switch) MapManager.entityMap.get(platformSwitchName);
	}
	@Override
	public void handleSwitchEvent(String conditionName, int code) {
		switch (conditionName) {
			case "switchEvent,transformSwitch":
				if (!LevelManager.locked)
					super.handleSwitchEvent(conditionName, code);
				break;
			default:
				super.handleSwitchEvent(conditionName, code);
				break;
		}
	}
}
