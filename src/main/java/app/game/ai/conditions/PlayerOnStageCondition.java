package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import game.assets.Ids;

/**
 * "IsPlayerOnStage": the hero stands on a platform actor (type 3000 to 3999) rather than on the
 * ground of the arena.
 */
public class PlayerOnStageCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return GameplayScreen.hero.parent != null && Ids.isPlatformType(GameplayScreen.hero.parent.typeId);
    }
}
