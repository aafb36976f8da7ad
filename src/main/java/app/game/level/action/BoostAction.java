package app.game.level.action;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.behavior.combat.CollisionBehavior;

/**
 * On entering, doubles the effect scale, deals a fatal hit to the linked
 * boss and plays the death animation.
 */
public class BoostAction extends CollisionBehavior {

    public GiantCrab crab;

    public BoostAction(EnemyEntity context) {
        super(context);
        this.crab = (GiantCrab) context;
    }


    @Override
    public void addChild(Task nextState) {
        super.addChild(nextState);

        // Effect scale becomes twice pufferFishSpeed.
        crab.setEffectScale(crab.pufferFishSpeed*2f);

        // A 9999 hit from the crab is the fatal hit on the linked boss.
        crab.swordfishBoss.onHitDamage(crab, 9999f);

        crab.playAnimation(crab.dieAnimation, true, 1);
    }
}
