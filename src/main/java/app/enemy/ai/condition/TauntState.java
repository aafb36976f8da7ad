package app.enemy.ai.condition;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.gameplay.enemy.state.reaction.PlayAnimationBehavior;

public class TauntState extends PlayAnimationBehavior {
	public TauntState(EnemyEntity enemy) {
		super(enemy);
	}

	/**
	 * finished is cleared on every entry, so a value left from an earlier run cannot end the taunt
	 * early.
	 */
	@Override
	public void setStatus(Task task) {
		this.finished = false;
		this.owner.skeleton.setAnimation(this.owner.tauntAnimation, false, 1);
	}
}
