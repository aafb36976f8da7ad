/*
 * Runs a named cinematic event with the key's arguments on the owning actor, once, on the tick one
 * before the key's frame.
 */
package game.cinematic.track;

import game.core.Actor;

public class ActionTrack extends CinematicTrack {

    public ActionTrack() {
        this.trackType = TrackType.ACTION;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        if (time == this.currentKey.frame - 1)
            ownerNode.runCinematicEvent(this.currentKey.actionName, this.currentKey.actionArgs);
    }

    @Override
    public void reset() {
        // Rewinds to the first key; keyframes must be non-empty.
        this.currentKey = this.keyframes[0];
    }
}
