/*
 * Drives a ground walker that falls, snaps onto floors, turns at ledges and walls, and takes
 * damage from hazard colliders. Each frame execute applies fall speed and calls probeGround, which
 * snaps the feet and sets visible2 as the on-floor flag. It then calls turnIfBlocked, which probes
 * ahead through updateGround and either steps forward or flips the facing signs. The shared state
 * is the owner's previousPosition, used as a velocity, and baseHeight, a sign of 1 or -1
 * multiplied into every horizontal offset.
 */
package game.entity.state;

import app.collider.Collider;
import app.collider.ColliderBase;
import app.core.CustomMap;
import app.core.IterCursor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class GroundState extends BaseBehavior {
    public GroundState(EnemyEntity owner) {
        super(6, owner);
    }

    public void setStatus(int status) {
        // The status is compared with animation ids, so each reported animation picks the one that
        // follows it. The land status starts the fall animation looping with -1, and the turn
        // status leads back to land.
        if (status == this.owner.landAnimation) {
            this.owner.skeleton2.setState(this.owner.fallAnimation, false, -1);
        } else if (status == this.owner.turnAnimation) {
            this.owner.skeleton2.setState(this.owner.landAnimation, false, 1);
        }
    }

    public void handleEvent(int event, float value, String tag) {
        // Event 1 relaunches the owner through resetVelocity. It also spawns a jump effect at the
        // renderer's top, mirrored when baseWidth is -1.
        if (event == 1) {
            resetVelocity();
            int vfxId = Vfx.playerJumpForward;
            float spawnX = this.owner.position.x;
            float colliderTop = this.owner.renderer.getTop();
            Vfx.spawnWithFlags(vfxId, spawnX, colliderTop, false, 1, 0.0f, 1.0f, this.owner.baseWidth == -1, this.owner);
        }
    }

    public void addChild(Task task) {
        // Entry probes ahead only when the map's spatial grid exists. Otherwise the walk direction
        // is left as it was.
        if (MapManager.getInstance().spatialGrid != null) {
            turnIfBlocked(this.owner);
        }
        this.owner.skeleton2.setState(this.owner.landAnimation, false, 1);
        this.owner.previousPosition.x = 0.0f;
    }

    public boolean hasChild(Task task) {
        // Leaving restores the velocity saved on the owner, except for tasks in state 8 or 9.
        if (task.state != 8 && task.state != 9) {
            this.owner.previousPosition.set(this.owner.savedVelocity);
        }
        return true;
    }

    public void execute() {
        applyFall();
        probeGround();
        turnIfBlocked(this.owner);
        if (this.owner.visible2 && this.owner.skeleton2.originX == this.owner.fallAnimation) {
            fallOff();
        }
    }

    /**
     * Adds alpha2 to the vertical speed each frame and caps it at depth. For example, with alpha2
     * 0.5 and depth 8 the speed grows by 0.5 per frame until it holds at 8.
     */
    public void applyFall() {
        Vec3 previous = this.owner.previousPosition;
        previous.y += this.owner.alpha2;
        if (previous.y > this.owner.depth) {
            previous.y = this.owner.depth;
        }
        this.owner.position.y += previous.y;
    }

    /**
     * Decides whether there is something to stand on just past the leading edge. It first probes
     * at half the width ahead and half the height. A non-slope hit there is probed again
     * probeOffsetX further out. If nothing is hit, it retries at y offsets of 0.6, 0.75 and 1.5
     * heights. For a platform-type parent, the answer is whether the parent's renderer contains
     * the probe point.
     */
    public boolean canLandAhead(EnemyEntity enemy, float probeOffsetX) {
        // For example, x 100, width 40 and baseHeight -1 put the probe at x 80.
        float aheadCenterX = enemy.position.x + (enemy.baseHeight * (enemy.renderer.getWidth() * 0.5f));
        float centerY = enemy.position.y + (enemy.renderer.getHeight() / 2.0f);
        enemy.points.add(new Vec3(aheadCenterX, centerY));
        Collider edgeCollider = MapManager.getInstance().findColliderByMask(aheadCenterX, centerY, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
        if (Ids.isPlatformType(enemy.parent.typeId)) {
            return ((PooledActor) enemy.parent).renderer.containsPoint(aheadCenterX, centerY);
        }
        if (edgeCollider != null && !edgeCollider.isSlope) {
            aheadCenterX = enemy.position.x + (enemy.baseHeight * ((enemy.renderer.getWidth() * 0.5f) + probeOffsetX));
            centerY = enemy.position.y + (enemy.renderer.getHeight() / 2.0f);
            enemy.points.add(new Vec3(aheadCenterX, centerY));
            enemy.points.add(new Vec3(aheadCenterX, centerY));
            edgeCollider = MapManager.getInstance().findColliderByMask(aheadCenterX, centerY, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
            if (Ids.isPlatformType(enemy.parent.typeId)) {
                return ((PooledActor) enemy.parent).renderer.containsPoint(aheadCenterX, centerY);
            }
        }
        if (edgeCollider == null) {
            edgeCollider = MapManager.getInstance().findColliderByMask(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 0.6f), Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
            enemy.points.add(new Vec3(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 0.6f)));
            if (edgeCollider == null) {
                edgeCollider = MapManager.getInstance().findColliderByMask(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 0.75f), Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
                enemy.points.add(new Vec3(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 0.75f)));
                if (edgeCollider == null) {
                    edgeCollider = MapManager.getInstance().findColliderByMask(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 1.5f), Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
                    enemy.points.add(new Vec3(aheadCenterX, enemy.position.y + (enemy.renderer.getHeight() * 2.0f)));
                    // At the deepest probe only a slope lets the enemy continue, and a missing or
                    // flat collider returns false.
                    if (!(edgeCollider == null || !edgeCollider.isSlope)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets grounded to say whether the walker may keep going forward, probing at the leading edge
     * plus the current speed. For example, width 40, speed 2 and baseHeight 1 probe at x plus 22.
     * A clear probe allows the move, unless the walker is on the floor with positive velocityX, in
     * which case canLandAhead must also succeed. Death colliders deal 9999 damage, and
     * hurt-without-collision colliders and slopes let the walker pass. Any other solid sets
     * grounded to false, so turnIfBlocked reverses.
     */
    public void updateGround(EnemyEntity enemy, float probeOffsetX) {
        float supportOffset = enemy.renderer.getWidth() / 2.0f;
        float probeX = enemy.position.x + ((supportOffset + enemy.previousPosition.x) * enemy.baseHeight);
        float probeY = enemy.position.y;
        enemy.points.add(new Vec3(probeX, probeY));
        if (enemy.visible2) {
            probeX = enemy.position.x + (((supportOffset + enemy.previousPosition.x) + probeOffsetX) * enemy.baseHeight);
        }
        Collider groundCollider = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);
        if (groundCollider == null) {
            boolean grounded = true;
            if (enemy.visible2) {
                if (enemy.velocityX <= 0.0f || canLandAhead(enemy, probeOffsetX)) {
                    grounded = true;
                } else {
                    grounded = false;
                }
            }
            enemy.grounded = grounded;
            return;
        }
        if (groundCollider.isDeath) {
            enemy.baseWidth = groundCollider.position4[0] > enemy.position.x ? 1 : -1;
            enemy.onHitDamage(null, 9999.0f);
        }
        if (groundCollider.isHurtNoCollision) {
            enemy.grounded = true;
            enemy.onHitDamage(null, groundCollider.damage);
            return;
        } else if (groundCollider.isSlope) {
            enemy.grounded = true;
        } else {
            // The array is read as pairs of x and angle. The loop steps by 2 to stay on the x
            // entries and keeps the pair nearest the probe edge.
            float[] intersections = groundCollider.intersectionAnglesAtY(enemy.position.y);
            int bestIndex = 0;
            for (int i2 = 2; i2 < intersections.length; i2 += 2) {
                float bestDistance = Math.abs(enemy.position.x + enemy.baseHeight * enemy.renderer.getWidth() / 2.0f + enemy.baseHeight * enemy.previousPosition.x - intersections[bestIndex]);
                float currentDistance = Math.abs(enemy.position.x + enemy.baseHeight * enemy.renderer.getWidth() / 2.0f + enemy.baseHeight * enemy.previousPosition.x - intersections[i2]);
                if (bestDistance > currentDistance) {
                    bestIndex = i2;
                }
            }
            // The angle is signed by baseHeight, so one slope gives opposite values for the two
            // facings. A negative value above SLOPE_LIMIT also zeroes the horizontal speed.
            float slopeGradient = intersections[bestIndex + 1] * enemy.baseHeight;
            if (slopeGradient < 0.0f && slopeGradient > EnemyEntity.SLOPE_LIMIT) {
                enemy.grounded = false;
                enemy.previousPosition.x = 0.0f;
            } else {
                enemy.grounded = false;
            }
        }
    }

    /**
     * When the way ahead is not clear, baseHeight and baseWidth are both negated so the next
     * probes look the other way. Otherwise x moves by baseHeight times the speed: baseHeight -1
     * and speed 2 move x by -2.
     */
    public void turnIfBlocked(EnemyEntity enemy) {
        updateGround(enemy, enemy.lookAhead);
        if (!enemy.grounded) {
            enemy.baseHeight = -enemy.baseHeight;
            enemy.baseWidth = -enemy.baseWidth;
            return;
        }
        enemy.position.x += enemy.baseHeight * enemy.previousPosition.x;
    }

    public void resetVelocity() {
        this.owner.previousPosition = GeometryUtils.launchVelocity(this.owner.launchSpeed, this.owner.lookAhead, this.owner.alpha2);
    }

    public void fallOff() {
        this.owner.skeleton2.setState(this.owner.turnAnimation, false, 1);
        this.owner.previousPosition.x = 0.0f;
    }

    /**
     * Probes at the feet (position.y plus half the height), applies hazard damage, snaps the body
     * onto the floor and sets visible2. It returns the collider it hit. It returns null for a
     * platform parent, for a hurt-without-collision surface and for open air. With a platform
     * parent, visible2 is true if either the front or the back foot corner lies inside the
     * platform's renderer.
     */
    public Collider probeGround() {
        float footOffset = this.owner.renderer.getHeight() / 2.0f;
        if (Ids.isPlatformType(this.owner.parent.typeId) && ((PooledActor) this.owner.parent).renderer != null) {
            ColliderBase platformCollider = ((PooledActor) this.owner.parent).renderer;
            this.owner.visible2 = platformCollider.containsPoint(this.owner.position.x + (this.owner.baseHeight * this.owner.renderer.getWidth() * 0.5f), this.owner.position.y + footOffset);
            if (this.owner.visible2) {
                return null;
            }
            this.owner.visible2 = platformCollider.containsPoint(this.owner.position.x - ((this.owner.baseHeight * this.owner.renderer.getWidth()) * 0.5f), this.owner.position.y + footOffset);
            return null;
        }
        float probeX = this.owner.position.x;
        float probeY = this.owner.position.y + footOffset;
        this.owner.points.add(new Vec3(probeX, probeY));
        MapManager map = MapManager.getInstance();
        CustomMap<Integer, Collider> cell2 = map.getGridCellAt(probeX, probeY);
        // When the cell holds several colliders, each hurt collider that contains the feet deals
        // its damage, so overlapping hazards all count.
        if (cell2 != null && cell2.size() > 1) {
            IterCursor<Integer> iter = cell2.keyIterator();
            while (iter.advance()) {
                Collider cand = cell2.get(iter.getCurrent());
                if (cand.isHurtNoCollision || cand.isHurt) {
                    if (cand.isPointInside(probeX, probeY)) {
                        this.owner.onHitDamage(null, cand.damage);
                    }
                }
            }
        }
        Collider groundCollider = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);
        if (groundCollider != null) {
            if (groundCollider.isDeath) {
                // A shock death collider kills in place. Other death colliders first point
                // baseHeight toward the collider's first position4 value and set baseWidth to the
                // opposite sign.
                if (groundCollider.isShock) {
                    this.owner.onHitDamage(null, 9999.0f);
                } else {
                    this.owner.baseHeight = groundCollider.position4[0] > this.owner.position.x ? 1 : -1;
                    EnemyEntity enemy = this.owner;
                    enemy.baseWidth = enemy.baseHeight * -1;
                    this.owner.onHitDamage(null, 9999.0f);
                }
                return groundCollider;
            }
            if (groundCollider.isHurt || groundCollider.isHurtNoCollision) {
                // Skips damage the cell loop above already applied, so a multi-collider cell does
                // not hit twice.
                if (!(cell2 != null && cell2.size() > 1 && groundCollider.isPointInside(probeX, probeY))) {
                    this.owner.onHitDamage(null, groundCollider.damage);
                }
                if (groundCollider.isHurtNoCollision) {
                    this.owner.visible2 = false;
                    return null;
                }
            } else if (groundCollider.linkedToActor && groundCollider.movesWithActor) {
                groundCollider.linkedCollider.applyTo(this.owner);
            } else if (groundCollider.quicksandVelocityY != 0.0f) {
                EnemyMovement.applySurfaceFriction(this.owner, groundCollider);
                return groundCollider;
            }
            float[] yRange = groundCollider.getYRange(probeX);
            // Snaps the feet to the collider's y value nearest the probe and rounds up. For
            // example, a nearest y of 210.4 with footOffset 20 gives position.y 191.
            this.owner.position.y = (float) Math.ceil(GeometryUtils.nearestValue(yRange, probeY) - footOffset);
            this.owner.visible2 = true;
            return groundCollider;
        }
        this.owner.visible2 = false;
        return null;
    }

    public void update(PooledActor actor2) {
    }
}
