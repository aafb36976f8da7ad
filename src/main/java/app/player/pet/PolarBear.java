/*
 * Sets up a rideable polar bear pet. The constructor loads it. loadConfig reads its walk speed,
 * jump height and dash speed. initLayersAndTransitions builds its skeleton, renderer and animation
 * blend times. initState builds the state map and enters the default state. Each frame,
 * updatePlayer runs gravity and sensors, then the state machine, then timers and rendering. While
 * the current state has id 10 (the BoostLaunchState), touched actors are sent message 600 instead
 * of the normal enemy response, and respawnAtStart does nothing. The statics flipped and dashSpeed
 * are shared by every instance.
 */
package app.player.pet;

import app.collider.Layers;
import app.core.CustomMap;
import app.debug.Debug;
import app.level.state.ExitState;
import app.level.state.FallState;
import app.level.state.FlipState;
import app.level.state.IdleState;
import app.level.state.LadderState;
import app.level.state.LevelExitState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.level.state.TimerState;
import app.level.state.WaterState;
import app.player.bonus.BoostIdleState;
import app.player.bonus.BoostLaunchState;
import app.player.bonus.BoostState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.ActorSkeleton;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;
import pet.state.PetStateMachine;
import pet.state.RidingPet;

public class PolarBear extends RidingPet {

	public GameObjectConfig config;

	/**
	 * Re-entry guard for validate: true only while validate runs, so a nested call returns at
	 * once.
	 */
	public boolean disposed18 = false;
	public static boolean flipped;
	/**
	 * Restarted on every enterStopState call; while it runs, repeated calls do not toggle flipped
	 * again.
	 */
	public Timer dashCooldown = new Timer(0.3f);
	/**
	 * Static, so each loadConfig call overwrites it and the last loaded bear sets it for all
	 * instances.
	 */
	public static float dashSpeed;

	public PolarBear(EntityData attrs) {
		super(514, attrs);
		load();
		animName = "Configs/GameObjects/Player/pets/polarBear.csv";
	}

	public static void resetStatics() {
		flipped = false;
	}

	public static void disposePools() {

	}
	@Override
	public void updatePlayer() {
		trailPoints.clear();
		trailPoints.add(new Vec3(position.x, position.y));

		// Gravity and the sensors run before the state machine advances, so the active state
		// decides using this frame's results.
		applyGravity();
		updateGroundSensors();
		updateWallSensors();
		updateCeilingSensors();

		updateHazards();
		updateSpawnTimer();
		updateFacing();
		stateMachine.advance();
		tickAllTimers();
		updateAnchor();

		// Facing is kept as the sign of baseWidth: -1 flips the skeleton, any other value leaves
		// it unflipped.
		skeleton2.hud.skeleton.setFlipX(baseWidth == -1);
		skeleton2.unload();
		renderer.updatePlayer();
		updateAutoJump();

		heightAboveGround = getHeightAboveGround();
		heightBelowGround = getHeightBelowGround();

		// Stops the cooldown once it has expired; enterStopState toggles flipped only when the
		// cooldown is not running.
		if (dashCooldown.isExpired()) {
			dashCooldown.stop();
		}
	}

	@Override
	public void initState() {
		// Ids are defined before states are built, and states exist before the default one is
		// looked up; activate gets null because there is no previous state.
		stateMachine = new PetStateMachine(this);
		initStateIds();
		initStates();
		stateMachine.setCurrentSilently(states.get(stateDefault));
		stateMachine.currentState.activate(null);
	}

	@Override
	public void dealDamage(Actor source, int damage, boolean knockback, boolean force) {
		// A source with typeId 2017 skips the invulnerability check; any other source is ignored
		// when invulnerable unless knockback is set. In both paths nothing happens if there is no
		// state machine or the actor is persistent.
		if (source != null && source.typeId == 2017) {
			if (stateMachine != null && !isPersistent()) {
				if (force)
					stateChanged = true;

				stateMachine.enterHurtState();
			}
		} else {
			if (!knockback && invulnerable)
				return;

			if (stateMachine != null && !isPersistent()) {
				if (force)
					stateChanged = true;

				stateMachine.enterHurtState();
			}
		}
	}

