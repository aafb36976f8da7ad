package app.game.hazard;

import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.Timer;
import game.core.Vec3;
import game.assets.Ids;
import app.gameplay.GameplayScreen;
import app.core.AnimationController;

/**
 * A timed platform that either stops the hero or makes the hero jump,
 * depending on its id.
 */
public class SwitchPlatform extends PooledActor {

    public boolean isBlocked;
    public Timer delayTimer;
    public boolean isActive;

    /**
     * Frees assets related to the SwitchPlatform.
     */
    @Override
    public void deactivate() {
        // Stops the timer and clears isActive and skeleton2.
        delayTimer.stop();
        isActive = false;
        skeleton2 = null;
    }

    /**
     * Advances the platform's animation and its renderer.
     */
    @Override
    public void updateState() {
        updateAnimation();
        skeleton2.unload();
        if (renderer != null) {
            renderer.update();
        }
        // Cleared every update, so an id 1 event makes the hero jump only if isActive was set
        // after the last update.
        isActive = false;
    }

    public void doExit() {}

    /**
     * Not implemented.
     */
    @Override
    public boolean canCollideWith(PooledActor entity2) { return false; }

    /**
     * Hides the renderer and stops the hero for id 0, or makes the active
     * hero jump for id 1.
     */
    @Override
    public void onEvent(int event, float delay, String arg) {
        // Id 0 hides the renderer and stops the hero no matter whether the platform is active.
        if (id == 0) {
            renderer.rect.setAlphaScale(0);
            GameplayScreen.hero.canMove = false;
            isActive = false;
        } else if (id == 1 && isActive) {
            GameplayScreen.hero.jump();
        }
    }

    /**
     * Draws the Actor's animation, then applies its color and draws the
     * renderer.
     */
    @Override
    public void render(e_2 batch, Vec3 lastFrameCameraPosition) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, lastFrameCameraPosition);
        if (color != null) {
            skeleton2.hud.skeleton.o(color);
        }
        if (renderer != null) {
            renderer.draw(batch, lastFrameCameraPosition);
        }
    }

    /**
     * Loops the active animation once the trigger animation has ended.
     */
    @Override
    public void onAnimationEnd(int event) {
        if (event == Ids.TRIGGER) {
            skeleton2.setState(Ids.ACTIVE, true, -1);
        }
    }

    /**
     * Plays the animation for the platform's id and makes the renderer
     * fully visible.
     */
    @Override
    public void initAfterLoad() {
        playAnimation(id);
        renderer.rect.setAlphaScale(1.0f);
    }

    /**
     * Clean up switchPlatform assets and deactivate sub-assets.
     */
    @Override
    public void validate() {
        // isBlocked serves as the re-entry guard here and is cleared again once disposal ends.
        if (isBlocked) return;
        isBlocked = true;
        if (delayTimer != null) { delayTimer.clearBusy(); }
        delayTimer = null;
        super.validate();
        isBlocked = false;
    }

    public final void updateAnimation() {
        if (isActive) {
            if (id == 0) {
                // The state check keeps RESET from restarting every frame while active.
                if (skeleton2.originX != Ids.RESET) {
                    skeleton2.setState(Ids.RESET, false, 1);
                }
            } else if (id == 1) {
                // The trigger animation plays at most once per timer period; restarting here
                // starts the next wait. handleEvent then loops ACTIVE.
                if (delayTimer.isExpired()) {
                    if (skeleton2.originX != Ids.TRIGGER) {
                        skeleton2.setState(Ids.TRIGGER, false, 1);
                        delayTimer.restart();
                    }
                }
            }
        }
    }

    /**
     * Sets the Actor's animation to closed or open.
     */
    public final void playAnimation(int id) {
        if (id == 1) {
            // Only id 1 sets hitDamage; any other id just shows INACTIVE.
            hitDamage = 1f;
            skeleton2.setState(Ids.ACTIVE, false, -1);
        } else {
            skeleton2.setState(Ids.INACTIVE, false, -1);
        }
    }

    protected SwitchPlatform() {
        super(0);
    }
}
