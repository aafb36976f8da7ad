package enemy.snake;

import app.enemy.state.EnemyEntity;
import game.entity.state.WaitState;

//
// SnakeIdleState — idle state for SnakeEnemy (type 2). Does nothing during idle.
//

public class SnakeIdleState extends WaitState {

  public SnakeIdleState(EnemyEntity owner) {
    super(owner);
  }

  /**
   * Overrides WaitState.execute without calling super, so no waiting logic runs.
   */
  @Override
  public void execute() {
    // no idle logic for snake
  }
}
