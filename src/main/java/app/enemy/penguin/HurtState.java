/*
 * Penguin hurt state that picks its hurt animations from the skeleton's originX id before handing
 * entry on to ChargeBehavior.
 */
package app.enemy.penguin;

import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.behavior.combat.ChargeBehavior;

public class HurtState extends ChargeBehavior {
    public HurtState(EnemyEntity owner) {
        super(owner, true);
    }

    @Override
    public void addChild(Task child) {
        // Sliding or airborne penguins get AIR_HURT for both fields, others HURT then
        // HURT_RECOVER; the owner's fields are overwritten on every entry, before super.addChild
        // runs.
        if (this.isLowHealthType()) {
            this.owner.hurtAnimation = Ids.Penguin.AIR_HURT;
            this.owner.hurtEndAnimation = Ids.Penguin.AIR_HURT;
        } else {
            owner.hurtAnimation = Ids.Penguin.HURT;
            this.owner.hurtEndAnimation = Ids.Penguin.HURT_RECOVER;
        }
        super.addChild(child);
    }

    // True while sliding, in the air or already playing the air hurt animation.
    public final boolean isLowHealthType() {
        int type = this.owner.skeleton2.originX;
        return type == Ids.Penguin.SLIDE || type == Ids.Penguin.AIR || type == Ids.Penguin.AIR_HURT;
    }

}
