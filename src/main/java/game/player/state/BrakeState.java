/*
 * Braking step of player movement: each update runs the shared Locomotion movement and then hands
 * over to the fallback state. A hit picks a slide or skid animation, spawns a run particle and
 * applies the inherited bounce. A single instance is created on demand.
 */
package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;

public class BrakeState extends Locomotion {
    public static BrakeState instance;
    public boolean disposing50 = false;

    public BrakeState() {
        typeId = 17;
    }

    public static BrakeState getInstance() {
        if (instance == null) {
            instance = new BrakeState();
        }
        return instance;
    }

    public Actor nextState() {
        Actor result = super.nextState();
        if (result != null) {
            return result;
        }
        // Locomotion.nextState returns null on every path, so each update reaches here and records
        // the default state as the previous one before the fallback takes over.
        Actor.currentScene.previousState = Actor.currentScene.defaultState;
        return toIdle();
    }

    public Actor toIdle() {
        return Actor.createFallbackState();
    }

    public void checkDirection() {
        super.checkDirection();
    }

    public void setState(int state) {
    }

    public void onTouched(Actor brick2) {
        super.onTouched(brick2);
    }

    public void onHit(Actor brick2) {
        if (Actor.activeEntity != null) {
            Actor.currentScene.animator.setState(Ids.AnimationIds.SLIDE, false, -1);
        }
        else {
            Actor.currentScene.animator.setState(Ids.AnimationIds.SKID, false, -1);
        }
        Actor.currentScene.spawnRunParticle();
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
        if (disposing50) {
            return;
        }
        disposing50 = true;

        super.flushFlag();
        disposing50 = false;
    }

    public static void clearReferences() {
        instance = null;
    }
}
