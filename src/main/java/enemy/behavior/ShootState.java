/*
 * Holds the enemy still through an opening animation, then launches it across the view with a dive
 * effect attached, and removes it once it leaves the allowed area. addChild zeroes the velocity
 * and plays the active animation. setStatus, on any animation end, starts the attack animation,
 * computes the launch and spawns the effect. execute applies velocity on every call but applies
 * gravity only during the attack animation.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.camera.CameraManager;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;

public class ShootState extends BaseBehavior {
    public boolean disposing = false;
    public Vfx hook;

    public ShootState(EnemyEntity enemy) {
        super(11, enemy);
    }

    @Override
    public void reset() {
        if (!this.disposing) {
            this.disposing = true;
            // Validates the effect before dropping it. The disposing flag stops a nested reset
            // from repeating this.
            Vfx t = this.hook;
            if (t != null) {
                t.validate();
            }

            this.hook = null;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void setStatus(int animationId) {
        this.owner.skeleton2.setState(this.owner.attackAnimation, false, -1);
        // The launch uses the vertical gap to the hero as height and the camera view width as
        // horizontal span. The vertical part is then negated, since execute adds it to y directly.
        float height = Math.abs(this.owner.position.y - GameplayScreen.hero.position.y);
        float viewWidth = CameraManager.getViewWidth();
        this.owner.previousPosition = GeometryUtils.launchVelocity(height, viewWidth, this.owner.alpha2);
        this.owner.previousPosition.y = -this.owner.previousPosition.y;
        this.createHook();
    }

    @Override
    public void addChild(Task task) {
        // Until setStatus runs, the zeroed velocity keeps execute from moving the enemy.
        this.owner.previousPosition.reset();
        this.owner.skeleton2.setState(this.owner.activeAnimation, false, 1);
    }

    @Override
    public boolean hasChild(Task task) {
        // hook is only created by onAnimationEnd and may still be null.
        if (this.hook != null) {
            this.hook.skeleton2.setLayer(1);
        }
        // Always true, so leaving never waits for the launch.
        return true;
    }

    @Override
    public void execute() {
        EnemyMovement.findFloorBelow(this.owner);
        Vec3 position = this.owner.position;
        position.x += this.owner.previousPosition.x * this.owner.baseWidth;
        position.y += this.owner.previousPosition.y;
        float targetAngle = GeometryUtils.atan2Degrees(this.owner.previousPosition.x, this.owner.previousPosition.y);
        if (this.owner.skeleton2.originX == this.owner.attackAnimation) {
            this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, targetAngle, 0.1F);
            EnemyEntity e = this.owner;
            // alpha2 is subtracted from the vertical speed on each attack-animation call, bending
            // the path.
            e.previousPosition.y -= this.owner.alpha2;
            this.hook.rotation = -this.owner.rotation;
        }

        // Remove the enemy once it leaves the allowed area
        if (!this.owner.containsPoint(MapManager.removeRect)) {
            // The enemy deals 9999 damage to itself, passing itself as the source.
            this.owner.onHitDamage(this.owner, 9999.0F);
        }

    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }

    public final void createHook() {
        int effectId = Vfx.diveAir;
        EnemyEntity enemy = this.owner;
        // The effect follows rootBone and has half the owner's alpha. Its flag is true only when
        // loopCount is not -1.
        this.hook = Vfx.spawnOnSourceMirrored(effectId, enemy.rootBone, true, -1, this.owner.skeleton2.hud.loopCount != -1, this.owner);
        this.hook.setAlphaScale(this.owner.getAlphaScale() / 2.0F);
    }
}
