/*
 * Mine-cart entity built on RidingPet that registers its own states with a PetStateMachine. It
 * loads speed, gravity and jump values from a shared mineCart.csv config, which entity attributes
 * can override. Each frame updatePlayer runs the sensors, then followGround snaps the cart to the
 * surface below and sets visible2. Gravity and timers follow, then updateMovement turns facing
 * into cartDirection, scales speed and eases horizontal velocity, before the state machine
 * advances. The config is static, shared by every cart until disposePools or resetStatics clears
 * it.
 */
package game.pet.minecart;

import app.debug.Debug;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.GeometryUtils;
import app.collider.Collider;
import app.collider.Layers;
import game.hud.StateManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.SoundBank;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.UnitMovement;
import app.game.progress.Inventory;
import pet.state.PetStateMachine;
import pet.state.RidingPet;
import app.level.state.BonusState;
import app.level.state.ExitState;
import app.level.state.FallState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.core.AnimationController;
import app.core.CustomMap;

public class MineCartLevel extends RidingPet {
	/**
	 * Created by the first loadConfig of any cart and read by loadConfigValues, so loadConfig must
	 * have run before values are read.
	 */
	public static GameObjectConfig cartConfig;

	public boolean updating = false;
	/**
	 * Fraction added to or taken from currentSpeed for one frame. With 0.2 and speed 10, direction
	 * 1 gives 8 and direction 2 gives 12.
	 */
	public float speedingFactor;
	public float baseSpeed;
	/**
	 * 0 when neither facing flag is set, otherwise 1 or 2. Read by applySpeedingFactor and by
	 * CartStartState for the lean animation.
	 */
	public int cartDirection;

	public MineCartLevel(EntityData config) {
		super(507, config);
		loadTransform();
		mainBone = skeleton2.hud.skeleton.a("main");
	}

	/**
	 * Disposes the shared config and drops it so the next loadConfig rebuilds it. resetStatics
	 * drops it without disposing.
	 */
	public static void disposePools() {
		if (cartConfig != null) cartConfig.dispose();
		cartConfig = null;
	}

	public static void resetStatics() {
		cartConfig = null;
	}

	@Override
	public void updatePlayer() {
		// followGround reads the heightAboveGround of the previous frame, since it is recomputed
		// only at the end. The state machine advances after updateMovement, so states see this
		// frame's velocity and visible2.
		physics.step();
		updateGroundSensors();
		updateCeilingSensors();
		updateWallSensors();
		followGround(this);
		UnitMovement.applyGravity(this);
		tickAllTimers();
		updateAnchor();
		updateMovement();
		updateSpawnTimer();
		stateMachine.advance();
		applyAutoJump();
		skeleton2.unload();
		layers.update();
		heightAboveGround = getHeightAboveGround();
		heightBelowGround = getHeightBelowGround();
	}

	@Override
	public void updateCeilingSensors() {
		if (!frozen && skeleton2.originX != Ids.AnimationIds.hurt) {
			probeCeiling(-this.probeWidth);
			this.ceilingHit = probeCeiling(this.probeWidth);
		}
	}

	@Override
	public void initState() {
		stateMachine = new PetStateMachine(this);
		initStateIds();
		registerStates();
		stateMachine.setCurrentSilently(states.get(stateDefault));
		stateMachine.currentState.activate(null);
	}

	@Override
	public void initAnimations() {
		GameAssets.loadMineCart();
		SoundBank.load(Ids.InputIds.rideSound); // the ride loop its start and crash states play and set the volume of
		skeleton2 = new ActorSkeleton(this, GameAssets.mineCartAnim);
		renderer = layers = new Layers(skeleton2.hud.skeleton, this); // the body bindBody names world
		layers.setLayerByName("layerInteractable");
		setAnimationMixes();
	}

	@Override
	public boolean canCollideWith(PooledActor e) {
		if (e.typeId == 360) {
			e.onHitDamage(this, 999f);
			return true;
		}
		return super.canCollideWith(e);
	}

	@Override
	public void updateHudFlags() {
		super.updateHudFlags();
		StateManager.setOverlay1();
		StateManager.setMusic1();
		StateManager.setSpeed6();
	}

