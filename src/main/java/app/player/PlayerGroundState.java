package app.player;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.entity.state.IdleState;

/**
 * Ground behavior that applies the shared movement helpers to its owner.
 */
public class PlayerGroundState extends IdleState {

    public PlayerGroundState(EnemyEntity owner) {
        super(owner);
    }

    /**
     * Each tick runs move, then moveHorizontal, on the owner.
     */
    @Override
    public void execute() {
        EnemyMovement.move(this.owner);
        EnemyMovement.moveHorizontal(this.owner);
    }
}
