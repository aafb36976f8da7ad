/*
 * A pooled missile that flies along an arc toward a SniperMarker and explodes when it gets close.
 * onLoad reads the effect params and picks a layer. An active marker gets a colliding layer. An
 * inactive one gets a non-colliding layer, with the scale and draw order stepped through
 * angleTable. onLoad then derives the launch velocity from speed and the gravity term alpha2. Each
 * update adds that gravity, moves the missile and, within range, snaps it onto the target and
 * calls triggerAttack. drawSprite marks the missile as drawn, so the charge sound plays once per
 * flight.
 */
package app.enemy.projectile;

import sniper.marker.SniperMarker;
import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.camera.CameraManager;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import game.assets.Params;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.game.actor.ActorBase;
import app.game.actor.SteeringMath;
import game.assets.Ids.InputIds;
import app.core.AnimationController;

public class SniperMissile extends ActorBase {
    public boolean releasing = false;
    /**
     * Paces the angleTable steps while the marker is inactive. onLoad restarts it, and validate
     * clears and nulls it.
     */
    public Timer timer = new Timer(0.05f);
    public int angleIndex = 0;
    public boolean rendered, soundStopped;
    /**
     * Each entry sets drawOrder and, through |500 - v| / 500, a target scale. For example, 450
     * gives 0.1, 0 gives 1.0, and the last entry, -300, gives 1.6.
     */
    public static int[] angleTable = new int[]{450, 425, 400, 375, 350, 325, 300, 275, 250, 200, 175, 150, 100, 75, 50, 25, 15, 0, -15, -25, -50, -100, -150, -175, -200, -275, -300};

    public static void onStart() {
        // Reassigns the shared static array to its initial values, undoing any change other code
        // made to it.
        angleTable = new int[]{450, 425, 400, 375, 350, 325, 300, 275, 250, 200, 175, 150, 100, 75, 50, 25, 15, 0, -15, -25, -50, -100, -150, -175, -200, -275, -300};
    }

    public static SniperMissile spawn(Params data) {
        SniperMissile missile = (SniperMissile) pool.obtain(SniperMissile.class);
        if (missile == null) {
            Debug.log("SNIPER MARKER MISSILE POOL IS EMPTY", (short) 2);
        } else {
            missile.onLoad(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), missile, null);
        }
        return missile;
    }

    public SniperMissile() {
        super(1315, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        loadShadow();
        SoundBank.load(InputIds.chargeSound);
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void onReset() {
        rendered = false;
        soundStopped = false;
    }

    @Override
    public void updateExtra() {
        updateShadow();
    }

    @Override
    public void updateState() {
        updateChargeSound();

        // alpha2 is added to the vertical velocity every frame, and it is the same value
        // computeVelocity aims with.
        previousPosition.y += alpha2;

        position.x += previousPosition.x;
        position.y += previousPosition.y;

        if (animationTarget != null && ((SniperMarker) animationTarget).active) {
            setScale(getAlphaScale(), getScaleY());
        } else {
            // Lerps 5 percent per frame toward the table scale. For example, going from 0.1 toward
            // 0.25 (entry 375) gives 0.1075.
            setAlphaScale(GeometryUtils.lerp(getAlphaScale(), Math.abs(((500 - angleTable[angleIndex]) / 500f)), 0.05f));
            drawOrder = angleTable[angleIndex];

            if (timer.isExpired()) {
                angleIndex++;
                // Clamps at the last index, 26, so the missile keeps the final scale and draw
                // order once the table runs out.
                if (angleIndex >= angleTable.length) angleIndex = angleTable.length - 1;
            }
        }

        // owner is the destination: on arrival the missile snaps onto it and fires. This runs even
        // with an inactive animationTarget, so owner must be non-null.
        if (isNearTarget()) {
            position.x = animationTarget.position.x;
            position.y = animationTarget.position.y;
            triggerAttack(null);
        }
    }

    public final void updateChargeSound() {
        // soundStopped is set right after the single play. The sound therefore starts on the first
        // update after a draw and does not start again until resetFlags runs.
        if (rendered && !soundStopped) {
            SoundBank.playInBackground(InputIds.chargeSound, false);
            soundStopped = true;
        }
    }

    /** Clears the charge-sound flags, so the next flight plays it again after its first draw. */
    public final void resetFlags() {
        rendered = false;
        soundStopped = false;
    }

    public final boolean isNearTarget() {
        // close enough means within twice the owner's skeleton2 height.
        return GeometryUtils.distance(animationTarget.position, position) <= ((PooledActor) animationTarget).skeleton2.getHeight() * 2;
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        rendered = true;
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void onAttackReady() {
        collisionGroup.initWithSize(this.position, 0.5f, "enemyLayer", this.hitDamage, Vfx.smallBlast, 4.0f, 1, 5);
        animationTarget.onMessage(602, this);
        // Both zoom arguments use volumeFactor truncated to an int. A value of 1.9 gives 35 and
        // 10, and a value of 2 gives 70 and 20.
        CameraManager.setZoomLevel(300, 35 * ((int) volumeFactor), 2, true, (int) volumeFactor * 10);
    }

    @Override
    public void checkHitAt() {
    }

    @Override
    public void validate() {
        if (releasing) return;
        releasing = true;
        if (timer != null) {
            timer.clearBusy();
        }
        timer = null;
        super.validate();
        releasing = false;
    }

    public final void computeVelocity() {
        // aims from the current position to animationTarget.position at currentSpeed under the same gravity
        // as updateState. currentSpeed must be set first.
        previousPosition = SteeringMath.computeArcVelocity(animationTarget.position.x, animationTarget.position.y, position.x, position.y, currentSpeed, alpha2);
    }

    @Override
    public void onLoad(Params data) {
        skeleton2.hud.skeleton.t();
        skeleton2.setState(data.effect.animation, false, -1);
        applyParams(data.effect);
        animationTarget = data.effect.animationTarget;
        angleIndex = 0;

        // The cast requires animationTarget to be a SniperMarker. When the marker is active, the
        // missile collides from the first frame.
        if (((SniperMarker) animationTarget).active) {
            this.renderer.setLayerByName("enemyBulletNonDestroyable");
        } else {
            this.renderer.setLayerByName("ignoreCollisions");
            drawOrder = angleTable[angleIndex];
            setAlphaScale(Math.abs((500 - angleTable[angleIndex]) / 500f));
        }
        currentSpeed = data.effect.speed;
        computeVelocity();
        setHidden(false);
        updateBounds();
        timer.restart();
        resetFlags();
    }
}
