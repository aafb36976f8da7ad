/*
 * Switches the actor's skeleton animation state to the key's animation id, loop flag and
 * parameter, once, on the tick before the key's frame.
 */
package game.cinematic.track;

import game.core.Actor;

public class AnimationTrack extends CinematicTrack {

    public AnimationTrack() {
        this.trackType = TrackType.ANIMATION;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        if (time == this.currentKey.frame - 1)
            ownerNode.skeleton.skeleton2.setState(this.currentKey.animationId, this.currentKey.loop, this.currentKey.animationParam);
    }

    @Override
    public void reset() {
        // Rewinds to the first key; keyframes must be non-empty.
        this.currentKey = this.keyframes[0];
    }
}
