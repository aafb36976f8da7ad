/*
 * Base for player states and collidable actors. Two static references, the player entity in
 * currentScene and a pooled entity in activeEntity, are shared by every instance and by the static
 * helpers. selectState reads flags on currentScene and returns a state singleton: it tries
 * selectSpecialState first, then a pending revive, then movement, and falls back to idle.
 * Collision calls come in through the final touchedBy and hitBy, which forward to the subclass
 * hooks. currentScene must be set before any static selector or velocity helper runs, since they
 * dereference it without a check.
 */
package app.game.progress;

import game.core.PooledActor;
import game.player.state.BrakeState;
import game.player.state.IdleState;
import game.player.state.LandState;
import game.player.state.PauseState;
import game.player.state.ReviveState;
import game.player.state.SkidState;

public abstract class Actor {

	public static PlayerEntity currentScene;

	public static PooledActor activeEntity;

	public int typeId;

	public boolean flagged = false;

	/**
	 * Each non-null reference is validated before it is dropped, and both always end null.
	 */
	public static void disposeAll() {
		if (currentScene != null) {

			currentScene.validate();
		}
		currentScene = null;

		if (activeEntity != null) {
			activeEntity.validate();

		}
		activeEntity = null;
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
		return nextState();
	}

	public abstract void triggerEvent(int eventCode, float param, String tag);

	/** The state StateMachine.goBack returns to; none unless a state names one. */
	public Actor getBackState() {
		return null;
	}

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

	/** Marks a revive as pending, so selectState picks ReviveState next. */
	public static void setRevive(boolean revive) {
		currentScene.revivePending = revive;
	}

	public static void clearReferences() {
		currentScene = null;
		activeEntity = null;
	}

	/**
	 * A brake request wins over a skid request in selectSpecialState. A skid request while slower
	 * than the threshold returns null there and falls through to the revive and movement checks
	 * here.
	 */
	public static Actor selectState() {
		Actor specialState = selectSpecialState();
		if (specialState != null)
			return specialState;

		if (currentScene.revivePending) {
			return ReviveState.getInstance();
		}

		if ((currentScene.grounded || currentScene.airborne) && !currentScene.idleLocked)
			return PauseState.getInstance();

		return IdleState.getInstance();
	}

	/**
	 * The new velocity is written into previousPosition.y before deactivate. The state machine is
	 * reset only for a visible entity, and activeEntity is cleared either way.
	 */
	public static void releaseWithVelocity(float newVelocity) {
		if (activeEntity != null) {
			if (activeEntity.visible)
				activeEntity.physicsBody.stateMachine.reset();
			activeEntity.previousPosition.y = newVelocity;
			activeEntity.deactivate();

		}

		activeEntity = null;
	}

	/**
	 * Only a scene facing -1 and moving left is changed: velocity.x -3 becomes 3.
	 */
	public void flipVelocity() {
		if (currentScene.facing == -1) {
			if (currentScene.velocity.x < 0) {
				currentScene.velocity.x = -currentScene.velocity.x;

			}
		}

	}

	public static boolean isMovingFaster() {
		return Math.abs(currentScene.speedX) >= Math.abs(currentScene.skidThreshold);
	}

	public static Actor createFallbackState() {
		if (!currentScene.airborne && !currentScene.grounded) {
			return LandState.getInstance();

		} else {
			return BrakeState.getInstance();
		}

	}

	public static Actor selectSpecialState() {
		if (currentScene.brakeRequested) {
			return createFallbackState();
		} else if (currentScene.skidRequested) {

			if (isMovingFaster()) {
				return SkidState.getInstance();
			}
		}
		return null;
	}

	public void applyBounce(Actor otherActor) {

		// With facing -1 and velocity.x 4, an actor of any type other than 17 or 18 multiplies
		// velocity.x by facing, giving -4.
		if (currentScene.facing == -1) {
			if (currentScene.velocity.x > 0) {

				if (otherActor.typeId != 18 && otherActor.typeId != 17) {
					currentScene.velocity.x *= currentScene.facing;
				}
			}
		}

	}

	public boolean canCollideWith(Actor otherActor) {
		if(otherActor == null)
			return false;
		int otherTypeId = otherActor.typeId;
		// Any listed type id collides, and when the scene is hitCapable or hitBlocking every
		// non-null actor does.
		return ((otherTypeId == 18 || otherTypeId == 17 || otherTypeId == 20
				|| otherTypeId == 5 || otherTypeId == 21 || otherTypeId == 13
				|| otherTypeId == 31 || otherTypeId == 32
				||(currentScene.hitCapable 
						|| currentScene.hitBlocking) ));

	}

	public static void resetPosition() {
		if (activeEntity != null) {
			activeEntity.flagG = true;
			activeEntity.visible2 = false;

			// The entity is placed at the hitbox, raised by 40% of its renderer height: hitbox y
			// 100 and height 50 give y 80. Without a renderer no offset applies. Previous position
			// is then zeroed.
			activeEntity.position.x = currentScene.hitbox.getX();
			activeEntity.position.y = currentScene.hitbox.getY()
					- (activeEntity.renderer != null ? activeEntity.renderer.getHeight() * .4f : 0);
			activeEntity.previousPosition.y = 0;
			activeEntity.previousPosition.x = 0;
			
			if(activeEntity.renderer!=null){
				activeEntity.renderer.refresh();
			}

		}
	}

	@Override
	public String toString() {
		return " " + getClass().getSimpleName();
	}

}
