/*
 * True only when the entity's id, which ParentFishEntity.initChildren sets from its children's
 * physicsBody.type, equals 2.
 */
package app.enemy.parentfish;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class TypeFollowPlayerCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity entity) {
        return (entity.id == 2);
    }
}
