/*
 * Singleton jump and fall state with typeId 0x07. Each step first sets damage times, or zeroes
 * vertical velocity under low gravity, then defers to the base move state. After that it handles
 * the ladder and jumpTimer case, climbing, tilt toward the direction of vertical motion and the
 * jump animation, and only then picks a successor. jumpTimer (0.2) is restarted while on a ladder
 * and stopped when climbing or once expired; while it runs it raises gravityScale, which
 * updateGravity multiplies in, and it affects the tilt. Both entry and exit set jumpQueued and
 * call StateManager.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.core.Timer;
import game.hud.StateManager;
import game.assets.Ids.PlayerAnimations;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public class JumpState extends BaseMoveState {
    /**
     * Static and shared by all instances: both values are passed to setDamageTimes, and maxSpeed
     * also bounds the falling band in which tilt relaxes to 0.
     */
    public static float jumpHeight = .2f;
    public static float maxSpeed = 3.0f;
    public static JumpState instance;

    public Timer coyoteTimer;
    public Timer jumpTimer;

    public boolean jumping;
    public boolean releasing;
    public boolean interrupted;
    public boolean jumpQueued;

    /**
     * Multiplier used by updateGravity; nextState resets it to 1 every step, so 2.3 lasts only for
     * steps taking the ladder or timer branch.
     */
    public float gravityScale;

    public JumpState() {
        this.typeId = 0x07;
        releasing = false;
        gravityScale = 1.0f;
        jumpTimer = new Timer(.2f);
    }

    public static JumpState getInstance() {
        if (instance == null) {
            instance = new JumpState();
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
    }

    public final void startTimer() {
        // Only a ladder restarts the timer, so it keeps being restarted for as long as the player
        // stays on one.
        if(Actor.currentScene.onLadder)
            jumpTimer.restart();
    }

    public final void tickTimer() {
        if(jumpTimer.isRunning())
            jumpTimer.stop();
    }

    @Override
    public void flushFlag() {
        if(releasing)
            return;
        releasing = true;
        // After this the timers are null and nextState would fail, so the instance is only fit to
        // be discarded, as disposeAll does.
        if(jumpTimer != null)
            jumpTimer.flushFlag();
        jumpTimer = null;
        if(coyoteTimer != null)
            coyoteTimer.flushFlag();
        coyoteTimer = null;
        super.flushFlag();
        releasing = false;
    }

    @Override
    public void setState(int v) {
        // Only the jumpStart value reacts: it queues the animation update and switches to the jump
        // loop; any other value is ignored.
        if (v == PlayerAnimations.jumpStart) {
            jumpQueued = true;
            Actor.currentScene.animator.setState(PlayerAnimations.jumpLoop, false, -1);
        }
    }

    @Override
    public Actor nextState() {
        applyGravity();
        Actor next = super.nextState();
        if (next != null) {
            return next;
        }
        gravityScale = 1.0f;
        // On a ladder or while jumpTimer runs, the net result is vertical velocity 0, maxVelocityY
        // at PlayerEntity.defaultMaxVelocityY and gravityScale 2.3.
        if(Actor.currentScene.onLadder || jumpTimer.isRunning()) {
            startTimer();
            Actor.currentScene.velocity.y = PlayerEntity.swimUpwardVelocity * 1.7f;
            Actor.currentScene.maxVelocityY = PlayerEntity.swimUpwardVelocity * 1.7f;
            Actor.currentScene.velocity.y = 0;
            Actor.currentScene.maxVelocityY = PlayerEntity.defaultMaxVelocityY;
            gravityScale = 2.3f;
        }
        if(Actor.currentScene.climbing) {
            tickTimer();
            // Climbing stops the timer and sets vertical velocity to the negated
            // swimUpwardVelocity.
            Actor.currentScene.velocity.y = -PlayerEntity.swimUpwardVelocity;
        }

        // Tilt the player towards the direction of vertical movement.
        if (Actor.currentScene.velocity.y < 0) {
            Actor.currentScene.rotation = GeometryUtils.lerp(Actor.currentScene.rotation, 20.0f, 0.2f);
        } else if (Actor.currentScene.onLadder) {
            Actor.currentScene.rotation = GeometryUtils.lerp(Actor.currentScene.rotation, 0.0f, 0.2f);
        } else if (Actor.currentScene.velocity.y > 0 && Actor.currentScene.velocity.y <= maxSpeed) {
            if (!jumpTimer.isRunning())
                Actor.currentScene.rotation = GeometryUtils.lerp(Actor.currentScene.rotation, 0.0f, 0.2f);
        } else if (Actor.currentScene.velocity.y >= PlayerEntity.swimUpwardVelocity || jumpTimer.isRunning())
            Actor.currentScene.rotation = GeometryUtils.lerp(Actor.currentScene.rotation, -20.0f, 0.2f);
        // The tilt gets the negated rotation, so a rotation of 20 becomes -20 on the tilt.
        Actor.currentScene.tilt.setRotation(-Actor.currentScene.rotation);
        updateJumpState();
        if(jumpTimer.isExpired())
            jumpTimer.stop();

        return chooseNext();
    }

    @Override
    public float smoothSpeed(float deltaPitch) {
        // With no input, the speed is eased by lerpSnapped at rate 0.06; otherwise it is lerped
        // toward the input at the same rate.
        if (deltaPitch == 0.0f)
            return GeometryUtils.lerpSnapped(Actor.currentScene.velocity.x, 0.06f);
        return GeometryUtils.lerp(Actor.currentScene.velocity.x, deltaPitch, 0.06f);
    }

    @Override
    public void updateGravity() {
        // E.g. with gravityScale 2.3 and angleDeg 60, gravity is jumpSpeed × 2.3 × 0.5.
        gravity = PlayerEntity.jumpSpeed * gravityScale * GeometryUtils.cosDeg(Actor.currentScene.angleDeg);
    }

    @Override
    public void checkDirection() {
        // Turning sets interrupted, which makes chooseNext return BonusState; onTouched clears it.
        if (Actor.currentScene.isTurning()) {
            interrupted = true;
            return;
        }

        // On a ladder, facing follows moveDir and gravity is recomputed; moveDir 0 leaves facing
        // unchanged.
        if(Actor.currentScene.onLadder) {
            if(Actor.currentScene.moveDir == -1) {
                Actor.currentScene.facing = -1;
                updateGravity();
            }
            if(Actor.currentScene.moveDir == 1) {
                Actor.currentScene.facing = 1;
                updateGravity();
            }
        }
        else
            super.checkDirection();
    }

    public Actor chooseNext() {
        if(Actor.currentScene.dying)
            return DeathState.getInstance();
        else if(interrupted)
            return BonusState.getInstance();
        // A dead player gets null; otherwise climbing, then transition, then RunState as the
        // fallback.
        if(!Actor.currentScene.dead) {
            if (Actor.currentScene.climbing)
                return CountdownState.getInstance();
            if(Actor.currentScene.inTransition)
                return selectSpecialState();
            return RunState.getInstance();
        }
        return null;
    }

    @Override
    public void onHit(Actor previous) {
        // Entry queues the animation update, applies damage times or low gravity, sets the
        // animation, flips velocity and resets the StateManager state.
        jumpQueued = true;
        applyGravity();
        updateJumpState();
        flipVelocity();
        StateManager.resetCurrentState();
    }

    @Override
    public void onTouched(Actor next) {
        jumpQueued = true;
        jumping = false;
        gravityScale = 1.0f;
        Actor.currentScene.rotation = 0;
        Actor.currentScene.tilt.setRotation(0);
        Actor.currentScene.resetAnimation();
        interrupted = false;
        // A dead player resets the StateManager state; any other exit pauses it instead.
        if(Actor.currentScene.dead)
            StateManager.resetCurrentState();
        else
            StateManager.pauseState();
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }

    public boolean isJumping() {
        return jumping;
    }

    public final void applyGravity() {
        if(Actor.currentScene.lowGravity) {
            Actor.currentScene.setDamageTimes(0,0);
            Actor.currentScene.velocity.y = 0;
            return;
        }

        Actor.currentScene.setDamageTimes(JumpState.jumpHeight, JumpState.maxSpeed);
    }

    public final void updateJumpState() {
        if (Actor.currentScene.onLadder) {
            // The jumpStart animation plays once per ladder contact, since jumping stays true
            // until the ladder is left or the state exits.
            if (!jumping) {
                jumping = true;
                jumpQueued = false;
                Actor.currentScene.animator.setState(PlayerAnimations.jumpStart, false, 1);
            }
        } else if (jumpQueued) {
            // Off a ladder, a queued update shows floatIdle when there is no horizontal motion, no
            // climbing and non-negative vertical velocity, and fall in every other case.
            if (Actor.currentScene.velocity.x == 0.0f && !Actor.currentScene.climbing && Actor.currentScene.velocity.y >= 0.0f) {
                jumping = false;
                Actor.currentScene.animator.setState(PlayerAnimations.floatIdle, false, -1);
            } else {
                if(this.jumpTimer.isRunning()) {
                    jumping = false;
                    Actor.currentScene.animator.setState(PlayerAnimations.fall, false, -1);
                }
                else
                {
                    jumping = false;
                    Actor.currentScene.animator.setState(PlayerAnimations.fall, false, -1);
                }
            }
        }
    }
}
