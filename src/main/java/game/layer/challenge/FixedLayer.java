/*
 * Power-up collection challenge over linked PowerUpLayer orbs. Start enables every orb and plays a
 * hint effect. Each reported touch is counted by the base class, then that orb is disabled so it
 * cannot count twice. Reset disables all the orbs, and onStop, which runs when the layer is
 * destroyed, also hides them.
 */
package game.layer.challenge;

import game.core.Actor;
import game.assets.EntityData;
import game.assets.Vfx;
import game.layer.PowerUpLayer;

/**
 * Power-up collection challenge
 * @see ChallengeLayer
 */
public class FixedLayer extends ChallengeLayer {

    public FixedLayer(EntityData defaults) {
        super(210, defaults);
    }

    @Override
    public void onMessage(int status, Actor otherBody) {
        // The base class decrements remaining first; disabling afterwards makes
        // PowerUpLayer.canCollideWith ignore any later touches.
        super.onMessage(status, otherBody);
        if (status == 614) {
            // Disable power up
            PowerUpLayer powerUpLayer = (PowerUpLayer) otherBody.skeleton;
            powerUpLayer.disable();
        }
    }


    @Override
    public void onStart() {
        for (int i = 0; i < linkedObjects.size(); i++ ) {
            // Every entity listed in belongsTo must be a PowerUpLayer, or this cast throws.
            PowerUpLayer powerUpLayer = (PowerUpLayer) linkedObjects.get(i);
            // Render the object (shows the draw of the power up)
            powerUpLayer.enable();
            // Hint Animation
            Vfx.spawnAtPoint(Vfx.inAirExplosionBig, powerUpLayer.position, false, 1, powerUpLayer);
        }
    }

    /**
     * Runs from onDestroy, not from stop; stop only calls onReset, which leaves the orbs visible
     * but disabled.
     */
    @Override
    public void onStop() {
        for (int i = 0; i < linkedObjects.size(); i++) {
            PowerUpLayer powerUpLayer = (PowerUpLayer) linkedObjects.get(i);
            // Disable power up
            powerUpLayer.disable();
            // Hide entity
            powerUpLayer.setHidden(true);
        }
    }

    @Override
    public void onReset() {
        for (int i = 0; i < linkedObjects.size(); i++) {
            PowerUpLayer powerUpLayer = ((PowerUpLayer) linkedObjects.get(i));
            // Disable power up
            powerUpLayer.disable();
        }
    }
}
