/*
 * Idle loop for RhinoBoss. addChild clears stun, enables physics, resets motion and idleCount,
 * plays aimAnim looping and saves the time scale into verticalLimit. execute moves the boss; each
 * setStatus call counts one more in idleCount and restarts aimAnim. hasChild always returns true.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class RepeatState extends BaseState {
  public RepeatState(RhinoBoss parent) {
    super(201, parent);
  }

  @Override
  public void setStatus(int status) {
    ++owner2.idleCount;
    owner2.skeleton2.setState(owner2.aimAnim, true, 1);
  }

  @Override
  public void addChild(Task task) {
    owner2.stunned = false;
    owner2.physicsEnabled = true;
    owner2.resetMotion();
    owner2.idleCount = 0;
    owner2.skeleton2.setState(owner2.aimAnim, true, 1);
    owner2.verticalLimit = owner2.skeleton2.hud.getTimeScale();
  }

  @Override
  public boolean hasChild(Task task) {
    // Each query sets stunned, which addChild cleared on entry.
    owner2.stunned = true;
    return true;
  }

  @Override
  public void execute() {
    EnemyMovement.move(owner2);
  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
