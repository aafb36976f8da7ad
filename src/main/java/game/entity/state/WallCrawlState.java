/*
 * Moves an enemy along a surface, keeping it pressed to the floor and tilted to the surface angle.
 * Each frame execute integrates velocity and calls alignToFloor with the distance from position.y
 * to the renderer's top. It then resolves wall collision and either moves horizontally or, if
 * contact was lost, deals 999 damage to the enemy itself. Entry and the other callbacks come from
 * IdleState.
 */
package game.entity.state;

import app.collider.Collider;
import app.core.CustomMap;
import app.core.IterCursor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;

public class WallCrawlState extends IdleState {
    public WallCrawlState(EnemyEntity owner) {
        super(owner);
    }

    public void execute() {
        EnemyEntity enemy = this.owner;
        EnemyMovement.integrateVelocity(enemy);
        alignToFloor(enemy, Math.abs(enemy.renderer.getTop() - this.owner.position.y));
        EnemyMovement.resolveWallCollision(enemy, false);
        if (enemy.visible2) { // visible2: the grounded flag alignToFloor sets
            EnemyMovement.moveHorizontal(enemy);
            return;
        }
        enemy.onHitDamage(enemy, 999.0f);
    }

    /**
     * Probes 1.2 times supportInset past position.y and applies hazard damage as GroundState does.
     * It then snaps to the nearest surface point and eases rotation toward that point's angle. A
     * platform parent with a renderer counts as support without any probe.
     */
    public void alignToFloor(EnemyEntity enemy, float supportInset) {
        float probeX = enemy.position.x;
        float probeY = enemy.position.y + (1.2f * supportInset);
        boolean padAligned = Ids.isPlatformType(enemy.parent.typeId);
        if (padAligned && ((PooledActor) enemy.parent).renderer != null) {
            enemy.visible2 = true;
            return;
        }
        MapManager map = MapManager.getInstance();
        CustomMap<Integer, Collider> cell = map.getGridCellAt(probeX, probeY);
        // In a cell with several colliders, each hurt collider under the probe deals its damage
        // here. That is why the single hit below only happens for cells with at most one collider.
        if (cell != null && cell.size() > 1) {
            IterCursor<Integer> iter = cell.keyIterator();
            while (iter.advance()) {
                Collider cand = cell.get(iter.getCurrent());
                if (cand.isHurtNoCollision || cand.isHurt) {
                    if (cand.isPointInside(probeX, probeY)) {
                        enemy.onHitDamage(null, cand.damage);
                    }
                }
            }
        }
        Collider groundCollider = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);
        if (groundCollider != null) {
            if (groundCollider.isDeath) {
                enemy.baseHeight = groundCollider.position4[0] > enemy.position.x ? 1 : -1;
                enemy.baseWidth = enemy.baseHeight * -1;
                enemy.onHitDamage(null, 9999.0f);
                return;
            } else if (groundCollider.isShock) {
                enemy.onHitDamage(null, groundCollider.damage);
            } else if (groundCollider.isHurt || groundCollider.isHurtNoCollision) {
                if (cell == null || cell.size() <= 1) {
                    enemy.onHitDamage(null, groundCollider.damage);
                }
                if (groundCollider.isHurtNoCollision) {
                    enemy.visible2 = false;
                    return;
                }
            } else if (groundCollider.linkedToActor && groundCollider.movesWithActor) {
                groundCollider.linkedCollider.applyTo(enemy);
            }
            // The array is read as pairs of y and angle, and the loop picks the pair whose y is
            // nearest position.y.
            float[] xRange = groundCollider.intersectionAnglesAtX(probeX);
            int index = 0;
            float closestY = Math.abs(enemy.position.y - xRange[0]);
            for (int i = 2; i < xRange.length; i += 2) {
                float distance = Math.abs(enemy.position.y - xRange[i]);
                if (distance < closestY) {
                    closestY = distance;
                    index = i;
                }
            }
            float angle = xRange[index + 1];
            // An angle of exactly 90 is treated as flat. Other angles are scaled by rotationSpeed
            // and signed by baseHeight.
            if (angle == 90.0f) {
                angle = 0.0f;
            } else {
                angle *= enemy.rotationSpeed * enemy.baseHeight;
            }
            // Gaps over 180 shift the target by 360 toward the rotation; e.g. rotation 10 and
            // target 300 give -60, and the 0.4 lerp yields -18.
            float angle2 = angle - enemy.rotation > 180.0f ? angle - 360.0f
                    : enemy.rotation - angle > 180.0f ? angle + 360.0f : angle;
            enemy.rotation = GeometryUtils.lerp(enemy.rotation, angle2, 0.4f);
            // Sets position.y to the surface value minus supportInset and rounds up. For example,
            // a surface y of 300.5 with an inset of 16 gives 285.
            enemy.position.y = (float) Math.ceil(xRange[index] - supportInset);
            enemy.visible2 = true;
            return;
        }
        enemy.visible2 = false;
    }
}
