/*
 * Runs the hover phase as one shared instance (typeId 6). onHit calls flipVelocity, picks the
 * hover, grab or glide animation in startFlight, spawns a landing effect and notes whether the
 * parent has typeId 518. Each tick, nextState runs the inherited horizontal step, copies
 * currentMode into lastMode, then chooseNextState. The released and flying flags tie the parts
 * together: setState sets both, chooseNextState leaves on released, and checkDirection reads keys
 * only while flying.
 */
package game.player.state;

import game.hud.StateManager;
import game.assets.Vfx;
import game.assets.Ids.AnimationIds;
import app.game.progress.Actor;

public class HoverState extends BaseMoveState {
    public static HoverState instance;

    public static HoverState getInstance() {
        if (HoverState.instance == null) {
            HoverState.instance = new HoverState();
        }
        return HoverState.instance;
    }

    public static void disposeAll() {
        if (HoverState.instance != null) {
            HoverState.instance.flushFlag();
        }
        HoverState.instance = null;
    }

    /**
     * Set in onHit when the parent's typeId is 518. It keeps the state from falling back to
     * RunState when hovering ends.
     */
    public boolean onSpecialTile;
    public boolean released;
    public boolean flying;
    public boolean disposingHover;

    public HoverState() {
        this.disposingHover = false;
        this.typeId = 6;
    }

    @Override
    public void flushFlag() {
        if (this.disposingHover) {
            return;
        }
        this.disposingHover = true;
        super.flushFlag();
        this.disposingHover = false;
    }

    @Override
    public void setState(int stateId) {
        // Any animation state change marks the hover released, so the next chooseNextState hands
        // control to the Actor class. It also sets flying, so side keys steer again.
        this.released = true;
        this.flying = true;
    }

    @Override
    public void triggerEvent(int angle, float progress, String nextId) {
        // Only event angle 20 spawns the smash effect at the renderer top.
        if (angle == 20) {
            Vfx.spawnDefault(
                Vfx.playerSmash,
                currentScene.position.x,
                currentScene.renderer.getTop(),
                1,
                currentScene
            );
        }
    }

    @Override
    public void onHit(Actor actor) {
        this.flipVelocity();
        this.released = false;
        this.startFlight(actor);

        var parent = currentScene.parent;
        // Read once on entry, so a parent change during the hover does not update the flag.
        this.onSpecialTile = parent != null && parent.typeId == 518;
    }

    @Override
    public void onTouched(Actor actor) {
        this.flying = false;
        this.released = false;
        StateManager.setSpeed1UnlessLocked();
    }

    public final boolean hasVerticalInput() {
        var player = currentScene;
        // True when either side key is held.
        return player.rightHeld || player.leftHeld;
    }

    public final void startFlight(Actor actor) {
        var inputTypeId = actor.typeId;
        this.flying = true;

        // typeId 11 only sets the hover animation, with no landing effect. Every other entry ends
        // with the landing effect.
        if (inputTypeId == 11) {
            currentScene.skeleton2.setState(AnimationIds.hoverAnim, false, 1);
        } else {
            if (Actor.activeEntity != null) {
                // Both a held entity and a free player use the start animation when running and
                // entering from typeId 5. A held entity otherwise picks by whether a side key is
                // held, and a free player uses the glide idle.
                if (RunState.isRunning() && inputTypeId == 5) {
                    currentScene.skeleton2.setState(AnimationIds.grabHover, false, 1);
                } else {
                    if (this.hasVerticalInput()) {
                        this.flying = true;
                        currentScene.skeleton2.setState(
                            AnimationIds.grabAltHover,
                            false,
                            1
                        );
                    } else {
                        currentScene.skeleton2.setState(
                            AnimationIds.grabAnim,
                            false,
                            1
                        );
                    }
                }
            } else if (RunState.isRunning() && inputTypeId == 5) {
                currentScene.skeleton2.setState(AnimationIds.glideStart(), false, 1);
            } else {
                this.flying = true;
                currentScene.skeleton2.setState(AnimationIds.glideIdle(), false, 1);
            }

            Vfx.spawnDefault(
                Vfx.playerLand,
                currentScene.position.x,
                currentScene.renderer.getTop(),
                1,
                currentScene
            );
        }
    }

    public Actor chooseNextState() {
        if (this.released) {
            return Actor.selectState();
        } else if (currentScene.skeleton2.originX == AnimationIds.hoverAnim) {
            var player = currentScene;
            if (player.onPlatform && player.crusher.triggered) {
                var trackValue =
                    player.skeleton2.hud.getCurrentFrame(30.0f);
                if (((int) trackValue) == 18) {
                    return GlideState.getInstance();
                }
            }
        } else if (!currentScene.hovering && !this.onSpecialTile) {
            return RunState.getInstance();
        }

        return null;
    }

    @Override
    public Actor nextState() {
        var next = super.nextState();
        if (next != null) {
            return next;
        }

        var player = currentScene;
        // Runs after the inherited step and before the choice, so lastMode is updated even on the
        // tick the state changes.
        player.lastMode = player.currentMode;
        return this.chooseNextState();
    }

    @Override
    public void checkDirection() {
        // When not flying, the base step keeps the zero target from clearGravity, so side keys
        // neither turn the player nor move it.
        if (this.flying) {
            super.checkDirection();
        }
    }

    public static void clearReferences() {
        HoverState.instance = null;
    }
}
