package game.player.state;

import game.core.GeometryUtils;
import game.assets.Ids.PlayerAnimations;
import app.level.boss.GrabbableObject;
import app.game.progress.Actor;

public class GrappleState extends BaseMoveState {

    /**
     * Shared flag; when true, chooseNext hands off to GrappleLaunchState. Cleared on entry and exit.
     */
    public static boolean hooked;
    public static GrappleState instance;
    /**
     * Must be set through setHook before entry; onTouched sets it to null, so every grapple needs
     * a new setHook.
     */
    public static GrabbableObject hook;

    public e.c.a.e_2 target;

    public boolean releasing = false;
    public boolean snapped;

    public float pullSpeed;

    public int lastSide;

    public GrappleState() {
        this.typeId = 0x1e;
    }

    public static GrappleState getInstance() {
        if (instance == null) {
            instance = new GrappleState();
        }
        return instance;
    }

    public static void setHook(GrabbableObject source) {
        hook = source;
    }

    public static void disposeAll() {
        if(instance != null)
            instance.flushFlag();
        instance = null;
        if(hook != null)
            hook.validate();
        hook = null;
    }

    public static void clearReferences() {
        hooked = false;
        instance = null;
        hook = null;
    }

    @Override
    public void flushFlag() {
        if(releasing)
            return;
        releasing = true;
        target = null;
        super.flushFlag();
        releasing = false;
    }


    @Override
    public Actor nextState() {
        Actor next = super.nextState();
        if (next != null) {
            return next;
        }
        float z;
        switch (hook.grabType) {
            case HANDLE:
            break;
            default:
                float s = hook.getAnimationMax();
                float r = hook.getAnimationMin();
                // The hero's swing animation follows the hook's: its time (max) plus half the
                // duration (min) when facing left; e.g. time 100 and duration 40 give 120.
                z = Actor.currentScene.facing == -1 ? s + (r / 2) : s;
                Actor.currentScene.animator.hud.setTime(z);
                break;
        }
        // The skeleton is re-posed only when facing changes, and lastSide tracks the side last
        // handled.
        if(Actor.currentScene.facing != lastSide) {
            Actor.currentScene.animator.unload();
            Actor.currentScene.animator.unload();
            lastSide = Actor.currentScene.facing;
        }
        pullToward();
        return chooseNext();
    }

    @Override
    public void updateGravity() {
        // Grappling cancels horizontal speed instead of applying gravity.
        Actor.currentScene.velocity.x = 0;
    }

    // Moves the player towards the target by pullSpeed per step, then snaps onto it once close enough.
    public final void pullToward() {
        float tx = target.n();
        float ty = target.o();
        // Once snapped, the player is pinned to the target on every later step.
        if(!snapped) {
            float distance = GeometryUtils.distance(Actor.currentScene.position.x, Actor.currentScene.position.y, tx, ty);
            if (distance > pullSpeed) {
                Actor.currentScene.position.x = GeometryUtils.approach(Actor.currentScene.position.x, tx, pullSpeed);
                Actor.currentScene.position.y = GeometryUtils.approach(Actor.currentScene.position.y, ty, pullSpeed);
                Actor.currentScene.velocity.y = 0;
                return;
            }
        }

        snapped = true;
        Actor.currentScene.position.x = tx;
        Actor.currentScene.position.y = ty;
        Actor.currentScene.velocity.y = 0;
    }

    public Actor chooseNext() {
        if(Actor.currentScene.isTurning())
            Actor.currentScene.animator.unload();
        if(hooked) {
            Actor.currentScene.attachHook(hook);
            // The context must be passed before GrappleLaunchState is entered.
            GrappleLaunchState.setContext(hook,target);
            return GrappleLaunchState.getInstance();
        }
        return null;
    }

    @Override
    public void onHit(Actor v) {
        lastSide = Actor.currentScene.facing;
        hooked = false;
        snapped = false;
        // A carried entity is released before the grab starts.
        if(activeEntity != null)
            releaseWithVelocity(-1);
        // The target is taken here; pullToward reads it on every step, so it must be set before
        // nextState runs.
        target = hook.getGrabBone();
        hook.pullBack(Actor.currentScene.facing == 1);
        int anim;
        switch(hook.grabType) {
            case HANDLE:
                anim = PlayerAnimations.grabHandle;
                // Handles pull at 20 per step, other grabs at 10.
                pullSpeed = 20;
                break;
            default:
                anim = PlayerAnimations.grab;
                pullSpeed = 10;
                break;
        }
        Actor.currentScene.animator.setState(anim, false , -1);
        Actor.currentScene.resetSurfaceTimers();
    }

    @Override
    public void onTouched(Actor v) {
        // Exit restores the hook's draw order, releases the grab and resets the hero's animation
        // time scale to 1.
        hook.drawOrder = hook.startY3;
        hook.releaseGrab();
        hook = null;
        hooked = false;
        Actor.currentScene.animator.hud.setTimeScale(1);
    }

    @Override
    public void setState(int v) {
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }
}
