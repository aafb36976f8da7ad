/*
 * Stun behavior built on Hop: entry restarts stunTimer, plays stunEnter, sets stunned and clears
 * collidable and invulnerable; execute moves, switches to stunAnimation once the timer expires,
 * and turns a dead flag raised while stunned into the hurt animation. A reported stun or hurt
 * animation clears stunned; hasChild always allows exit, stopping the timer and setting collidable
 * and invulnerable back to true.
 */
package app.enemy.ai.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;
import game.entity.state.Hop;

/**
 * State: STUNNED Enemy is stunned
 */
public class StunnedState extends Hop {
	public StunnedState(EnemyEntity b) {
		super(b);
	}

	@Override
	public void setStatus(int animType) {
		EnemyEntity b = owner;
		if (animType == b.stunAnimation || animType == b.hurtAnimation) {
			b.stunned = false;
		}
	}

	@Override
	public void addChild(Task state) {
		owner.stunTimer.restart();
		owner.skeleton2.setState(owner.stunEnterAnimation, false, -1);
		owner.stunned = true;
		owner.collidable = false;
		owner.invulnerable = false;
	}

	@Override
	public boolean hasChild(Task state) {
		owner.stunTimer.stop();
		owner.collidable = true;
		owner.invulnerable = true;
		return true;
	}

	@Override
	public void execute() {
		EnemyEntity b = owner;
		EnemyMovement.move(b);
		if (b.stunTimer.isExpired())
			b.skeleton2.setState(b.stunAnimation, false, 1);
		if (b.stunned && b.dead) {
			b.skeleton2.setState(b.hurtAnimation, true, 1);
			b.dead = false;
			b.collidable = true;
		}
	}

	@Override
	public void handleEvent(int type, float time, String stringValue) {
	}

	@Override
	public void update(PooledActor u) {
	}
}