	@Override
	public void refreshState() {
		if (stateMachine != null) stateMachine.setState(states.get(stateDefault));
	}

	@Override
	public void loadConfig(String fileName, boolean directly) {
		super.loadConfig(fileName, directly);
		if (this.cartConfig == null) {
			this.cartConfig = new GameObjectConfig("Configs/GameObjects/" + "mineCart.csv");
		}
		this.loadConfigValues();
	}

	@Override
	public void initAfterLoad() {
		super.initAfterLoad();
		this.loadConfigValues();
		this.targetSpeed = this.currentSpeed;
	}

	@Override
	public void defineStates() {
		stateFallen = Ids.States.fallen;
		stateHeal = Ids.States.heal;
		statePanic = Ids.States.panic;
		stateAttack = Ids.States.attack;
		stateRoll = Ids.States.roll;
		stateBounce = Ids.States.bounce;
		stateSleep = Ids.States.sleep;
		stateFly = Ids.States.fly;
		stateTurn = Ids.States.turn;
		stateHold = 1;
	}

	@Override
	public void enterStopState() {
		if (stateMachine != null && stateMachine.currentState.stateId != 10) {
			if (Inventory.getCurrentIndex() != -1) {
				stateMachine.setState(states.get(10));
			} else if (Debug.enabled) {
				stateMachine.setState(states.get(10));
			}
		}
	}

	@Override
	public void validate() {
		if (updating) return;
		updating = true;
		super.validate();
		updating = false;
	}

	@Override
	public void initShadow() {
	}

	/**
	 * The change lasts one frame, because updateMovement resets currentSpeed to baseSpeed right
	 * after using it.
	 */
	public final void applySpeedingFactor(int direction) {
		if (direction == 1) {
			currentSpeed -= currentSpeed * speedingFactor;
		} else if (direction == 2) {
			currentSpeed += currentSpeed * speedingFactor;
		}
	}

	public final void updateCartDirection() {
		// facingLeft with direction 1 gives 1 and facingRight with direction 1 gives 2, while any
		// other direction swaps them. facingLeft wins when both flags are set.
		if (facingLeft) {
			if (this.direction == 1) {
				cartDirection = 1;
			} else {
				cartDirection = 2;
			}
		} else {
			if (facingRight) {
				if (this.direction == 1) {
					cartDirection = 2;
				} else {
					cartDirection = 1;
				}
			} else {
				cartDirection = 0;
			}
		}
	}

	public final void registerStates() {
		states = new CustomMap<>();
		states.put(0, new ExitState(0, this));
		states.put(12, new TimedState(12, this));
		states.put(1, new CartStartState(1, this));
		states.put(4, new CartRideState(4, this));
		states.put(5, new CartCrashState(5, this));
		states.put(10, new TrackEndState(10, this));
		states.put(7, new CartJumpState(7, this));
		states.put(11, new ReleaseState(11, this));
		states.put(8, new CartExitState(8, this));
		states.put(13, new FallState(13, this));
		states.put(14, new BonusState(14, this));
	}

	public final void loadConfigValues() {
		// An entity attribute wins over the config value. A non-numeric string throws
		// NumberFormatException. baseSpeed, taken here, is what every frame resets to.
		gravity = Float.parseFloat(definition.attributes.getString("gravity", "" + cartConfig.gravity));
		currentSpeed = Float.parseFloat(definition.attributes.getString("speed", "" + cartConfig.speed));
		baseSpeed = currentSpeed;
		maxDownwardVelocity = Float.parseFloat(definition.attributes.getString("maxDownwardVelocity", "" + cartConfig.maxDownwardVelocity));
		jumpHeight = Float.parseFloat(definition.attributes.getString("jumpHeight", "" + cartConfig.jumpHeight));
		// For these two keys, a missing properties entry becomes the string "null" through
		// concatenation and then fails to parse.
		maxJumpAllowed = Integer.parseInt(definition.attributes.getString("maxJumpAllowed", "" + cartConfig.properties.get("maxJumpAllowed")));
		speedingFactor = Float.parseFloat(definition.attributes.getString("speedingFactor", "" + cartConfig.properties.get("speedingFactor")));
	}

