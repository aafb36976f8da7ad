package enemy.snake;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.entity.state.WaitState;

//
// IdleState — idle state for snakes of type 0.
//   - Runs WaitState.execute(), then moveHorizontal()
//

public class IdleState extends WaitState {
  public IdleState(EnemyEntity owner) {
    super(owner);
  }

  @Override
  public void execute() {
    // The wait logic runs before the horizontal move.
    super.execute();
    EnemyMovement.moveHorizontal(this.owner);
  }
}
