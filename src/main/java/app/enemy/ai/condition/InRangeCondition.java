package app.enemy.ai.condition;

import app.ai.state.Condition;
import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;

public class InRangeCondition extends Condition {
	@Override
	public boolean evaluate(EnemyEntity b) {
		// Direction -1 passes only within one skeleton width inside the right view edge.
		// Direction 1 mirrors this at the left edge, and both edges are excluded.
		if (b.baseWidth == -1 && (b.position.x > (CameraManager.getViewRight()) - b.skeleton2.getWidth())
				&& b.position.x < (CameraManager.getViewRight()))
			return true;
		return b.baseWidth == 1 && (b.position.x < (CameraManager.getViewLeft() + b.skeleton2.getWidth()))
				&& b.position.x > CameraManager.getViewLeft();
	}
}
