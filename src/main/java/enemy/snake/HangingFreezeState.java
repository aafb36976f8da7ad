package enemy.snake;

import app.enemy.state.EnemyEntity;
import game.entity.state.FreezeState;

//
// HangingFreezeState — freeze state of the hanging snake (type 2).
//   - Once the owner's freeze timer is done, clears the owner's hidden flag
//

public class HangingFreezeState extends FreezeState {

  public HangingFreezeState(EnemyEntity owner) {
    super(owner);
  }

  /**
   * Replaces FreezeState.execute entirely; the hidden flag is cleared only after the freeze timer
   * is done.
   */
  @Override
  public void execute() {
    if (owner.freezeEffect.isDone()) {
      owner.hidden = false;
    }
  }
}
