/*
 * Shooting pause for RhinoBoss. addChild clears finished, enables physics and plays waitAnim once.
 * execute moves horizontally, event 10 fires shootBullet, and the first setStatus call of any kind
 * sets finished for hasChild.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class WaitState extends BaseState {
  public WaitState(RhinoBoss owner) {
    super(216, owner);
  }

  @Override
  public void setStatus(int status) {
    finished = true;
  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
    // Other event ids are ignored, so one bullet is fired per event 10.
    if (eventID == 10) {
      owner2.shootBullet();
    }

  }

  @Override
  public void addChild(Task task) {
    finished = false;
    owner2.physicsEnabled = true;
    owner2.active = true;
    owner2.skeleton2.setState(owner2.waitAnim, false, 1);
  }

  @Override
  public boolean hasChild(Task task) {
    return finished;
  }

  @Override
  public void execute() {
    EnemyMovement.moveHorizontal(owner2);
  }

  @Override
  public void update(PooledActor target) {
  }
}
