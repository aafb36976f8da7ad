/*
 * Turns the owner toward its target on entry through faceTarget, and hasChild answers true on
 * every call.
 */
package app.enemy.ai.condition;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.behavior.combat.ReflectBehavior;

public class FacePlayerState extends ReflectBehavior {

	public FacePlayerState(EnemyEntity enemy) {
		super(enemy);
	}

	@Override
	public void addChild(Task task) {
		this.owner.faceTarget();
	}

	@Override
	public boolean hasChild(Task task) {
		return true;
	}
}
