/*
 * Hurt state for bats that, on entry, picks the body animation id from the skeleton's current
 * originX: the regular body id when it matches the hit, fly or idle ids, otherwise the hanging
 * body id; it then runs ChargeBehavior's entry, having been built with false as its second
 * argument.
 */
package enemy.aerial.bat;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.behavior.combat.ChargeBehavior;
import game.assets.Ids;

public class BatHurtState extends ChargeBehavior {
    public BatHurtState(EnemyEntity owner) {
        super(owner, false);
    }
    @Override
    public void addChild(Task child) {
        if (hasSpecialType()) {
            ((BatEnemy) owner).bodyLayer = Ids.batIds.bodyLayer;
        } else {
            ((BatEnemy) owner).bodyLayer = Ids.batIds.hangingBodyLayer;
        }
        // bodyLayer is already assigned when the parent entry runs.
        super.addChild(child);
    }
    public final boolean hasSpecialType() {
        return owner.skeleton2.originX == Ids.batIds.hitLayer
            || owner.skeleton2.originX == Ids.batIds.flyLayer
            || owner.skeleton2.originX == Ids.batIds.idleLayer;
    }
}
