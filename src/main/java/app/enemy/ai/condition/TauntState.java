package app.enemy.ai.condition;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.behavior.combat.HoldBehavior;

public class TauntState extends HoldBehavior {
	public TauntState(EnemyEntity enemy) {
		super(enemy);
	}

	/**
	 * hit is cleared on every entry, so a value left from an earlier run cannot end the taunt
	 * early.
	 */
	@Override
	public void addChild(Task task) {
		this.hit = false;
		this.owner.skeleton2.setState(this.owner.tauntAnimation, false, 1);
	}
}
