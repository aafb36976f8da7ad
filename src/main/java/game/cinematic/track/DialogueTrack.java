/*
 * Has the actor's skeleton speak the key's dialogue text with its text delay through
 * DialogManager, once, on the tick before the key's frame, and logs the line.
 */
package game.cinematic.track;

import app.debug.Debug;
import game.ui.dialog.DialogManager;
import game.core.Actor;

public class DialogueTrack extends CinematicTrack {

    public DialogueTrack() {
        this.trackType = TrackType.DIALOGUE;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        if (time == this.currentKey.frame - 1) {
            DialogManager.say(ownerNode.skeleton, this.currentKey.dialogueText, this.currentKey.textDelay);
            Debug.v("Actor : " + ownerNode + " Dialogue : " + this.currentKey.dialogueText + " TextDelay : " + this.currentKey.textDelay);
        }
    }

    @Override
    public void reset() {
        // Rewinds to the first key; keyframes must be non-empty.
        this.currentKey = this.keyframes[0];
    }
}
