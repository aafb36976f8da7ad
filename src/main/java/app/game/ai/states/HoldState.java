/*
 * Hold behaviour for RhinoBoss. addChild enables physics, plays holdAnim once and clears finished.
 * execute only moves horizontally, and any setStatus call sets finished, so hasChild then reports
 * true.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class HoldState extends BaseState {
  public HoldState(RhinoBoss owner) {
    super(211, owner);
  }

  @Override
  public void setStatus(int status) {
    // The status value is ignored; the first report of any kind ends the hold.
    finished = true;
  }

  @Override
  public void addChild(Task task) {
    owner2.physicsEnabled = true;
    owner2.active = true;
    owner2.skeleton2.setState(owner2.holdAnim, false, 1);
    finished = false;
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
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
