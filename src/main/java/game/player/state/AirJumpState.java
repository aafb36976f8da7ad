/*
 * Singleton state with typeId 0x20 that first lets the base move state pick a successor and, only
 * when that yields null, chooses one from scene flags in a fixed order: transition, then cave,
 * then vehicle, then ground or wall contact. On entry it plays either the normal or the ghost jump
 * animation, depending on a saved setting and a booster. Each step eases horizontal speed toward
 * the input target. Its gravity, direction, event and exit hooks do nothing.
 */
package game.player.state;

import game.core.GeometryUtils;
import app.booster.BoosterManager;
import game.assets.Ids.PlayerAnimations;
import app.game.progress.Actor;
import app.game.progress.SaveManager;

public class AirJumpState extends BaseMoveState {
    public static AirJumpState instance;

    /**
     * Re-entry guard for flushFlag, set only while super.flushFlag runs and cleared afterwards so
     * a later disposal still works.
     */
    public boolean releasing = false;

    public AirJumpState() {
        this.typeId = 0x20;
    }

    public static AirJumpState getInstance() {
        if (instance == null) {
            instance = new AirJumpState();
        }
        return instance;
    }

    /**
     * Flushes the current singleton before dropping it, so the next getInstance builds a fresh
     * one; clearReferences drops it without flushing.
     */
    public static void disposeAll() {
        if(instance != null)
            instance.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    @Override
    public void flushFlag() {
        if(releasing)
            return;
        releasing = true;
        super.flushFlag();
        releasing = false;
    }

    @Override
    public Actor nextState() {
        // The base class's choice always wins; the scene flags are consulted only when it returns
        // null.
        Actor next = super.nextState();
        if (next != null) {
            return next;
        }
        return chooseNext();
    }

    public Actor chooseNext() {
        // Transition is tested first, so a scene that is both in transition and in a cave goes to
        // a special state or HoverState, not LaunchState.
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
        else if(Actor.currentScene.wasOnGround || Actor.currentScene.wasOnWall)
            return RunState.getInstance();
        // Returned when none of the four flags is set.
        return null;
    }

    @Override
    public void onHit(Actor previous) {
        // The ghost jump plays when either ghostJumpEnabled or the "ghostJump" booster is on.
        if (!SaveManager.ghostJumpEnabled && !BoosterManager.isActive("ghostJump"))
            Actor.currentScene.animator.setState(PlayerAnimations.jump, true, -1);
        else
            Actor.currentScene.animator.setState(PlayerAnimations.ghostJump, true, -1);
    }

    @Override
    public float smoothSpeed(float deltaPitch) {
        // Horizontal speed moves toward deltaPitch by at most smoothing per step.
        return GeometryUtils.approach(Actor.currentScene.velocity.x, deltaPitch, smoothing);
    }

    @Override
    public void setState(int v) {
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }

    @Override
    public void onTouched(Actor next) {

    }

    @Override
    public void checkDirection() {
    }

    @Override
    public void updateGravity() {
    }

    @Override
    public void clearGravity() {
    }
}
