/*
 * Singleton running state with typeId 0x05. On entry it picks an animation from the previous
 * state's typeId, carries horizontal speed over in static savedSpeed when coming from typeIds 20,
 * 21, 25 or 27, and restarts a 0.8 timer. Each step defers to the base move state, copies
 * lastDeltaX into autoMoveSpeed, stops the timer once it has expired, and then tests transition,
 * cave and vehicle in that order. clearGravity uses a nonzero savedSpeed in place of the base
 * behaviour, and exit resets savedSpeed and the animation.
 */
package game.player.state;

import game.core.Timer;
import game.assets.Ids.PlayerAnimations;
import app.game.progress.Actor;

public class RunState extends BaseMoveState {
    public static RunState instance;
    public static float savedSpeed;

    public boolean active = false;
    public Timer timer;

    public RunState() {
        this.typeId = 0x05;
        timer = new Timer(.8f);
    }

    public static boolean isRunning() {
        // True only when the timer is not running, i.e. after restartTimer has stopped it on
        // expiry; it also creates the singleton if needed.
        return !getInstance().timer.isRunning();
    }

    public static RunState getInstance() {
        if (instance == null) {
            instance = new RunState();
        }
        return instance;
    }

    public static void disposeAll() {
        if(instance != null)
            instance.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
        // savedSpeed is static, so it has to be reset along with the instance.
        savedSpeed = 0;
    }

    @Override
    public void flushFlag() {
        if(active)
            return;
        active = true;
        super.flushFlag();
        active = false;
    }

    @Override
    public Actor nextState() {
        Actor next = super.nextState();
        if (next != null) {
            return next;
        }
        Actor.currentScene.autoMoveSpeed = Actor.currentScene.lastDeltaX;
        restartTimer();
        return chooseNext();
    }

    // Keeps the horizontal speed carried over from the previous state, if any.
    @Override
    public void clearGravity() {
        // A savedSpeed of exactly 0 means nothing was carried over, so the base behaviour applies.
        if(savedSpeed == 0)
            super.clearGravity();
        else
            gravity = savedSpeed;
    }

    public final void restartTimer() {
        if(timer.isExpired())
            timer.stop();
    }

    public Actor chooseNext() {
        if(Actor.currentScene.inTransition) {
            Actor special = selectSpecialState();
            if(special != null)
                return special;
            return HoverState.getInstance();
        }
        else if (Actor.currentScene.inCave)
            return LaunchState.getInstance();
        else if(Actor.currentScene.inVehicle)
            return DodgeState.getInstance();

        return null;
    }

    @Override
    public void setState(int v) {
        // When the runStart or land animation value arrives, the run loop takes over; any other
        // value is ignored.
        if (v == PlayerAnimations.runStart || v == PlayerAnimations.land)
            Actor.currentScene.animator.setState(PlayerAnimations.runLoop(), false, -1);
    }

    @Override
    public void onHit(Actor previous) {
        // E.g. from typeId 25 the slide-exit animation plays, from 22 the landing plays once, and
        // from 27 or 32 the current animation is kept.
        switch (previous.typeId) {
            case 25:
                Actor.currentScene.animator.setState(PlayerAnimations.slideExit, true, -1);
                break;
            case 22:
                Actor.currentScene.animator.setState(PlayerAnimations.land, true, 1);
                break;
            case 27:
            case 32:
                break;
            default:
                // This tests animator.originX against runStart: any other value plays the run
                // loop, while a match with a held entity plays the holding run.
                if (Actor.currentScene.animator.originX != PlayerAnimations.runStart)
                    Actor.currentScene.animator.setState(PlayerAnimations.runLoop(), false, -1);
                else if (activeEntity != null)
                    Actor.currentScene.animator.setState(PlayerAnimations.runHolding, false, -1);
                break;
        }
        flipVelocity();
        // Reset first, so only the listed predecessor types carry speed over.
        savedSpeed = 0;
        switch (previous.typeId) {
            case 20:
            case 21:
            case 27:
            case 25:
                // Captured after flipVelocity, so the flipped value is the one kept.
                savedSpeed = Actor.currentScene.velocity.x;
                if(previous.typeId == 27) {
                    // Coming from typeId 27, vertical velocity is also scaled by the scene's
                    // gravityScale and air resistance is set to 0.
                    Actor.currentScene.velocity.y *= Actor.currentScene.gravityScale;
                    Actor.currentScene.airResistance = 0;
                }
        }
        // Restarting makes isRunning false until the 0.8 timer expires and is stopped.
        timer.restart();
    }

    @Override
    public void onTouched(Actor next) {
        Actor.currentScene.resetAnimation();
        // Clearing savedSpeed on exit means clearGravity falls back to the base behaviour until
        // the next qualifying entry.
        savedSpeed = 0;
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }
}
