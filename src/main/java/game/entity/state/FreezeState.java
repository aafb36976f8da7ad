/*
 * Freezes an enemy in place. On entry it starts the freeze effect, saves the animation time scale
 * and sets it to zero, marks the owner inactive and zeroes its horizontal speed. Each frame it
 * clears frozen once the effect expires. Once previousPosition.x is nonzero again, it stops the
 * effect and switches the render layer. A body that is moving sideways and not grounded takes 999
 * damage. hasChild always restores the saved state and returns true. Each visible actor passed to
 * update is hit once for 999 damage.
 */
package game.entity.state;

import app.game.progress.Actor;
import collections.ObjectList;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.PooledActor;

public class FreezeState extends BaseBehavior {
    public float savedSpeed;
    public boolean exiting = false;
    public ObjectList<Integer> handledIds = new ObjectList<>();

    public FreezeState(EnemyEntity owner) {
        super(13, owner);
    }

    public void reset() {
        if (this.exiting) {
            return;
        }
        this.exiting = true;
        if (this.handledIds != null) {
            this.handledIds.clear();
        }
        this.handledIds = null;
        super.reset();
        this.exiting = false;
    }

    public void setStatus(int status) {
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void addChild(Task node) {
        this.owner.freezeEffect.start();
        // savedSpeed has to be read before the scale is zeroed, because restoreLayers writes this
        // value back.
        this.savedSpeed = this.owner.skeleton2.hud.getTimeScale();
        this.owner.skeleton2.hud.setTimeScale(0.0f);
        this.owner.active = false;
        if (this.owner.keepAliveOnFreeze) {
            this.owner.pendingRelease = true;
        }
        this.owner.previousPosition.x = 0.0f;
    }

    public boolean hasChild(Task node) {
        restoreLayers();
        return true;
    }

    public void restoreLayers() {
        this.owner.renderer.setLayerByName("enemyLayer");
        this.owner.skeleton2.hud.setTimeScale(this.savedSpeed);
        this.owner.previousPosition.set(this.owner.savedVelocity);
        this.owner.pendingRelease = false;
        Actor.releaseWithVelocity(-4.0f);
        this.owner.active = true;
        SoundBank.play(Ids.InputIds.freezeSound, this.owner.volumeFactor, false);
        int effectId = Vfx.iceCubeBreak;
        Vfx.spawnAtPoint(effectId, this.owner.position, false, 1, this.owner);
    }

    public void execute() {
        if (!this.owner.skipMovement) {
            EnemyMovement.move(this.owner);
        }
        if (this.owner.freezeEffect.isExpired()) {
            this.owner.frozen = false;
        }
        // A nonzero horizontal speed here means something set the body moving again after addChild
        // zeroed it.
        if (this.owner.previousPosition.x != 0.0f) {
            this.owner.freezeEffect.stop();
            this.owner.renderer.setLayerByName("layerShell");
        }
        EnemyMovement.resolveWallCollision(this.owner, false);
        // A grounded body, or one with no horizontal speed, slides by baseHeight times the speed
        // and returns. A body that is not grounded and still moving takes the killing hit instead.
        if (this.owner.grounded || this.owner.previousPosition.x == 0.0f) {
            this.owner.position.x += this.owner.baseHeight * this.owner.previousPosition.x;
            return;
        }
        this.owner.onHitDamage(null, 999.0f);
    }

    public void update(PooledActor object) {
        // handledIds keeps each uid from being damaged again until reset clears the list.
        if (object.visible && !this.handledIds.contains(Integer.valueOf(object.getUid()))) {
            this.handledIds.add(object.getUid());
            object.onHitDamage(this.owner, 999.0f);
        }
    }
}
