/*
 * Makes the owner patrol: it walks forward, turns back at walls, hazards and missing ground, and
 * stays on the floor under gravity. previousPosition serves as velocity, with x as the horizontal
 * step and y as the vertical speed. baseHeight is the ±1 direction used for movement and probes,
 * and it flips together with baseWidth. Each execute applies gravity, snaps to the floor, then
 * moves or turns before the animation checks. setStatus chains animations as each one ends: walk,
 * idle, stand, then turn, after which finishTurn restarts walking.
 */
package app.enemy.states;

import app.collider.Collider;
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

public class PatrolState extends BaseBehavior {
    public boolean turnedAround;
    public boolean updating = false;

    public PatrolState(EnemyEntity owner) {
        super(6, owner);
    }

    @Override
    public void reset() {
        if (updating) return;
        updating = true;
        super.reset();
        updating = false;
    }

    @Override
    public void setStatus(int previousStep) {
        if (previousStep == owner.turnAnimation) {
            // This only flags the turn; finishTurn switches to walking once vertical speed is at
            // most gravity.
            turnedAround = true;
        } else if (previousStep == owner.walkAnimation) {
            owner.skeleton2.setState(owner.idleAnimation, false, -1);
        } else if (previousStep == owner.idleAnimation) {
            owner.skeleton2.setState(owner.standAnimation, false, 1);
        } else if (previousStep == owner.standAnimation) {
            owner.skeleton2.setState(owner.turnAnimation, false, 1);
        }
    }

    @Override
    public void handleEvent(int trackIndex, float loopCount, String eventName) {
        // Track 1 events launch a jump: velocity is replaced by a launch vector, and a jump effect
        // spawns at the top of the body, mirrored when baseWidth is -1.
        if (trackIndex == 1) {
            initVelocity();
            Vfx.spawnWithFlags(Vfx.playerJumpForward,
                    owner.position.x,
                    owner.renderer.getTop(), false, 1, 0, 1,
                    this.owner.baseWidth == -1, this.owner);
        }
    }

    @Override
    public void addChild(Task task) {
        // On entry the owner moves or turns once, then loops the turn animation with the
        // horizontal step at zero.
        walkOrTurn();
        owner.skeleton2.setState(owner.turnAnimation, true, 1);
        owner.previousPosition.x = 0;
    }

    @Override
    public boolean hasChild(Task t) {
        // On exit, velocity is restored from savedVelocity, and true is returned in every case.
        owner.previousPosition.set(owner.savedVelocity);
        return true;
    }

    @Override
    public void execute() {
        applyGravity();
        snapToGround();
        walkOrTurn();
        finishTurn();
        idleAfterTurn();
    }

    public final void applyGravity() {
        // Gravity raises downward speed each tick, up to depth: alpha2 0.5 and depth 8 add 0.5 per
        // tick until the speed holds at 8.
        Vec3 v = owner.previousPosition;
        v.y += owner.alpha2;

        if (v.y > owner.depth) {
            v.y = owner.depth;
        }

        owner.position.y += v.y;
    }

    public final boolean hasGroundAhead(EnemyEntity s, float lookAhead) {
        // The probe point lies half a width plus lookAhead ahead in the facing direction, at
        // mid-height.
        float probeX = s.position.x + s.baseHeight * (s.renderer.getWidth() * 0.5f + lookAhead);
        float probeY = s.position.y + s.renderer.getHeight() / 2f;
        int flags = Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH;
        Collider hit = MapManager.getInstance().findColliderByMask(probeX, probeY, flags);

        // With a platform parent, only the parent's renderer decides, and the map hit is ignored.
        if (Ids.isPlatformType(s.parent.typeId)) {
            return ((PooledActor) s.parent).renderer.containsPoint(probeX, probeY);
        }
        if (hit != null) return true;
        // Without a hit at mid-height, points at 0.6 and 0.75 of the height are tried before
        // reporting no ground.
        return MapManager.getInstance().findColliderByMask(probeX, s.position.y + s.renderer.getHeight() * 0.6f, flags) != null
                || MapManager.getInstance().findColliderByMask(probeX, s.position.y + s.renderer.getHeight() * 0.75f, flags) != null;
    }

    public final void idleAfterTurn() {
        // originX is compared with idleAnimation here, so a grounded owner in that animation stops
        // and stands.
        if (owner.grounded && owner.skeleton2.originX == owner.idleAnimation) {
            owner.previousPosition.x = 0;
            owner.skeleton2.setState(owner.standAnimation, false, 1);
        }
    }

    public final void finishTurn() {
        if (owner.previousPosition.y <= owner.alpha2 && turnedAround) {
            owner.skeleton2.setState(owner.walkAnimation, false, 1);
            turnedAround = false;
        }
    }

