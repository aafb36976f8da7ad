/*
 * Walks the owner with the looping walk animation, moving and turning it and keeping it inside the
 * camera each tick. State code 65 makes GorillaEnemy.onStateChanged use walkSpeed.
 */
package app.enemy.ai.condition;

import app.enemy.state.EnemyMovement;

import app.enemy.state.EnemyEntity;
import app.check.SwimCheck;
import app.enemy.state.Task;
import game.entity.state.IdleState;

public class WalkState extends IdleState {
	public WalkState(EnemyEntity enemy) {
		super(enemy);
		this.state = 65;
	}

	@Override
	public void addChild(Task task) {
		this.owner.skeleton2.setState(this.owner.walkAnimation, false, -1);
	}

	@Override
	public boolean hasChild(Task task) {
		// Puts back the saved velocity before the base class decides.
		this.owner.previousPosition.set(this.owner.savedVelocity);
		return super.hasChild(task);
	}

	@Override
	public void execute() {
		EnemyMovement.move(this.owner);
		EnemyMovement.updateDirection(this.owner);
		EnemyMovement.clampToCamera(this.owner);
	}
}
