/*
 * Runs the jump-and-airborne phase of the player as one shared instance, driven in two steps.
 * onHit sets the vertical speed in currentScene.previousPosition.y from jumpCount and the static
 * jump flags, throws any held entity, and picks the animation and effect. Each later tick
 * nextState adds to fallDistance, records the position, opens the transition after a 0.2 cooldown,
 * runs the inherited horizontal movement, then chooseNextState. Horizontal motion works through
 * the static BaseMoveState.gravity target speed, which savedSpeed and ghostActive switch between
 * momentum and input-driven paths. onHit must run before nextState, because it restarts the
 * cooldown that gates every transition to CountdownState.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;
import game.assets.Vfx;
import game.assets.Ids.AnimationIds;
import app.booster.BoosterManager;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;

public class AirborneState extends BaseMoveState {
    public static AirborneState instance;

    /**
     * Lazily creates the one instance. disposeAll and clearReferences null it, so the next call
     * builds a fresh one with a new cooldown.
     */
    public static AirborneState getInstance() {
        if (AirborneState.instance == null) {
            AirborneState.instance = new AirborneState();
        }
        return AirborneState.instance;
    }

    /**
     * Static jump modifiers, set from outside and read by onHit only on a ground jump (jumpCount
     * 0). There superJump outranks the other two, and all three are then cleared.
     */
    public static boolean midJump;

    public static boolean lowJump;

    public static boolean superJump;

    /**
     * Clears lowJump first, so going through this setter and setLowJump never leaves both flags
     * set.
     */
    public static void setMidJump(boolean value) {
        AirborneState.lowJump = false;
        AirborneState.midJump = value;
    }

    public static void setLowJump(boolean value) {
        AirborneState.midJump = false;
        AirborneState.lowJump = value;
    }

    public static void disposeAll() {
        if (AirborneState.instance != null) {
            // Flushes before dropping the reference, so the previous state held in nextState is
            // flushed too.
            AirborneState.instance.flushFlag();
        }
        AirborneState.instance = null;
    }

    /**
     * Horizontal speed captured in onHit when canCollideWith accepts the previous state. While it
     * is non-zero, applyVelocity and updateGravity take their momentum paths, and clearGravity
     * restores it each tick unless ghostActive is set.
     */
    public float savedSpeed;
    /**
     * The actor passed to onHit. goLeft and goRight test it with canCollideWith before carrying
     * speed over, and flushFlag flushes and drops it.
     */
    public Actor nextState;
    /**
     * Set by checkDirection when the player presses against their facing. It switches smoothSpeed
     * and clearGravity to the inherited behaviour and lets LaunchState ignore launchBlocked.
     */
    public boolean ghostActive;

    /**
     * Set only when the cooldown expires while jumping is set. chooseNextState accepts it in place
     * of countdownReady.
     */
    public boolean landed;

    public Timer cooldown;

    /**
     * False from onTouched until the cooldown expires. Until then chooseNextState cannot return
     * CountdownState, though the hover, dodge and launch exits stay open.
     */
    public boolean transitionReady;

    public boolean jumping;
    /**
     * Counts ticks spent rising or level while flutter or float is possible. It is reset in
     * onTouched and whenever the player is inactive.
     */
    public int idleTicks;
    public boolean disposingJump;

    public AirborneState() {
        this.disposingJump = false;
        this.transitionReady = false;

        this.typeId = 4;
        this.cooldown = new Timer(0.2f);
    }

    @Override
    public void flushFlag() {
        // The guard stops re-entry if flushing nextState or the superclass leads back here. The
        // flag is cleared at the end so a later flush can run.
        if (this.disposingJump) {
            return;
        }
        this.disposingJump = true;
        if (this.cooldown != null) {
            this.cooldown.clearBusy();
        }
        // After this the instance has no cooldown, which is why disposeAll also drops the
        // instance.
        this.cooldown = null;

        if (this.nextState != null) {
            this.nextState.flushFlag();
        }
        this.nextState = null;

        super.flushFlag();
        this.disposingJump = false;
    }

    @Override
    public void setState(int stateId) {
        currentScene.skeleton2.setState(AnimationIds.fallStart(), false, -1);
    }

    @Override
    public void triggerEvent(int angle, float progress, String nextId) {
        // Only event angle 87 restarts the fall-start animation. progress and nextId are ignored.
        if (angle == 87) {
            currentScene.skeleton2.setState(AnimationIds.fallStart(), false, -1);
        }
    }

    public static void onHold(boolean heldLeft) {}

    // Linearly remaps the current vertical speed onto the range between -35 and the reduced jump speed.
    public static float computeJumpSpeed() {
        // Maps an upward speed in [-(jumpHeight-1), 0] onto [-35, -(jumpHeight-1)]. With
        // jumpHeight 10: rawSpeed is -9, so y 0 gives (9/9)*26-35 = -9, y -9 gives -35, and y -4.5
        // gives -22.
        var rawSpeed = -(PlayerEntity.jumpHeight - 1);
        var baseSpeed = -35.0f;
        return (currentScene.previousPosition.y - rawSpeed) / (0 - rawSpeed)
            * (-(PlayerEntity.jumpHeight - 1) - baseSpeed) + baseSpeed;
    }

    @Override
    public void onHit(Actor actor) {
        // Resets the speed multiplier and arms the cooldown before any branch, so every jump entry
        // starts the same 0.2 transition delay.
        currentScene.setSpeedMultiplier(1);

        this.landed = false;
        this.nextState = actor;
        this.cooldown.restart();

        // A held entity is thrown at jump start. grabbedEntity keeps a reference to it after
        // release.
        if (Actor.activeEntity != null) {
            currentScene.grabbedEntity = Actor.activeEntity;

            var rateApp = MapManager.getInstance().shouldRateApp();
            if (rateApp != null) {
                // When MapManager names a target, velocity comes from the vertical and horizontal
                // distances to it and the entity's alpha2. Otherwise the entity gets the fixed
                // throw speed and height in the facing direction baseWidth.
                var position = GeometryUtils.launchVelocity(
                    Math.abs(currentScene.position.y - rateApp.position.y),
                    Math.abs(currentScene.position.x - rateApp.position.x),
                    Actor.activeEntity.alpha2
                );

                Actor.activeEntity.depth = 999;
                Actor.activeEntity.launch(
                    position.x,
                    position.y,
                    currentScene.baseWidth
                );

                // Release passes the entity's resulting vertical velocity. The untargeted branch
                // passes -throwHeight directly, which matches the velocity it just launched with.
                Actor.releaseWithVelocity(Actor.activeEntity.previousPosition.y);
            } else {
                Actor.activeEntity.launch(
                    PlayerEntity.throwSpeed,
                    -PlayerEntity.throwHeight,
                    currentScene.baseWidth
                );
                Actor.releaseWithVelocity(-PlayerEntity.throwHeight);
            }

            currentScene.resetBlink();
        }
        // An air jump (jumpCount already above 0) gets the full jumpHeight when falling (y > 0) or
        // when fallDistance is negative. Otherwise the still-rising speed is remapped by
        // computeJumpSpeed, and platformSpeed is added in either case.
        if (currentScene.jumpCount > 0) {
            var velocity = 0.0f;
            if (currentScene.previousPosition.y > 0 || currentScene.fallDistance < 0) {
                velocity = -PlayerEntity.jumpHeight;
            } else {
                velocity = AirborneState.computeJumpSpeed();
            }

            currentScene.previousPosition.y = velocity + currentScene.platformSpeed;
        } else {
            var baseVelocity = 0.0f;
            // A ground jump adds platform speed only on a moving platform. An air jump above adds
            // platformSpeed unconditionally.
            if (currentScene.onMovingPlatform) {
                baseVelocity = currentScene.platformSpeed;
            }

            currentScene.previousPosition.y =
                -(AirborneState.superJump ? PlayerEntity.autoJumpHeight : PlayerEntity.jumpHeight)
                + baseVelocity;

            // lowJump is checked before midJump, and superJump skips both. For example, superJump
            // with lowJump set still uses autoJumpHeight.
            if (!AirborneState.superJump) {
                if (AirborneState.lowJump) {
                    currentScene.previousPosition.y =
                        -PlayerEntity.shellJumpHeight + baseVelocity;
                } else if (AirborneState.midJump) {
                    currentScene.previousPosition.y = -PlayerEntity.pickUpJumpHeight
                        + baseVelocity;
                }
            }

            AirborneState.lowJump = false;
            AirborneState.midJump = false;
            AirborneState.superJump = false;
        }

        currentScene.hovering = false;

        // Runs after the vertical speed is set. Its branches read the horizontal speed to choose
        // stand versus forward animations and effects.
        this.applyJumpInput(actor);

        // When jumping is set, it overrides every height chosen above with half of jumpHeight. It
        // also fills jumpCount to maxJumpAllowed, which satisfies the flutter and float checks in
        // chooseNextState.
        if (this.jumping) {
            var platformDelta = 0.0f;
            if (currentScene.onMovingPlatform) {
                platformDelta = currentScene.platformSpeed;
            }

            currentScene.previousPosition.y = -PlayerEntity.jumpHeight * 0.5f + platformDelta;
            currentScene.jumpCount = PlayerEntity.maxJumpAllowed;
        } else {
            currentScene.jumpCount++;
        }

        // Bounce is applied only when the previous state accepts the collision. The resulting
        // horizontal speed becomes savedSpeed and drives momentum for the rest of the jump.
        if (this.canCollideWith(actor)) {
            this.applyBounce(actor);
            this.savedSpeed = currentScene.previousPosition.x;
        }
    }

    /**
     * Ghost visuals come from either the saved setting or an active "ghostJump" booster.
     */
    public final boolean isGhostJump() {
        return SaveManager.ghostJumpEnabled || BoosterManager.isActive("ghostJump");
    }

    /**
     * The branches are tried in order: held entity first, then a previous state of jump type
     * (isJumpKey), then a standing versus moving split on horizontal speed. In the held-entity
     * branch the grab animation is chosen the same way, by whether horizontal speed is zero.
     */
    public final void applyJumpInput(Actor actor) {
        var inputTypeId = actor.typeId;
        if (Actor.activeEntity != null) {
            var player = currentScene;
            if (player.previousPosition.x == 0.0) {
                this.playLandSound(inputTypeId);
                this.onStep(inputTypeId);
                currentScene.skeleton2.setState(AnimationIds.grabIdle, false, 1);
            } else {
                this.playJumpSound(inputTypeId);
                this.onStep(inputTypeId);
                currentScene.skeleton2.setState(AnimationIds.grabMove, false, 1);
            }
        } else if (this.isJumpKey(inputTypeId)) {
            if (this.isGhostJump()) {
                currentScene.skeleton2.setState(AnimationIds.ghostJump, false, -1);
            } else {
                currentScene.skeleton2.setState(AnimationIds.jumpStart(), true, -1);
            }

            // After a jump-type state, the stand or forward effect plays only while smashing.
            if (currentScene.smashing) {
                if (currentScene.previousPosition.x == 0) {
                    this.playLandSound(inputTypeId);
                } else {
                    this.playJumpSound(inputTypeId);
                }
            }
        } else if (currentScene.previousPosition.x == 0) {
            // No jump-type previous state and zero horizontal speed: standing effect, then ghost
            // or idle animation.
            this.playLandSound(inputTypeId);

            if (this.isGhostJump()) {
                currentScene.skeleton2.setState(AnimationIds.ghostJump, false, -1);
            } else {
                currentScene.skeleton2.setState(AnimationIds.idleAnim(), false, 1);
            }
        } else {
            this.playJumpSound(inputTypeId);

            if (this.isGhostJump()) {
                currentScene.skeleton2.setState(AnimationIds.ghostJump, false, -1);
            } else {
                currentScene.skeleton2.setState(AnimationIds.runAnim(), false, 1);
            }
        }
    }

    @Override
    public void onTouched(Actor actor) {
        // Clears per-jump flags on leaving. ghostActive and savedSpeed survive only when the given
        // actor's typeId is 4, the value this state sets, so a jump chained into itself keeps its
        // momentum.
        this.jumping = false;
        this.nextState = null;
        this.transitionReady = false;

        if (actor.typeId != 4) {
            this.ghostActive = false;
            this.savedSpeed = 0.0f;
        }

        // Restores alpha2 to 1, the same value setScale(1) sets for an inactive player.
        currentScene.alpha2 = 1.0f;
        this.idleTicks = 0;
    }

    /**
     * Falling with all jumps used and not grounded hands off to FishingState (flutter) or
     * FloatState (float). Hover, dodge and launch come next. CountdownState needs
     * transitionReady, not blocked, and either countdownReady or landed.
     */
    public Actor chooseNextState() {
        var player = currentScene;
        if (player.active) {
            // A non-positive vertical speed only counts idle ticks. The flutter and float
            // hand-offs are checked only once the speed is positive, and flutter is checked before
            // float.
            if (player.previousPosition.y <= 0) {
                if (currentScene.canFlutter) {
                    this.idleTicks++;
                } else {
                    player = currentScene;
                    if (player.canFloat) {
                        this.idleTicks++;
                    }
                }
            } else if (currentScene.canFlutter &&
                (currentScene.jumpCount >= PlayerEntity.maxJumpAllowed &&
                    !currentScene.grounded)) {
                return this.goLeft();
            } else {
                player = currentScene;
                if (player.canFloat && player.jumpCount >= PlayerEntity.maxJumpAllowed) {
                    player = currentScene;
                    if (!player.grounded && !player.blocked) {
                        return this.goRight();
                    }
                }
            }
        } else {
            // An inactive player skips the flutter and float checks and goes straight to the
            // hover, dodge, launch and countdown checks with idleTicks reset.
            this.idleTicks = 0;
            this.setScale(1);
        }

        player = currentScene;
        if (player.hovering) {
            // A special state returned by the Actor class takes priority over the plain
            // HoverState.
            var specialState = Actor.selectSpecialState();
            if (specialState != null) {
                return specialState;
            }
            return HoverState.getInstance();
        } else {
            player = currentScene;
            if (player.dodging) {
                return DodgeState.getInstance();
            } else {
                player = currentScene;
                if (player.launching) {
                    player = currentScene;
                    // ghostActive lets the launch happen even while launchBlocked is set.
                    if (!player.launchBlocked || this.ghostActive) {
                        return LaunchState.getInstance();
                    }
                }
            }
        }

        player = currentScene;
        if (!player.countdownReady) {
            if (!this.landed) {
                return null;
            }
        }
        if (!this.transitionReady) {
            return null;
        }
        player = currentScene;
        if (player.blocked) {
            return null;
        }
        // Cleared here so the next onHit does not take the half-height jumping path.
        this.jumping = false;
        return CountdownState.getInstance();
    }

    public final boolean isPressingSide() {
        // True when a side key is held against the facing in baseHeight: left while facing 1, or
        // right while facing -1.
        var player = currentScene;
        var baseHeight = player.baseHeight;
        return (baseHeight == 1 && player.leftHeld) ||
            (baseHeight == -1 && player.rightHeld);
    }

    /**
     * Spawns the forward jump effect at the renderer top, passing whether baseWidth is 1. It is
     * skipped entirely for typeId 7.
     */
    public final void playJumpSound(int actor) {
        if (actor != 7) {
            Vfx.spawnWithFlags(
                Vfx.playerJumpForward,
                currentScene.position.x,
                currentScene.renderer.getTop(),
                false,
                1,
                0,
                1,
                currentScene.baseWidth == 1,
                currentScene
            );
        }
    }

    /**
     * Spawns the standing jump effect at the renderer top. Like playJumpSound, it is skipped for
     * typeId 7.
     */
    public final void playLandSound(int actor) {
        if (actor != 7) {
            Vfx.spawnDefault(
                Vfx.playerJumpStand,
                currentScene.position.x,
                currentScene.renderer.getTop(),
                1,
                currentScene
            );
        }
    }

    /**
     * Always returns FishingState. The current horizontal speed is handed over only when the
     * stored previous state accepts the collision.
     */
    public final Actor goLeft() {
        var next = this.nextState;
        if (next != null && this.canCollideWith(next)) {
            FishingState.setSpeed(currentScene.previousPosition.x);
        }
        return FishingState.getInstance();
    }

    /**
     * Always returns FloatState. beginSlide gets the horizontal speed under the same
     * canCollideWith condition as goLeft.
     */
    public final Actor goRight() {
        var next = this.nextState;
        if (next != null && this.canCollideWith(next)) {
            FloatState.beginSlide(currentScene.previousPosition.x);
        }
        return FloatState.getInstance();
    }

    @Override
    public Actor nextState() {
        var player = currentScene;
        // Accumulates vertical speed into an int, truncating each tick. For example, 3 + (-2.7) =
        // 0.3 stores 0, so small speeds can be lost.
        player.fallDistance = (int) (player.fallDistance + player.previousPosition.y);

        var player2 = currentScene;
        player.positionHistory.push(new Vec3(player2.position.x, player2.position.y));

        // stop makes this block run once per cooldown. It sets transitionReady, and sets landed as
        // well if jumping is set.
        if (this.cooldown.isExpired()) {
            if (this.jumping) {
                this.landed = true;
            }

            this.transitionReady = true;
            this.cooldown.stop();
            StateManager.setSpeed1UnlessLocked();
        }
        // Runs the inherited horizontal step before choosing, so movement is applied even on the
        // tick a transition is returned.
        var next = super.nextState();
        if (next != null) {
            return next;
        }

        return this.chooseNextState();
    }

    @Override
    public float smoothSpeed(float speed) {
        // The ghost path uses a local smoothing instead of the smoothing field. It drops to 0.05
        // above runSpeed, so fast targets are approached more slowly.
        if (!this.ghostActive) {
            return super.smoothSpeed(speed);
        }

        var smooth = 0.2f;
        if (Math.abs(speed) > PlayerEntity.runSpeed) {
            smooth = 0.05f;
        }

        var player = currentScene;
        if (speed == 0) {
            return GeometryUtils.lerpSnapped(player.previousPosition.x, smooth);
        }

        return GeometryUtils.lerp(player.previousPosition.x, speed, smooth);
    }

    @Override
    public void applyVelocity() {
        // With momentum, gravity already carries the sign from baseWidth (see updateGravity). So
        // this path neither multiplies by baseHeight nor adds knockback, unlike the base version.
        if (this.savedSpeed != 0.0) {
            var player = currentScene;

            player.previousPosition.x = this.smoothSpeed(BaseMoveState.gravity);
            player.position.x += player.previousPosition.x;
        } else {
            super.applyVelocity();
        }
    }

    /**
     * Writes alpha2 on the player, not a scale.
     */
    public final void setScale(float value) {
        currentScene.alpha2 = value;
    }

    @Override
    public void checkDirection() {
        // Pressing against the facing latches ghostActive for the rest of the state, until
        // onTouched.
        if (this.isPressingSide()) {
            this.ghostActive = true;
        }
        super.checkDirection();
    }

    @Override
    public void updateGravity() {
        if (this.savedSpeed != 0.0) {
            // Momentum never drops below runSpeed in magnitude. With runSpeed 5 and baseWidth -1,
            // savedSpeed 3 gives gravity -5, and savedSpeed -8 gives -8.
            if (Math.abs(this.savedSpeed) < PlayerEntity.runSpeed) {
                BaseMoveState.gravity =
                    PlayerEntity.runSpeed * currentScene.baseWidth;
            } else {
                BaseMoveState.gravity =
                    Math.abs(this.savedSpeed) * currentScene.baseWidth;
            }
        } else {
            super.updateGravity();
        }
    }

    @Override
    public void clearGravity() {
        // BaseMoveState.nextState calls this first each tick. Without ghostActive the target is
        // reset to savedSpeed, which is 0 unless a bounce stored one, rather than to zero.
        if (!this.ghostActive) {
            BaseMoveState.gravity = this.savedSpeed;
        } else {
            super.clearGravity();
        }
    }

    /**
     * Unlike disposeAll, drops the instance without flushing it, and also clears the three jump
     * flags.
     */
    public static void clearReferences() {
        AirborneState.superJump = false;
        AirborneState.midJump = false;
        AirborneState.lowJump = false;

        AirborneState.instance = null;
    }

    public final boolean isJumpKey(int stateId) {
        // Includes 4 and 31, the typeIds of this state and GrappleLaunchState.
        return stateId == 4 || stateId == 5 || stateId == 21 || stateId == 31 || stateId == 32;
    }

    public final void onStep(int stateId) {}
}
