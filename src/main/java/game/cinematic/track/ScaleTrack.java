/*
 * Scales the actor toward the key's targetX/targetY scale, either by a share of the gap each tick
 * or by a jump on the tick before the key's frame.
 */
package game.cinematic.track;

import game.core.Actor;

public class ScaleTrack extends CinematicTrack {

    public ScaleTrack() {
        this.trackType = TrackType.SCALE;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        switch (this.interpMode) {
            case 0:
                // The current x scale is read through getAlphaScale and the y scale through
                // getScaleY.
                float sx = ownerNode.getAlphaScale();
                float sy = ownerNode.getScaleY();

                // With scale 1 going to 2 and 5 frames left, the step is 0.2; with no frames left
                // it closes the whole gap.
                float dx = (this.currentKey.targetX - sx) / Math.max(1, Math.abs(this.currentKey.frame - time));
                float dy = (this.currentKey.targetY - sy) / Math.max(1, Math.abs(this.currentKey.frame - time));

                ownerNode.setScale(sx + dx, sy + dy);
                break;
            case 1:
                if (time == this.currentKey.frame - 1) {
                    ownerNode.setScale(this.currentKey.targetX, this.currentKey.targetY);
                }
                break;
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }
}