    public final void probeTerrain(EnemyEntity owner, float lookAhead) {
        Collider c;
        // The probe sits at the front edge plus the current step, and it is extended by lookAhead
        // only when grounded.
        float probeX = owner.position.x + (owner.renderer.getWidth() / 2f + owner.previousPosition.x) * owner.baseHeight;
        float probeY = owner.position.y;

        if (owner.grounded) {
            probeX = owner.position.x + (owner.renderer.getWidth() / 2f +
                    owner.previousPosition.x + lookAhead) * owner.baseHeight;
        }

        c = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);
        if (c != null) {
            if (c.isDeath) {
                // A death collider turns the owner toward the collider's first position value and
                // deals 9999 damage.
                owner.baseWidth = c.position4[0] > owner.position.x ? 1 : -1;
                owner.onHitDamage(null, 9999);
            } else if (c.isHurtNoCollision) {
                // Hurt-without-collision ground deals damage but lets the owner keep walking; the
                // early return skips the wall checks.
                owner.canMove = true;
                owner.onHitDamage(null, c.damage);
                return;
            } else if (c.isHurt) {
                owner.onHitDamage(null, c.damage);
            }

            // Picks the intersection pair whose even-index x is nearest the front probe, keeping
            // the earlier pair on ties. Its odd-index partner, signed by direction, is the slope
            // value. The array needs at least two entries.
            float[] n = c.intersectionAnglesAtY(owner.position.y);
            int ci = 0;
            for (int i = 2; i < n.length; i += 2) {
                if (Math.abs(owner.position.x + owner.baseHeight * (owner.renderer.getWidth() / 2f + owner.previousPosition.x) - n[ci])
                        > Math.abs(owner.position.x + owner.baseHeight * (owner.renderer.getWidth() / 2f + owner.previousPosition.x) - n[i])) {
                    ci = i;
                }
            }
            float slopeCheck = n[ci + 1] * owner.baseHeight;
            // Either way canMove turns false so that walkOrTurn reverses; the slope case also
            // zeroes the step.
            if (slopeCheck < 0.0f && slopeCheck > EnemyEntity.SLOPE_LIMIT) {
                owner.canMove = false;
                owner.previousPosition.x = 0;
            } else {
                owner.canMove = false;
            }
        } else {
            // With nothing in front, the owner turns only when grounded, velocityX is above zero
            // and hasGroundAhead finds no floor.
            owner.canMove = owner.grounded && owner.velocityX > 0 && !hasGroundAhead(owner, lookAhead) ? false : true;
        }
    }

    public final void walkOrTurn() {
        probeTerrain(owner, owner.lookAhead);
        if (!owner.canMove) {
            // When blocked, both direction signs flip and no step is taken this tick.
            owner.baseHeight = -owner.baseHeight;
            owner.baseWidth = -owner.baseWidth;
        } else {
            owner.position.x += owner.baseHeight * owner.previousPosition.x;
        }
    }

    public final void initVelocity() {
        owner.previousPosition = GeometryUtils.launchVelocity(owner.jumpHeight, owner.lookAhead, owner.alpha2);
    }

    @Override
    public void update(PooledActor actor) {
    }

    public final void snapToGround() {
        float halfHeight = Math.abs(owner.renderer.getTop() - owner.position.y);
        // The probe lies halfHeight plus the maximum fall speed depth past position.y, so a floor
        // within one tick of falling is caught.
        float probeY = owner.position.y + halfHeight + owner.depth;
        float probeX = owner.position.x;

        boolean onPlatform = false;
        if (Ids.isPlatformType(owner.parent.typeId)) {
            if (((PooledActor) owner.parent).renderer != null) {
                float offset = owner.baseHeight * owner.renderer.getWidth() * 0.5f;
                onPlatform = ((PooledActor) owner.parent).renderer.containsPoint(probeX + offset, probeY)
                        || ((PooledActor) owner.parent).renderer.containsPoint(probeX - offset, probeY);
                owner.grounded = onPlatform;
            }
        }

        CustomMap hits = MapManager.getInstance().getGridCellAt(probeX, probeY);
        // With several colliders in the cell, each hurt collider containing the probe deals damage
        // here; the single-collider case is handled below, so damage is not applied twice.
        if (hits != null && hits.size() > 1) {
            for (IterCursor iter = hits.keyIterator(); iter.advance(); ) {
                Collider c = (Collider) hits.get(iter.getCurrent());

                if (c.isHurtNoCollision || c.isHurt) {
                    if (c.isPointInside(probeX, probeY)) {
                        owner.onHitDamage(null, c.damage);
                    }
                }
            }
        }


        Collider c = MapManager.getInstance().findColliderByMask(probeX, probeY, Collider.FLAG_IGNORE_ENEMY);

        if (c != null) {
            if (c.isDeath) {
                if (c.isShock) {
                    owner.onHitDamage(null, 9999);
                } else {
                    // A non-shock death collider makes the owner face toward it, with baseWidth
                    // opposite to baseHeight, before it dies.
                    owner.baseHeight = c.position4[0] > probeX ? 1 : -1;
                    owner.baseWidth = -1 * owner.baseHeight;
                    owner.onHitDamage(null, 9999);
                }
            } else if (c.isHurt || c.isHurtNoCollision) {
                if (hits == null || hits.size() <= 1) {
                    owner.onHitDamage(null, c.damage);
                }
                if (c.isHurtNoCollision) owner.grounded = false;
            } else if (c.isSecretArea && c.isSwitchActivator) {
                c.linkedCollider.applyTo(owner);
            } else if (c.quicksandVelocityY != 0) {
                EnemyMovement.applySurfaceFriction(owner, c);
            }

            float[] floorY = c.getYRange(probeX);
            float correctedY = GeometryUtils.nearestValue(floorY, probeY);

            // Snap: the floor y nearest the probe, minus halfHeight, rounded up; a floor at 200.4
            // with halfHeight 20 gives 181.
            owner.position.y = (float) Math.ceil(correctedY - halfHeight);
            owner.grounded = true;
        } else {
            // With no floor below, the owner stays grounded only if a platform parent still holds
            // it.
            owner.grounded = onPlatform;
        }
    }
}
