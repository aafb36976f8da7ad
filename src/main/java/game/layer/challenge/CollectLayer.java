package game.layer.challenge;

import game.core.PooledActor;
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
        for (int i = 0; i < linkedObjects.size(); i++) {
            // Each linked entity is activated with a hint effect on start. onReset does nothing,
            // so they are not hidden again here.
            PooledActor child = linkedObjects.get(i);
            // Hint Animation
            Vfx.spawnAtPoint(Vfx.inAirExplosionBig, child.position, false, 1, child);
            // Make the object visible
            MapManager instance = MapManager.getInstance();
            instance.activateEntity(child);
        }
    }

    @Override
    public void onReset() {

    }

}
