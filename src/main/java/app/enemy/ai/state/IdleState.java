/*
 * Wait state that keeps the owner moving and eases headBone's rotation toward 0 with factor 0.1 on
 * each execute. Entry zeroes idleCount and plays altIdle or idle by useAltAnim; each time
 * setStatus reports idle, idleCount rises and idle replays, a reported alt idle falls back to
 * idle, and hasChild always allows exit while clearing useAltAnim.
 */
package app.enemy.ai.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.entity.state.WaitState;

/**
 * State: IDLE Basic waiting state with idle animations
 */
public class IdleState extends WaitState {

	public IdleState(EnemyEntity b) {
		super(b);
	}

	private void rotateHead() {
		owner.headBone.setRotation(GeometryUtils.lerpAngle(owner.headBone.getRotation(), 0, 0.1f));
	}

	@Override
	public void setStatus(int animType) {
		if (animType == owner.idleAnimation) {
			owner.idleCount++;
			owner.skeleton2.setState(owner.idleAnimation, true, 1);

		} else if (animType == owner.altIdleAnimation) {
			owner.skeleton2.setState(owner.idleAnimation, true, 1);
		}
	}

	@Override
	public void addChild(Task state) {
		owner.idleCount = 0;
		owner.resetState();
		if (owner.useAltAnim)
			owner.skeleton2.setState(owner.altIdleAnimation, true, 1);
		else
			owner.skeleton2.setState(owner.idleAnimation, true, 1);
	}

	@Override
	public boolean hasChild(Task state) {
		owner.useAltAnim = false;
		return true;
	}

	@Override
	public void execute() {
		EnemyMovement.move(owner);
		rotateHead();
	}

	@Override
	public void handleEvent(int type, float time, String stringValue) {
	}

	@Override
	public void update(PooledActor u) {
	}
}
