/*
 * Singleton idle state with typeId 0x02. On entry it restarts a timer of PlayerEntity.idleDuration
 * and plays either the idle or the idle-holding animation. Each step copies lastDeltaX into
 * autoMoveSpeed and then tests dying, turning, ground or wall contact, and transition in that
 * order, so an earlier match always wins. While in transition, IdleBreatheState is chosen only
 * once the timer has expired, StateManager is running and camera zoom is off.
 */
package game.player.state;

import game.core.Timer;
import game.hud.StateManager;
import app.camera.CameraManager;
import game.assets.LevelManager;
import game.assets.Ids.PlayerAnimations;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public class IdleState extends Actor {
    public static IdleState instance;
    /**
     * Re-entry guard for flushFlag, set only while super.flushFlag runs.
     */
    public boolean active = false;
    public Timer animation;

    public IdleState() {
        this.typeId = 0x02;
        // Restarted on every entry and stopped on exit; once expired it allows IdleBreatheState.
        animation = new Timer(PlayerEntity.idleDuration);
    }

    public static void disposeAll() {
        if(instance != null)
            instance.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }


    public static IdleState getInstance() {
        if (instance == null) {
            instance = new IdleState();
        }
        return instance;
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
        Actor.currentScene.autoMoveSpeed = Actor.currentScene.lastDeltaX;
        return chooseNext();
    }

    public Actor chooseNext() {
        if(Actor.currentScene.dying)
            return DeathState.getInstance();
        if(Actor.currentScene.isTurning())
            return BonusState.getInstance();
        if(Actor.currentScene.wasOnGround || Actor.currentScene.wasOnWall) {
            // A blocking step keeps the player out of PauseState, except on boss levels.
            if (!Actor.currentScene.blockedByStep || LevelManager.isBossLevel(LevelManager.getCurrentLevel().getId())) {
                return PauseState.getInstance();
            }
        }
        // Also reached when ground contact did not lead to PauseState.
        if(!Actor.currentScene.inTransition) {
            return RunState.getInstance();
        }
        else if(StateManager.isRunning() && animation.isExpired() && !CameraManager.isZoomEnabled())
            return IdleBreatheState.getInstance();
        // Returned while in transition if any IdleBreatheState condition fails.
        return null;
    }

    @Override
    public void onHit(Actor previous) {
        animation.restart();
        if(activeEntity != null)
            Actor.currentScene.animator.setState(PlayerAnimations.idleHolding, false, -1);
        else
            Actor.currentScene.animator.setState(PlayerAnimations.idle,false,-1);
        // Horizontal velocity is kept when there is no previous state or it has typeId 27; any
        // other predecessor stops horizontal motion.
        if(previous != null && previous.typeId != 27)
            Actor.currentScene.velocity.x = 0;
    }

    @Override
    public void onTouched(Actor next) {
        // Stopping the timer on exit means the idle-duration countdown starts over on the next
        // entry.
        animation.stop();
    }

    @Override
    public void setState(int v) {
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }
}
