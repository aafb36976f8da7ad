/*
 * Idle breathing state of the player. It stays put while nothing asks for action and hands over to
 * Actor.selectState() as soon as the action flag, the hold flag, any direction input or a timed
 * zone is set.
 */
package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;

public class IdleBreatheState extends Actor {
    public static IdleBreatheState instance;
    public boolean disposing = false;
    public boolean wantsAction;
    public boolean holding;

    public IdleBreatheState() {
        typeId = 42;
    }

    public static Actor getInstance() {
        if (instance == null) {
            instance = new IdleBreatheState();
        }
        return instance;
    }

    public Actor nextState() {
        return this.resolveNext();
    }

    public Actor resolveNext() {
        if (wantsAction || Actor.currentScene.upHeld || Actor.currentScene.downHeld || Actor.currentScene.timedZone || Actor.currentScene.rightHeld || Actor.currentScene.leftHeld || holding) {
            return Actor.selectState();
        }
        return null;
    }

    /**
     * A WALK request plays IDLE_BREATHE; any other id sets wantsAction, so the next update leaves
     * this state.
     */
    public void setState(int state) {
        if (state == Ids.AnimationIds.WALK) {
            Actor.currentScene.animator.setState(Ids.AnimationIds.IDLE_BREATHE, true, 1);
        } else {
            wantsAction = true;
        }
    }

    public void triggerEvent(int eventId, float timeFraction, String eventName) {

    }

    /**
     * Clearing holding lets the state stay unless another input is set, and the HUD time scale
     * returns to 1.
     */
    public void onHit(Actor brick2) {
        holding = false;
        Actor.currentScene.animator.hud.setTimeScale(1);
    }

    /**
     * A touch cancels a pending action request made through setState.
     */
    public void onTouched(Actor brick2) {
        wantsAction = false;
    }

    public void flushFlag() {
        if (disposing) {
            return;
        }
        disposing = true;

        super.flushFlag();
        disposing = false;
    }
}
