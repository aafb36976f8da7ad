package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.game.ai.states.RhinoBoss;

/**
 * "IsWalkLoopComplete" (the rhino): the walk animation has looped walkLoop times; ChaseState
 * counts the loops in chaseCount.
 */
public class WalkLoopCompleteCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        RhinoBoss rhino = (RhinoBoss) enemy;
        return rhino.chaseCount >= rhino.walkLoop;
    }
}
