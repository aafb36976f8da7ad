package game.cinematic.track;

import app.debug.Debug;
import game.ui.dialog.DialogManager;
import game.core.Actor;

public class DialogueTrack extends CinematicTrack {

    public DialogueTrack() {
        this.trackType = TrackType.DIALOGUE;
    }

    @Override
    public void apply(Actor a, int time) {
        // Shows the key's text once, on the frame before the key's own frame. The key's textDelay
        // is passed through to DialogManager.say.
        if (time == this.currentKey.frame - 1) {
            DialogManager.say(a.skeleton, this.currentKey.dialogueText, this.currentKey.textDelay);
            Debug.v("Actor : " + a + " Dialogue : " + this.currentKey.dialogueText + " TextDelay : " + this.currentKey.textDelay);
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }
}
