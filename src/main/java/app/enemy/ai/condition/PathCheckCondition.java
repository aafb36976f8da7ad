/*
 * Tests whether the enemy position lies in a rectangle that CameraManager.applyView updates on
 * every evaluation and that is then scaled by the enemy's aimX and aimY; dispose refreshes and
 * drops the rectangle, guarded against re-entry.
 */
package app.enemy.ai.condition;

import app.ai.state.Condition;
import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;
import game.core.ScaledRect;

public class PathCheckCondition extends Condition {
	public boolean running = false;
	public ScaledRect path;

	public PathCheckCondition() {
		path = new ScaledRect();
	}

	public void dispose() {
		if (running)
			return;
		running = true;
		if (path != null)
			path.refresh();
		path = null;
		super.dispose();
		running = false;
	}

	@Override
	public boolean evaluate(EnemyEntity b) {
		CameraManager.applyView(path);
		path.setScale(b.aimX, b.aimY);
		return path.containsPoint(b.position.x, b.position.y);
	}
}
