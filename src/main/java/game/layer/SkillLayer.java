package game.layer;

import game.core.Actor;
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
 * Target used by the tower challenge
 * @see game.layer.challenge.TowerLayer
 */
public class SkillLayer extends PooledActor {

    /**
     * Type id 433. init selects the active state, so a new target can be hit at once.
     */
    public SkillLayer(EntityData defaults) {
        super(433, defaults);
        init();
    }

    public void onAnimationStart() {

    }

    // Update
    @Override
    public void updateState() {
        skeleton2.unload();
        renderer.updateBounds();
    }

    // Render
    @Override
    public void render(e_2 batch, Vec3 coords) {
        // Draw skeleton
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, coords, true);
        // Draw collider
        renderer.render(batch, coords);
    }

    @Override
    public void onEvent(int i, float f, String s) {

    }

    /**
     * Always false; hits arrive through onHitDamage instead.
     */
    @Override
    public boolean canCollideWith(PooledActor body) {
        return false;
    }

    @Override
    public void onHitDamage(Actor otherBody, float weightPercent) {
        // Counts only contacts from type 907 while the target shows BOSS_RAY_MUZZLE_2. After
        // showNext the state differs, so a target is not counted twice. The touching body is then
        // told with status 602.
        if (otherBody.typeId == 907 && skeleton2.originX == AdditiveVfx.BOSS_RAY_MUZZLE_2) {
            // Notify
            LayerManager.notifyTower(this);
            // Notify the touched object
            otherBody.onMessage(602, this);
        }
    }

    @Override
    public void onAnimationEnd(int i) {

    }

    @Override
    public void initAfterLoad() {

    }

    public void init() {
        GameAssets.additiveVfx();
        // Visual
        skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        // Collider
        renderer = new RectCollider(this);
        renderer.setLayerByName("layerPowerUp");
        // Select the animation
        showActive();
        // Update skeleton
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        velocityX = 1;
        accelerationX = 1;
    }

    /**
     * Leaving the active state disables further counting in onHitDamage.
     */
    public void showNext() {
        // Skeleton
        skeleton2.setState(AdditiveVfx.BOSS_RAY_MUZZLE_IMPACT, false, -1);
    }

    /**
     * Restores the one state onHitDamage accepts as a hit.
     */
    public void showActive() {
        // Skeleton
        skeleton2.setState(AdditiveVfx.BOSS_RAY_MUZZLE_2, false, -1);
    }
}
