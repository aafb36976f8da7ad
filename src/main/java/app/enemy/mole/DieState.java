/*
 * Death state that MoleEnemy uses for non-patrol moles; setStatus calls the skeleton's t, then
 * hides the owner.
 */
package app.enemy.mole;

import app.enemy.state.EnemyEntity;
import app.game.behavior.combat.CollisionBehavior;

public class DieState extends CollisionBehavior {
    public DieState(EnemyEntity owner) {
        super(owner);
    }

    @Override
    public void setStatus(int status) {
        this.owner.skeleton2.hud.skeleton.t();
        this.owner.setHidden(true);
    }
}