	/**
	 * Blend time is 0.3 between the lean poses, attack and sleep, and 0.01 to 0.06 for the turn,
	 * sleep, fallen and spin transitions.
	 */
	public final void setAnimationMixes() {
		AnimationController state = skeleton2.hud;
		int turn = Ids.States.turn;
		int sleep = Ids.States.sleep;
		int attack = Ids.States.attack;
		int fallen = Ids.States.fallen;
		int spin = Ids.States.spin;
		int right = Ids.States.right;
		int left = Ids.States.left;
		float qDur = 0.01f;
		float hDur = 0.06f;
		float fDur = 0.03f;
		state.setMix(turn, attack, qDur);
		state.setMix(attack, sleep, hDur);
		state.setMix(fallen, attack, fDur);
		state.setMix(attack, fallen, fDur);
		state.setMix(spin, attack, fDur);
		state.setMix(attack, spin, fDur);
		state.setMix(right, attack, 0.3f);
		state.setMix(attack, right, 0.3f);
		state.setMix(left, attack, 0.3f);
		state.setMix(attack, left, 0.3f);
		state.setMix(right, left, 0.3f);
		state.setMix(left, right, 0.3f);
		state.setMix(left, sleep, 0.3f);
		state.setMix(right, sleep, 0.3f);
	}

	// Snaps the cart onto the nearest surface point below it and eases its rotation to the surface angle.
	public final void followGround(MineCartLevel pet) {
		if (frozen) {
			return;
		}
		float px = pet.position.x;
		float py = position.y + heightAboveGround + previousPosition.y;
		Collider bestCollider = MapManager.getInstance().findColliderByMask(px, py,
						Collider.FLAG_IGNORE_PLAYER);
		if (bestCollider != null) {
			if (bestCollider.isDeath) {
				dealDamage(null, 0, true, true);
				return;
			} else if (bestCollider.isHurtNoCollision) {
				applyDamage(null, bestCollider.damage, 2);
				visible2 = false;
				return;
			}
			// Points come as (y, angle) pairs; pick the one closest to the cart's y.
			float[] bestPoints = bestCollider.intersectionAnglesAtX(px);
			int closestPoint = 0;
			// With points {10, 5, 40, 0} and y 35, the distances are 25 at k=0 and 5 at k=2, so
			// k=2 is chosen with angle 0.
			float closestDist = Math.abs(pet.position.y - bestPoints[0]);
			for (int k = 2; k < bestPoints.length; k += 2) {
				float otherDist = Math.abs(pet.position.y - bestPoints[k]);
				if (otherDist < closestDist) {
					closestDist = otherDist;
					closestPoint = k;
				}
			}
			float targetAngle = bestPoints[closestPoint + 1];
			if (targetAngle == 90f) targetAngle = 0f;
			else targetAngle = targetAngle * -pet.probeWidth;
			// This unwrap makes the lerp take the short way round. With rotation 170 and target
			// -170 the gap is 340, so the target becomes 190 and the cart turns 20 degrees.
			if (Math.abs(pet.rotation - targetAngle) > 180f) targetAngle += pet.rotation > targetAngle ? 360f : -360f;
			claimSurface(bestCollider);
			pet.rotation = GeometryUtils.lerp(pet.rotation, targetAngle, 0.1f);
			pet.position.y = (float) Math.ceil(bestPoints[closestPoint]
											- heightAboveGround);
			pet.visible2 = true;
			resetSurfaceTimers();
			if (this.hasBoost && this.canBoost) {
				PetStateMachine machine = stateMachine;
				if (machine != null && machine.currentState.stateId != 14 && !dead) {
					machine.setState(states.get(14));
				}
			}
		} else {
			// With no collider below, visible2 is cleared, which sends CartStartState to the rest
			// state.
			pet.visible2 = false;
		}
	}

	public final void updateMovement() {
		updateCartDirection();
		this.applySpeedingFactor(cartDirection);
		// The target velocity shrinks as rotation grows: speed 10 at rotation 20 targets 8, and
		// velocity moves 10% of the way each frame. currentSpeed is then reset so the speeding
		// factor never accumulates.
		previousPosition.x = GeometryUtils.lerp(previousPosition.x, currentSpeed * (1f - rotation / 100f), 0.1f);
		this.currentSpeed = baseSpeed;
	}
}
