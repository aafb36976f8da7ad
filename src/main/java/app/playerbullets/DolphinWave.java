/*
 * Player wave projectile that moves under SteeringMath.integrateMotion and ends itself when its
 * animation finishes. spawn takes a pooled instance, and launch sets the animation, applies
 * params, and faces the sprite by the sign of the horizontal velocity before the wave is added to
 * the map. Ground checks, idle targeting and hit reactions are empty overrides, so none of them
 * affect it.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.actor.SteeringMath;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class DolphinWave extends ActorBase {
    public DolphinWave() {
        super(910, 1);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public static DolphinWave spawn(ActorParams params) {
        DolphinWave instance = (DolphinWave) PooledActor.pool.obtain(DolphinWave.class);
        if (instance == null) {
            // Returns null when the pool is empty; callers must check.
            Debug.log("DOLPHIN WAVE POOL IS EMPTY", (short) 2);
            return null;
        }

        instance.launch(params);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    @Override
    public void checkHitAt() {
    }

    @Override
    public void onAnimationEnd(int animId) {
        // The attack fires when the animation ends, so the animation's length sets how long the
        // wave lives.
        this.triggerAttack(null);
    }

    @Override
    public void onEvent(int eventId, float value, String message) {
    }

    @Override
    public void drawSprite(e_2 spriteBatch, Vec3 cameraDrawXY) {
        AnimationController.applyWithMode(spriteBatch, this.skeleton2.hud.skeleton, cameraDrawXY);
    }

    @Override
    public void onHit(PooledActor actor) {}

    @Override
    public void onAttackReady() {

    }

    @Override
    public void checkIdleTarget() {

    }

    @Override
    public void updateState() {
        SteeringMath.integrateMotion(this);
        // Alpha scale moves 1% of the way to 15 on each update; from 1 it becomes 1 + 14 × 0.01 =
        // 1.14 after one update.
        this.setAlphaScale(GeometryUtils.lerp(this.getAlphaScale(), 15, 0.01f));
    }

    public void launch(ActorParams params) {
        this.skeleton2.setState(Ids.ProjectileStats.dolphinWave, true, 1);
        this.renderer.setLayer("playerBullet");

        this.applyParams(params);

        // The sprite is flipped when the wave moves toward negative x.
        this.skeleton2.hud.skeleton.setFlipX(this.previousPosition.x < 0);
        // Set after applyParams, so the speed is always 25 whatever the params hold.
        this.currentSpeed = 25.0f;
        this.updateBounds();
    }
}
