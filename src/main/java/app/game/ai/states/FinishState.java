/*
 * Finishing run for RhinoBoss. addChild starts the looping finishAnim, marks the boss stunned and
 * active, resets motion, sets switchCounter to 2 and clears finished. execute moves the boss and
 * flips its direction each tick, and sets finished once switchCounter is zero or below. hasChild
 * then reports done and turns off stun and physics.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class FinishState extends BaseState {
  public FinishState(RhinoBoss owner) {
    super(202, owner);
  }

  @Override
  public void setStatus(int status) {
  }

  @Override
  public void addChild(Task task) {
    owner2.skeleton2.setState(owner2.finishAnim, true, -1);
    owner2.switchCounter = 2;
    owner2.stunned = true;
    owner2.active = true;
    owner2.physicsEnabled = true;
    owner2.resetMotion();
    finished = false;
    // Assigned after resetMotion, so currentSpeed is the value in place when execute starts.
    owner2.previousPosition.x = owner2.currentSpeed;
  }

  @Override
  public boolean hasChild(Task task) {
    // The unstun runs on the first call that sees finished, and again on every later call while
    // finished stays true.
    boolean done = finished;
    if (done) {
      owner2.stunned = false;
      owner2.physicsEnabled = false;
    }

    return done;
  }

  @Override
  public void execute() {
    EnemyMovement.move(owner2);
    owner2.flipDirection();
    if (owner2.switchCounter <= 0) {
      finished = true;
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
