package enemy.snake;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.game.behavior.combat.FireBehavior;

//
// ShootState — shooting state for snakes of type 0.
//   - After each update, also updates the owner's direction
//

public class ShootState extends FireBehavior {
  public ShootState(EnemyEntity owner) {
    super(owner, true);
  }

  @Override
  public void execute() {
    super.execute();
    // The direction is updated after the fire logic, so it takes effect on the next update.
    EnemyMovement.updateDirection(owner);
  }
}