	@Override
	public void initLayersAndTransitions() {
		GameAssets.loadPolarBearSkeleton();

		skeleton2 = new ActorSkeleton(this, GameAssets.polarBearSkeleton);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		((Layers) renderer).setLayerName("layerInteractable");

		// Blend times are directional, so idle to swim blends over 0.5 while swim to idle takes
		// 0.3.
		skeleton2.hud.setMix(Ids.BearAnim.sad, Ids.BearAnim.idle, 0.3f);
		skeleton2.hud.setMix(Ids.BearAnim.sad, Ids.BearAnim.swim, 0.1f);
		skeleton2.hud.setMix(Ids.BearAnim.sad, Ids.BearAnim.attack, 0.0f);

		skeleton2.hud.setMix(Ids.BearAnim.attack, Ids.BearAnim.idle, 0.2f);
		skeleton2.hud.setMix(Ids.BearAnim.idle, Ids.BearAnim.attack, 0.2f);
		skeleton2.hud.setMix(Ids.BearAnim.idle, Ids.BearAnim.celebrate, 0.2f);

		skeleton2.hud.setMix(Ids.BearAnim.attack, Ids.BearAnim.swim, 0.3f);
		skeleton2.hud.setMix(Ids.BearAnim.swim, Ids.BearAnim.idle, 0.3f);
		skeleton2.hud.setMix(Ids.BearAnim.swim, Ids.BearAnim.attack, 0.3f);

		skeleton2.hud.setMix(Ids.BearAnim.idle, Ids.BearAnim.swim, 0.5f);
		skeleton2.hud.setMix(Ids.BearAnim.celebrate, Ids.BearAnim.idle, 0.3f);

		skeleton2.hud.setMix(Ids.BearAnim.celebrate, Ids.BearAnim.skid, 0.1f);
		skeleton2.hud.setMix(Ids.BearAnim.celebrate, Ids.BearAnim.turn, 0.1f);

		skeleton2.hud.setMix(Ids.BearAnim.skid, Ids.BearAnim.idle, 0.3f);
		skeleton2.hud.setMix(Ids.BearAnim.turn, Ids.BearAnim.idle, 0.3f);
		skeleton2.hud.setMix(Ids.BearAnim.turn, Ids.BearAnim.skid, 0.06f);
		skeleton2.hud.setMix(Ids.BearAnim.skid, Ids.BearAnim.turn, 0.06f);
		skeleton2.hud.setMix(Ids.BearAnim.skid, Ids.BearAnim.attack, 0.03f);
		skeleton2.hud.setMix(Ids.BearAnim.turn, Ids.BearAnim.attack, 0.3f);
	}

	@Override
	public boolean canCollideWith(PooledActor actor) {
		// In state 10, every actor except typeId 2017 receives message 600 on each check, and the
		// inherited result is still returned.
		if (stateMachine.currentState.stateId == 10 && actor.typeId != 2017)
			actor.onMessage(600, this);

		return super.canCollideWith(actor);
	}

	@Override
	public void updateAnimationSpeed() {
		// restThreshold -1 disables the limit. loadConfig fixes it at 1, so walking resumes only
		// while jumpCount is 0, unless god mode is on.
		if (jumpCount < restThreshold || Debug.godMode || restThreshold == -1) {
			stateMachine.setMovable(true);
			stateMachine.enterWalkState();
		}
	}

	@Override
	public void updateHudFlags() {
		super.updateHudFlags();
		StateManager.setOverlay1();
		StateManager.setMusic1();
		StateManager.setSpeed6();
	}

	@Override
	public void loadConfig(String path, boolean reload) {
		super.loadConfig(path, reload);
		// The config is built on first load or on reload, disposing the old one first;
		// readFloatConfig below depends on it being non-null.
		if (config == null || reload) {
			if (config != null)
				config.dispose();
			config = new GameObjectConfig("Configs/GameObjects/Player/pets/polarBear.csv");
		}

		loadHealth("bear");
		restThreshold = 1;
		speedFactor = readFloatConfig("walkSpeed");
		jumpHeight2 = readFloatConfig("jumpHeight");
		dashSpeed = readFloatConfig("dashSpeed");
	}

