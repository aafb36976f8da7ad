/*
 * Return move for RhinoBoss. addChild resets physics and plays returnSmashAnim when a trigger is
 * pending, consuming it, or returnAnim otherwise. The first setStatus call of any kind sets
 * finished. execute moves the boss only when it was built with useRelease true.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class ReturnState extends BaseState {
  /**
   * Set only by the constructor.
   */
  public boolean useRelease;

  public ReturnState(RhinoBoss owner, boolean useRelease) {
    super(207, owner);
    this.useRelease = useRelease;
  }

  @Override
  public void setStatus(int status) {
    finished = true;
  }

  @Override
  public void addChild(Task task) {
    finished = false;
    owner2.resetPhysics();
    if (owner2.triggerPending) {
      owner2.triggerPending = false;
      owner2.skeleton2.setState(owner2.returnSmashAnim, true, 1);
    } else {
      owner2.skeleton2.setState(owner2.returnAnim, true, 1);
    }

  }

  @Override
  public boolean hasChild(Task task) {
    return finished;
  }

  @Override
  public void execute() {
    if (useRelease) {
      EnemyMovement.move(owner2);
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
