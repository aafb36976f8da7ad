package enemy.snake;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.entity.state.ReleaseState;

//
// MeleeState — melee attack state for SnakeEnemy.
//   - Clears the trigger flag on each update
//   - When `sweep` is set (type 1), moves the owner
//

public class MeleeState extends ReleaseState {
  public boolean sweep;
  public boolean resetting = false;

  public MeleeState(EnemyEntity e, boolean sweep) {
    super(e);
    this.sweep = sweep;
  }

  // guards against re-entry
  @Override
  public void reset() {
    // Ignores a nested reset while super.reset is running.
    if (resetting) {
      return;
    }
    resetting = true;
    super.reset();
    resetting = false;
  }

  @Override
  public void handleEvent(int eventId, float time, String stringValue) {
    // intentionally empty — no custom events
  }

  @Override
  public void execute() {
    // The trigger is cleared on every update, so it never stays set from one update to the next.
    super.triggered = false;

    if (sweep) {
      EnemyMovement.move(owner);
    }
  }
}
