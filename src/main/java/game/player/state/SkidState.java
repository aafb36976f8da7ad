package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.GeometryUtils;
import game.hud.StateManager;

/**
 * Skid state. Eases the player's horizontal velocity toward the stick input
 * and shows a shadow effect while the ground value is above a threshold.
 */
public class SkidState extends BaseMoveState {
	// Singleton management -----------------------------------------------

	/** Shared singleton instance. Created lazily on first access. */
	public static SkidState instance;
	
	/**
	 * Returns the shared singleton instance, creating it if it doesn't exist.
	 * @return singleton instance
	 */
	public static SkidState getInstance() {
		if (instance == null) {
			instance = new SkidState();
		}
		return instance;
	}

	/**
	 * Disposes the current instance and clears the static reference.
	 */
	public static void disposeAll() {
		if (instance != null) {
			instance.flushFlag();
			instance = null;
		}
	}

	/**
	 * Clears the static reference without disposing.
	 */
	public static void clearReferences() {
		instance = null;
	}

	// State transitions ------------------------------------------------
	
	/**
	 * Updates speed settings, direction and effect, then resolves the next state.
	 * @return next player state
	 */
	@Override
	public Actor nextState() {
		// Defaults are restored on every tick, so fast mode and its faster lerp only last while
		// the condition below holds.
		this.fastMode = false;
		// gravity is a static field of BaseMoveState, so this zero target is shared with every
		// other move state.
		BaseMoveState.gravity = 0;
		this.lerpRate = 0.02f;
		
		// Fast mode applies when not moving faster or not grounded; 0.09 eases four and a half
		// times faster than 0.02.
		if (!Actor.isMovingFaster() || !Actor.currentScene.grounded) {
			this.fastMode = true;
			this.lerpRate = 0.09f;
		}
		
		// Facing and the shadow effect are updated before the base transition check, so they
		// change even on a tick that leaves this state.
		updateSkid();
		handleGrip();

		// A transition chosen by the base class wins; the vertical speed and spin below only run
		// while staying.
		Actor next = super.nextState();
		if (next != null) {
			return next;
		}

		adjustTurnRate();

		// Vertical speed is |velocity.x| above depth - 1, otherwise depth. With depth 30: x = -35
		// gives 35, x = 29.5 gives 29.5, x = 20 gives 30.
		if (Math.abs(Actor.currentScene.velocity.x) > Actor.currentScene.depth - 1) {
			Actor.currentScene.velocity.y = Math.abs(Actor.currentScene.velocity.x);
		} else {
			Actor.currentScene.velocity.y = Actor.currentScene.depth;
		}

		Actor.currentScene.spinner.spin(-Actor.currentScene.rotation);

		return nextState2();
	}

	/**
	 * Returns a special state if one applies, otherwise the pause state in fast mode.
	 *
	 * @return next state
	 */
	public Actor resolveState2() {
		Actor next;

		next = Actor.selectSpecialState();

		if (next != null) {
			return next;
		}

		// Only fast mode hands off to PauseState; otherwise null keeps the skid running.
		if (this.fastMode) {
			return PauseState.getInstance();
		} else {
			return null;
		}
	}
	
	/**
	 * Resolves state based on the scene flags and remaining velocity.
	 *
	 * @return next state
	 */
	public Actor nextState2() {
		// Without visible2 the skid ends at once with rotation cleared.
		if (!Actor.currentScene.visible2) {
			Actor.currentScene.rotation = 0;
			return RunState.getInstance();
		}

		// The skid continues while grounded and still moving horizontally; null means stay.
		if (Actor.currentScene.grounded && Actor.currentScene.velocity.x != 0) {
			return null;
		}

		Actor.currentScene.rotation = 0;

		return this.resolveState2();
	}
	
	/** Indicates if skid is actively affecting direction/movement. */
	public boolean active;
	
	/** Lerp factor for smooth velocity transitions. */
	public float lerpRate;
	
	/** Set when the scene is not grounded or not moving faster. */
	public boolean fastMode;
	
	/** Particle effect instance used during skid. */
	public Vfx effect;

