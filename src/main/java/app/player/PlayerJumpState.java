package app.player;

import app.collider.Collider;
import app.collider.ColliderBase;
import app.core.CustomMap;
import app.core.IterCursor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.assets.Ids;
import game.core.Actor2;
import game.core.MapManager;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Jump sequence. addChild saves the run speed and enters jumpStartState. That status switches to
 * fallState, and event code 1 launches. Landing in fallState goes idle, and the idle status marks
 * the jump finished.
 */
public class PlayerJumpState extends BaseBehavior {

    // -- Transient jump state --
    public boolean jumpPending;
    public float savedSpeed;

    // -- Guards reset() against re-entry --
    public boolean updating = false;

    // ==========================================================
    //  Constructor
    // ==========================================================

    public PlayerJumpState(EnemyEntity entity) {
        super(48, entity);
    }

    // ==========================================================
    //  Lifecycle
    // ==========================================================

    @Override
    public void reset() {
        // If super.reset() leads back into reset(), the flag makes the inner call return early
        // instead of recursing.
        if (this.updating) return;
        this.updating = true;
        super.reset();
        this.updating = false;
    }

    @Override
    public void setStatus(int status) {
        // Statuses other than these two are ignored.
        if (status == this.owner.jumpStartState) {
            this.owner.scene.setState(this.owner.fallState, false, -1);
        } else if (status == this.owner.idleState) {
            this.jumpPending = true;
            this.owner.velocity.x = this.savedSpeed;
        }
    }

    @Override
    public void handleEvent(int eventCode, float param, String label) {
        // Only event code 1 is handled. It restores the speed saved in addChild, clears grounded
        // and gives upward velocity.
        if (eventCode == 1) {
            this.owner.velocity.x = this.savedSpeed;
            this.owner.grounded = false;
            applyJumpVelocity();
        }
    }

    @Override
    public void addChild(Task child) {
        // Save before zeroing, or the run speed is lost while the entity stands still in
        // jumpStartState.
        this.savedSpeed = this.owner.velocity.x;
        this.owner.velocity.x = 0.0F;
        this.jumpPending = false;
        this.owner.scene.setState(this.owner.jumpStartState, false, 1);
    }

    @Override
    public boolean hasChild(Task child) {
        // While the jump is pending, every query restores the saved horizontal speed.
        if (this.jumpPending) {
            this.owner.velocity.x = this.savedSpeed;
        }
        return this.jumpPending;
    }

    // ==========================================================
    //  Main tick
    // ==========================================================

    @Override
    public void execute() {
        // Order matters. Gravity moves y, the probe then snaps to ground and sets grounded, and
        // resetOnLand reads that flag from this same tick.
        applyGravity();
        probeGround();
        EnemyMovement.moveHorizontal(this.owner);
        resetOnLand();
    }

    @Override
    public void update(Actor2 actor) {
        // NOOP
    }

    // ==========================================================
    //  Physics helpers
    // ==========================================================

    public final void applyGravity() {
        float yVel = this.owner.velocity.y;
        yVel += this.owner.gravity;
        // Clamp the fall. With velocity 9, gravity 2 and maxFallSpeed 10, the result is 10, not
        // 11.
        if (yVel > this.owner.maxFallSpeed) {
            yVel = this.owner.maxFallSpeed;
        }
        this.owner.velocity.y = yVel;
        this.owner.position.y += yVel;
    }

    public final void applyJumpVelocity() {
        // Negative because applyGravity adds gravity toward a positive maxFallSpeed, so upward
        // motion is negative y.
        this.owner.velocity.y = -this.owner.jumpSpeed;
    }

