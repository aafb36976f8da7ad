/*
 * Carries the player after a cannon shot. onHit reads angle, speed, bone position, speed scale and
 * gravity-off time from the static Cannon, places the player at the bone, splits the speed into
 * swingSpeed and vertical velocity, and turns auto-move on. While not finished, each nextState
 * call moves the player by both speeds times speedScale, then steers and adds gravity once the
 * timer stops, and asks pickNextState for a handover. attachTo sets finished; a later setState
 * with the attach id clears it.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Cannon;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;

public class RopeState extends Actor {
	
	// Guards against re-entrant disposal.
	public boolean updating = false;
	public static Cannon level;
	public static RopeState instance;
	public float speedScale = 1.0F;
	public boolean finished;
	public float swingSpeed;
	public Timer timer;
	public PooledActor attachedBody;

	public RopeState() {
		this.typeId = 28;
		this.timer = new Timer(0.0F);
	}

	public static void disposeAll() {

		if (instance != null)
			instance.flushFlag();
		instance = null;

		if (level != null)
			level.validate();
		level = null;
	}

	
	public static void clearReferences() {
		level = null;
		instance = null;
	}

	public static RopeState getInstance() {
		if (instance == null)
			instance = new RopeState();
		return instance;
	}

	public static void setLevel(Cannon data) {
		level = data;
	}

	
	@Override
	public void flushFlag() {
		if (this.updating)
			return;
		this.updating = true;

		// After this flush the instance has no timer; disposeAll then drops it, and getInstance
		// builds a fresh one with a new Timer.
		if (this.timer != null) {
			this.timer.clearBusy();
		}
		this.timer = null;

		if (this.attachedBody != null) {
			this.attachedBody.validate();
		}
		this.attachedBody = null;
		super.flushFlag();
		this.updating = false;
	}

	
	@Override
	public void setState(int stateId) {
		// Only the attach animation's id matters here, and it resumes the flight that attachTo
		// paused.
		if (stateId == Ids.AnimationIds.attachAnim) {
			this.finished = false;
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.hurt,
					false, -1);
		}
	}

	
	@Override
	public void triggerEvent(int eventId, float value, String data) {
	}

	
	@Override
	public void onHit(Actor entity) {
		PlayerEntity player = Actor.currentScene;
		// Clearing visible2 keeps pickNextState's first check from handing over on the very next
		// call.
		player.dead = false;
		player.visible2 = false;
		float direction = GeometryUtils.normalizeAngle(level.getAngle());
		float speed = level.getShootSpeed();
		Vec3 position = level.getBonePosition();

		this.speedScale = level.getSpeedScaleFactor();
		float gravityDuration = level.getGravityOffDuration();
		// Only a non-zero gravity-off duration restarts the timer that holds off steering and
		// gravity in nextState.
		if (gravityDuration != 0.0F) {
			this.timer.setSeconds(gravityDuration);
			this.timer.restart();
		}
		float cosAngle = GeometryUtils.cosDegrees(direction);
		float sinAngle = GeometryUtils.sinDegrees(direction);
		// Example: angle 30 and speed 10 give swingSpeed 8.66 and vertical velocity -5, which runs
		// against the positive gravity that nextState adds.
		this.swingSpeed = (cosAngle * speed);
		PlayerEntity shooter = Actor.currentScene;
		shooter.previousPosition.y = (speed * -sinAngle);

		shooter.setAutoMove(true);

		PlayerEntity current = Actor.currentScene;
		float swingSign = this.swingSpeed;
		int heading;
		// A zero horizontal speed keeps the current baseWidth; otherwise the sign of the speed
		// sets both facing fields.
		if (swingSign == 0.0F)
			heading = current.baseWidth;
		else {
			heading = GeometryUtils.signNonNegative(swingSign);
		}
		current.baseHeight = heading;
		current.baseWidth = heading;
		Vec3 playerPosition = Actor.currentScene.position;
		playerPosition.x = position.x;
		playerPosition.y = position.y;

		int soundId = Ids.InputIds.getSoundId();
		SoundBank.playInBackground(soundId, false);
	}

	
	@Override
	public void onTouched(Actor entity) {
		this.finished = false;
		StateManager.resumeState();
		Actor.currentScene.setAutoMove(false);
		this.swingSpeed = 0.0F;
	}

	
	@Override
	public Actor nextState() {
		if (!this.finished) {
			PlayerEntity kart = Actor.currentScene;
			// Speeds apply per call and are scaled by the cannon's factor, so swingSpeed 4 with
			// speedScale 1.5 moves x by 6.
			kart.position.x += this.swingSpeed * this.speedScale;
			kart.position.y += kart.previousPosition.y
					* this.speedScale;
			// While the timer runs, gravity stays off.
			if (this.timer.isRunning()) {
				if (this.timer.isExpired())
					this.timer.stop();
			} else {
				applySwing();
				PlayerEntity current = Actor.currentScene;
				Vec3 velocity = current.previousPosition;
				// Gravity adds speedScale per call up to the player's depth. For example,
				// speedScale 1.5 takes a vertical velocity of -5 to -0.5 after three calls.
				velocity.y += this.speedScale * 1.0F;
				if (velocity.y > current.depth) {
					velocity.y = current.depth;
				}
			}
			// Overwrites the facing applySwing just set; the two differ only when swingSpeed is
			// exactly zero, where applySwing picks -1.
			Actor.currentScene.baseHeight = GeometryUtils
					.signNonNegative(this.swingSpeed);
		}
		return pickNextState();
	}

	public Actor pickNextState() {
		PlayerEntity p1 = Actor.currentScene;
		// Checked in order: visible2, hurt (facing aligned), grounded (the hero's in-water flag),
		// dizzy. null keeps this state, so the shot carries the hero until one holds.
		if (p1.visible2) {
			return Actor.selectState();
		}
		if (p1.hurt) {
			p1.baseWidth = p1.baseHeight;
			return LaunchState.getInstance();
		}
		if (p1.grounded)
			return RunState.getInstance();
		if (p1.dizzy)
			return DodgeState.getInstance();
		return null;
	}

	public final void applySwing() {
		if (Actor.currentScene.steerRight) {
			// Each held direction moves swingSpeed by half of speedScale, clamped to plus or minus
			// runSpeed, so holding both directions cancels unless a clamp intervened.
			this.swingSpeed += this.speedScale * 0.5F;
			if (this.swingSpeed > PlayerEntity.runSpeed) {
				this.swingSpeed = PlayerEntity.runSpeed;
			}
		}

		if (Actor.currentScene.steerLeft) {
			this.swingSpeed -= this.speedScale * 0.5F;
			if (this.swingSpeed < -PlayerEntity.runSpeed) {
				this.swingSpeed = (-PlayerEntity.runSpeed);
			}
		}

		if (this.swingSpeed > 0.0F)
			Actor.currentScene.baseHeight = 1;
		else
			Actor.currentScene.baseHeight = -1;
	}

	public void attachTo(PooledActor attachedActor) {
		// finished stops nextState from moving the player, and the attached actor's hitDamage is
		// subtracted from the scene's velocityX.
		this.finished = true;
		Actor.currentScene.skeleton2.setState(Ids.AnimationIds.attachAnim,
				false, 1);
		if (attachedActor != null)
			Actor.currentScene.velocityX -= attachedActor.hitDamage;
	}
}
