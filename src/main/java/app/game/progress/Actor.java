package app.game.progress;

import game.core.Actor2;
import game.player.state.BrakeState;
import game.player.state.IdleState;
import game.player.state.LandState;
import game.player.state.PauseState;
import game.player.state.ReviveState;
import game.player.state.SkidState;

public abstract class Actor {

	public static PlayerEntity player;

	public static Actor2 playerActor;

	public int typeId;

	public boolean flagged = false;

	/**
	 * Each reference is validated before it is cleared, and both end up null either way.
	 */
	public static void disposeAll() {
		if (player != null) {

			player.validate();
		}
		player = null;

		if (playerActor != null) {
			playerActor.validate();

		}
		playerActor = null;
	}

	public void flushFlag() {
		if (!flagged) {
			flagged = true;

			flagged = false;

		}

	}

	public abstract void setState(int key);

	public abstract Actor nextState();

	public final Actor resolveState() {
		Actor nextState = nextState();
		return nextState;
	}

	public abstract void triggerEvent(int eventCode, float param, String tag);

	public void onUpdate() {

	}

	public abstract void onHit(Actor otherActor);

	public abstract void onTouched(Actor otherActor);

	public final void touchedBy(Actor otherActor) {
		onTouched(otherActor);
	}

	public final void hitBy(Actor otherActor) {
		onHit(otherActor);
	}

	public static void clearReferences() {
		player = null;
		playerActor = null;
	}

	/**
	 * Priority order is brake or a fast skid first, then a pending revive, then PauseState when
	 * grounded or airborne and not idle-locked, else IdleState. player must be non-null.
	 */
	public static Actor selectState() {
		Actor specialState = selectSpecialState();
		if (specialState != null)
			return specialState;

		if (player.revivePending) {
			return ReviveState.getInstance();
		}

		if ((player.grounded || player.airborne) && !player.idleLocked)
			return PauseState.getInstance();

		return IdleState.getInstance();
	}

	/**
	 * The joint is released only while the actor is visible. The velocity goes into
	 * previousPosition.y, and the reference is always cleared.
	 */
	public static void releaseWithVelocity(float newVelocity) {
		if (playerActor != null) {
			if (playerActor.visible)
				playerActor.physicsBody.joint.release();
			playerActor.previousPosition.y = newVelocity;
			playerActor.deactivate();

		}

		playerActor = null;
	}

	public void flipVelocity() {
		if (player.facing == -1) {
			if (player.velocity.x < 0) {
				player.velocity.x = -player.velocity.x;

			}
		}

	}

	public static boolean isMovingFaster() {
		return Math.abs(player.speedX) >= Math.abs(player.skidThreshold);
	}

	public static Actor createFallbackState() {
		if (!player.airborne && !player.grounded) {
			return LandState.getInstance();

		} else {
			return BrakeState.getInstance();
		}

	}

	/**
	 * A skid request below the skid threshold returns null, so selectState falls through to its
	 * normal checks.
	 */
	public static Actor selectSpecialState() {
		if (player.brakeRequested) {
			return createFallbackState();
		} else if (player.skidRequested) {

			if (isMovingFaster()) {
				return SkidState.getInstance();
			}
		}
		return null;
	}

	public void applyBounce(Actor otherActor) {

		if (player.facing == -1) {
			if (player.velocity.x > 0) {

				// Type ids 17 and 18 keep the player's velocity. While facing -1, any other type
				// turns a positive x velocity negative.
				if (otherActor.typeId != 18 && otherActor.typeId != 17) {
					player.velocity.x *= player.facing;
				}
			}
		}

	}

	public boolean canCollideWith(Actor otherActor) {
		if(otherActor == null)
			return false;
		int otherTypeId = otherActor.typeId;
		// The listed types always collide. Any other non-null actor collides only while the player
		// can hit or is blocking.
		return ((otherTypeId == 18 || otherTypeId == 17 || otherTypeId == 20
				|| otherTypeId == 5 || otherTypeId == 21 || otherTypeId == 13
				|| otherTypeId == 31 || otherTypeId == 32
				||(player.hitCapable 
						|| player.hitBlocking) ));

	}

	public static void resetPosition() {
		if (playerActor != null) {
			playerActor.attached = true;
			playerActor.visible2 = false;

			playerActor.position.x = player.hitbox.getX();
			// Places the actor 40% of the renderer height below the hitbox; a height of 50 puts it
			// 20 lower.
			playerActor.position.y = player.hitbox.getY()
					- playerActor.renderer.getHeight() * .4f;
			playerActor.previousPosition.y = 0;
			playerActor.previousPosition.x = 0;
			
			if(playerActor.renderer!=null){
				playerActor.renderer.refresh();
			}

		}
	}

	@Override
	public String toString() {
		return " " + getClass().getSimpleName();
	}

}
