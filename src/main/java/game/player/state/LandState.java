/*
 * Landing step of player movement: each update runs the shared Locomotion movement and then hands
 * over to Actor.selectState(). A hit picks a run or walk animation and applies the inherited
 * bounce. One instance is shared and created on demand.
 */
package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;

public class LandState extends Locomotion {
    public static LandState instance;
    public boolean disposing51 = false;

    public LandState() {
        typeId = 18;
    }

    public static LandState getInstance() {
        if (instance == null) {
            instance = new LandState();
        }
        return instance;
    }

    public Actor nextState() {
        Actor result = super.nextState();
        if (result != null) {
            return result;
        }
        // Locomotion.nextState returns null on every path, so each update ends with selectState.
        return toNextState();
    }

    public Actor toNextState() {
        return Actor.selectState();
    }

    public void checkDirection() {
        // While the scene reports a turn, held direction is ignored, so the target speed and
        // facing stay as clearGravity left them.
        if (Actor.currentScene.isTurning()) {
            return;
        }
        super.checkDirection();
    }

    public void setState(int state) {
    }

    public void onTouched(Actor brick2) {
        super.onTouched(brick2);
    }

    public void onHit(Actor brick2) {
        if (Actor.activeEntity != null) {
            Actor.currentScene.animator.setState(Ids.AnimationIds.RUN, false, -1);
        }
        else {
            Actor.currentScene.animator.setState(Ids.AnimationIds.WALK, false, -1);
        }
        this.applyBounce(brick2);
    }

    public void triggerEvent(int eventId, float timeFraction, String eventName) {
    }

    public static void disposeAll() {
        if (instance != null) {
            instance.flushFlag();
        }
        instance = null;
    }

    public void flushFlag() {
        if (disposing51) {
            return;
        }
        disposing51 = true;

        super.flushFlag();
        disposing51 = false;
    }

    public static void clearReferences() {
        instance = null;
    }
}
