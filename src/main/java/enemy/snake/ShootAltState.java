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
    owner.skeleton2.setState(owner.attackAnimation, true, 1);

    // angleStep 0 means unset and takes the current bone angle (as FireBehavior.restart, without
    // its resetMotion).
    owner.angleStep = (owner.angleStep == 0f) ? owner.bone.g() : owner.angleStep;

    // Aims at the hero's position at restart time; this class does not update it afterwards.
    aimTarget.set(GameplayScreen.hero.position);
  }
}
