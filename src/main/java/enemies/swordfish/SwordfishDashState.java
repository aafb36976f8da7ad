/*
 * Runs the swordfish state that SwordfishEnemy creates for Stuck, treating owner.previousPosition
 * as a velocity. addChild saves that velocity, restarts a timer of 3.0 and sets the animation time
 * scale to 2. Each execute passes both velocity components through GeometryUtils.lerpSnapped with
 * 0.1 and moves x by the result. When the timer expires, the fish is pushed back at twice the
 * saved velocity and walks. Walk finishing plays attack at half speed, and the next finished
 * animation ends the dash and sets dashed for hasChild.
 */
package enemies.swordfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

public class SwordfishDashState extends BaseBehavior {

	public boolean dashed;
	/**
	 * The timer measures the stuck period before the push-back. addChild restarts it, and execute
	 * stops it once it has expired.
	 */
	public Timer dashTimer = new Timer(3.0F);
	public Vec3 dashVelocity = new Vec3();

	public SwordfishDashState(EnemyEntity owner) {
		super(57, owner);
	}

	public boolean disposing46 = false;

	@Override
	public void reset() {
		// After reset the timer and vector are null, so the state must not be entered or executed
		// again.
		if (disposing46) return;
		disposing46 = true;
		if (dashTimer != null)
			dashTimer.clearBusy();
		dashTimer = null;
		if (dashVelocity != null)
			dashVelocity.release();
		dashVelocity = null;

		super.reset();
		disposing46 = false;
	}

	@Override
	public void setStatus(int state) {
		// When walk finishes, attack plays at half speed. Any other finished animation ends the
		// dash, restores the velocity saved in savedVelocity and reverses facing.
		if (state == owner.walkAnimation) {
			owner.skeleton2.setState(owner.attackAnimation, false, 2);
			owner.skeleton2.hud.setTimeScale(0.5f);
		} else {
			// restore the saved velocity and flip direction
			dashed = true;
			owner.previousPosition.set(owner.savedVelocity);
			owner.skeleton2.hud.setTimeScale(1.0f);
			owner.baseWidth = -owner.baseWidth;
			owner.baseHeight = -owner.baseHeight;
		}
	}

	@Override
	public void handleEvent(int evt, float value, String param) {
	}

	@Override
	public void update(PooledActor entity) {

	}

	@Override
	public boolean hasChild(Task child) {
		// The child argument is ignored, and the result is true only after the finishing animation
		// has restored velocity and facing.
		return dashed;
	}

	@Override
	public void addChild(Task child) {
		dashed = false;
		// This copy of the velocity at entry is what the push-back later reverses and doubles.
		dashVelocity.set(owner.previousPosition);
		dashTimer.restart();
		owner.skeleton2.hud.setTimeScale(2f);
	}

	@Override
	public void execute() {
		// Here currently previous position is using as dash velocity.
		float slowdown = GeometryUtils.lerpSnapped(owner.previousPosition.x, 0.1f);
		float x = GeometryUtils.lerpSnapped(owner.previousPosition.y, 0.1f);
		owner.previousPosition.setXY(slowdown, x);

		// The first branch runs while the timer is running or the current animation, read from
		// originX, is not attack. Rotation eases back to 0 only once both are false.
		if (dashTimer.isRunning() || owner.skeleton2.originX != owner.attackAnimation) {
			if (dashTimer.isExpired()) {
				dashTimer.stop();
				// The push-back reverses and doubles the saved velocity. For example, a saved (3,
				// -1) becomes (-6, 2).
				owner.previousPosition.setXY(-dashVelocity.x * 2f, -dashVelocity.y * 2f);
				owner.skeleton2.setState(owner.walkAnimation, false, 1);
			}
		} else {
			owner.rotation = GeometryUtils.lerpAngle(owner.rotation, 0.0f, 0.1f);
		}

		// Only x is applied directly here, and vertical motion goes through
		// EnemyMovement.moveVertical.
		owner.position.x += owner.previousPosition.x;
		EnemyMovement.moveVertical(owner);
	}
}
