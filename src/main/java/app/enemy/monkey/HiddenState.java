/*
 * Holds a monkey in its hidden loop animation. On entry it clears summoned, and each execute only
 * runs the shared EnemyMovement.move; hasChild reports true for any argument.
 */
package app.enemy.monkey;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.entity.state.WaitState;

public class HiddenState extends WaitState{
    public HiddenState(EnemyEntity enemyEntity) {
        super(enemyEntity);
    }

    @Override
    public void addChild(Task state) {
        // With summoned cleared, SummonedCondition reads false until something sets the flag
        // again.
        owner.skeleton2.setState(Ids.MonkeyAnims.hiddenAnim, true, -1);
        owner.summoned = false;
    }

    @Override
    public boolean hasChild(Task state) {
        return true;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void handleEvent(int event, float duration, String userKey) {

    }

    @Override
    public void update(PooledActor gameActor) {

    }

    @Override
    public void execute() {
        EnemyMovement.move(owner);
    }
}
