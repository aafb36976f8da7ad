/*
 * Fires a volley at the hero. Entry plays the shoot-start animation, then the loop animation for
 * shotLoops loops, then the end animation, after which hasChild reports done. Animation event 10
 * fires one shot per event, and the shot becomes a bomb when the loop count equals the randomly
 * chosen shotInterval. The animations come from GorillaEnemy.onStateChanged, which maps this
 * state's code 62 to the volley set. owner must be a GorillaEnemy.
 */
package app.enemy.ai.condition;

import app.enemy.state.EnemyMovement;

import game.core.PooledActor;
import game.core.Vec3;
import app.enemy.state.EnemyEntity;
import app.check.SwimCheck;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;

public class TargetShootState extends BaseBehavior {
	public boolean inExit = false;
	public int shotLoops;
	public float shotInterval;
	public GorillaEnemy enemy;
	public boolean shotDone;

	public TargetShootState(EnemyEntity enemy) {
		super(62, enemy);
		this.enemy = (GorillaEnemy) enemy;
	}

	@Override
	public void reset() {
		if (this.inExit) {
			return;
		}
		this.inExit = true;
		// GorillaEnemy.validate's inUpdate guard and this state's inExit flag stop the nested call
		// from repeating the reset.
		if (this.enemy != null) {
			this.enemy.validate();
		}
		this.enemy = null;
		super.reset();
		this.inExit = false;
	}

	@Override
	public void setStatus(int animationIndex) {
		if (animationIndex == this.enemy.shootStartAnimation) {
			// Passes shotLoops as the loop count, so the volley loops 4 times.
			this.enemy.skeleton2.setState(this.enemy.shootLoopAnimation, false, shotLoops);
		} else if (animationIndex == this.enemy.shootLoopAnimation) {
			this.enemy.skeleton2.setState(this.enemy.shootEndAnimation, false, 1);
		} else if (animationIndex == this.enemy.shootEndAnimation) {
			this.shotDone = true;
		}
	}

	@Override
	public void handleEvent(int event, float delta, String eventText) {
		if (event == 10) {
			// Compares the int loop count with a float; when shotInterval is 2, only the shot
			// fired during loop 2 is a bomb.
			boolean isBomb = this.enemy.skeleton2.hud.loopCount == this.shotInterval;
			this.enemy.shootBullet(this.getPlayerPosition(), isBomb);
		}
	}

	@Override
	public void addChild(Task task) {
		this.shotDone = false;
		this.enemy.skeleton2.setState(this.enemy.shootStartAnimation, false, 1);
		// A new bomb loop is picked on each entry.
		this.resetShots();
	}

	@Override
	public boolean hasChild(Task task) {
		return this.shotDone;
	}

	@Override
	public void execute() {
		EnemyMovement.move(this.enemy);
	}

	@Override
	public void update(PooledActor actor) {
	}

	public Vec3 getPlayerPosition() {
		// Returns the hero's own position object, read at the moment the shot fires.
		return GameplayScreen.hero.position;
	}

	/**
	 * Four loops per volley; the bomb's loop index comes from AnalyticsTracker.randomInt(0, 4).
	 */
	public void resetShots() {
		this.shotLoops = 4;
		this.shotInterval = AnalyticsTracker.randomInt(0, this.shotLoops);
	}
}
