/*
 * Launches the enemy on an arc toward the hero with a dive effect attached. addChild sets the
 * launch velocity and plays the active animation. When setStatus sees that animation end, it
 * starts the attack animation and spawns the effect. execute moves the enemy only while the attack
 * animation is current. Seeing the default animation finish sets ready, which hasChild returns.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;

public class HookState extends BaseBehavior {
    public boolean disposing = false;
    public boolean ready;
    public Vfx hook;

    public HookState(EnemyEntity enemy) {
        super(11, enemy);
    }

    @Override
    public void reset() {
        if (!this.disposing) {
            this.disposing = true;
            // Validates the effect before dropping it. The disposing flag stops a nested reset
            // from repeating this.
            Vfx t;
            if (this.hook != null) {
                t = this.hook;
                t.validate();
            }

            this.hook = null;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void setStatus(int animationId) {
        if (animationId == this.owner.activeAnimation) {
            this.owner.skeleton2.setState(this.owner.attackAnimation, false, -1);
            this.createHook();
        } else if (animationId == this.owner.defaultAnimation) {
            this.ready = true;
        }

    }

    @Override
    public void addChild(Task task) {
        float height = Math.abs(this.owner.position.y - GameplayScreen.hero.targetY);
        float distanceX = Math.abs(this.owner.position.x - GameplayScreen.hero.position.x);
        // The horizontal distance is doubled before the launch velocity is computed from height,
        // distance and alpha2.
        this.owner.previousPosition = GeometryUtils.launchVelocity(height, distanceX * 2.0F, this.owner.alpha2);
        this.owner.skeleton2.setState(this.owner.activeAnimation, false, 1);
        this.ready = false;
    }

    @Override
    public boolean hasChild(Task task) {
        this.owner.skeleton2.setState(this.owner.defaultAnimation, false, 1);
        PooledActor hook = this.hook;
        if (hook != null) {
            hook.skeleton2.setLayer(1);
        }

        // The launch velocity is kept until the state may leave, then swapped for the saved
        // velocity.
        if (this.ready) {
            this.owner.previousPosition.set(this.owner.savedVelocity);
        }

        return this.ready;
    }

    @Override
    public void execute() {
        // Heading is the negated arctangent of the velocity slope. Rotation closes 10% of the gap
        // each call.
        float targetAngle = -GeometryUtils.atanDegrees(this.owner.previousPosition.y / this.owner.previousPosition.x);
        this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, targetAngle, 0.1F);
        if (this.owner.skeleton2.originX == this.owner.attackAnimation) {
            EnemyEntity e = this.owner;
            // alpha2 is added to the vertical speed each call, and that speed is then subtracted
            // from y, so the arc bends as it goes.
            e.previousPosition.y += this.owner.alpha2;
            Vec3 position = this.owner.position;
            position.x += this.owner.previousPosition.x * this.owner.baseWidth;
            position.y -= this.owner.previousPosition.y;
            // The effect's rotation mirrors the owner's. hook is set in the same setStatus branch
            // that starts the attack animation.
            this.hook.rotation = -this.owner.rotation;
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
        // The effect follows rootBone. Its flag is true only when the skeleton's loopCount is not
        // -1, and its alpha is half the owner's.
        this.hook = Vfx.spawnOnSourceMirrored(effectId, enemy.rootBone, true, -1, this.owner.skeleton2.hud.loopCount != -1, this.owner);
        this.hook.setAlphaScale(this.owner.getAlphaScale() / 2.0F);
    }
}
