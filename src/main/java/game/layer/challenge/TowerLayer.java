/*
 * Target challenge over linked SkillLayer rays. Start puts each ray into the active state, the
 * only state in which SkillLayer.onHitDamage reports a hit. A counted hit then moves that ray out
 * of the active state, so it cannot count twice. Stop re-arms every ray, and onStop, which runs
 * when the layer is destroyed, hides them.
 */
package game.layer.challenge;

import game.core.Actor;
import game.assets.EntityData;
import game.layer.SkillLayer;

/**
 * Challenge completed by hitting the linked targets
 * @see ChallengeLayer
 */
public class TowerLayer extends ChallengeLayer {

    public TowerLayer(EntityData defaults) {
        super(211, defaults);
    }

    @Override
    public void onMessage(int status, Actor otherBody) {
        super.onMessage(status, otherBody);
        if (status == 614) {
            // Show the hit state
            SkillLayer ray = (SkillLayer) otherBody.skeleton;
            // Leaves the one state onHitDamage accepts, so the same ray cannot report again.
            ray.showNext();
        }
    }

    @Override
    public void onStart() {
        // Show the active state
        for (int i = 0; i < linkedObjects.size(); i++) {
            SkillLayer ray = (SkillLayer) linkedObjects.get(i);
            ray.showActive();
        }
    }

    @Override
    public void onStop() {
        // Hide targets
        for (int i = 0; i < linkedObjects.size(); i++) {
            SkillLayer ray = (SkillLayer) linkedObjects.get(i);
            ray.setHidden(true);
        }
    }

    /**
     * Because onReset calls onStart, each stop, including the one in initAfterLoad, sets every ray
     * back to active.
     */
    @Override
    public void onReset() {
        // Restart
        onStart();
    }
}
