/*
 * Wait-for-trigger state for RhinoBoss. addChild enables physics and plays aimAnim with repeat -1.
 * When execute sees startChase, it consumes the flag and plays bodyWidth, and the setStatus report
 * for bodyWidth sets finished, so hasChild returns true.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import game.core.PooledActor;

public class TriggerState extends BaseState {
  public TriggerState(RhinoBoss owner) {
    super(217, owner);
  }

  @Override
  public void setStatus(int status) {
    // Reports for any other status, including aimAnim, are ignored.
    if (status == owner2.bodyWidth) {
      finished = true;
    }

  }

  @Override
  public void addChild(Task task) {
    owner2.physicsEnabled = true;
    owner2.active = true;
    owner2.skeleton2.setState(owner2.aimAnim, true, -1);
    finished = false;
  }

  @Override
  public boolean hasChild(Task task) {
    return finished;
  }

  @Override
  public void execute() {
    if (owner2.startChase) {
      owner2.startChase = false;
      owner2.skeleton2.setState(owner2.bodyWidth, true, 1);
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
