package app.game.player.action;

import app.ai.state.Condition;
import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;

public class ElapsedCheck extends Condition {
    @Override
    public boolean evaluate(EnemyEntity entity) {
        // True while the entity's lowest edge (targetY) is below the camera view bottom.
        return entity.targetY > CameraManager.getViewBottom();
    }
}
