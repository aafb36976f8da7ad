/*
 * Runs a melee attack. Entry clears hit and plays meleeAnimation once, any animation event calls
 * attackPlayer, and any finished animation sets hit, which hasChild reports; execute keeps moving
 * the owner in the meantime.
 */
package app.enemy.ai.condition;

import app.enemy.state.EnemyMovement;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.check.SwimCheck;
import app.enemy.state.Task;
import app.game.behavior.combat.HoldBehavior;

public class MeleeState extends HoldBehavior {
	public MeleeState(EnemyEntity enemy) {
		super(enemy);
	}
	@Override
	public void setStatus(int animationIndex) {
		this.hit = true;
	}

	@Override
	public void handleEvent(int event, float delta, String eventText) {
		// The event id is not checked, so every animation event strikes.
		this.owner.attackPlayer();
	}

	@Override
	public void addChild(Task task) {
		this.hit = false;
		this.launchAttack();
	}

	@Override
	public boolean hasChild(Task task) {
		return this.hit;
	}

	@Override
	public void execute() {
		EnemyMovement.move(this.owner);
	}
	@Override
	public void update(PooledActor actor) {
	}
	public void launchAttack() {
		this.owner.skeleton2.setState(this.owner.meleeAnimation, true, 1);
	}
}
