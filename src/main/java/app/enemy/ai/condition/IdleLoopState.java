/*
 * Shooting loop behavior (id 63) for a Gorilla owner: entry plays the start animation and arms a
 * timer from attackTime, execute fires a downward shot whenever that timer reports expiry, and
 * animation event 10 restarts it. Each animation id passed to setStatus advances the chain start,
 * loop, end, idle, and reaching idle sets finished, which hasChild returns after stopping the
 * timer.
 */
package app.enemy.ai.condition;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.Timer;

public class IdleLoopState extends BaseBehavior {
	public boolean finished;
	public int loopCount;
	public Timer timer;
	public boolean running7 = false;

	public IdleLoopState(EnemyEntity b) {
		super(63, b);
	}

	public void update(PooledActor u) {
	}

	public void execute() {
		EnemyMovement.move(owner);
		if (timer.isExpired()) {
			((GorillaEnemy) owner).shootDownward(loopCount % 15 == 0);
			// Incremented after the shot, so the modulo test sees 0 first: shots taken at
			// loopCount 0, 15, 30 and so on pass true.
			loopCount++;
		}
		// The layer switch happens once loopCount reaches owner.attackLoop and stays on for
		// the rest of the state.
		if (loopCount >= owner.attackLoop)
			owner.skeleton2.setLayer(1);
	}

	public void setStatus(int status) {
		if (status == owner.shootStartAnimation)
			owner.skeleton2.setState(owner.shootLoopAnimation, false, 5);
		else if (status == owner.shootLoopAnimation)
			owner.skeleton2.setState(owner.shootEndAnimation, false, 1);
		else if (status == owner.shootEndAnimation)
			owner.skeleton2.setState(owner.idleAnimation, false, -1);
		else if (status == owner.idleAnimation)
			finished = true;
	}

	public void handleEvent(int id, float time, String stringValue) {
		if (id == 10)
			timer.restart();
	}

	public void addChild(Task n) {
		finished = false;
		owner.skeleton2.setState(owner.shootStartAnimation, false, 1);
		timer = new Timer(owner.attackTime);
		loopCount = 0;
	}

	public boolean hasChild(Task n) {
		if (finished)
			timer.stop();
		return finished;
	}

	public void reset() {
		if (running7)
			return;
		running7 = true;
		if (timer != null)
			timer.clearBusy();
		timer = null;
		super.reset();
		running7 = false;
	}
}
