/*
 * Turns the enemy into a paused shell that bobs vertically and slides sideways, damaging what it
 * touches. addChild saves alpha2 and the animation time scale, pauses the animation, resets the
 * motion values and gives an initial vertical kick. execute then runs advance for vertical motion
 * and moveHorizontal for horizontal motion. update reacts to contacts by type id. hasChild always
 * fires the shell, restoring what addChild saved.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import app.collider.Collider;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.game.progress.Actor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import collections.ObjectList;

public class ShellAttackState extends BaseBehavior {
    public boolean disposing = false;
    public float range;
    public float drift;
    public float maxSwing;
    public float accel;
    public float swing;
    public float threshold;
    public boolean fired;
    public float savedAlpha2;
    public float savedTimeScale;
    public float speedScale;
    public Timer effect;
    /**
     * Holds the uids of actors already damaged, so each is damaged at most once.
     */
    public ObjectList<Integer> hitSet;

    public ShellAttackState(EnemyEntity enemy) {
        super(61, enemy);
        enemy.reviveTimer.getDurationSeconds();
        enemy.reviveTimer.getDurationSeconds();
        this.hitSet = new ObjectList<>();
    }

    @Override
    public void reset() {
        // Releases the timer and empties the hit list. The disposing flag stops a nested reset
        // from repeating this.
        if (!this.disposing) {
            this.disposing = true;
            if (this.effect != null) {
                this.effect.clearBusy();
            }

            this.effect = null;
            if (this.hitSet != null) {
                this.hitSet.clear();
            }

            this.hitSet = null;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void addChild(Task task) {
        this.savedAlpha2 = this.owner.alpha2;
        this.owner.alpha2 = 1.0F;
        this.savedTimeScale = this.owner.skeleton2.hud.getTimeScale();
        this.owner.skeleton2.hud.setTimeScale(0.0F);
        this.owner.active = false;
        if (this.owner.inWater) {
            this.owner.frozen = true;
        }

        // resetState overwrites alpha2 with 0.2 and derives accel from it. The shell moves with
        // that value until fireShell restores savedAlpha2.
        this.resetState();
        // A blocked enemy gets vertical speed -10, and a grounded one on the floor gets 5.
        // Otherwise vertical speed stays at the 0 set by resetState.
        if (this.owner.blockedAbove) {
            this.owner.previousPosition.y = -10.0F;
        } else if (this.owner.grounded && this.owner.onFloor) {
            this.owner.previousPosition.y = 5.0F;
        }

        this.owner.reviveTimer.restart();
    }

    @Override
    public boolean hasChild(Task task) {
        this.fireShell();
        return true;
    }

    @Override
    public void update(PooledActor other) {
        switch(other.typeId) {
            case 11:
                // Acts only on the first such contact until execute clears fired. An upward-moving
                // hero kicks the shell with vertical speed 10.
                if (!this.fired) {
                    if (GameplayScreen.hero.velocity.y > 0.0F) {
                        this.owner.previousPosition.y = 10.0F;
                        this.speedScale = 1.0F;
                    }

                    this.fired = true;
                }
                break;
            case 360:
                // Damages only while the shell is airborne and moving sideways.
                if (!this.owner.grounded && this.owner.previousPosition.x != 0.0F && !this.hitSet.contains(other.getUid())) {
                    this.hitSet.add(other.getUid());
                    other.onHitDamage(this.owner, 9999.0F);
                }
                break;
            case 503:
                // This contact changes the bobbing: swing becomes 2.8, the depth limit 3, and the
                // threshold the actor's startY. Horizontal speed is eased by lerpSnapped, and an
                // airborne shell stops its revive timer.
                this.owner.parent2 = other;
                this.swing = 2.8F;
                this.maxSwing = 1.5F;
                this.accel = this.owner.alpha2 * this.maxSwing;
                this.owner.depth = 3.0F;
                this.threshold = other.startY;
                this.owner.previousPosition.x = GeometryUtils.lerpSnapped(this.owner.previousPosition.x, 0.05F);
                if (!this.owner.grounded) {
                    this.owner.reviveTimer.stop();
                }
                break;
            default:
                if (other.visible && !this.hitSet.contains(other.getUid())) {
                    this.hitSet.add(other.getUid());
                    other.onHitDamage(this.owner, 9999.0F);
                }
        }

    }

    @Override
    public void execute() {
        if (this.owner.reviveTimer.isExpired()) {
            this.owner.hurt = false;
        }

        if (!this.owner.paused) {
            this.advance();
            EnemyMovement.findFloorBelow(this.owner);
            this.moveHorizontal();
        }

        // Re-arms the type-11 contact once the hero's terrain check returns true.
        if (GameplayScreen.hero.readTerrainType()) {
            this.fired = false;
        }

    }

    public final void updateSpeedScale() {
        // At or below the threshold the speed is halved. Once startY is back at or above it, full
        // speed returns; otherwise the speed is unchanged. A threshold of 0, as set by resetState,
        // always gives full speed.
        if (this.owner.onFloor && this.threshold != 0.0F) {
            if (this.owner.position.y <= this.threshold) {
                this.speedScale = 0.5F;
            } else if (this.owner.startY >= this.threshold) {
                this.speedScale = 1.0F;
            }
        } else {
            this.speedScale = 1.0F;
        }

    }

    public final void advance() {
        // A visible2 shell that is off the floor holds still vertically.
        if (this.owner.visible2 && !this.owner.onFloor) {
            return;
        }

        if (Ids.isPlayerType(this.owner.parent.typeId)) {
            this.owner.followSmooth();
        }

        EnemyEntity e = this.owner;
        // accel + drift acts as a steady pull. For example, alpha2 0.2 with swing 2.8 and delta 1
        // gives 0.3 - 0.56 = -0.26 per call.
        e.previousPosition.y += this.accel + this.drift;
        // Clamp vertical speed to the current depth limit
        if (this.owner.previousPosition.y < -this.owner.depth) {
            this.owner.previousPosition.y = -this.owner.depth;
        } else if (this.owner.previousPosition.y > this.owner.depth) {
            this.owner.previousPosition.y = this.owner.depth;
        }

        float delta = this.currentDistance() / this.range;
        // drift is computed after this call's velocity change, so it takes effect on the next
        // call.
        this.drift = delta * this.swing * -this.owner.alpha2;
        e = this.owner;
        // speedScale is the value from the previous call's updateSpeedScale.
        e.position.y += this.owner.previousPosition.y * this.speedScale;
        this.updateSpeedScale();
    }

    public final void checkCollision() {
        float x = this.owner.position.x;
        float y = this.owner.position.y;
        // The probe offsets are half the rendered size, so each probe sits on an edge.
        float halfHeight = this.owner.renderer.getHeight() / 2.0F;
        float halfWidth = this.owner.renderer.getWidth() / 2.0F;
        int mask = Collider.FLAG_IGNORE_ENEMY;
        // Probe below, left and right of the shell
        if (MapManager.getInstance().findColliderByMask(x, y - halfHeight, mask) != null
                || MapManager.getInstance().findColliderByMask(x - halfWidth, y, mask) != null
                || MapManager.getInstance().findColliderByMask(x + halfWidth, y, mask) != null) {
            this.owner.onHitDamage((PooledActor)null, 9999.0F);
        }

    }

    public final void resetState() {
        EnemyEntity e = this.owner;
        this.owner.previousPosition.y = 0.0F;
        e.previousPosition.x = 0.0F;
        this.owner.depth = 10.0F;
        this.threshold = 0.0F;
        this.range = this.owner.renderer.getHeight();
        this.maxSwing = 1.5F;
        this.swing = 0.0F;
        this.owner.alpha2 = 0.2F;
        this.speedScale = 1.0F;
        // accel must follow the alpha2 assignment: 0.2 * 1.5 = 0.3. With swing 0, drift starts at
        // 0.
        this.accel = this.owner.alpha2 * this.maxSwing;
        this.drift = this.owner.alpha2 * this.swing * (this.currentDistance() / this.range) * -1.0F;
    }

    public final void moveHorizontal() {
        // Once the shell moves sideways, the revive timer stops and the shell moves to its own
        // render layer.
        if (this.owner.previousPosition.x != 0.0F) {
            this.owner.reviveTimer.stop();
            this.owner.renderer.setLayerByName("layerShell");
        }

        // Collision is checked at the position before this call's horizontal step.
        this.checkCollision();
        EnemyEntity e = this.owner;
        e.position.x += this.owner.baseHeight * this.owner.previousPosition.x;
    }

    public final void fireShell() {
        this.owner.renderer.setLayerByName("enemyLayer");
        this.owner.skeleton2.hud.setTimeScale(this.savedTimeScale);
        Actor.releaseWithVelocity(-4.0F);
        // The shell's velocity is replaced by savedVelocity, discarding the shell motion.
        this.owner.previousPosition.set(this.owner.savedVelocity);
        this.owner.frozen = false;
        this.owner.active = true;
        this.owner.reviveTimer.stop();
        this.owner.alpha2 = this.savedAlpha2;
        // The sound plays only when GameplayScreen.currentScreen is null.
        if (GameplayScreen.currentScreen == null) {
            SoundBank.play(Ids.sounds.shellSound, this.owner.volumeFactor, false);
        }
        int effectId = Vfx.iceCubeBreak;
        Vfx.spawnAtPoint(effectId, this.owner.position, false, 1, this.owner);

    }

    public final float currentDistance() {
        float distance;
        // Returns the full range when startY is at or above the threshold. Otherwise it returns
        // how far targetY exceeds the threshold, so threshold 100 with targetY 130 gives 30, or 0
        // when targetY is below it.
        if (this.owner.startY >= this.threshold) {
            distance = this.range;
        } else if (this.owner.targetY >= this.threshold) {
            distance = this.owner.targetY - this.threshold;
        } else {
            distance = 0.0F;
        }

        return distance;
    }

    @Override
    public void setStatus(int animationId) {
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }
}
