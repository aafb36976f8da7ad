/*
 * Shooting state 88 whose aim point walks along x: entry copies the hero's position into bounds,
 * and each getPlayerPosition call moves that point 70 units toward lower x.
 */
package app.enemy.ai.condition;

import app.core.AnalyticsTracker;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.core.Vec3;

public class FallState extends TargetShootState {
	public float baseY;
	public float startY;
	public boolean running6 = false;
	public Vec3 bounds;

	public FallState(EnemyEntity b) {
		super(b);
		this.state = 88;
		this.bounds = new Vec3();
	}

	@Override
	public void resetShots() {
		shotLoops = 5;
		shotInterval = AnalyticsTracker.randomInt(0, 5);
	}

	public Vec3 getPlayerPosition() {
		// startY is -2 after entry, so successive calls give x = baseY+140, baseY+70, baseY,
		// baseY-70, while y and z keep the hero snapshot.
		bounds.x = baseY - (70 * startY);
		startY += 1f;
		return bounds;
	}

	public void addChild(Task n) {
		super.addChild(n);
		bounds.set(GameplayScreen.hero.position);
		baseY = bounds.x;
		startY = -2f;
	}

	public void reset() {
		if (running6)
			return;
		running6 = true;
		if (bounds != null)
			bounds.release();
		bounds = null;
		super.reset();
		running6 = false;
	}
}