	@Override
	public void defineStates() {
		stateAttack = Ids.BearAnim.attack;
		stateSwim = Ids.BearAnim.swim;
		stateFallen = Ids.BearAnim.fallenInitial;
		stateCelebrate = stateFly = stateCrouch = Ids.BearAnim.celebrate;
		stateSad = Ids.BearAnim.sad;
		stateHeal = Ids.BearAnim.heal;
		stateFallen = Ids.BearAnim.fallen;
		stateEat = Ids.BearAnim.eat;
		stateSleep = Ids.BearAnim.sleep;
		stateTurn = Ids.BearAnim.turn;
		stateSkid = Ids.BearAnim.skid;
		statePanic = Ids.BearAnim.panic;
		stateHappy = Ids.BearAnim.happy;
		stateBounce = Ids.BearAnim.bounce;
		stateRoll = Ids.BearAnim.roll;
		stateSpin = Ids.BearAnim.spin;
		stateStop = 20;
		stateSpawn = 28;
	}

	@Override
	public void respawnAtStart() {
		if (stateMachine.currentState.stateId != 10)
			super.respawnAtStart();
	}

	@Override
	public void applyDamage(Actor source, float cost, int state) {
		// Extra handling applies only to a typeId 2017 source. A lethal cost goes through
		// dealDamage; otherwise the bear is hurt, knocked back and blinks. Health is drained by
		// cost in either case.
		super.applyDamage(source, cost, state);
		if (source != null && source.typeId == 2017) {
			if (isDeadAfterDamage(cost))
				dealDamage(source, state, false, false);
			else {
				onHurt(source);
				applyKnockback(source, state);
				applyHurtBlink();
			}
			drainHealth(cost);
		}
	}

	@Override
	public void enterStopState() {
		// Example: two calls inside the cooldown window toggle flipped once, and the second call
		// restarts the window.
		if (!dashCooldown.isRunning())
			flipped = !flipped;
		dashCooldown.restart();

		switch (stateMachine.currentState.stateId) {
		// States 4, 8, 10 and 11 are left as they are; any other state switches to 10, the
		// BoostLaunchState.
		case 4, 8, 10, 11:
			break;
		default:
			stateMachine.setState(states.get(10));
			break;
		}
	}

	@Override
	public void validate() {
		if (disposed18)
			return;

		disposed18 = true;

		if (config != null)
			config.dispose();
		config = null;
		// The flag is cleared after super.validate so that later validate calls run again.
		super.validate();

		disposed18 = false;
	}

	@Override
	public void initShadow() {

	}


	@Override
	public void handleEnemyContact(PooledActor actor, boolean priority) {

		if (stateMachine.currentState.stateId != 10)
			super.handleEnemyContact(actor, priority);
		else
			actor.onMessage(600, this);
	}

	public final void initStates() {
		// Each key equals the id passed to its state, so states.get(10) returns the
		// BoostLaunchState.
		states = new CustomMap<>();

		states.put(0, new ExitState(0, this));
		states.put(12, new TimedState(12, this));
		states.put(2, new WaterState(2, this));
		states.put(1, new LadderState(1, this));
		states.put(4, new BoostState(4, this));
		states.put(5, new BoostIdleState(5, this));
		states.put(6, new IdleState(6, this));
		states.put(10, new BoostLaunchState(10, this));

		states.put(9, new FlipState(9, this));
		states.put(7, new TimerState(7, this));
		states.put(11, new ReleaseState(11, this));
		states.put(8, new LevelExitState(8, this));
		states.put(13, new FallState(13, this));
	}

	// the entity's own attribute wins over the value from the config file
	public final float readFloatConfig(String key) {
		// If neither source has the key, parseFloat receives null and throws; a non-numeric value
		// throws NumberFormatException.
		return Float.parseFloat(definition.attributes.getOrDefault(key, config.properties.get(key)));
	}
}
