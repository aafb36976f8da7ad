/*
 * Exit behaviour built on CollisionBehavior: a setStatus call with any value hides the owner, and
 * execute does nothing.
 */
package app.game.ai.states;

import app.enemy.state.EnemyEntity;
import app.game.behavior.combat.CollisionBehavior;

public class ExitState extends CollisionBehavior {
  public ExitState(EnemyEntity enemy) {
    super(enemy);
  }

  @Override
  public void setStatus(int status) {
    owner.setHidden(true);
  }

  @Override
  public void execute() {
  }
}
