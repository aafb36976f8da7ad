/*
 * Collectable orb for the power-up challenge, drawn, updated and touchable only while enabled.
 * FixedLayer enables it when the challenge starts, and a hero touch then reports it through
 * LayerManager.notifyPowerUp. FixedLayer disables it once that touch is counted, so touching it
 * again adds nothing.
 */
package game.layer;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import app.collider.RectCollider;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import app.core.AnimationController;
import e.b.a.u.r.e_2;

/**
 * Used in Level Challenge
 * @see game.layer.challenge.FixedLayer
 */
public class PowerUpLayer extends PooledActor {
    // Drawn and collectable only while enabled
    public boolean enabled;
    // Validation flag
    public boolean updating = false;

    /**
     * Components are built here, so an instance is ready to draw as soon as it exists, though it
     * starts disabled.
     */
    public PowerUpLayer(EntityData defaults) {
        super(432, defaults);
        createComponents();
    }

        public void onAnimationStart() {

    }

    // Update
    @Override
    public void updateState() {
        // While disabled, neither the animation nor the collider bounds advance.
        if (!enabled) return;
        skeleton2.unload();
        renderer.updateBounds();
    }

    // Render
    @Override
    public void render(e_2 batch, Vec3 coords) {
        if (!enabled) return;
        // Skeleton
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, coords, true);
        // Collider
        renderer.render(batch, coords);
    }

    @Override
    public void onEvent(int i, float f, String s) {

    }

    @Override
    public boolean canCollideWith(PooledActor body) {
        // Type 11 is the body the challenge code treats as the hero; disabled orbs ignore it.
        if (body.typeId == 11 && enabled) {
            LayerManager.notifyPowerUp(this);
		}
        // Always false; the touch only sends a notification.
        return false;
    }

    @Override
    public void onAnimationEnd(int i) {

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void validate() {
        // ChallengeLayer.validate validates its linked objects, and this flag stops a second
        // validate from re-entering while the first is still running.
        if (updating) return;
        updating = true;
        super.validate();
        updating = false;
    }

    /**
     * Called for every linked orb by FixedLayer.onStart.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Called by FixedLayer after a counted touch, on reset and on stop.
     */
    public void disable() {
        enabled = false;
    }

    public void createComponents() {
        GameAssets.additiveVfx();
        // Visuals
        skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        // Collider
        renderer = new RectCollider(this);
        renderer.setLayerByName("layerPowerUp");
        // Select the animation
        skeleton2.setState(AdditiveVfx.ENERGY_BALL_3, false, -1);
        // Update skeleton
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
    }
}
