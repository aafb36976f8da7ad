/*
 * Moves the actor toward the key's target position, either by a share of the remaining distance
 * each tick or by a jump on the tick before the key's frame.
 */
package game.cinematic.track;

import game.core.Actor;

public class LocationTrack extends CinematicTrack {

    public LocationTrack() {
        this.trackType = TrackType.LOCATION;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        switch (this.interpMode) {
            case 0:
                float x = ownerNode.position.x;
                float y = ownerNode.position.y;
                // Each step is the gap over the frames left. From x 0 to 100 with 4 frames left it
                // steps 25, and when no frames are left the whole gap closes.
                float dx = (this.currentKey.targetX - x) / Math.max(1, Math.abs(this.currentKey.frame - time));
                float dy = (this.currentKey.targetY - y) / Math.max(1, Math.abs(this.currentKey.frame - time));

                // With ignoreXKeyFrames set, x stays where it is while y still follows the keys.
                if (!ownerNode.ignoreXKeyFrames)
                    ownerNode.position.x += dx;

                ownerNode.position.y += dy;

                // The position fields are updated first, then passed back through setPosition so
                // the actor's own position handling runs.
                ownerNode.setPosition(ownerNode.position.x, ownerNode.position.y);
                break;
            case 1:
                // The assignments inside the call update the fields and pass the same values.
                if (time == this.currentKey.frame - 1)
                    ownerNode.setPosition(ownerNode.position.x = this.currentKey.targetX, ownerNode.position.y = this.currentKey.targetY);
                break;
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }
}
