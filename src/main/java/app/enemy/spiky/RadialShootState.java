/*
 * Runs a jump-and-spin radial attack. On entry the start animation plays and attackLoop shots are
 * armed; when that animation ends, the enemy gets an upward vertical velocity and execute holds it
 * in the air once the rise stops. While it hovers, each animation event fires one bullet and turns
 * the aim by an equal step until the count runs out, and then the enemy falls. The end animation
 * sets shotDone, which hasChild reports as completion. Gravity in alpha2 is shared with execute:
 * zero means hovering, and the event handler restores it.
 */
package app.enemy.spiky;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class RadialShootState extends BaseBehavior {
    public float angle;
    public boolean updating = false;

    public int shotsRemaining;
    public boolean shotDone;
    public boolean hasShotsLeft;

    public RadialShootState(EnemyEntity owner) {
        super(53, owner);
    }

    @Override
    public void reset() {
        // Guard flag: a nested reset call made while super.reset runs returns at once instead of
        // recursing.
        if (updating) return;
        updating = true;
        super.reset();
        updating = false;
    }

    @Override
    public void setStatus(int previousStep) {
        if (previousStep == owner.shootStartAnimation) {
            this.owner.skeleton2.setState(owner.shootLoopAnimation, true, -1);
            owner.previousPosition.y = -owner.jumpHeight;
            owner.visible2 = false; // visible2: the grounded flag the floor probe sets and integrateVelocity reads
            this.owner.position.y -= this.owner.renderer.getHeight() * 0.1;
            // Cleared so that execute can hover the enemy again at the top of this jump.
            hasShotsLeft = false;
        } else if (previousStep == owner.shootLoopAnimation) {
            this.owner.skeleton2.setState(owner.shootEndAnimation, false, 1);
        } else if (previousStep == owner.shootEndAnimation) {
            shotDone = true;
        }
    }

    @Override
    public void handleEvent(int trackIndex, float loopCount, String eventName) {
        // The event acts only while execute has zeroed gravity for the hover. It also puts gravity
        // back to 0.2, so further events return early until execute zeroes it again.
        if (owner.alpha2 == 0) {
            owner.alpha2 = 0.2f;
        } else {
            return;
        }

        if (shotsRemaining > 0) {
            shotsRemaining--;
            owner.drawBulletAt(new Vec3(GeometryUtils.cosDegrees(angle), GeometryUtils.sinDegrees(angle)), 1);
            SoundBank.playInBackground(Ids.InputIds.shootSound, false);
            // Float division. attackLoop 8 gives 45° steps, and 7 gives about 51.4° steps, so the
            // shots close the circle evenly. This is reached only while shots remain, so attackLoop
            // is above 0.
            angle += (360f / owner.attackLoop);
        } else {
            // Despite its name, hasShotsLeft turns true when no shots remain, and execute then
            // stops holding the enemy in the air.
            hasShotsLeft = true;
        }

        this.owner.skeleton2.setState(owner.shootLoopAnimation, true, 4);
    }

    @Override
    public void addChild(Task task) {
        owner.skeleton2.setState(this.owner.shootStartAnimation, false, 1);
        shotsRemaining = owner.attackLoop;
        shotDone = false;
        if (owner.unionByDefault) {
            owner.faceTarget();
        }
        angle = 0;
    }

    @Override
    public boolean hasChild(Task task) {
        owner.alpha2 = 0.2f;
        return shotDone;
    }

    @Override
    public void execute() {
        Vec3 orig = owner.previousPosition;
        // Hover: once vertical velocity is zero or positive, shots remain and the enemy is
        // airborne, gravity and vertical velocity are zeroed so the enemy stays in place for the
        // next shot.
        if (orig.y >= 0 && !hasShotsLeft) {
            if (!owner.visible2) {
                owner.alpha2 = 0;
                orig.y = 0;
            }
        }
        EnemyMovement.integrateVelocity(owner);
        EnemyMovement.findFloorBelow(this.owner);
    }

    @Override
    public void update(PooledActor actor) {

    }

}
