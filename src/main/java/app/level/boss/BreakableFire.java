/*
 * Models a fire that breaks when touched by actors of type 907, 909 or 516, or when a float switch
 * sets a value other than 1, and later revives. Breaking turns its light on, refills value to
 * maxValue, restarts reviveTimer and starts the fire start track. When that track ends, the fire
 * loops. While the timer runs, updateBehavior drains value every frame. Once the timer expires it
 * plays the end track, and the end of that track calls onRevive to turn the light off and stop the
 * timer. readSettings must run before updateBehavior, which uses reviveTimer without a null check.
 */
package app.level.boss;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.Bitmap;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.FireEffect;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class BreakableFire extends BaseLevel {
    /**
     * Built in readSettings from the reviveTime attribute (default 20); it is running only between
     * onBreak and onRevive.
     */
    public Timer reviveTimer;
    public AnimationController fireEffect;
    /**
     * Guards validate against a nested call disposing the same fields twice.
     */
    public boolean disposing = false;

    public BreakableFire(EntityData entityData) {
        super(436, entityData);
    }

    @Override
    public void onUnhandledFloatSwitch(Switch sw, String info, float newValue) {
        LightingManager.handleFloatEvent(sw, info, newValue);
        // The comparison is exact, so only 1 revives; 0, 0.5 or any other value breaks the fire.
        if (newValue == 1) {
            onRevive();
        }
        else {
            onBreak();
        }
    }

    @Override
    public void createScene() {
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        fireEffect = new AnimationController(this, GameAssets.fireVfxSprite);
        // updateBehavior moves the fire effect's root to this fireBone every frame, so the flame
        // tracks the object's animation.
        overlayRegion = fireEffect.skeleton.a("root");
        cachedRegion = skeleton2.hud.skeleton.a("fireBone");
        overlayRegion.u(0.3f);
        renderer = new AdBanner( skeleton2.hud.skeleton );
        setScale(1, 2);
    }
    @Override
    public void updatePhysics() {
        GameAssets.loadFireEffects();
    }
    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // Order sets layering: object skeleton first, then the collider renderer, then the fire
        // effect on top.
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, camera);
        renderer.render(batch, camera);
        AnimationController.playAnimation( batch, fireEffect.skeleton, camera, true);
    }

    @Override
    public void drawHealth(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // Subtracting half the texture size centres it on the fireBone in camera space; value goes
        // into two argument slots, so the drawing changes as takeDamage lowers it.
        Bitmap.drawBitmapRotatedColor(
                batch,
                LightingManager.batch,
                cachedRegion.n() - LightingManager.batch.getWidth() / 2 - camera.x,
                cachedRegion.o() - LightingManager.batch.getHeight() / 2 - camera.y,
                LightingManager.batch.getWidth() / 2,
                LightingManager.batch.getHeight() / 2,
                0,
                value,
                value,
                255f);
    }

    @Override
    public void onEvent(int id, float time, String info) {}

    @Override
    public void onAnimationEnd (int animationTrack) {
        if (animationTrack == FireEffect.fireBigStart) {
            // Start track finished: switch to the loop track, which runs until the timer expires.
            fireEffect.setFrame(FireEffect.fireBigLoop, -1);
        }
        else if (animationTrack == FireEffect.fireBigEnd) {
            // End track finished: the fire is back, so turn the light off and stop the timer.
            onRevive();
        }
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        if (reviveTimer != null) {
            reviveTimer.dispose();
        }
        reviveTimer = null;
        if (fireEffect != null) {
            fireEffect.dispose();
        }
        fireEffect = null;
        // Own timer and effect are released before the base class disposes, and disposing is
        // cleared afterwards so a later call runs again.
        super.validate();
        disposing = false;
    }

    @Override
    public void setupEntities() {
        skeleton2.setState(Ids.BulletAnims.fireObjectIdle, false,-1);
        renderer.setLayerByName("breakableObject");
    }

    @Override
    public void readSettings() {
        physicsEnabled = true;
        // Each attribute falls back to its default when absent; a non-numeric value makes
        // parseFloat throw.
        maxDownwardVelocity = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "5"));
        gravity =  Float.parseFloat(definition.attributes.get("gravity", "0.2"));
        float revibeTime = Float.parseFloat(definition.attributes.get("reviveTime", "20" ));
        reviveTimer = new Timer(revibeTime);
        value = Float.parseFloat(definition.attributes.get("HP", "8"));
        maxValue = value;
    }

    @Override
    public void initAfterLoad() {}

    @Override
    public void updateBehavior() {

        // A fire carried with the hero copies the hero's size instead of moving on its own.
        if (!followsHero) {
            UnitMovement.moveAlongSlope(this);
            UnitMovement.moveVertical(this);
        } else {
            PooledActor heroRef = GameplayScreen.hero;
            baseWidth = heroRef.baseWidth;
            baseHeight = heroRef.baseHeight;
        }
        if(visible2) {
            previousPosition.x = GeometryUtils.lerpSnapped(previousPosition.x, 0.8f);
        }

        // Expiry only sets the end track; the revive itself waits for onAnimationEnd.
        if (reviveTimer.isExpired()) {
            fireEffect.setFrame(FireEffect.fireBigEnd, 1);
        }

        if (reviveTimer.isRunning()) {
            // Example: with HP 8 and a duration of 20, each call removes 8 / 20 = 0.4, so value
            // reaches zero after 20 frames.
            takeDamage(reviveTimer.getDuration());
        }

        UnitMovement.moveHorizontal(this);
        // Root is placed on the bone before update so the effect draws at this frame's position.
        fireEffect.skeleton.u(cachedRegion.n());
        fireEffect.skeleton.v(cachedRegion.o());
        fireEffect.update();
    }

    /**
     * Can be called again while already broken: value refills and the timer starts over.
     */
    public final void onBreak() {
        LightingManager.enableLight(this);
        value = maxValue;
        reviveTimer.restart();
        Vfx.spawnAtPoint(Vfx.partyShoot, position,
                false, 1, this);
        fireEffect.setFrame(FireEffect.fireBigStart, 1);
    }

    public final void onRevive() {
        LightingManager.disableLight(this);
        reviveTimer.stop();
    }

    public final void takeDamage(float amount) {
        // Subtracts only while value is positive, so it stops at the first step that reaches zero
        // or below.
        if (value > 0) {
            value -= maxValue / amount;
        }
    }

    @Override
    public void onContact(PooledActor entity) {
        // Each matching contact calls onBreak, so repeated hits keep resetting the timer.
        if(entity.typeId == 907 || entity.typeId == 909
        || entity.typeId == 516) {
            onBreak();
        }
    }
}
