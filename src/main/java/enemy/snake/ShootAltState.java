package enemy.snake;

import app.enemy.state.EnemyEntity;
import app.game.behavior.combat.FireBehavior;
import app.gameplay.GameplayScreen;

//
// ShootAltState — shooting state for snakes other than type 0 and 1.
//   - Plays the owner's attack animation
//   - Sets the fire timer if it is still 0
//   - Takes the hero's position as the aim point
//

public class ShootAltState extends FireBehavior {

  public ShootAltState(EnemyEntity owner) {
    // Passes false to FireBehavior, whereas ShootState passes true.
    super(owner, false);
  }

  @Override
  public void restart() {
    owner.skeleton.setState(owner.attackAnimation, true, 1);

    // initialize fire timer if not set
    owner.fireTimer = (owner.fireTimer == 0f) ? owner.fireDelay.next() : owner.fireTimer;

    // Aims at the hero's position at restart time; this class does not update it afterwards.
    offset.set(GameplayScreen.hero.position);
  }
}
