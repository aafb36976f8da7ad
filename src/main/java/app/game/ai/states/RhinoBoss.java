package app.game.ai.states;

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
import app.enemy.BulletPools;
import app.enemy.projectile.RhinoWave;
import app.enemy.state.ActorState;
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
import game.assets.GameConfig2;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.Actor2;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class RhinoBoss extends ArtifactActor {
	
	/**
	 * Shared by all instances and loaded only when null. The first boss set up decides whether the
	 * small or the big CSV is used until disposePools or resetConfig clears it.
	 */
	public static GameConfig2 config;
	public boolean isDestroying = false;
	public ObjectList<Integer> hitEntities;
	public Vec3 platformOffset;
	public Vec3 backgroundOffset;
	public Switch bgAttackSwitch;
	public Switch platformSwitch;
	public e.c.a.e_2 smashBoneEffect;
	public e.c.a.e_2 waveEffect;
	public e.c.a.e_2 muzzleEffect;
	public String platformSwitchName;
	public String bgAttackSwitchName;
	public ColliderBase matchedEntity;
	public boolean startChase;
	public boolean attackComplete;
	public boolean isSmall;
	public boolean useDefaultDamage;
	public int spikeJumpCount;
	public int jumpSmashLoop;
	public int hammerStuckLoop;
	public int hammerSmashLoop;
	public float dashBreakPointLeft;
	public float dashBreakPointRight;
	public float shellDamage;
	public float waveAnimationSpeed;
	public float rhinoPlayerDistance;
	public float icePushSpeed;
	public int switchCounter;
	public float maxDownwardVelocity;
	public float verticalLimit;
	public float gravity;
	public float fixedSpeed;
	public int bodyHeight;
	public int bodyWidth;
	public float bulletsScale;
	public int idleTime;
	public int walkTime;
	public int sightRange;
	public int entityId;
	public int dashTime;
	public int attackRange;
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
	
	public RhinoBoss(EntityData def) {
		super(804, def);
		BulletPools.registerKindR();
		BulletPools.registerKindZ();   
	}
	/**
	 * Bones are looked up by name, so this must run after setupVisuals has set the skeleton.
	 */
	private void initEffects() {
	    smashBoneEffect = skeleton.spineView.spineSkeleton.a("smashBone");
	    shootBone = skeleton.spineView.spineSkeleton.a("shootBone");
	    waveEffect = skeleton.spineView.spineSkeleton.a("wave");
	    muzzleEffect = skeleton.spineView.spineSkeleton.a("muzzle");
	}
	/**
	 * Disposes the shared config and clears it so the next setupStats loads it again. resetConfig
	 * clears it without disposing.
	 */
	public static void disposePools() {
	    if (config != null) config.dispose();
	    config = null;
	}
	
	public static void resetConfig() {
	    config = null;
	}
	/**
	 * The big boss reports a hit for any rectangle; the small one uses the base test.
	 */
	@Override
	public boolean isHitBy(ScaledRect r) {
	    switch (sizeType) {
	        case 0: return super.isHitBy(r);
	        case 1: return true;
	        default: return super.isHitBy(r);
	    }
	}

	/**
	 * An unknown name returns null without an error report, unlike createState.
	 */
	@Override
	public Condition createCondition(String conditionName) {
		switch(conditionName) {
			case "IsHPCheck":
				return new HealthRangeCondition();
			case "IsInAttackZone":
				return new InAttackZoneCondition();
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
	 * Drains health, plays the impact sound and raises the specialHit flag.
	 */
	@Override
	public void onSpecialHit(float damageMultiplier) {
		applyDrain(damageMultiplier);
		SoundBank.playInBackground(Ids.InputIds.impactSound, false);
		specialHit = true;
	}
	
	/**
	 * An unknown name is reported and returns null. "Die" picks its state by size.
	 */
	@Override
	public ActorState createState(String stateName) {
		switch (stateName) {
			case "IceSummon":return new ReadyState(this);
			case "IceShoot":return new WaitState(this);
			case "ShootBomb":return new HoldState(this);
			case "IceBallAttack":return new BombAttackState(this);
			case "GroundSmash":return new ReleaseState(this);
			case "PlatformJump":return new PullbackState(this);
			case "RhinoLaugh":return new ReturnState2(this,isSmall);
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
	
	/**
	 * The base handler runs first. The flags become true only for exactly 1, and speedX and speedY
	 * are written into previousPosition.
	 */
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
	/**
	 * Needs config, which setupStats loads. Each call starts with an empty hit list.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
	    applyConfig(config);

	    maxSpeed = Float.parseFloat(
	        definition.attributes.getOrDefault("damage",
	            "" + config.damage)
	    );

	    animationState.entry = animationSet.get(defaultAnimation);
	    animationState.entry.setListener(null);

	    spawned = true;
	    hitEntities = new ObjectList<>();
	}
	@Override
	public void setupStats(){
	    sizeType = getSizeType(definition.attributes);

		switch (sizeType) {
		    case 0: 
		        if (config == null)
		            config = new GameConfig2("Configs/GameObjects/enemies/bosses/rhinoSmall.csv");
		        break;
	
		    case 1: 
		        if (config == null)
		            config = new GameConfig2("Configs/GameObjects/enemies/bosses/rhino.csv");
		        break;
		    default:
		        if (config == null)
		            config = new GameConfig2("Configs/GameObjects/enemies/bosses/rhinoSmall.csv");
		        break;
		}

	}

	/**
	 * Only entities of type 3013 count, and those with sizeType 777 are skipped. The boss takes
	 * the entity's damage only when the entity is airborne, but the entity always takes a fixed
	 * 9999 back.
	 */
	@Override
	public void onEntityContact(Actor2 entity) {
	      int animationId = animationState.entry.id;
	      if (entity.typeId != 3013) return;
	
	      if (entity.sizeType == 777) return;
	
	      // Each entity is hit only once
	      int hitId = entity.getId();
	      if (hitEntities.contains(hitId)) return;
	      // The id stays in the list until validate clears it or initComponents makes a new list,
	      // so a later touch by the same entity does nothing.
	      hitEntities.add(hitId);
	
	      if (!entity.visible2) applyDamage(entity.maxSpeed);
	
	      entity.takeDamage(physicsBody, 9999f);
	}
	
	@Override
	public void setupVisuals() {
		switch (sizeType) {
			case 0:GameAssets.loadRhino();
				skeleton = new ActorSkeleton(this, GameAssets.rhinoSprite);
				break;
			case 1:GameAssets.loadRhinoBig();
				skeleton = new ActorSkeleton(this, GameAssets.rhinoBigSprite);
				break;
		}
		layers = new Layers(skeleton.spineView.spineSkeleton,this);
		layers.setLayer("enemyLayer");
		initEffects();
	}
	
	/**
	 * Both the sound handles and the timing and range values come from the same rhinoSounds
	 * source.
	 */
	@Override
	public void setupSounds() {
		attackSound = Ids.RhinoAnims.attack;
		bodyWidth = Ids.RhinoAnims.bodyWidth;
		deathSound = Ids.RhinoAnims.death;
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
		attackRange = Ids.RhinoAnims.attackRange;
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
	}
	
	/**
	 * The small boss spawns its artifact only while the session is locked and saves a checkpoint
	 * otherwise. The big boss always spawns it.
	 */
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
	 * Type 11 ends with break, not return, so after the reduced special hit it still goes through
	 * the drain and shell checks below. The other listed types take full damage and stop there.
	 * Any other attacker hurts the boss only if it drains, or if it is a shell attack while its
	 * body is shielded, which deals the fixed shellDamage.
	 */
	public final void applyHit(Actor attacker, float damage) {
	    switch (attacker.typeId) {
	        case 11:
	            onSpecialHit(reduceDamage(damage));
	            break;
	        case 815:
	        case 1111:
	        case 440:
	        case 1324:
	        case 435:
	            applyDamage(damage);
	            return;
	    }
	
	    if (attacker.drainAttack) {
	        applyDrain(damage);
	    } else if (attacker.shellAttack && attacker.physicsBody.shielded) {
	        applyDamage(shellDamage);
	    }
	}
	
	public final float getWaveAngle() {
		return GeometryUtils.normalizeAngle(-waveEffect.k());
	}
	/**
	 * A missing type counts as "small". Only the exact string "big" gives 1, and anything else
	 * gives 0.
	 */
	public final int getSizeType(CustomMap<String,  String> attributes) {
		String type = attributes.getOrDefault("type", "small");
		switch (type) {
			default:return 0;
			case "big": return 1;
		}
	}
	/**
	 * Each value comes from the entity's own attributes first, then from config, then from the
	 * literal default. A value that isn't a number throws NumberFormatException.
	 */
	@Override
	public void loadStats() {
		
		velocityX = accelerationX = Float.parseFloat(
			    definition.attributes.getOrDefault("HP", "" + config.hp)
			);

		
		maxSpeed = Float.parseFloat(
		    definition.attributes.getOrDefault("damage", "" + config.damage)
		);

		// === Physics ===
		gravity = baseGravity = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
		// previousPosition.x also holds the horizontal speed, and the "speedX" switch overwrites
		// it.
		currentSpeed = previousPosition.x = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + config.speed));
		maxDownwardVelocity = baseMaxVelocityY = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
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
		
		checkBothSide = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
		Float.parseFloat(definition.attributes.getOrDefault("hurtVelocityX", "" + config.hurtVelocityX));
		
		rhinoPlayerDistance = Float.parseFloat(definition.attributes.getOrDefault("rhinoPlayerDistance", "" + config.properties.getOrDefault("rhinoPlayerDistance", "0")));
		useDefaultDamage = false;
		
		bulletParams.speed = Float.parseFloat(definition.attributes.getOrDefault("bulletSpeed", "" + config.bulletSpeed));
		bulletParams.lifeTime = Float.parseFloat(definition.attributes.getOrDefault("bulletLifeTimer", "" + config.bulletLifeTimer));
		bulletsScale = Float.parseFloat(definition.attributes.getOrDefault("bulletsScale", "" + config.bulletsScale));
		bulletParams.damage = Float.parseFloat(definition.attributes.getOrDefault("bulletDamage", "" + config.bulletDamage));
		
		icePushSpeed = Float.parseFloat(definition.attributes.getOrDefault("icePushSpeed", "" + config.properties.getOrDefault("icePushSpeed", "0")));
		shellDamage = Float.parseFloat(definition.attributes.getOrDefault("shellDamage", "" + config.properties.getOrDefault("shellDamage", "0")));
		waveAnimationSpeed = Float.parseFloat(definition.attributes.getOrDefault("waveAnimationSpeed", "" + config.properties.getOrDefault("waveAnimationSpeed", "0")));
		
		
		float platformOffsetX = Float.parseFloat(definition.attributes.getOrDefault("platformX", config.properties.getOrDefault("platformX", "0")));
		// The Y offsets are negated, so a platformY of 120 gives an offset y of -120.
		float platformOffsetY = -Float.parseFloat(definition.attributes.getOrDefault("platformY", config.properties.getOrDefault("platformY", "0")));
		platformOffset = new Vec3(platformOffsetX, platformOffsetY);
		
		float backgroundOffsetX = Float.parseFloat(definition.attributes.getOrDefault("backgroundX", config.properties.getOrDefault("backgroundX", "0")));
		float backgroundOffsetY = -Float.parseFloat(definition.attributes.getOrDefault("backgroundY", config.properties.getOrDefault("backgroundY", "0")));
		backgroundOffset = new Vec3(backgroundOffsetX, backgroundOffsetY);
		
		spikeJumpCount = Integer.parseInt(definition.attributes.getOrDefault("spikeJumpCount", "" + config.properties.getOrDefault("spikeJumpCount", "0")));
		hammerStuckLoop = Integer.parseInt(definition.attributes.getOrDefault("hammerStuckLoop", "" + config.properties.getOrDefault("hammerStuckLoop", "0")));
		hammerSmashLoop = Integer.parseInt(definition.attributes.getOrDefault("hammerSmashLoop", "" + config.properties.getOrDefault("hammerSmashLoop", "0")));
		jumpSmashLoop = Integer.parseInt(definition.attributes.getOrDefault("jumpSmashLoop", "" + config.properties.getOrDefault("jumpSmashLoop", "0")));

		// ±460 applies only when neither the attributes nor the config give a break point.
		dashBreakPointLeft = Float.parseFloat(definition.attributes.getOrDefault("dashBreakPointLeft", config.properties.getOrDefault("dashBreakPointLeft", "-460")));
		dashBreakPointRight = Float.parseFloat(definition.attributes.getOrDefault("dashBreakPointRight", config.properties.getOrDefault("dashBreakPointRight", "460")));
		
		bgAttackSwitchName = definition.attributes.getOrDefault("bgAttackSwitch", "" + config.properties.getOrDefault("bgAttackSwitch", "Switch.021"));
		platformSwitchName = definition.attributes.getOrDefault("platformSwitch", "" + config.properties.getOrDefault("platformSwitch", "Switch.080"));
		
		// animationSpeed is the muzzle effect speed in updateState, 0.5 for small and 2 for big.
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
	public boolean isEntityOnScreen() { 
	    matchedEntity = this.layers.collisionGroup.findById(entityId);
	    IterCursor<ColliderBase> it = this.layers.collisionGroup.members.iterator();
	    if (it == null) return false;
	    while (it.hasNext()) {
	        if (it.next().tag == matchedEntity.tag) return true;
	    }
		return false;
	}
	/**
	 * Wall collision is resolved first. With facing unlocked the boss takes the opposite of its
	 * body's facing and counts switchCounter down; with facing locked it keeps its facing and
	 * moves on.
	 */
	public void flipDirection() {
		EnemyMovement.resolveWallCollision(this,true);
		if (!facingLocked) {
			facingX = -physicsBody.facingX;
			facingY = -physicsBody.facingY;
			switchCounter--;
		}
		else
			EnemyMovement.moveHorizontal(physicsBody);
	}
	/**
	 * Restores the gravity and fall limits saved by loadStats and makes the boss active again.
	 */
	public void resetPhysics() {
		baseGravity = gravity;
		baseMaxVelocityY = maxDownwardVelocity;
		useDefaultDamage = false;
		active = true;
		dirty = true;
		skeleton.spineView.setTimeScale(verticalLimit);
	}
	/**
	 * With useDefaultDamage set, the hit becomes a drain with no bonus. Otherwise the player bonus
	 * is added before the save multiplier, so 10 damage with bonus 2 and multiplier 1.5 removes 18
	 * health. Health is not clamped and can go below zero.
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
	 * The steps run in order and an early return skips the rest. On slope ground only the slope
	 * test runs, and it returns null even when grounded. Otherwise hazards come first, then the
	 * ground collider, then the snap to ground.
	 */
	public Collider castGroundProbe() {
	    float probeY = this.physicsBody.getFootOffset();
	
	    // 1) Handle slope probing for compatible grounds
	    if (LevelManager.isSlopeGround(this.physicsBody.groundInfo.typeId)) {
	        ColliderBase slopeCollider = this.physicsBody.groundInfo.entity.layers;
	        if (slopeCollider != null) {
	            // Tests a point half a body width ahead; if that misses, the point behind is
	            // tried, so either edge on the slope keeps the body grounded.
	            this.physicsBody.onGround = slopeCollider.containsPoint(
	                this.physicsBody.position.x + this.physicsBody.facingX * this.physicsBody.layers.getWidth() * 0.5f,
	                this.physicsBody.position.y + probeY
	            );
	            if (!this.physicsBody.onGround) {
	                this.physicsBody.onGround = this.physicsBody.groundInfo.entity.layers.containsPoint(
	                    this.physicsBody.position.x - this.physicsBody.facingX * this.physicsBody.layers.getWidth() * 0.5f,
	                    this.physicsBody.position.y + probeY
	                );
	            }
	            return null;
	        }
	    }
		Vec3 w = this.physicsBody.position;
	    float x1 = w.x;
	    float y1 = w.y + probeY;
	    this.physicsBody.probePoints.add(new Vec3(x1, y1));
	
	    // 2) Damage from hazards in the grid cell at the probe point
	    CustomMap gridCell = MapManager
	        .getInstance()
	        .getGridCellAt(x1, y1);
	    int direction = 1;
	    // Cell hazards are applied only when the cell holds more than one entry, and every
	    // matching hazard deals its damage.
	    if (gridCell != null && gridCell.size() > 1) {
			IterCursor it = gridCell.keys();
		    while (it.hasNext()) {
		    	Collider cellCollider = (Collider) gridCell.get(it.next());
	            if ((cellCollider.killZone || cellCollider.hurtsOnContact) && cellCollider.contains(x1, y1)) {
	            	this.physicsBody.takeDamage(null, cellCollider.contactDamage);
	            }
	        }
	    }
	
	    // 3) basic collider
	    Collider groundCollider = MapManager
	        .getInstance()
	        .findColliderByMask(x1, y1, Collider.FLAG_IGNORE_ENEMY);
	
	    if (groundCollider != null) {
	        // death zone: turn away from its left edge and take lethal damage
	        if (groundCollider.deathZone) {
	            if (groundCollider.keepsFacing) {
	            	this.physicsBody.takeDamage(null, 9999f);
	            } else {
	                // A body left of the zone's left edge faces +1, any other body faces -1;
	                // facingY is always the opposite sign.
	                if (!(groundCollider.bounds[0] > this.physicsBody.position.x)) {
	                    direction = -1;
	                }
	                this.physicsBody.facingX = direction;
	                this.physicsBody.facingY = direction * -1;
	                this.physicsBody.takeDamage(null, 9999f);
	            }
				return groundCollider;

	        }
	
	        // hazardous ground
	        if (groundCollider.hurtsOnContact || groundCollider.killZone) {
	        	this.physicsBody.takeDamage(null, groundCollider.contactDamage);
	            if (groundCollider.killZone) {
	            	this.physicsBody.onGround = false;
	                return null;
	            }
	        }
	
	        // painable
	        else if (groundCollider.painable && groundCollider.painActive) {
	        	groundCollider.painHandler.apply(this.physicsBody);
	        }
	
	        // move on slippery ground
	        else if (groundCollider.friction != 0f) {
	        	EnemyMovement.applySurfaceFriction(this.physicsBody, groundCollider);
	            return groundCollider;
	        }
	
	        // align entity to ground
	        float nearestY = GeometryUtils.nearestValue(groundCollider.heightAt(x1), y1);
	        // The feet are rounded up to a whole pixel, so nearestY 100.4 with probeY 20 puts y at
	        // ceil(80.4) = 81.
	        this.physicsBody.position.y =
	            (float) Math.ceil(nearestY - probeY);
	        this.physicsBody.onGround = true;
	        return groundCollider;
	    }
	
	    // no ground found
	    this.physicsBody.onGround = false;
	    return null;
	}
	
	/**
	 * Fires along the wave bone's angle with a negated sine for y, so an angle of 90 gives the
	 * direction (0, -1).
	 */
	public final void fireShell() {
		aimAngle = getWaveAngle();
		float XDirection = GeometryUtils.cosDegrees(aimAngle);
		float YDirection = -GeometryUtils.sinDegrees(aimAngle);
		bulletParams.animationSpeed = waveAnimationSpeed;
		bulletParams.setup(waveEffect.n(), waveEffect.o(), XDirection, YDirection, 0,2, 2, 0, 1, scaleFactor - 1);
		bulletParams.owner = this;
		RhinoWave.spawn(bulletParams);
	}
	
	/**
	 * The flag stops a nested validate call from running the teardown twice. hitEntities is null
	 * afterwards, and onEntityContact needs initComponents to run again before it can be used.
	 */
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
	public void takeDamage(Actor attacker, float damage) {
	       // A boss at zero or less health ignores further hits, and so does a hit with no
	       // attacker.
	       if (velocityX > 0 && attacker != null)
	            applyHit(attacker, damage);
	}
	/**
	 * Same rule as isHitBy, with the big boss always intersecting.
	 */
	@Override
	public boolean intersects(ScaledRect r) {
	   switch (sizeType) {
	       case 0: return super.intersects(r);
	       case 1: return true;
	       default: return super.intersects(r);
	   }
	}
	
	/**
	 * Each call aims at the hero and spawns one bullet and one muzzle effect from shootBone. The
	 * shot angle is 0 when facingY is 1 and 180 otherwise, and the muzzle is mirrored when facingY
	 * is -1.
	 */
	@Override
	public void updateState() {
		bulletParams.target = GameplayScreen.hero;
		float angle = facingY == 1 ? 0 : 180;
		float boneX = shootBone.n(), boneY = shootBone.o();
		float XDirection = bulletParams.speed, YDirection = bulletParams.speed;
		bulletParams.setup(
				boneX, boneY,
				XDirection, YDirection,
				0, bulletsScale, bulletsScale,
				angle, 1, scaleFactor - 1);
		AdditiveVfx.obtainFromAnchor(AdditiveVfx.BIG_RHINO_BOSS_MUZZLE,
				muzzleEffect, true, 1, muzzleEffect.g(), animationSpeed,
				facingY == -1, 1, this);
		RhinoBullet.spawn(bulletParams);
	}
	/**
	 * Levels other than 0 and 1 keep the previous effect. Every level fires a wave.
	 */
	@Override
	public void shoot(Vec3 vec3, int level) {
		switch (level) {
			case 0:
				bulletParams.effect = Vfx.bulletEffectPrimary;
				break;
			case 1:
				bulletParams.effect = Vfx.bulletEffectSecondary;
				break;
		}
		fireShell();
	}
	/**
	 * Switches are found by the names set in loadStats. An entity with that name that isn't a
	 * Switch throws ClassCastException.
	 */
	@Override
	public void onEntitiesLoaded() {
		super.onEntitiesLoaded();
		bgAttackSwitch = (Switch) MapManager.entityMap.get(bgAttackSwitchName);
		platformSwitch = (Switch) MapManager.entityMap.get(platformSwitchName);
	}
	/**
	 * The transform switch is ignored while the session is locked; every other event goes to the
	 * base handler.
	 */
	@Override
	public void onSwitchEvent(String conditionName, int code) {
		switch (conditionName) {
			case "switchEvent,transformSwitch":
				if (!LevelManager.locked)
					super.onSwitchEvent(conditionName, code);
				break;
			default:
				super.onSwitchEvent(conditionName, code);
				break;
		}
	}
}
