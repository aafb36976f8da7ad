/*
 * Pauses the enemy's animation and steers it with orbit movement for a short delay, then with
 * normal movement, while the revive timer runs. addChild creates the delay timer, saves the time
 * scale and deactivates the enemy. execute reads that timer, so addChild must come first. hasChild
 * undoes the pause and always returns true.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.Timer;
import game.assets.UnitMovement;
import app.game.progress.Actor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;

public class FlashState extends BaseBehavior {
    public boolean disposing = false;
    public float savedTimeScale;
    public boolean finished;
    public Timer timer;
    public float delay;

    public FlashState(EnemyEntity enemy) {
        super(43, enemy);
        // This is the fractional part of the revive duration times 100: a duration of 2.35 gives
        // 235 - 200 = 35.
        this.delay = enemy.reviveTimer.getDurationSeconds() * 100.0F - (float)((int)enemy.reviveTimer.getDurationSeconds() * 100);
    }

    @Override
    public void reset() {
        if (!this.disposing) {
            this.disposing = true;
            Timer t;
            // Releases the timer before dropping it. The disposing flag keeps a nested reset from
            // running this twice.
            if (this.timer != null) {
                t = this.timer;
                t.clearBusy();
            }

            this.timer = null;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void addChild(Task task) {
        this.timer = new Timer(this.delay);
        this.timer.restart();
        EnemyEntity e = this.owner;
        // The revive timer keeps only the whole seconds, since the fraction has become the delay
        // timer above.
        e.reviveTimer.setSeconds((int)this.owner.reviveTimer.getDurationSeconds());
        this.owner.reviveTimer.restart();
        this.savedTimeScale = this.owner.skeleton2.hud.getTimeScale();
        this.owner.skeleton2.hud.setTimeScale(0.0F);
        this.owner.active = false;
        this.owner.previousPosition.x = 0.0F;
    }

    @Override
    public boolean hasChild(Task task) {
        Actor.releaseWithVelocity(-4.0F);
        this.owner.frozen = false;
        // finished is not cleared in addChild, so clearing it here lets a later entry start with
        // orbit movement again.
        this.finished = false;
        this.owner.skeleton2.hud.setTimeScale(this.savedTimeScale);
        this.owner.active = true;
        return true;
    }

    @Override
    public void execute() {
        if (this.owner.reviveTimer.isExpired()) {
            this.owner.hurt = false;
        }

        if (this.timer.isExpired()) {
            this.finished = true;
        }

        if (!this.finished) {
            UnitMovement.orbitAround(this.owner, this.owner.position, 0.5F, 0.5F, -20.0F);
        } else {
            EnemyMovement.move(this.owner);
        }

        if (this.owner.visible2) {
            this.owner.frozen = true;
        }

        EnemyMovement.resolveWallCollision(this.owner, false);
        // Horizontal motion is applied only when the enemy is noHit or has zero horizontal speed.
        // A horizontally moving enemy without noHit takes 999 damage instead.
        if (this.owner.noHit || this.owner.previousPosition.x == 0.0F) {
            EnemyEntity e = this.owner;
            e.position.x += this.owner.baseHeight * this.owner.previousPosition.x;
        } else {
            this.owner.onHitDamage((PooledActor)null, 999.0F);
        }

    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int animationId) {
    }
}
