package enemy.snake;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.entity.state.Walk;

//
// HangState — used for both the "Stand" (standing=true) and "Hang" (standing=false) states.
//   - When standing, moves the owner and calls registerKindH() if the player is not near
//   - When hanging, does nothing
//

public class HangState extends Walk {
  public boolean standing;
  public boolean inAction = false;

  public HangState(EnemyEntity owner, boolean standing) {
    super(owner);
    this.standing = standing;
  }

  @Override
  public void reset() {
    if (inAction) {
      return;
    }
    inAction = true;
    inAction = false;
  }

  @Override
  public void execute() {
    if (standing) {
      EnemyMovement.move(owner);
      // registerKindH is called on every update while the player is not near.
      if (!EnemyMovement.isNearPlayer(owner)) {
        owner.faceTarget();
      }
    }
  }
}
