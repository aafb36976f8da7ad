/*
 * Runs the glide phase as one shared instance (typeId 34). onHit picks a glide or glide-grab
 * animation by whether an entity is held, lowers the horizontal smoothing to 0.1 and calls
 * flipVelocity. onTouched restores smoothing to 0.2. Each tick, nextState runs the inherited
 * horizontal step and then chooseNextState, which leaves the glide from the platform, hover,
 * crusher and grounded flags.
 */
package game.player.state;

import game.assets.Ids.AnimationIds;
import app.game.progress.Actor;

public class GlideState extends BaseMoveState {
    public static GlideState instance;

    public static GlideState getInstance() {
        if (GlideState.instance == null) {
            GlideState.instance = new GlideState();
        }
        return GlideState.instance;
    }

    public static void disposeAll() {
        if (GlideState.instance != null) {
            GlideState.instance.flushFlag();
        }
        GlideState.instance = null;
    }

    public boolean disposingGlide;

    public GlideState() {
        this.disposingGlide = false;
        this.typeId = 34;
    }

    @Override
    public void flushFlag() {
        if (this.disposingGlide) {
            return;
        }
        this.disposingGlide = true;
        super.flushFlag();
        this.disposingGlide = false;
    }

    @Override
    public void setState(int stateId) {}

    @Override
    public void triggerEvent(int angle, float progress, String nextId) {}

    @Override
    public void onHit(Actor actor) {
        if (Actor.activeEntity != null) {
            currentScene.skeleton2.setState(AnimationIds.glideGrab, false, -1);
        } else {
            currentScene.skeleton2.setState(AnimationIds.glideAnim, false, -1);
        }

        // The lower smoothing makes horizontal speed follow input more slowly while gliding.
        // smoothing is an inherited field, so onTouched must restore it.
        this.smoothing = 0.1f;
        this.flipVelocity();
    }

    @Override
    public void onTouched(Actor actor) {
        this.smoothing = 0.2f;
    }

    public Actor chooseNextState() {
        var player = currentScene;
        // Off a platform the glide always ends: to the state chosen by the Actor class when
        // hovering, otherwise to RunState.
        if (!player.onPlatform) {
            if (player.hovering) {
                return Actor.selectState();
            }
            return RunState.getInstance();
        } else {
            var platform = player.crusher;
            // On a crusher that has not triggered, hovering exits unless the crusher id is 1.
            // Otherwise the glide animation is set again each tick until the crusher triggers.
            if (platform != null && !platform.triggered) {
                if (player.hovering && platform.id != 1) {
                    return Actor.selectState();
                }
                player.skeleton2.setState(AnimationIds.glideAnim, false, -1);
            }

            // Landing goes to JumpState. This is checked after the crusher block, so it also
            // applies once the crusher has triggered.
            if (currentScene.grounded) {
                return JumpState.getInstance();
            }
        }

        return null;
    }

    @Override
    public Actor nextState() {
        var next = super.nextState();
        if (next != null) {
            return next;
        }
        return this.chooseNextState();
    }

    public static void clearReferences() {
        GlideState.instance = null;
    }
}
