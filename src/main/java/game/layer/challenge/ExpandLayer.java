/*
 * Challenge whose linked entities are MainLayer touch points; start resets each one to its
 * definition, and each touch reported through notifyExpand counts once.
 */
package game.layer.challenge;

import game.assets.EntityData;
import game.layer.MainLayer;

public class ExpandLayer extends ChallengeLayer {

    public ExpandLayer(EntityData defaults) {
        super(215, defaults);
    }

    @Override
    public void onStart() {
        for (int i = 0; i < linkedObjects.size(); i++) {
            MainLayer expandedLayer = (MainLayer) linkedObjects.get(i);
            expandedLayer.resetToDefinition();
        }
    }

    @Override
    public void onReset() {

    }
}
