/*
 * Gate challenge over linked Switch entities. Start calls deactivate3 on each of them, stop
 * restores them through resetToDefinition, and touches reported by notifyGate count down
 * remaining.
 */
package game.layer.challenge;

import game.core.Switch;
import game.assets.EntityData;

/**
 * Open gates challenge
 * @see ChallengeLayer
 */
public class GateLayer extends ChallengeLayer {

    public GateLayer(EntityData defaults) {
        super(213, defaults);
    }

    @Override
    public void onStart() {
        // Open all gates
        for (int i = 0; i < linkedObjects.size(); i++) {
            Switch childEntity = (Switch) linkedObjects.get(i);
            childEntity.deactivate3();
        }
    }

    @Override
    public void onReset() {
        // Restore all gates
        for (int i = 0; i < linkedObjects.size(); i++) {
            Switch childEntity = (Switch) linkedObjects.get(i);
            childEntity.resetToDefinition();
        }
    }
}
