/*
 * Runs a jump for an EnemyEntity. The owner's previousPosition holds its velocity: x is horizontal
 * speed and y is vertical speed. visible2 acts as the grounded flag. Animation callbacks drive the
 * phases: addChild starts it, setStatus reacts to finished animations, and handleEvent launches
 * the jump. Each tick execute applies gravity, probes for ground, moves horizontally and checks
 * for landing. hasChild reports completion to the behavior that owns it.
 */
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
import game.core.PooledActor;
import game.core.MapManager;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Jump sequence. addChild saves the run speed and plays jumpAnimation. Its end switches to
 * fallAnimation, and event code 1 launches. Landing in fallAnimation plays idleAnimation, whose end marks
 * the jump finished.
 */
public class PlayerJumpState extends BaseBehavior {

    // -- Transient jump state --
    public boolean jumpPending;
    /**
     * Run speed stored when the jump starts and written back to previousPosition.x at launch and
     * at the end.
     */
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
        // Stops re-entry if super.reset leads back into this method.
        if (this.updating) return;
        this.updating = true;
        super.reset();
        this.updating = false;
    }

    @Override
    public void setStatus(int status) {
        // jumpAnimation finishing switches to fallAnimation. idleAnimation finishing marks the
        // jump done and restores the run speed.
        if (status == this.owner.jumpAnimation) {
            this.owner.skeleton2.setState(this.owner.fallAnimation, false, -1);
        } else if (status == this.owner.idleAnimation) {
            this.jumpPending = true;
            this.owner.previousPosition.x = this.savedSpeed;
        }
    }

    @Override
    public void handleEvent(int eventCode, float param, String label) {
        // Event 1 is the launch: speed is restored, the grounded flag is cleared so landing is not
        // detected at once, and upward velocity is set.
        if (eventCode == 1) {
            this.owner.previousPosition.x = this.savedSpeed;
            this.owner.visible2 = false;
            applyJumpVelocity();
        }
    }

    @Override
    public void addChild(Task child) {
        // Save before zeroing, or the run speed is lost while the entity stands still in
        // jumpAnimation.
        this.savedSpeed = this.owner.previousPosition.x;
        this.owner.previousPosition.x = 0.0F;
        this.jumpPending = false;
        this.owner.skeleton2.setState(this.owner.jumpAnimation, false, 1);
    }

    @Override
    public boolean hasChild(Task child) {
        // The saved speed is written back on every query that reports completion, not only the
        // first.
        if (this.jumpPending) {
            this.owner.previousPosition.x = this.savedSpeed;
        }
        return this.jumpPending;
    }

    // ==========================================================
    //  Main tick
    // ==========================================================

    @Override
    public void execute() {
        // Gravity runs before the ground probe so the probe can snap the already moved position.
        // resetOnLand then reads the grounded flag that this tick's probe set.
        applyGravity();
        probeGround();
        EnemyMovement.moveHorizontal(this.owner);
        resetOnLand();
    }

    @Override
    public void update(PooledActor actor) {
        // NOOP
    }

    // ==========================================================
    //  Physics helpers
    // ==========================================================

    public final void applyGravity() {
        float yVel = this.owner.previousPosition.y;
        // Adds alpha2 to vertical speed and caps it at depth. With depth 12, a speed of -10 and
        // alpha2 1.5 gives -8.5, while 11 gives 12.5, which is capped to 12.
        yVel += this.owner.alpha2;
        if (yVel > this.owner.depth) {
            yVel = this.owner.depth;
        }
        this.owner.previousPosition.y = yVel;
        this.owner.position.y += yVel;
    }

    public final void applyJumpVelocity() {
        // Negative vertical speed moves up, since gravity adds to it and position.y increases by
        // it.
        this.owner.previousPosition.y = -this.owner.jumpHeight;
    }

    /**
     * Probes below the feet for ground, updates the grounded flag and
     * returns the collider that was hit, if any.
     */
    public Collider probeGround() {
        ColliderBase floorCollider;
        // Distance from the renderer's top to the owner's y, used as the offset from position to
        // the feet.
        float feetY = Math.abs(this.owner.renderer.getTop() - this.owner.position.y);

        // Probes the map's colliders unless the parent is a solid surface with a skeleton
        // renderer. In that case the parent's collider is tested directly at the end.
        if (!Ids.isSolidSurface(this.owner.parent.typeId) || (floorCollider = this.owner.parent.skeleton.renderer) == null) {
            Vec3 probePoint = this.owner.position;
            float probeX = probePoint.x;
            float probeY = probePoint.y + feetY;
            this.owner.points.add(new Vec3(probeX, probeY));

            CustomMap<Integer, Collider> gridCell = MapManager.getInstance().getGridCellAt(probeX, probeY);
            // Hurt colliders overlapping the probe point deal damage only when the cell holds more
            // than one collider. The single-collider case is handled below, so damage is not
            // applied twice.
            if (gridCell != null && gridCell.size() > 1) {
                IterCursor<Integer> cursor = gridCell.keyIterator();
                while (cursor.advance()) {
                    Collider collider = gridCell.get(cursor.getCurrent());
                    if ((collider.isHurtNoCollision || collider.isHurt) && collider.isPointInside(probeX, probeY)) {
                        this.owner.onHitDamage(null, collider.damage);
                    }
                }
            }

            Collider groundCollider = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);

            if (groundCollider != null) {
                // Death colliders deal 9999 and return without touching grounded. Shock keeps the
                // current facing. Otherwise facing points toward the collider's position4[0], and
                // baseWidth is its opposite.
                if (groundCollider.isDeath) {
                    if (groundCollider.isShock) {
                        this.owner.onHitDamage(null, 9999.0F);
                    } else {
                        int direction;
                        if (groundCollider.position4[0] > this.owner.position.x) {
                            direction = 1;
                        } else {
                            direction = -1;
                        }
                        this.owner.baseHeight = direction;
                        this.owner.baseWidth = direction * -1;
                        this.owner.onHitDamage(null, 9999.0F);
                    }
                    return groundCollider;
                }

                // Hurt damage is applied here only when the grid pass above did not already apply
                // it. A hurt-no-collision collider damages without supporting the owner, so it
                // stays airborne.
                if (groundCollider.isHurt || groundCollider.isHurtNoCollision) {
                    if (gridCell == null || gridCell.size() <= 1) {
                        this.owner.onHitDamage(null, groundCollider.damage);
                    }
                    if (groundCollider.isHurtNoCollision) {
                        this.owner.visible2 = false;
                        return null;
                    }
                } else if (groundCollider.linkedToActor && groundCollider.movesWithActor) {
                    groundCollider.linkedCollider.applyTo(this.owner);
                } else if (groundCollider.quicksandVelocityY != 0.0F) {
                    EnemyMovement.applySurfaceFriction(this.owner, groundCollider);
                    return groundCollider;
                }

                // Snaps the feet to the collider's y value nearest the probe, then rounds up. E.g.
                // a snapped 200.4 with feetY 30 puts y at ceil(170.4) = 171.
                float snappedY = GeometryUtils.nearestValue(groundCollider.getYRange(probeX), probeY);
                this.owner.position.y = (float) Math.ceil(snappedY - feetY);
                this.owner.visible2 = true;
                return groundCollider;
            }
            this.owner.visible2 = false;
            return null;
        }

        // Grounded if the floor contains a point half the renderer width ahead of the owner along
        // baseHeight, else the point half a width behind. With width 40 and baseHeight 1, these
        // are x+20 then x-20.
        this.owner.visible2 = floorCollider.containsPoint(
                this.owner.position.x + ((float) this.owner.baseHeight * this.owner.renderer.getWidth() * 0.5F),
                this.owner.position.y + feetY);
        if (!this.owner.visible2) {
            this.owner.visible2 = floorCollider.containsPoint(
                    this.owner.position.x - ((float) this.owner.baseHeight * this.owner.renderer.getWidth() * 0.5F),
                    this.owner.position.y + feetY);
        }
        return null;
    }

    public final void resetOnLand() {
        // Landing only counts while the skeleton is in fallAnimation. It stops horizontal motion and
        // switches to idle.
        if (this.owner.visible2 && this.owner.skeleton2.originX == this.owner.fallAnimation) {
            this.owner.previousPosition.x = 0.0F;
            this.owner.skeleton2.setState(this.owner.idleAnimation, false, 1);
        }
    }
}
