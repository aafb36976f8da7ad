/*
 * Turns the actor toward the key's rotation, gradually or by a jump on the tick before the key's
 * frame, and applies it through setRotation.
 */
package game.cinematic.track;

import game.core.Actor;

public class RotationTrack extends CinematicTrack {

    public RotationTrack() {
        this.trackType = TrackType.ROTATION;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        switch (this.interpMode) {
            case 0:
                float r = ownerNode.rotation;
                // Plain numeric interpolation with no angle wrapping. From 0 to 90 with 3 frames
                // left it adds 30; from 350 to 10 it turns back through 180.
                float nR = (this.currentKey.targetRotation - r) / Math.max(1, Math.abs(this.currentKey.frame - time));

                ownerNode.rotation += nR;
                ownerNode.setRotation(ownerNode.rotation);
                break;
            case 1:
                if (time == this.currentKey.frame - 1) {

                    ownerNode.rotation = this.currentKey.targetRotation;
                    ownerNode.setRotation(ownerNode.rotation);
                }
                break;
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
        // Unlike the other tracks, reset here also clears alternateKey.
        this.alternateKey = null;
    }
}