	/** Bone used to spawn the shadow effect. */
	public e.c.a.e_2 shadowSprite;
	
	/** Defines the sign of skid direction: -1 or 1. */
	public final int steerSign(){
		// Zero input counts as -1, not as a third direction.
		if (PlayerEntity.moveInput > 0) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Hides the current effect and drops the reference.
	 */
	public final void stopEffect() {
		if (this.effect != null) {
			this.effect.setHidden(true);
		}
		// The reference is dropped even when it is already null, so handleGrip spawns a fresh
		// effect next time.
		this.effect = null;
	}

	/**
	 * Plays the retry animation while braking, otherwise the idle animation.
	 */
	public final void onReset(){
		if (isBraking()) {
			this.playRetry();
		} else {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.idleAnim(), false, -1);
		}
	}

	/**
	 * Applies the input direction if active.
	 */
	public final void applySignIfActive() {
		if (!this.active) {
			return;
		}
		
		applySign();
		onSignApplied();
	}
	
	/**
	 * Determines whether the skid is braking.
	 * @return true if braking
	 */
	public boolean isBraking(){
		return false;
	}
	
	/**
	 * Sets the facing values from the input direction.
	 */
	public final void applySign() {
		// Zero input faces -1, matching steerSign.
		if (PlayerEntity.moveInput > 0) {
			Actor.currentScene.baseWidth = 1;
			Actor.currentScene.baseHeight = 1;
			Actor.currentScene.facing = 1;
		} else {
			Actor.currentScene.baseWidth = -1;
			Actor.currentScene.baseHeight = -1;
			Actor.currentScene.facing = -1;
		}
	}

	/**
	 * Called after the direction has been applied.
	 */
	public final void onSignApplied() {}

	/**
	 * Plays the retry animation when braking, otherwise applies the direction.
	 */
	public final void updateSkid() {
		if (isBraking()) {
			Actor.currentScene.rotation = 0;
			this.playRetry();
			return;
		}
		applySignIfActive();
	}

