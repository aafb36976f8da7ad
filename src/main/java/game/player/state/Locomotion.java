/*
 * Shared horizontal movement for ground states. Each update sets the target speed in the static
 * BaseMoveState.gravity from the scene's gravity, overrides it from held direction and zeroes it
 * under noGravity. It then eases previousPosition.x toward that target, adds the result to
 * position.x, and tunes alpha2 and previousPosition.y from the new speed. Subclasses override
 * these steps.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.core.GeometryUtils;

public abstract class Locomotion extends BaseMoveState {
    public float friction;
    public boolean disposing49 = false;

    public Locomotion() {
        this.friction = 0.01f;
    }

    public Actor nextState() {
        this.clearGravity();
        this.checkDirection();
        if (Actor.currentScene.noGravity) {
            BaseMoveState.gravity = 0.0f;
        }
        this.applyVelocity();
        limitTurnRate();
        return null;
    }

    public final void limitTurnRate() {
        // A speed under 5 resets alpha2 to 1.8. At 10 or more it eases toward 3.0 by 0.5, from 8
        // to under 10 toward 2.4 by 0.2, and from 5 to under 8 it stays; for example, a speed of
        // -9 takes the 2.4 branch.
        if (Math.abs(Actor.currentScene.previousPosition.x) < 5.0f) {
            Actor.currentScene.alpha2 = 1.8f;
        }
        if (Math.abs(Actor.currentScene.previousPosition.x) >= 10.0f) {
            Actor.currentScene.alpha2 = GeometryUtils.lerp(Actor.currentScene.alpha2, 3.0f, 0.5f);
        }
        else if (Math.abs(Actor.currentScene.previousPosition.x) >= 8.0f) {
            Actor.currentScene.alpha2 = GeometryUtils.lerp(Actor.currentScene.alpha2, 2.4f, 0.2f);
        }
        // With depth 6, a speed of 7 gives 7 and a speed of 4 gives 6, while 5.5 gives 5.5 because
        // it exceeds depth - 1.
        if (Math.abs(Actor.currentScene.previousPosition.x) > Actor.currentScene.depth - 1.0f) {
            Actor.currentScene.previousPosition.y = Math.abs(Actor.currentScene.previousPosition.x);
        }
        else {
            Actor.currentScene.previousPosition.y = Actor.currentScene.depth;
        }
    }

    public void onTouched(Actor brick2) {
        Actor.currentScene.clearJumpState();
    }

    public float smoothSpeed(float targetSpeed) {
        float value;
        if (targetSpeed == 0.0f) {
            value = GeometryUtils.lerpSnapped(Actor.currentScene.previousPosition.x, this.friction);
        } else {
            value = GeometryUtils.lerp(Actor.currentScene.previousPosition.x, targetSpeed, this.friction);
        }
        return value;
    }

    public void applyVelocity() {
        Actor.currentScene.previousPosition.x = smoothSpeed(BaseMoveState.gravity);
        Actor.currentScene.position.x += Actor.currentScene.previousPosition.x;
    }

    public void checkDirection() {
        // Right is checked after left, so with both held, right decides baseWidth and the target;
        // baseHeight follows only when the speed already has the held sign.
        if (Actor.currentScene.leftHeld) {
            Actor.currentScene.baseWidth = -1;
            if (Actor.currentScene.previousPosition.x < 0.0f) {
                Actor.currentScene.baseHeight = -1;
            }
            this.updateGravity();
        }
        if (Actor.currentScene.rightHeld) {
            Actor.currentScene.baseWidth = 1;
            if (Actor.currentScene.previousPosition.x > 0.0f) {
                Actor.currentScene.baseHeight = 1;
            }
            this.updateGravity();
        }
    }

    public void updateGravity() {
        BaseMoveState.gravity = PlayerEntity.runSpeed * GeometryUtils.cosDegrees(Actor.currentScene.runAngle) * Actor.currentScene.baseWidth;
    }

    public void clearGravity() {
        BaseMoveState.gravity = -Actor.currentScene.gravity;
    }

    public void flushFlag() {
        if (disposing49) {
            return;
        }
        disposing49 = true;

        super.flushFlag();
        disposing49 = false;
    }
}