    /**
     * Probes below the feet for ground, updates the grounded flag and
     * returns the collider that was hit, if any.
     */
    public Collider probeGround() {
        ColliderBase floorCollider;
        float feetY = this.owner.getFootOffset();

        // Short-circuit. floorCollider is assigned only when the surface is solid, so it is set
        // only on the path after this block.
        if (!Ids.isSolidSurface(this.owner.level.surfaceType) || (floorCollider = this.owner.level.floor.floorCollider) == null) {
            Vec3 probePoint = this.owner.position;
            float probeX = probePoint.x;
            float probeY = probePoint.y + feetY;
            this.owner.probePoints.add(new Vec3(probeX, probeY));

            CustomMap<String, Collider> gridCell = MapManager.getInstance().getGridCellAt(probeX, probeY);
            // Cells holding one collider are skipped by this hazard scan. The lookup below still
            // finds them.
            if (gridCell != null && gridCell.size() > 1) {
                IterCursor<String> cursor = gridCell.keyIterator();
                while (cursor.advance()) {
                    Collider collider = gridCell.get(cursor.getCurrent());
                    if ((collider.isHurtNoCollision || collider.isHurt) && collider.isPointInside(probeX, probeY)) {
                        this.owner.onHit(null, collider.damage);
                    }
                }
            }

            Collider groundCollider = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);

            if (groundCollider != null) {
                // Death colliders deal 9999 and return without touching grounded. Shock keeps the
                // current facing. Otherwise facing points toward the collider's position4[0], and
                // reverseFacing is its opposite.
                if (groundCollider.isDeath) {
                    if (groundCollider.isShock) {
                        this.owner.onHit(null, 9999.0F);
                    } else {
                        int direction;
                        if (groundCollider.position4[0] > this.owner.position.x) {
                            direction = 1;
                        } else {
                            direction = -1;
                        }
                        this.owner.facing = direction;
                        this.owner.reverseFacing = direction * -1;
                        this.owner.onHit(null, 9999.0F);
                    }
                    return groundCollider;
                }

                // Plain hurt colliders still act as ground after the damage. Hurt-no-collision
                // ones leave the entity falling.
                if (groundCollider.isHurt || groundCollider.isHurtNoCollision) {
                    this.owner.onHit(null, groundCollider.damage);
                    if (groundCollider.isHurtNoCollision) {
                        this.owner.grounded = false;
                        return null;
                    }
                } else if (groundCollider.hasLinkedTrigger && groundCollider.linkedTriggerActive) {
                    groundCollider.linkedCollider.onEnter(this.owner);
                } else if (groundCollider.quicksandVelocityY != 0.0F) {
                    EnemyMovement.applySurfaceFriction(this.owner, groundCollider);
                    return groundCollider;
                }

                // Snap the feet onto the collider's nearest y and round the body up. With snappedY
                // 100.3 and feetY 20, y becomes ceil(80.3) = 81.
                float snappedY = GeometryUtils.nearestValue(groundCollider.getYRange(probeX), probeY);
                this.owner.position.y = (float) Math.ceil(snappedY - feetY);
                this.owner.grounded = true;
                return groundCollider;
            }
            this.owner.grounded = false;
            return null;
        }

        // Test the front edge, then the back edge, at feet height. With x 50, width 20 and facing
        // 1, it checks x 60, then x 40. This path returns null even when grounded.
        this.owner.grounded = floorCollider.containsPoint(
                this.owner.position.x + ((float) this.owner.facing * this.owner.bodyCollider.getWidth() * 0.5F),
                this.owner.position.y + feetY);
        if (!this.owner.grounded) {
            this.owner.grounded = floorCollider.containsPoint(
                    this.owner.position.x - ((float) this.owner.facing * this.owner.bodyCollider.getWidth() * 0.5F),
                    this.owner.position.y + feetY);
        }
        return null;
    }

    public final void resetOnLand() {
        // Landing only counts while the scene is in fallState. It stops horizontal motion and
        // switches to idle.
        if (this.owner.grounded && this.owner.scene.originX == this.owner.fallState) {
            this.owner.velocity.x = 0.0F;
            this.owner.scene.setState(this.owner.idleState, false, 1);
        }
    }
}