	/**
	 * Ends the active phase and plays the start or stop animation.
	 */
	public final void playRetry() {
		this.active = false;
		if (Actor.activeEntity == null) {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.skidStart, false, 1);
		} else {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.skidStop, false, 1);
		}
	}
	
	/**
	 * Spawns or updates the shadow effect while the ground angle is steep, otherwise removes it.
	 */
	public final void handleGrip() {
		// The threshold is strict: an angle of exactly 2 or -2 removes the effect. Once spawned,
		// only the rotation follows the player.
		if (Math.abs(Actor.currentScene.slopeAngle) > 2) {
			if (this.effect == null) {
				// The effect is mirrored when facing -1.
				this.effect = Vfx.spawnOnSourceMirrored(Actor.currentScene.spawnType, this.shadowSprite, true, -1, Actor.currentScene.baseWidth == -1, Actor.currentScene);
			} else {
				this.effect.rotation = Actor.currentScene.rotation;
			}
		} else {
			stopEffect();
		}

		// The overlay is set every tick, whatever the ground angle.
		StateManager.setOverlay5();
	}
	
	/**
	 * Sets animation based on the current ID.
	 * @param id animation identifier
	 */
	@Override
	public void setState(int id) {
		// Any id marks the skid active; only skidStart and skidStop restart an animation.
		this.active = true;
		if (id == Ids.AnimationIds.skidStart) {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.skidStart, true, 1);
		}

		if (id == Ids.AnimationIds.skidStop) {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.skidStop, true, 1);
		}
	}
	
	/**
	 * Called when the state is entered.
	 */
	@Override
	public void onHit(Actor prev) {
		applyBounce(prev);
		// This must run before applySignIfActive, which overwrites baseHeight; it also sets
		// active, so the sign is applied on entry.
		updateDirection();
		applySignIfActive();
		onReset();
	}
	
	/**
	 * Stops horizontal velocity when the input direction changes,
	 * or applies the stick speed while braking.
	 */
	public final void updateDirection() {
		this.active = true;
		
		if (!isBraking()) {
			int a = steerSign();

			// A change of direction against the old facing zeroes horizontal speed.
			if (a != Actor.currentScene.baseHeight) {
				Actor.currentScene.velocity.x = 0;
			}
		} else {
			if (isBraking()) {
				this.active = false;
				Actor.currentScene.velocity.x = PlayerEntity.stickSpeed;
			}
		}
	}
	
	/**
	 * Lerps velocity toward the target input.
	 * @param target desired movement speed
	 * @return new smoothed speed
	 */
	@Override
	public float smoothSpeed(float target) {
		// An exactly zero target takes the separate snapped path.
		if (target == 0) {
			return GeometryUtils.lerpSnapped(Actor.currentScene.velocity.x, this.lerpRate);
		}

		return GeometryUtils.lerp(Actor.currentScene.velocity.x, target, this.lerpRate);
	}
		
	/**
	 * Lerps the player's horizontal velocity and moves the position by it.
	 */
	@Override
	public void applyVelocity() {
		Actor.currentScene.velocity.x = smoothSpeed(gravity);
		// Position moves by the new, already smoothed velocity within the same tick.
		Actor.currentScene.position.x += Actor.currentScene.velocity.x;
	}
		
	/**
	 * Adjusts alpha2 based on input strength.
	 */
	public final void adjustTurnRate() {
		float strength = Math.abs(PlayerEntity.moveInput);
		// Below 5 alpha2 jumps to 1.8. From 10 it eases halfway to 3: 1.8 becomes 2.4. From 8 to
		// under 10 it eases 20% toward 2.4. From 5 to under 8 it is left unchanged.
		if (Math.abs(strength) < 5) {
			Actor.currentScene.alpha2 = 1.8f;
		} else if(Math.abs(strength) >= 10){
			Actor.currentScene.alpha2 = GeometryUtils.lerp(Actor.currentScene.alpha2, 3f, 0.5f);
		} else if (Math.abs(strength) >= 8) {
			Actor.currentScene.alpha2 = GeometryUtils.lerp(Actor.currentScene.alpha2, 2.4f, 0.2f);
		}
	}
	
	/**
	 * Sets the target speed from the input, or from the stick speed while braking.
	 */
	@Override
	public void updateGravity() {
		// In fast mode the zero target set in nextState stays.
		if (!this.fastMode) {
			gravity = PlayerEntity.moveInput;
		}

		if (isBraking()) {
			if (PlayerEntity.stickSpeed != 0){
				gravity = PlayerEntity.stickSpeed;
			}
		}
	}
	
	/**
	 * Sets the target speed from the input if not in fast mode.
	 */
	@Override
	public void clearGravity() {
		if (!this.fastMode) {
			gravity = PlayerEntity.moveInput;
		}
	}

	/**
	 * Exit skid state and reset settings, effect and flags.
	 * @param next incoming state
	 */
	@Override
	public void onTouched(Actor next) {
		// Defaults are restored so the next entry starts in slow mode with no effect.
		this.lerpRate = 0.02f;
		this.fastMode = false;
		Actor.currentScene.rotation = 0;
		Actor.currentScene.hideSprite();
		this.active = false;
		this.stopEffect();
		StateManager.setOverlay1();
	}

	/** Prevent duplicate flush operations. */
	public boolean disposing = false;

	/**
	 * Clears the bone and effect references.
	 */
	@Override
	public void flushFlag() {
		if (this.disposing) {
			return;
		}
	
		// The guard stops reentrant flushes and is cleared afterwards, so a later flush can run
		// again.
		this.disposing = true;
	
		this.shadowSprite = null;
	
		if (this.effect != null) {
			this.effect.validate();
		}
		this.effect = null;
	
		super.flushFlag();
	
		this.disposing = false;
	}

	{	
		typeId = 20;
		this.fastMode = false;
		this.lerpRate = 0.02f;
		// Requires Actor.currentScene to be set when getInstance first creates the instance.
		this.shadowSprite = Actor.currentScene.skeleton2.hud.skeleton.a("shadow");
	}

	@Override public void checkDirection() {}
	@Override public void triggerEvent(int eventType, float magnitude, String originJson) {}
}
