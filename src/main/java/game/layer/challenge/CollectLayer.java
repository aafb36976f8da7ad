package game.layer.challenge;

import game.core.Actor2;
import game.core.MapManager;
import game.assets.EntityData;
import game.assets.Vfx;

/**
 * Collect a sequence of entities
 * @see ChallengeLayer
 */
public class CollectLayer extends ChallengeLayer {

    public CollectLayer(EntityData defaults) {
        super(212, defaults);
    }

    @Override
    public void onStart() {
        // Make the object visible
        for (int i = 0; i < children2.size(); i++) {
            // Each linked entity is activated with a hint effect on start. onReset does nothing,
            // so they are not hidden again here.
            Actor2 skeleton2 = children2.get(i);
            // Hint Animation
            Vfx.spawnAtPoint(Vfx.inAirExplosionBig, skeleton2.position, false, 1, skeleton2);
            // Make the object visible
            MapManager instance = MapManager.getInstance();
            instance.activateEntity(skeleton2);
        }
    }

    @Override
    public void onReset() {

    }

}
