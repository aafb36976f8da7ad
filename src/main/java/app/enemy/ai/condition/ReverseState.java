/*
 * Turn-around state 66 for a Gorilla owner: entry negates previousPosition.x, plays reverseAnim
 * and zeroes unusedCounter, execute keeps applying movement, and each setStatus call bumps that
 * counter and replays reverseAnim.
 */
package app.enemy.ai.condition;

import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.entity.state.IdleState;

public class ReverseState extends IdleState {
	public ReverseState(EnemyEntity b) {
		super(b);
		this.state = 66;
	}

	public void setStatus(int status) {
		((GorillaEnemy) owner).unusedCounter++;
		owner.skeleton2.setState(Ids.GorillaAnims.reverseAnim, true, 1);
	}

	public void execute() {
		EnemyMovement.move(owner);
		EnemyMovement.moveHorizontal(owner);
	}

	public boolean hasChild(Task n) {
		// Overwrites the x negated on entry with savedVelocity before the base exit check.
		owner.previousPosition.set(owner.savedVelocity);
		return super.hasChild(n);
	}

	public void addChild(Task n) {
		owner.skeleton2.setState(Ids.GorillaAnims.reverseAnim, false, 1);
		owner.previousPosition.x = -owner.previousPosition.x;
		((GorillaEnemy) owner).unusedCounter = 0;
	}
}
