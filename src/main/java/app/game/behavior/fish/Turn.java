package app.game.behavior.fish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.entity.state.IdleState;

/**
 * The "Patrol" of the roof turtle (TurtleEnemy type 2; type 0 patrols with IdleState, type 1 with
 * BounceBehavior). Written from its one caller, the class being missing: it is the IdleState
 * patrol (walkAnimation on entry, always finished) without the gravity step, since a turtle
 * walking on the ceiling holds its height: each frame it walks on and turns round at walls
 * (EnemyMovement.updateDirection).
 */
public class Turn extends IdleState {

    public Turn(EnemyEntity owner) {
        super(owner);
    }

    @Override
    public void execute() {
        EnemyMovement.updateDirection(this.owner);
    }
}
